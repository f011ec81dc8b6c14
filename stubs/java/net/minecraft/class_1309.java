// Stand-in for the game's LivingEntity: health, absorption, sleeping and status effects.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.Game;

public abstract class class_1309 extends class_1297 {
    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    public float absorption;
    public boolean sleeping;
    private float health = 20;

    protected class_1309(String name, UUID uuid) { super(name, uuid); }

    public class_1799 method_5998(class_1268 hand) { return class_1799.field_8037; }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0, Math.min(method_6063(), health)); }

    /**
     * This is fixed at 20, unlike the game, which reads the max-health attribute.
     */
    public float method_6063() { return 20; }

    public float method_6067() { return absorption; }

    public boolean method_6113() { return sleeping; }

    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        this.x = x;
        this.y = y;
        this.z = z;
        Game.print(String.format("%s teleported to %.1f %.1f %.1f", name, x, y, z));
        return true;
    }

    /**
     * This always returns true and replaces any old instance, whereas the game merges with a
     * present effect and can refuse.
     */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.put(effect.method_5579(), effect);
        if (old == null || old.method_5578() != effect.method_5578()) Game.print(name + " + " + effect);
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 old = effects.remove(effect);
        if (old != null) Game.print(name + " - " + old);
        return old != null;
    }

    /** Each effect loses a tick and goes when it runs out. */
    public void tickStatusEffects() {
        effects.values().removeIf(e -> {
            boolean over = !e.tick();
            if (over) Game.print(name + " - " + e + " ran out");
            return over;
        });
    }
}
