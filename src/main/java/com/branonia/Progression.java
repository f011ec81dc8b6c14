package com.branonia;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/** Server-side view of a player's progression (quests + admin overrides). */
public final class Progression {
	private Progression() {}

	/** True = progression disabled by config (or admin bypass): no locks apply. */
	private static boolean bypass(MinecraftServer server, class_3222 p) {
		ServerConfig cfg = ServerConfig.INSTANCE;
		// With progressionEnabled false, everyone bypasses. The admin bypass needs both the config
		// flag and admin status.
		return !cfg.progressionEnabled || (cfg.adminsBypassProgression && Access.isAdmin(server, p));
	}

	/** Whether the player has been awakened (body abilities can exist at all). */
	public static boolean isAwakened(class_3222 p) {
		return ProgressStore.get(p.method_5667()).awakened;
	}

	public static int levelCap(MinecraftServer server, class_3222 p, BodyPart part) {
		if (!isAwakened(p)) return 1; // unawakened players stay at L1
		// This is checked after awakening, so admins who bypass progression are still held at 1
		// until awakened.
		if (bypass(server, p)) return 5;
		ProgressStore.Data d = ProgressStore.get(p.method_5667());
		// An admin override can raise the cap above the quest cap but never lower it. The result
		// is clamped to 1..5.
		int cap = Math.max(Quests.levelCap(d.metrics, part), d.capOverride[part.ordinal()]);
		return Math.max(1, Math.min(5, cap));
	}

	/** Net bonus seconds: quest time rewards plus the admin bonus, never below minus the time limit. */
	public static int bonusSeconds(MinecraftServer server, class_3222 p) {
		if (!isAwakened(p)) return 0;
		ProgressStore.Data d = ProgressStore.get(p.method_5667());
		int quest = ServerConfig.INSTANCE.progressionEnabled ? Quests.bonusSeconds(d.metrics) : 0;
		// With a 600 s limit, quests worth 30 and an admin bonus of -1000 give max(-600, -970) =
		// -600.
		return Math.max(-ServerConfig.INSTANCE.timeLimitSeconds, quest + d.adminBonusSeconds);
	}

	/** True when that power was unlocked by completing its quest. */
	public static boolean unlockedByQuest(class_3222 p, Power power) {
		if (!isAwakened(p) || !ServerConfig.INSTANCE.progressionEnabled) return false;
		return Quests.unlockedByQuest(ProgressStore.get(p.method_5667()).metrics, power);
	}

	/** Adds progress for an awakened player, completing any quest whose target
	 *  is reached by this addition. */
	public static void add(MinecraftServer server, class_3222 p, Quests.Metric m, long amount) {
		// Zero or negative amounts never reduce stored progress.
		if (amount <= 0 || !isAwakened(p)) return;
		ProgressStore.Data d = ProgressStore.get(p.method_5667());
		int i = m.ordinal();
		long before = d.metrics[i];
		d.metrics[i] += amount;
		for (Quests.Quest q : Quests.ALL) {
			// This fires only on the addition that crosses the target, so each quest completes
			// once. One large addition can cross several targets, e.g. KILLS 50 and 100.
			if (q.metric() == m && before < q.target() && d.metrics[i] >= q.target())
				completed(server, p, q);
		}
	}

	public static void initializeAdvancements(MinecraftServer server, class_3222 p) {
		ProgressStore.Data d = ProgressStore.get(p.method_5667());
		if (!d.introShown) {
			p.method_7353(class_2561.method_43471("message.branonia.intro"), false);
			d.introShown = true;
			// Saved right away, so the intro is not repeated even if no later save happens.
			ProgressStore.save();
		}
		grantAdvancement(server, p, class_2960.method_60655("branonia", "branonia"), "root");
		// Quest advancements are re-granted from stored metrics only for awakened players.
		if (!d.awakened) return;
		for (Quests.Quest q : Quests.ALL) {
			if (Quests.done(d.metrics, q)) {
				grantAdvancement(server, p, class_2960.method_60655("branonia", "quests/" + q.id()), "completed");
			}
		}
	}

	public static void grantAwakeningAdvancement(MinecraftServer server, class_3222 p) {
		grantAdvancement(server, p, class_2960.method_60655("branonia", "awakening"), "completed");
	}

	private static void grantAdvancement(MinecraftServer server, class_3222 p, class_2960 id, String criterion) {
		class_8779 advancement = server.method_3851().method_12896(id);
		if (advancement != null) p.method_14236().method_12878(advancement, criterion);
		else BranoNia.LOGGER.warn("Conquista não encontrada: {}", id);
	}

	private static void completed(MinecraftServer server, class_3222 p, Quests.Quest q) {
		grantAdvancement(server, p, class_2960.method_60655("branonia", "quests/" + q.id()), "completed");
		p.method_7353(class_2561.method_43469(
				"message.branonia.quest_done", Quests.rewardText(q.reward())), false);
		p.method_51469().method_8396(null, p.method_24515(),
				class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
		ServerLogic.refresh(server, p);
		sendProgress(p);
	}

	public static void sendProgress(class_3222 p) {
		// Cloned so the payload does not share the array that add keeps changing.
		ServerPlayNetworking.send(p, new ProgressPayload(ProgressStore.get(p.method_5667()).metrics.clone()));
	}
}
