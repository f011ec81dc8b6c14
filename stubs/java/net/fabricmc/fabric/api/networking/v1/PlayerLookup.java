// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric API has more lookups than all.
 */
public final class PlayerLookup {
    public static Collection<class_3222> all(MinecraftServer server) { return List.copyOf(server.method_3760().method_14571()); }
}
