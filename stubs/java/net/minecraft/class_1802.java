// Stand-in for the game's Items: the one vanilla item the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8360 = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("minecraft", "written_book"), new class_1792(new class_1792.class_1793().method_7889(16)));
}
