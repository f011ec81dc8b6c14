// Stand-in for the game's Entity: name, UUID, position and flags, in memory.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import standin.Game;

public abstract class class_1297 {
    public float field_6017;
    public double x, y, z;
    public int fireTicks;
    public boolean invisible, riding, spectator;
    protected final String name;
    protected final UUID uuid;
    protected MinecraftServer server;
    private final class_5819 random;

    protected class_1297(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
        // The random is seeded from the UUID, so an entity's rolls repeat from run to run, unlike
        // the game's unseeded entity random.
        this.random = class_5819.method_43049(uuid.getLeastSignificantBits());
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public MinecraftServer method_5682() { return server; }

    public class_5819 method_59922() { return random; }

    public void method_5646() { fireTicks = 0; }

    public boolean method_5765() { return riding; }

    public boolean method_5767() { return invisible; }

    public boolean method_7325() { return spectator; }

    /**
     * This only prints, whereas the game plays the sound.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) { Game.print("sound " + sound + " at " + name); }
}
