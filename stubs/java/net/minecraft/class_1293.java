// Stand-in for the game's StatusEffectInstance: effect, ticks left, amplifier, ambient flag.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;
    private final boolean ambient;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    /**
     * showParticles and showIcon are ignored, whereas the game's instance stores and reports them.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient,
            boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    public class_6880<class_1291> method_5579() { return type; }

    public int method_5578() { return amplifier; }

    public boolean method_5591() { return ambient; }

    /** One tick passes; false once it has run out. */
    public boolean tick() { return --duration > 0; }

    @Override public String toString() {
        return type.comp_349().method_5560().getString() + " " + (amplifier + 1) + " (" + (duration + 19) / 20 + "s)";
    }
}
