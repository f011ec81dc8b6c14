// Stand-in for the game's BlockPos.
package net.minecraft;

/**
 * Positions compare by identity here, since no equals or hashCode is defined, while the game's
 * positions compare by coordinates.
 */
public class class_2338 {
    public final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public String toString() { return x + " " + y + " " + z; }
}
