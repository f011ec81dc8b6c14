package com.branonia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

public final class ServerLogic {

    /**
     * All counters here are in ticks, at 20 per second.
     */
    static class Session {
        BodyState state = new BodyState();
        int applied;            // poderes com efeitos aplicados por nós
        /**
         * This value is compared against limitTicks, and it rises by drainFor every tick while
         * powers are on.
         */
        double used;            // energia gasta no ciclo atual (em ticks)
        int cooldown;           // ticks de recarga restantes
        int breakLeft;          // ticks de quebra de limite restantes
        int emergencyCd;        // ticks de recarga da emergência
        // tracking de progressão
        double lastX, lastZ, walkFrac;
        boolean hasLast;
        /**
         * -1 means no reading yet, so the first tick is never treated as eating.
         */
        int lastFoodLevel = -1;
        /**
         * Last status sent. Unforced updates are skipped when the new status equals it.
         */
        StatusPayload lastStatus;
    }

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Creates a session on demand. stateOf does not, and returns null for players that have none.
     */
    private static Session session(class_3222 p) {
        return SESSIONS.computeIfAbsent(p.method_5667(), k -> new Session());
    }

    public static BodyState stateOf(class_3222 p) {
        Session s = SESSIONS.get(p.method_5667());
        return s == null ? null : s.state;
    }

    // ───────────────────────── ciclo de vida ─────────────────────────

    public static void onJoin(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        Progression.initializeAdvancements(server, player);

        // Sync dos estados ativos de outros jogadores apenas para este recém-chegado.
        for (class_3222 other : PlayerLookup.all(server)) {
            Session os = SESSIONS.get(other.method_5667());
            // Only players with active powers are sent. The newcomer's own state goes out through
            // sendStatus and later commits.
            if (other != player && os != null && os.state.mask != 0) {
                ServerPlayNetworking.send(player, new StatePayload(other.method_5667(), os.state.copy()));
            }
        }
        // Sync da progressão só deste jogador (dados são por-jogador).
        sendStatus(server, player, s, true);
        Progression.sendProgress(player);
    }

    public static void onLeave(MinecraftServer server, class_3222 player) {
        // The session is kept, so a rejoin finds its recharge, energy and emergency cooldown.
        // Progress is saved even when no session existed.
        Session s = SESSIONS.get(player.method_5667());
        ProgressStore.save();   // persiste ao sair para não perder o progresso
        if (s == null) return;
        finishIfBreak(player, s);
        clearApplied(player, s);
        // Others only need the reset when something was active. An empty BodyState tells them to
        // clear this player.
        if (s.state.mask != 0) {
            StatePayload out = new StatePayload(player.method_5667(), new BodyState());
            for (class_3222 other : PlayerLookup.all(server))
                if (other != player) ServerPlayNetworking.send(other, out);
        }
        s.state = new BodyState();
    }

    // ───────────────────────── receção do cliente ─────────────────────────

    public static void onClientState(MinecraftServer server, class_3222 player, BodyState req) {
        Session s = session(player);
        // The request comes from the client, so it is sanitized before any check.
        req.sanitize();

        // Para ativar: despertado, autorizado e sem recarga (se ainda não estiver ativo).
        if (req.mask != 0) {
            if (!Progression.isAwakened(player)) {
                req.mask = 0;
                player.method_7353(class_2561.method_43471("message.branonia.not_awakened"), true);
            } else if (!Access.isAuthorized(server, player)) {
                req.mask = 0;
                player.method_7353(class_2561.method_43471("message.branonia.no_permission"), true);
            } else if (s.state.mask == 0 && s.cooldown > 0) {
                req.mask = 0;
                // Rounds up to whole seconds: 21 ticks show 2 s, and 20 ticks show 1 s.
                player.method_7353(class_2561.method_43469("message.branonia.cooldown", (s.cooldown + 19) / 20), true);
            }
        }

        // Cumpre as limitações de dificuldade: poderes bloqueados não podem ser escolhidos.
        req.enabledMask &= ~Access.lockedMask(server, player);
        // Normaliza também os níveis para o nível máximo atual do jogador.
        clampLevels(server, player, req);

        // Desativar cancela a quebra de limite.
        if (req.mask == 0 && s.breakLeft > 0) finishBreak(player, s);

        commit(server, player, s, req);
    }

