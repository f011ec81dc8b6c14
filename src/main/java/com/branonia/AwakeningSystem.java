/*
 * Registers three items that stack to one, lists them in a creative tab, adds chance pools for two
 * of them to built-in chest loot, and handles using them. onMonsterKilled gives unawakened players
 * a potential core by random roll, or after a run of kills counted in ProgressStore. Using the
 * essence on the server goes through awaken, which spends one outside creative; awakenPlayer then
 * marks and saves the player and updates advancements, state and progress. Using the guide only
 * tells the client to open the lore screen.
 */
package com.branonia;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_219;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Предметы и система пробуждения.
 *
 * <ul>
 *   <li>{@code potential_core} — выпадает с монстров ({@code coreMobDropChance},
 *       гарантия через {@code corePityKills}) и из сундуков ({@code coreChestChance}).</li>
 *   <li>{@code awakening_essence} — при использовании пробуждает игрока
 *       (расходуется вне творческого режима).</li>
 *   <li>{@code awakening_guide} — книга лора, открывается на клиенте; бывает в сундуках
 *       ({@code guideChestChance}).</li>
 * </ul>
 */
public final class AwakeningSystem {
    private AwakeningSystem() {
    }

    public static final class_1792 POTENTIAL_CORE =
            register("potential_core", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AWAKENING_ESSENCE =
            register("awakening_essence", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 LORE_BOOK =
            register("awakening_guide", new class_1792(new class_1792.class_1793().method_7889(1)));

    /**
     * Returns the item it was given after registering it under the branonia namespace, so each
     * constant above holds the registered instance.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178,
                class_2960.method_60655("branonia", path), item);
    }

    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(POTENTIAL_CORE);
            entries.method_45421(AWAKENING_ESSENCE);
            entries.method_45421(LORE_BOOK);
        });

        UseItemCallback.EVENT.register(AwakeningSystem::onUseItem);

        // Ядра и книга лора по шансам — во все встроенные таблицы лута сундуков.
        LootTableEvents.MODIFY.register((key, tableBuilder, source) -> {
            // Only tables that come with the game are changed; a table supplied by a data pack is
            // left as it is.
            if (!source.isBuiltin()) return;
            // Matches on the id path, so a key like chests/simple_dungeon gets the pools and
            // entities/zombie does not.
            if (!key.method_29177().method_12832().startsWith("chests/")) return;
            ServerConfig cfg = ServerConfig.INSTANCE;
            // Each item gets its own one-roll pool guarded by a random chance, so 0.05 puts it in
            // about one chest in twenty; zero or less adds nothing.
            if (cfg.coreChestChance > 0) {
                tableBuilder.method_336(class_55.method_347()
                        .method_352(class_44.method_32448(1.0F))
                        .method_351(class_77.method_411(POTENTIAL_CORE))
                        .method_356(class_219.method_932((float) cfg.coreChestChance)));
            }
            if (cfg.guideChestChance > 0) {
                tableBuilder.method_336(class_55.method_347()
                        .method_352(class_44.method_32448(1.0F))
                        .method_351(class_77.method_411(LORE_BOOK))
                        .method_356(class_219.method_932((float) cfg.guideChestChance)));
            }
        });
    }

    /** Есть ли у игрока ядро или эссенция. */
    private static boolean hasAwakeningItem(class_3222 player) {
        // Counts across the whole inventory, so one core or essence anywhere in it is enough.
        return player.method_31548().method_18861(POTENTIAL_CORE) > 0
                || player.method_31548().method_18861(AWAKENING_ESSENCE) > 0;
    }

    /**
     * Убийство монстра: для непробуждённых без ядра и эссенции — шанс выпадения
     * ядра; после {@code corePityKills} убийств без ядра оно гарантировано.
     */
    public static void onMonsterKilled(class_3222 player) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        ProgressStore.Data data = ProgressStore.get(player.method_5667());
        if (data.awakened || hasAwakeningItem(player)) return; // уже пробуждён или ядро/эссенция при себе
        // The counter is written to disk only in the drop branch below, which calls
        // ProgressStore.save.
        data.killsSinceCore++;
        // With corePityKills at 20, the twentieth counted kill without a core always drops one; a
        // value of 0 turns the guarantee off and leaves only the random roll.
        boolean pity = cfg.corePityKills > 0 && data.killsSinceCore >= cfg.corePityKills;
        if (pity || player.method_59922().method_43057() < cfg.coreMobDropChance) {
            // Reset on every drop, whether from the roll or the guarantee, so the count starts
            // again.
            data.killsSinceCore = 0;
            player.method_31548().method_7398(new class_1799(POTENTIAL_CORE));
            player.method_7353(class_2561.method_43471("message.branonia.core_found"), false);
            player.method_5783(class_3417.field_14709, 1.0F, 1.2F);
            ProgressStore.save();
        }
    }

    /** Выдать предмет по короткому id (core/essence/guide). */
    public static boolean give(class_3222 player, String what) {
        // Only the exact strings core, essence and guide match; anything else gives nothing and
        // returns false.
        class_1792 item = switch (what) {
            case "core" -> POTENTIAL_CORE;
            case "essence" -> AWAKENING_ESSENCE;
            case "guide" -> LORE_BOOK;
            default -> null;
        };
        if (item == null) return false;
        player.method_31548().method_7398(new class_1799(item));
        return true;
    }

    private static class_1271<class_1799> onUseItem(class_1657 p, class_1937 level, class_1268 hand) {
        class_1799 stack = p.method_5998(hand);
        // The client side always passes, so all checks and effects happen on the server.
        if (level.field_9236) {
            return class_1271.method_22430(stack);
        }
        if (!(p instanceof class_3222 player) || player.method_5682() == null) {
            return class_1271.method_22430(stack);
        }
        if (stack.method_31574(AWAKENING_ESSENCE)) {
            awaken(player.method_5682(), player, stack);
            // Success stops later use callbacks, so another listener does not handle the essence
            // again.
            return class_1271.method_22427(stack);
        }
        if (stack.method_31574(LORE_BOOK)) {
            // Экран книги лора открывает клиент по этому пакету.
            ServerPlayNetworking.send(player, new OpenLorePayload());
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }

    private static void awaken(MinecraftServer server, class_3222 player, class_1799 stack) {
        // An already awakened player keeps the essence and gets an action-bar message instead.
        if (ProgressStore.get(player.method_5667()).awakened) {
            player.method_7353(class_2561.method_43471("message.branonia.already_awakened"), true);
            return;
        }
        // Only players outside creative lose one essence from the held stack.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        awakenPlayer(server, player);
    }

    /** Пробуждение: отметка в хранилище, достижения, обновление состояния и прогресса. */
    public static void awakenPlayer(MinecraftServer server, class_3222 player) {
        // Does not check whether the player is already awakened or spend any item; a caller such
        // as awaken does that.
        ProgressStore.Data data = ProgressStore.get(player.method_5667());
        data.awakened = true;
        // The flag is set and saved before the advancement, refresh and progress calls, so they
        // run with the player already marked awakened.
        ProgressStore.save();
        player.method_7353(class_2561.method_43471("message.branonia.awakened"), false);
        player.method_5783(class_3417.field_15195, 1.0F, 1.0F);
        Progression.initializeAdvancements(server, player);
        Progression.grantAwakeningAdvancement(server, player);
        ServerLogic.refresh(server, player);
        Progression.sendProgress(player);
    }
}
