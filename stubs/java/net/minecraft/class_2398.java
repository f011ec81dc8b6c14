// Stand-in for the game's ParticleTypes: the two the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_29644 = new Simple("electric_spark");
    public static final class_2394 field_11240 = new Simple("lava");

    private record Simple(String name) implements class_2394 {
        @Override public String toString() { return name; }
    }
}
