package com.branonia;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Pacote bidirecional:
 *  - cliente -> servidor: o estado pedido pelo jogador;
 *  - servidor -> cliente: o estado autoritário de um jogador (pode ser o próprio ou o de outro).
 */
public record StatePayload(UUID uuid, BodyState state) implements class_8710 {

    /**
     * Channel id branonia:state. Both sides have to register this same id.
     */
    public static final class_8710.class_9154<StatePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("branonia", "state"));

    /**
     * The uuid is written before the state, and read must consume them in that same order.
     */
    public static final class_9139<class_2540, StatePayload> CODEC = class_9139.method_56438(
        StatePayload::write,
        StatePayload::read
    );

    private void write(class_2540 buf) {
        buf.method_10797(uuid);
        state.write(buf);
    }

    private static StatePayload read(class_2540 buf) {
        UUID id = buf.method_10790();
        return new StatePayload(id, BodyState.read(buf));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
