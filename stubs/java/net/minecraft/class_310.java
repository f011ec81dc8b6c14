// Stand-in for the game's MinecraftClient: the one client, its player, world, screen and textures.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1060 textureManager = new class_1060();

    public static class_310 method_1551() { return INSTANCE; }

    public boolean method_1493() { return false; }

    public class_1060 method_1531() { return textureManager; }

    /** Opens a screen in the host's 427x240 window, or closes it with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }
}