    public static void onAction(MinecraftServer server, class_3222 player, int action) {
        // Action 2 asks for progress, action 1 starts a limit break, and any other value is
        // ignored.
        if (action == 2) {
            // Pedido de progresso é só leitura: não exige despertar nem autorização.
            Progression.sendProgress(player);
            return;
        }
        if (action != 1) return;
        if (!Progression.isAwakened(player)) {
            player.method_7353(class_2561.method_43471("message.branonia.not_awakened"), true);
            return;
        }

        // Quebra de limite: exige poderes ativos.
        ServerConfig cfg = ServerConfig.INSTANCE;
        Session s = session(player);
        if (!cfg.breakLimitEnabled) {
            player.method_7353(class_2561.method_43471("message.branonia.break_disabled"), true);
        } else if (!Access.isAuthorized(server, player)) {
            player.method_7353(class_2561.method_43471("message.branonia.no_permission"), true);
        } else if (s.state.mask == 0) {
            player.method_7353(class_2561.method_43471("message.branonia.break_need_power"), true);
        } else if (s.breakLeft == 0) {
            // Set before commit so that commit marks breakLimit and applyEffects adds the bonus
            // levels.
            s.breakLeft = cfg.breakLimitSeconds * 20;
            commit(server, player, s, s.state.copy());
            player.method_7353(class_2561.method_43471("message.branonia.break_start"), true);
            Progression.add(server, player, Quests.Metric.BREAKS, 1L);
        }
    }

    // ───────────────────────── admin hooks ─────────────────────────

    public static void refresh(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        // Losing authorization ends active powers with no extra recharge beyond the break's own.
        if (!Access.isAuthorized(server, player) && s.state.mask != 0) {
            finishIfBreak(player, s);
            shutdown(server, player, s, 0, "message.branonia.no_permission");
            return;
        }
        BodyState next = s.state.copy();
        next.enabledMask &= ~Access.lockedMask(server, player);
        clampLevels(server, player, next);
        commit(server, player, s, next);
    }

    /** Admin: enche a energia deste jogador e zera a recarga (não mexe na emergência). */
    public static void adminRefill(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        s.used = 0;
        s.cooldown = 0;
        sendStatus(server, player, s, true);
    }

    /** Admin: termina já os poderes ativos deste jogador, sem recarga extra (além da da quebra de limite). */
    public static void adminStop(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        if (s.state.mask == 0) return;
        finishIfBreak(player, s);
        shutdown(server, player, s, 0, "message.branonia.stopped");
    }

    /** Admin: zera só a recarga da emergência deste jogador. */
    public static void adminResetEmergency(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        s.emergencyCd = 0;
        sendStatus(server, player, s, true);
    }

    /** Resumo do estado deste jogador no servidor. */
    public static List<String> describe(MinecraftServer server, class_3222 player) {
        Session s = session(player);
        ServerConfig cfg = ServerConfig.INSTANCE;
        List<String> l = new ArrayList<>();
        l.add("Jogador: " + player.method_5477().getString() + " | autorizado: "
                + Access.isAuthorized(server, player) + " | admin: " + Access.isAdmin(server, player));
        l.add("Partes ativas (máscara): " + Integer.toBinaryString(s.state.mask)
                + " | quebra de limite: " + (s.breakLeft > 0));
        l.add("Energia gasta: " + ((int) s.used / 20) + "s de " + (limitTicks(server, player) / 20) + "s"
                + " | recarga: " + (s.cooldown / 20) + "s");
        l.add("Emergência: " + (s.emergencyCd > 0 ? "recarga " + (s.emergencyCd / 20) + "s" : "pronta"));
        StringBuilder caps = new StringBuilder();
        for (BodyPart bp : BodyPart.values())
            caps.append(bp.key).append("=").append(Progression.levelCap(server, player, bp)).append(" ");
        l.add("Níveis máximos: " + caps.toString().trim()
                + " | tempo extra: " + Progression.bonusSeconds(server, player) + "s");
        return l;
    }

