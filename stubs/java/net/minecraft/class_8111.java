// Stand-in for the game's DamageTypes: the one key the mod names.
package net.minecraft;

public interface class_8111 {
    class_5321<class_8110> field_44869 = new class_5321<>(class_2960.method_60655("minecraft", "generic_kill"));
}
