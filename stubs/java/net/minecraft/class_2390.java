// Stand-in for the game's DustParticleEffect: a colour and a scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override public String toString() { return String.format("dust(%.2f %.2f %.2f x%.1f)", color.x, color.y, color.z, scale); }
}
