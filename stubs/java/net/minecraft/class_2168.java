// Stand-in for the game's ServerCommandSource: who runs a command; feedback and errors go to the host.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import standin.Game;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public MinecraftServer method_9211() { return server; }

    /**
     * broadcastToOps is ignored, whereas the game can also pass the feedback on to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        Game.print("[" + player.name + " feedback] " + feedback.get().getString());
    }

    public void method_9213(class_2561 message) { Game.print("[" + player.name + " error] " + message.getString()); }
}
