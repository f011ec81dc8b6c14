/*
 * Mod entry point that wires everything at start-up: it loads the server config, registers the
 * network payload types and their server receivers, ties progress storage to server start and
 * stop, forwards joins, leaves and ticks to ServerLogic, and then registers commands, book
 * authorization, game events and the awakening items.
 */
package com.branonia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BranoNia implements ModInitializer {

    public static final String MOD_ID = "branonia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Runs first so the config is in memory before any handler registered below can read it.
        ServerConfig.load();

        // Типы сетевых пакетов (клиент↔сервер).
        PayloadTypeRegistry.playC2S().register(StatePayload.ID, StatePayload.CODEC);
        // StatePayload is registered for both directions with the same id and codec; a type must
        // be registered for a direction before it can be sent that way.
        PayloadTypeRegistry.playS2C().register(StatePayload.ID, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatusPayload.ID, StatusPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ProgressPayload.ID, ProgressPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.ID, ActionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenLorePayload.ID, OpenLorePayload.CODEC);

        // Серверные обработчики пакетов.
        ServerPlayNetworking.registerGlobalReceiver(StatePayload.ID,
                (payload, ctx) -> ServerLogic.onClientState(ctx.server(), ctx.player(), payload.state()));
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.ID,
                (payload, ctx) -> ServerLogic.onAction(ctx.server(), ctx.player(), payload.action()));

        // Жизненный цикл: память — с диска, при остановке — на диск.
        ServerLifecycleEvents.SERVER_STARTED.register(ProgressStore::load);
        // Progress is read from disk once the server has started and written back as it stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> ProgressStore.save());

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerLogic.onJoin(server, handler.field_14140));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ServerLogic.onLeave(server, handler.field_14140));
        ServerTickEvents.END_SERVER_TICK.register(ServerLogic::tick);

        // Команды управления.
        BranoNiaCommands.register();

        // Авторизация по книге, игровые события, пробуждение.
        Access.register();
        GameEvents.register();
        AwakeningSystem.register();
    }
}
