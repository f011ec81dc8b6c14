// Stand-in for the game's ServerPlayerEntity.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * method_51469 always gives the server's overworld, not the player's own world as in the game.
 */
public class class_3222 extends class_1657 {
    private final class_2985 advancements = new class_2985(this);

    public class_3222(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    public class_2985 method_14236() { return advancements; }

    public class_3218 method_51469() { return server.method_30002(); }
}
