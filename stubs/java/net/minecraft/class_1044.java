// Stand-in for the game's AbstractTexture.
package net.minecraft;

public abstract class class_1044 {
}
