// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_15195 = of("block.beacon.activate");
    public static final class_3414 field_14890 = of("entity.enderman.teleport");

    private static class_3414 of(String path) { return new class_3414(class_2960.method_60655("minecraft", path)); }
}
