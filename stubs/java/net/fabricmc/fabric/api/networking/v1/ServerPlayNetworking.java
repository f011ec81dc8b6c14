// Stand-in for Fabric API's ServerPlayNetworking: payloads for this machine's client wait in PENDING; others are printed.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.Game;

public final class ServerPlayNetworking {
    /** Payloads on their way, in order; the host hands them on after each command and tick. */
    public static final Deque<Runnable> PENDING = new ArrayDeque<>();
    /** The server player of this machine's client, while it is connected. */
    public static class_3222 local;
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static boolean hasReceiver(class_8710.class_9154<?> id) { return RECEIVERS.containsKey(id); }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload);
        if (player == local) PENDING.add(() -> ClientPlayNetworking.receive(received));
        else Game.print(player.method_5477().getString() + " <- " + Game.describe(received));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_3222 player, class_8710 payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.method_56479());
        if (handler == null) return;
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.method_5682(); }

            @Override public class_3222 player() { return player; }

            @Override public PacketSender responseSender() { return null; }
        });
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();

        PacketSender responseSender();
    }
}
