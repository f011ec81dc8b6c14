// Stand-in for the game's Monster marker.
package net.minecraft;

public interface class_1569 {
}
