// Stand-in for the game's Item: printed by its registry id.
package net.minecraft;

public class class_1792 implements class_1935 {
    /**
     * Public here; the game's Item exposes no such field.
     */
    public final int maxCount;

    public class_1792(class_1793 settings) { this.maxCount = settings.maxCount; }

    @Override public class_1792 method_8389() { return this; }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
