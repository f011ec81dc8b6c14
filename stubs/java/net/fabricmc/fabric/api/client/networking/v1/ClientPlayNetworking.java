// Stand-in for Fabric API's ClientPlayNetworking: payloads for the server wait in ServerPlayNetworking.PENDING.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import standin.Game;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        return ServerPlayNetworking.local != null && PayloadTypeRegistry.playC2S().has(id) && ServerPlayNetworking.hasReceiver(id);
    }

    public static void send(class_8710 payload) {
        class_3222 player = ServerPlayNetworking.local;
        if (player == null) throw new IllegalStateException("Not connected to a server");
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload);
        ServerPlayNetworking.PENDING.add(() -> ServerPlayNetworking.receive(player, received));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_8710 payload) {
        Game.print("client <- " + Game.describe(payload));
        PlayPayloadHandler handler = RECEIVERS.get(payload.method_56479());
        if (handler == null) return;
        handler.receive(payload, new Context() {
            @Override public class_310 client() { return class_310.method_1551(); }

            @Override public class_746 player() { return class_310.method_1551().field_1724; }

            // responseSender gives null in this stub, unlike Fabric, which gives a sender for
            // replies to the server.
            @Override public PacketSender responseSender() { return null; }
        });
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();

        PacketSender responseSender();
    }
}
