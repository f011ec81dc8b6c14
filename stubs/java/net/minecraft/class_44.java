// Stand-in for the game's ConstantLootNumberProvider.
package net.minecraft;

/**
 * Prints only the number, unlike the game's record text.
 */
public record class_44(float value) implements class_5658 {
    public static class_44 method_32448(float value) { return new class_44(value); }

    @Override public String toString() { return String.valueOf(value); }
}
