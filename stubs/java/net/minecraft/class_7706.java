// Stand-in for the game's ItemGroups: the one tab the mod names.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41062 = new class_5321<>(class_2960.method_60655("minecraft", "ingredients"));
}
