// Stand-in for the game's Advancement.
package net.minecraft;

public record class_161() {
}
