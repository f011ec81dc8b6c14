// Stand-in for the game's AbstractClientPlayerEntity: a player as the client sees it.
package net.minecraft;

public abstract class class_742 extends class_1657 {
    protected class_742(String name) { super(name); }

    public class_8685 method_52814() {
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"),
                null, null, null, class_8685.class_7920.field_41123, false);
    }
}
