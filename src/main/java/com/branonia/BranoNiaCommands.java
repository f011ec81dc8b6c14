/*
 * Registers the /branonia command tree. The requires check on the root limits every subcommand to
 * sources at permission level 2. Most subcommands name one online player: onPlayer and withPlayer
 * resolve that name before any action runs, and a missing player becomes an error. Handlers hand
 * the work to ServerLogic, AwakeningSystem, ProgressStore or ServerConfig. Those that change
 * stored progress save it and then run ServerLogic.refresh for the player. Results go back through
 * feedback, which returns 1, or error, which returns 0.
 */
package com.branonia;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Comandos de administração: /branonia, só para operadores (nível 2). */
public final class BranoNiaCommands {
    /**
     * Only static members; the class is never instantiated.
     */
    private BranoNiaCommands() {}

    /** Ação de admin sobre um jogador online; devolve o resultado do comando. */
    private interface PlayerAction {
        /**
         * The value becomes the command's result: the handlers here give 1 when the action went
         * through and 0 when it was refused.
         */
        int run(class_2168 src, MinecraftServer server, class_3222 player);
    }

    /**
     * The tree is added from inside Fabric's CommandRegistrationCallback. The dispatcher receives
     * it when that event fires, not at the moment this method is called.
     */
    public static void register() {
        // The permission check sits on the root literal, so it guards every branch added below it
        // with then.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("branonia")
                        .requires(src -> src.method_9259(2))
                        .then(onPlayer("info", (src, server, p) -> {
                            // One feedback line per string from ServerLogic.describe. The handler
                            // returns 1 even when the list is empty.
                            for (String line : ServerLogic.describe(server, p)) feedback(src, line);
                            return 1;
                        }))
                        .then(onPlayer("refill", (src, server, p) -> {
                            ServerLogic.adminRefill(server, p);
                            return feedback(src, "Energia reposta: " + name(p));
                        }))
                        .then(onPlayer("stop", (src, server, p) -> {
                            ServerLogic.adminStop(server, p);
                            return feedback(src, "Poderes desligados: " + name(p));
                        }))
                        .then(onPlayer("resetemergency", (src, server, p) -> {
                            ServerLogic.adminResetEmergency(server, p);
                            return feedback(src, "Emergência pronta: " + name(p));
                        }))
                        .then(onPlayer("awaken", (src, server, p) -> {
                            AwakeningSystem.awakenPlayer(server, p);
                            return feedback(src, "Despertado: " + name(p));
                        }))
                        .then(class_2170.method_9247("give").then(player()
                                .then(class_2170.method_9244("item", StringArgumentType.word())
                                        .executes(ctx -> withPlayer(ctx, (src, server, p) -> {
                                            String item = StringArgumentType.getString(ctx, "item");
                                            // give reports unknown item words as false. The error
                                            // text names the three words it accepts.
                                            if (!AwakeningSystem.give(p, item))
                                                return error(src, "Item desconhecido: " + item + " (core, essence, guide)");
                                            return feedback(src, "Entregue a " + name(p) + ": " + item);
                                        })))))
                        .then(class_2170.method_9247("bonus").then(player()
                                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(Integer.MIN_VALUE, Integer.MAX_VALUE))
                                        .executes(ctx -> withPlayer(ctx, (src, server, p) -> {
                                            // The argument takes the full int range, negatives
                                            // included. The value replaces the stored bonus; it is
                                            // not added to it.
                                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                            ProgressStore.get(p.method_5667()).adminBonusSeconds = seconds;
                                            // The same save-then-refresh pair as in the cap
                                            // branch, so the file and the player's state both
                                            // carry the new value.
                                            ProgressStore.save();
                                            ServerLogic.refresh(server, p);
                                            return feedback(src, "Tempo extra de " + name(p) + ": " + seconds + "s");
                                        })))))
                        .then(class_2170.method_9247("cap").then(player()
                                .then(class_2170.method_9244("part", StringArgumentType.word())
                                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(0, 5))
                                                .executes(ctx -> withPlayer(ctx, (src, server, p) -> {
                                                    String key = StringArgumentType.getString(ctx, "part");
                                                    int level = IntegerArgumentType.getInteger(ctx, "level");
                                                    // Compares the word with each BodyPart key,
                                                    // case-sensitively. For example "arms" matches ARMS
                                                    // and writes capOverride[1], since the array follows
                                                    // the enum order.
                                                    for (BodyPart part : BodyPart.values()) {
                                                        if (!part.key.equals(key)) continue;
                                                        // 0 = sem override: fica o nível das missões.
                                                        ProgressStore.get(p.method_5667()).capOverride[part.ordinal()] = level;
                                                        ProgressStore.save();
                                                        ServerLogic.refresh(server, p);
                                                        return feedback(src, "Nível máximo de " + name(p) + " em " + key + ": " + level);
                                                    }
                                                    // Reached only when the loop found no key equal to
                                                    // the word.
                                                    return error(src, "Parte desconhecida: " + key + " (head, arms, torso, legs)");
                                                }))))))
                        .then(class_2170.method_9247("reload").executes(ctx -> {
                            // The config is read again first, so every refresh below already works
                            // from the new values.
                            ServerConfig.load();
                            MinecraftServer server = ctx.getSource().method_9211();
                            // Each online player is refreshed, not only the source, because config
                            // changes can affect anyone.
                            for (class_3222 p : PlayerLookup.all(server)) ServerLogic.refresh(server, p);
                            return feedback(ctx.getSource(), "Config do servidor recarregada");
                        }))));
    }

    private static RequiredArgumentBuilder<class_2168, String> player() {
        // The name is one word; withPlayer reads it back under the same "player" argument name.
        return class_2170.method_9244("player", StringArgumentType.word());
    }

    /** Subcomando {@code <name> <player>}. */
    private static LiteralArgumentBuilder<class_2168> onPlayer(String name, PlayerAction action) {
        // Builds the chain literal name, then player argument, then action. The action runs only
        // once withPlayer has found the player.
        return class_2170.method_9247(name).then(player().executes(ctx -> withPlayer(ctx, action)));
    }

    /** Procura o jogador online pelo nome; sem ele, é um erro. */
    private static int withPlayer(CommandContext<class_2168> ctx, PlayerAction action) {
        class_2168 src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "player");
        // The lookup goes through the server's player list, so only players who are online are
        // found. Any other name gives null.
        class_3222 player = src.method_9211().method_3760().method_14566(name);
        if (player == null) return error(src, "Jogador não encontrado: " + name);
        // The same server instance is passed on, so actions need not fetch it again.
        return action.run(src, src.method_9211(), player);
    }

    private static String name(class_3222 p) {
        return p.method_5477().getString();
    }

    private static int feedback(class_2168 src, String text) {
        // The second argument true also relays the message to other operators, as the game's own
        // admin commands do.
        src.method_9226(() -> class_2561.method_43470(text), true);
        return 1;
    }

    private static int error(class_2168 src, String text) {
        // Returning 0 marks the command as failed for whoever ran it.
        src.method_9213(class_2561.method_43470(text));
        return 0;
    }
}
