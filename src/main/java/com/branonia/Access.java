package com.branonia;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Статус доступа: книга авторизации, админы, whitelist.
 *
 * <p>Книга авторизации — написанная книга, у которой первая непустая строка —
 * {@code [branonia]}, а дальше идёт список ников. Автор книги должен быть
 * указан в конфиге {@code bookAuthors}. Если ник игрока в книге — он
 * авторизуется, и это сохраняется в конфиг.</p>
 */
public final class Access {
    private Access() {
    }

    /** Нижний регистр ника — ключ whitelist и списка полученных сил. */
    public static String nick(class_3222 player) {
        // Lowercasing with Locale.ROOT keeps keys the same whatever the server's default locale
        // is. The authorized set, the unlocked map and book nicks must all be lowercased the same
        // way, or lookups miss.
        return player.method_5477().getString().toLowerCase(Locale.ROOT);
    }

    /** Админ — оператор сервера либо его хост. */
    public static boolean isAdmin(MinecraftServer server, class_3222 player) {
        return server.method_3760().method_14569(player.method_7334())
                || server.method_19466(player.method_7334());
    }

    public static boolean isAuthorized(MinecraftServer server, class_3222 player) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        // With requireAuthorization off, everyone passes. Admins pass even when absent from the
        // authorized list.
        return !cfg.requireAuthorization
                || isAdmin(server, player)
                || cfg.authorized.contains(nick(player));
    }

    /**
     * Маска недоступных игроку силовых возможностей.
     *
     * <p>Пока пользователь не пробудился — заморожены ВСЕ способности. Дальше
     * блокируются только силы из {@code lockedPowers}, кроме открытых так:</p>
     * <ul>
     *   <li>админы ({@code adminsBypassProgression}) — всё открыто;</li>
     *   <li>whitelist (конфиг {@code unlocked}) — открыта указанная сила;</li>
     *   <li>иначе силу открывает квест прогрессии.</li>
     * </ul>
     */
    public static int lockedMask(MinecraftServer server, class_3222 player) {
        // Before awakening, every power bit is set, even for admins and whitelisted players. Admin
        // bypass and whitelists only apply after awakening.
        if (!Progression.isAwakened(player)) return Power.ALL_MASK;
        ServerConfig cfg = ServerConfig.INSTANCE;
        if (cfg.adminsBypassProgression && isAdmin(server, player)) return 0;
        // A nick with no whitelist entry gets an empty list, so only quests can open its locked
        // powers.
        List<String> mine = cfg.unlocked.getOrDefault(nick(player), List.of());
        int mask = 0;
        for (Power power : Power.values()) {
            // Entries are matched case-sensitively against Power.name(). Example: lockedPowers
            // holds a power and this nick's unlocked list holds the same name, so its bit stays
            // clear.
            boolean locked = cfg.lockedPowers.contains(power.name())
                    && !mine.contains(power.name())
                    && !Progression.unlockedByQuest(player, power);
            if (locked) mask |= power.bit();
        }
        return mask;
    }

    /** Книга-авторизация: {@code [branonia]} в первой непустой строке первой страницы. */
    public static boolean isPowerBook(class_1799 stack) {
        class_9302 content = stack.method_57824(class_9334.field_49606);
        // A stack with no content, or with zero pages, is never a power book.
        if (content == null || content.comp_2422().isEmpty()) return false;
        String first = content.comp_2422().get(0).comp_2369().getString();
        // "\\R" splits on any line-break sequence. Only the first non-blank line decides,
        // case-insensitively. A first page of blank lines gives false.
        for (String line : first.split("\\R")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) return trimmed.equalsIgnoreCase("[branonia]");
        }
        return false;
    }

    /** Список авторизованных ников из страниц книги (нижний регистр). */
    private static Set<String> bookNicks(class_9302 content) {
        Set<String> nicks = new HashSet<>();
        // The first non-blank line over all pages is the header and is skipped. Every later
        // non-blank line, on any page, is one nick. Repeated nicks collapse in the set.
        boolean header = true;
        for (class_9262<class_2561> page : content.comp_2422()) {
            for (String line : page.comp_2369().getString().split("\\R")) {
                String trimmed = line.trim().toLowerCase(Locale.ROOT);
                if (trimmed.isEmpty()) continue;
                if (header) { header = false; continue; }
                nicks.add(trimmed);
            }
        }
        return nicks;
    }

    public static class_1271<class_1799> onUseItem(class_1657 player, class_1937 level, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Returning pass for any other item lets later listeners, such as AwakeningSystem's,
        // handle it.
        if (!stack.method_31574(class_1802.field_8360) || !isPowerBook(stack)) {
            return class_1271.method_22430(stack);
        }
        // Only the server side changes config. Both sides return the same result for a power book.
        if (!level.field_9236 && player instanceof class_3222 sp && sp.method_5682() != null) {
            redeem(sp.method_5682(), sp, stack);
        }
        return class_1271.method_22427(stack);
    }

    private static void redeem(MinecraftServer server, class_3222 player, class_1799 stack) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        class_9302 content = stack.method_57824(class_9334.field_49606);
        if (content == null) return;
        // The author is lowercased before lookup, so bookAuthors entries only match if stored in
        // lower case.
        boolean validBook = cfg.bookAuthors.contains(content.comp_2420().toLowerCase(Locale.ROOT));
        if (!validBook) {
            player.method_7353(class_2561.method_43471("message.branonia.book_invalid"), true);
            return;
        }
        // This check precedes the nick lookup. Authorized players, admins, or everyone when
        // authorization is off get book_already, and config is not rewritten.
        if (isAuthorized(server, player)) {
            player.method_7353(class_2561.method_43471("message.branonia.book_already"), true);
            return;
        }
        if (bookNicks(content).contains(nick(player))) {
            // Saved right after adding so the authorization persists. Refresh comes after, so the
            // new state is what gets pushed.
            cfg.authorized.add(nick(player));
            ServerConfig.save();
            player.method_7353(class_2561.method_43471("message.branonia.book_ok"), true);
            ServerLogic.refresh(server, player);
        } else {
            player.method_7353(class_2561.method_43471("message.branonia.book_no"), true);
        }
    }

    public static void register() {
        UseItemCallback.EVENT.register(Access::onUseItem);
    }
}