    /** Emergência perante dano fatal: cura, aplica efeitos e pode teleportar para uma posição aleatória.
     *  Devolve true se a morte foi evitada. */
    public static boolean tryEmergency(class_3222 player, class_1282 src, float amount) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        MinecraftServer server = player.method_5682();
        if (!cfg.emergencyEnabled || server == null || !Progression.isAwakened(player)) return false;
        if (player.method_7337() || player.method_7325()) return false;
        // Se o dano não matava, a emergência não interfere.
        if (player.method_6032() + player.method_6067() - amount > 0) return false;
        // Este tipo de dano não é evitado.
        if (src.method_49708(class_8111.field_44869)) return false;

        Session s = session(player);
        if (s.emergencyCd > 0 || !Access.isAuthorized(server, player)) return false;
        if (cfg.emergencyRequiresPower && s.state.mask == 0) return false;

        // The cooldown is set before healing, so a second fatal hit in the same tick is not
        // rescued.
        s.emergencyCd = cfg.emergencyCooldownSeconds * 20;
        // Heals to the configured amount, capped at max health and never below 1: 6 hearts gives
        // 12.
        player.method_6033(Math.max(1F, Math.min(player.method_6063(), cfg.emergencyHealHearts * 2F)));
        player.method_5646();
        player.field_6017 = 0;
        player.method_6092(new class_1293(class_1294.field_5907, 100, 2)); // 5s, nível III
        player.method_6092(new class_1293(class_1294.field_5924, 80, 1));
        player.method_6092(new class_1293(class_1294.field_5904, 100, 1));
        if (cfg.emergencyTeleport) teleportRandom(player, cfg.emergencyRadius);

