// Stand-in for the game's EntityRendererFactory.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class class_5618 {
    }
}
