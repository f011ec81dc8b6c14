package com.branonia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** The quest catalogue. Level 1 of each limb needs no quest; the tier quests
 *  raise the cap to levels 2..5. */
public final class Quests {
	private Quests() {}

	/**
	 * Ordinals index every metrics array, saved and synced, so the order is part of the stored
	 * format.
	 */
	public enum Metric { WALK, MINED, ORES, DAMAGE, KILLS, POWER_SECONDS, BREAKS }

	public enum Kind { CAP, TIME, UNLOCK }

	public enum Group { HEAD, ARMS, TORSO, LEGS, SPECIAL }

	/** What completing a quest grants: a level ceiling, pool time, or a power. */
	public record Reward(Kind kind, int part, int amount, Power power) {}

	public record Quest(String id, Group group, Metric metric, long target, Reward reward) {}

	public static final List<Quest> ALL = new ArrayList<>();

	/**
	 * part is stored as an ordinal, and rewardText maps it back through BodyPart.values().
	 */
	private static Reward cap(BodyPart part, int level) {
		return new Reward(Kind.CAP, part.ordinal(), level, null);
	}
	private static Reward time(int seconds) {
		// part is unused for TIME and UNLOCK rewards and is set to 0.
		return new Reward(Kind.TIME, 0, seconds, null);
	}
	private static Reward unlock(Power p) {
		return new Reward(Kind.UNLOCK, 0, 0, p);
	}

	static {
		tiers(Group.HEAD, BodyPart.HEAD, Metric.ORES, new long[]{5, 25, 70, 160});
		tiers(Group.ARMS, BodyPart.ARMS, Metric.MINED, new long[]{50, 250, 700, 1500});
		tiers(Group.TORSO, BodyPart.TORSO, Metric.DAMAGE, new long[]{30, 120, 300, 700});
		tiers(Group.LEGS, BodyPart.LEGS, Metric.WALK, new long[]{300, 1500, 4000, 10000});
		// Special quests (no limb): power unlocks and time rewards.
		ALL.add(new Quest("unlock_regen", Group.SPECIAL, Metric.KILLS, 50, unlock(Power.REGENERATION)));
		ALL.add(new Quest("unlock_health", Group.SPECIAL, Metric.BREAKS, 3, unlock(Power.HEALTH_BOOST)));
		ALL.add(new Quest("unlock_conduit", Group.SPECIAL, Metric.POWER_SECONDS, 1800, unlock(Power.CONDUIT)));
		ALL.add(new Quest("time_kills", Group.SPECIAL, Metric.KILLS, 100, time(30)));
		ALL.add(new Quest("time_power", Group.SPECIAL, Metric.POWER_SECONDS, 600, time(20)));
		ALL.add(new Quest("time_break", Group.SPECIAL, Metric.BREAKS, 1, time(15)));
	}

	private static void tiers(Group g, BodyPart part, Metric m, long[] targets) {
		for (int i = 0; i < targets.length; i++)
			ALL.add(new Quest(part.key + "_" + (i + 1), g, m, targets[i], cap(part, i + 2)));
	}

	public static boolean done(long[] m, Quest q) {
		int i = q.metric().ordinal();
		// A metric beyond the array's length counts as not done.
		return i < m.length && m[i] >= q.target();
	}

	/** Highest completed cap among the limb's tiers (never below 1). */
	public static int levelCap(long[] m, BodyPart part) {
		int cap = 1;
		for (Quest q : ALL) {
			Reward r = q.reward();
			// This takes the maximum, so quest order in ALL does not matter.
			if (r.kind() == Kind.CAP && r.part() == part.ordinal() && done(m, q)) cap = Math.max(cap, r.amount());
		}
		return cap;
	}

	/** Sum of the time rewards of all completed quests. */
	public static int bonusSeconds(long[] m) {
		int s = 0;
		for (Quest q : ALL)
			if (q.reward().kind() == Kind.TIME && done(m, q)) s += q.reward().amount();
		return s;
	}

	/** Whether a power has been unlocked through a quest. */
	public static boolean unlockedByQuest(long[] m, Power p) {
		for (Quest q : ALL) {
			Reward r = q.reward();
			if (r.kind() == Kind.UNLOCK && r.power() == p && done(m, q)) return true;
		}
		return false;
	}

	public static class_2561 rewardText(Reward r) {
		return switch (r.kind()) {
			case CAP -> class_2561.method_43469("reward.branonia.cap",
					class_2561.method_43471("part.branonia." + BodyPart.values()[r.part()].key),
					r.amount());
			case TIME -> class_2561.method_43469("reward.branonia.time", r.amount());
			case UNLOCK -> class_2561.method_43469("reward.branonia.unlock", r.power().title());
		};
	}
}
