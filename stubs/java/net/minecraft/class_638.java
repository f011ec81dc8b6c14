// Stand-in for the game's ClientWorld: its players, a seeded random, particles recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public final List<class_742> players = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    private final class_5819 random = class_5819.method_43049(0);

    public class_638() { super(true); }

    public List<class_742> method_18456() { return players; }

    public class_5819 method_8409() { return random; }

    /**
     * Only records the particle and its position as text and ignores the velocity, where the
     * game's world spawns a particle.
     */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(String.format("%s at %.2f %.2f %.2f", particle, x, y, z));
    }
}
