/*
 * Carries a single action number from client to server: CODEC pairs write, which puts the number
 * out as a varint, with read, which takes one varint back, and the id below names this channel on
 * both sides.
 */
package com.branonia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Клиент → сервер: действие игрока (номер, передаётся как varint).
 */
public record ActionPayload(int action) implements class_8710 {
    public static final class_8710.class_9154<ActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("branonia", "action"));

    public static final class_9139<class_2540, ActionPayload> CODEC =
            class_9139.method_56438(ActionPayload::write, ActionPayload::read);

    private void write(class_2540 buf) {
        buf.method_10804(action);
    }

    private static ActionPayload read(class_2540 buf) {
        return new ActionPayload(buf.method_10816());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
