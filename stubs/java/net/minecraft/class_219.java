// Stand-in for the game's RandomChanceLootCondition.
package net.minecraft;

public record class_219(float chance) implements class_5341 {
    public static class_5341.class_210 method_932(float chance) { return () -> new class_219(chance); }

    @Override public String toString() { return "chance " + chance; }
}