        player.method_7353(class_2561.method_43471("message.branonia.emergency"), true);
        sendStatus(server, player, s, true);
        return true;
    }

    // Destino aleatório num raio; se nenhuma tentativa servir, o jogador fica no sítio.
    private static void teleportRandom(class_3222 player, int radius) {
        class_5819 r = player.method_59922();
        class_3218 w = player.method_51469();
        double ox = player.method_23317(), oy = player.method_23318(), oz = player.method_23321();
        // Up to 24 tries. x and z are spread uniformly within plus or minus radius, and y is
        // clamped to the world's vertical bounds.
        for (int i = 0; i < 24; i++) {
            double x = ox + (r.method_43058() - 0.5) * 2 * radius;
            double z = oz + (r.method_43058() - 0.5) * 2 * radius;
            double y = class_3532.method_15350(oy + (r.method_43048(radius) - radius / 2), w.method_31607(), w.method_31607() + w.method_32819() - 1);
            if (player.method_6082(x, y, z, true)) {
                // The sound plays at both the origin and the destination, and only on success.
                w.method_43128(null, ox, oy, oz, class_3417.field_14890,
                        class_3419.field_15248, 1F, 1F);
                w.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14890,
                        class_3419.field_15248, 1F, 1F);
                return;
            }
        }
    }

    // ───────────────────────── tick por jogador ─────────────────────────

    public static void tick(MinecraftServer server) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        long time = server.method_3780();
        // 6000 ticks is 5 minutes at 20 ticks per second.
        if (time % 6000 == 0) ProgressStore.save();   // guardada periódica (~5 min)
        for (class_3222 player : server.method_3760().method_14571()) {
            Session s = SESSIONS.get(player.method_5667());
            if (s == null) continue;

            // Bypassing admins get limit 0, meaning no time limit, and no drain below.
            boolean bypass = cfg.adminsBypassLimits && Access.isAdmin(server, player);
            int limit = bypass ? 0 : limitTicks(server, player);

            int cooldownBefore = s.cooldown;
            // Comida restaura o tempo de poder (comparando o foodLevel entre ticks).
            int food = player.method_7344().method_7586();
            if (s.lastFoodLevel >= 0 && food > s.lastFoodLevel) {
                // Each food point restores 100 ticks of both energy and recharge: eating +3 gives
                // back 300 ticks, or 15 s.
                int restored = (food - s.lastFoodLevel) * 100; // +100 ticks por meia-barriga
                s.used = Math.max(0, s.used - restored);
                s.cooldown = Math.max(0, s.cooldown - restored);
                if (restored > 0) player.method_7353(class_2561.method_43471("message.branonia.food_recovery"), true);
            }
            s.lastFoodLevel = food;

            // Dormir acelera a recarga e a recuperação da energia.
            if (player.method_6113()) {
                // This runs in addition to the normal recovery below, so sleeping speeds both up.
                s.cooldown = Math.max(0, s.cooldown - 2);
                s.used = Math.max(0, s.used - 2);
            }
            // A recharge that food or sleep ended this tick restores the energy too.
            if (cooldownBefore > 0 && s.cooldown == 0) s.used = 0;

            trackWalk(server, player, s);
            // The emergency cooldown counts down whether or not powers are on.
            if (s.emergencyCd > 0) s.emergencyCd--;

            if (s.state.mask != 0) {
                if (!bypass)
                    s.used += cfg.drainFor(Integer.bitCount(s.state.mask)) * (s.breakLeft > 0 ? 3 : 1);
                if (time % 20 == 0) Progression.add(server, player, Quests.Metric.POWER_SECONDS, 1L);
                // The end of a break is checked before the time limit. It adds no cooldown here
                // because finishBreak already sets the break's recharge.
                if (s.breakLeft > 0 && --s.breakLeft == 0) {
                    // Quebra acabou: desliga os poderes e entra a recarga da quebra.
                    finishBreak(player, s);
                    shutdown(server, player, s, 0, "message.branonia.break_end");
                } else if (limit > 0 && s.used >= limit) {
                    finishIfBreak(player, s);
                    shutdown(server, player, s, cfg.cooldownSeconds * 20, "message.branonia.time_up");
                } else if (time % 20 == 0) {
                    applyEffects(player, s); // segurança: garante e repõe os efeitos com nível atual
                }
            } else if (s.cooldown > 0) {
                // When the recharge ends, energy is fully restored.
                if (--s.cooldown == 0) s.used = 0;
            } else if (s.used > 0 && time % 2 == 0) {
                // Idle recovery takes 1 tick of usage every 2 ticks, which is 10 per second. It
                // only runs with powers off and no recharge pending.
                s.used = Math.max(0, s.used - 1); // recarga natural quando livre
            }

            // Checked every 10 ticks, and only sent if something changed.
            if (time % 10 == 0) sendStatus(server, player, s, false);
        }
    }

    /** Andar (sem estar montado) conta para a progressão quando as pernas estão ativas. */
    private static void trackWalk(MinecraftServer server, class_3222 player, Session s) {
        double x = player.method_23317(), z = player.method_23321();
        // Position is updated every tick even when not counting, so each distance covers a single
        // tick.
        if (s.hasLast && s.state.active(BodyPart.LEGS) && !player.method_5765()) {
            double d = Math.sqrt((x - s.lastX) * (x - s.lastX) + (z - s.lastZ) * (z - s.lastZ));
            // Ignora teletransportes grandes (comandos, portais, teleporte da emergência).
            if (d < 4) {
                s.walkFrac += d;
                if (s.walkFrac >= 1) {
                    // Whole blocks are reported and the fraction is carried over: 2.7 adds 2 and
                    // keeps 0.7.
                    long whole = (long) s.walkFrac;
                    s.walkFrac -= whole;
                    Progression.add(server, player, Quests.Metric.WALK, whole);
                }
            }
        }
        s.lastX = x; s.lastZ = z; s.hasLast = true;
    }

    private static int limitTicks(MinecraftServer server, class_3222 player) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        // A base limit of 0 means unlimited, whatever bonus the player has earned.
        if (cfg.timeLimitSeconds <= 0) return 0;
        // O tempo conquistado com a progressão soma-se ao tempo base da config.
        return Math.max(20, (cfg.timeLimitSeconds + Progression.bonusSeconds(server, player)) * 20);
    }

    /** Limita os níveis ao nível máximo atual do jogador. */
    private static void clampLevels(MinecraftServer server, class_3222 player, BodyState st) {
        for (BodyPart bp : BodyPart.values())
            st.level[bp.ordinal()] = Math.min(st.level[bp.ordinal()],
                    Progression.levelCap(server, player, bp));
    }

    // ───────────────────────── helpers ─────────────────────────

    private static void commit(MinecraftServer server, class_3222 player, Session s, BodyState next) {
        BodyState old = s.state;
        // Always taken from the session, so a client value for breakLimit is ignored.
        next.breakLimit = s.breakLeft > 0;
        // Effects are cleared only when something affecting them changed. Otherwise applyEffects
        // just reapplies over them.
        boolean sameFx = old.mask == next.mask && old.enabledMask == next.enabledMask
                && old.breakLimit == next.breakLimit && Arrays.equals(old.level, next.level);
        if (!sameFx) clearApplied(player, s);
        s.state = next;
        applyEffects(player, s);
        broadcast(server, player, s);
        sendStatus(server, player, s, true);
    }

    private static void shutdown(MinecraftServer server, class_3222 player, Session s, int cooldownTicks, String msgKey) {
        BodyState next = s.state.copy();
        next.mask = 0;
        commit(server, player, s, next);
        // The recharge is never shortened here. With no recharge at all, energy resets at once.
        s.cooldown = Math.max(s.cooldown, cooldownTicks);
        if (s.cooldown == 0) s.used = 0;
        // Sent again because commit reported the status before the cooldown changed.
        sendStatus(server, player, s, true);
        player.method_7353(class_2561.method_43471(msgKey), true);
    }

    /** Termina a quebra de limite, se houver uma em curso. */
    private static void finishIfBreak(class_3222 player, Session s) {
        if (s.breakLeft > 0) finishBreak(player, s);
    }

    // Recarga longa + castigos breves.
    private static void finishBreak(class_3222 player, Session s) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        s.breakLeft = 0;
        // max keeps an already longer recharge.
        s.cooldown = Math.max(s.cooldown, cfg.breakLimitCooldownSeconds * 20);
        int d = cfg.breakLimitPenaltySeconds * 20;
        if (d > 0) {
            player.method_6092(new class_1293(class_1294.field_5911, d, 1));
            player.method_6092(new class_1293(class_1294.field_5909, d, 1));
            player.method_6092(new class_1293(class_1294.field_5901, d, 0));
        }
    }

    private static void applyEffects(class_3222 p, Session s) {
        BodyState st = s.state;
        int bonus = s.breakLeft > 0 ? ServerConfig.INSTANCE.breakLimitBonusLevels : 0;
        int applied = 0;
        for (Power pw : Power.values()) {
            if (st.powerOn(pw)) {
                // Bonus levels from an active break are added to the part's level.
                p.method_6092(pw.instance(st.level[pw.part.ordinal()], bonus));
                applied |= pw.bit();
            }
        }
        s.applied = applied;
    }

    private static void clearApplied(class_3222 p, Session s) {
        for (Power pw : Power.values()) {
            if ((s.applied & pw.bit()) != 0) {
                class_1293 cur = p.method_6112(pw.effect());
                // Only effects this session recorded in applied are candidates for removal, and
                // then only when the current instance passes the check.
                if (cur != null && cur.method_5591()) p.method_6016(pw.effect());
            }
        }
        s.applied = 0;
    }

    private static void broadcast(MinecraftServer server, class_3222 player, Session s) {
        // Goes to every player, including the owner, so the owner's client also receives the
        // authoritative state.
        StatePayload out = new StatePayload(player.method_5667(), s.state.copy());
        for (class_3222 other : PlayerLookup.all(server))
            ServerPlayNetworking.send(other, out);
    }

    private static void sendStatus(MinecraftServer server, class_3222 player, Session s, boolean force) {
        ServerConfig cfg = ServerConfig.INSTANCE;
        boolean bypass = cfg.adminsBypassLimits && Access.isAdmin(server, player);
        int caps = 0;
        for (BodyPart bp : BodyPart.values())
            caps |= Progression.levelCap(server, player, bp) << (bp.ordinal() * 3);
        StatusPayload st = new StatusPayload(
                Access.isAuthorized(server, player) && Progression.isAwakened(player),
                Progression.isAwakened(player),
                Access.isAdmin(server, player),
                Access.lockedMask(server, player),
                caps,
                bypass ? 0 : limitTicks(server, player), (int) s.used, s.cooldown,
                s.breakLeft, cfg.breakLimitSeconds * 20,
                cfg.breakLimitEnabled,
                cfg.emergencyEnabled, s.emergencyCd);
        // force sends even an unchanged status, and always records it as the last one sent.
        if (force || !st.equals(s.lastStatus)) {
            s.lastStatus = st;
            ServerPlayNetworking.send(player, st);
        }
    }

    private ServerLogic() {}
}
