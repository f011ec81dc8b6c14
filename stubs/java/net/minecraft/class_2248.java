// Stand-in for the game's Block: printed by its registry id.
package net.minecraft;

public class class_2248 {
    @Override public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }
}
