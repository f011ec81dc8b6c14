// Stand-in for the game's DamageType.
package net.minecraft;

public record class_8110() {
}
