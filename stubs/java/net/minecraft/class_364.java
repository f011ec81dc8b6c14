// Stand-in for the game's Element.
package net.minecraft;

public interface class_364 {
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
}
