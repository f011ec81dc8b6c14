// Stand-in for the game's ServerWorld: height limits; its sounds go to the host.
package net.minecraft;

import standin.Game;

public class class_3218 extends class_1937 {
    public class_3218() { super(false); }

    /**
     * Both limits are fixed here, while the game takes them from the world's dimension type.
     */
    public int method_31607() { return -64; }

    public int method_32819() { return 384; }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        Game.print("sound " + sound + " at " + pos);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        Game.print(String.format("sound %s at %.1f %.1f %.1f", sound, x, y, z));
    }
}
