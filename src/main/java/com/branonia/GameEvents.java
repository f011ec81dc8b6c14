/*
 * Turns server-side player actions into quest progress through Progression.add, depending on which
 * body parts the player's BodyState has grown. Block breaks count MINED when the arms are grown,
 * and ORES when the head is grown and the block is an ore. A player's monster kill is first
 * reported to AwakeningSystem, then counts KILLS if any part is grown. Incoming player damage goes
 * to ServerLogic.tryEmergency first, which may cancel it; otherwise it counts DAMAGE when the
 * torso is grown.
 */
package com.branonia;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1569;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Server-side game event hooks: quest metrics and emergency damage handling. */
public final class GameEvents {
	private GameEvents() {}

	private static boolean isOre(class_2680 state) {
		String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
		// Matches registry paths such as "deepslate_iron_ore", plus ancient_debris, which has no
		// "_ore" suffix.
		return path.endsWith("_ore") || path.equals("ancient_debris");
	}

	public static void register() {
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(player instanceof class_3222 sp) || sp.method_5682() == null) return;
			BodyState st = ServerLogic.stateOf(sp);
			if (st == null) return;
			if (st.active(BodyPart.ARMS))
				Progression.add(sp.method_5682(), sp, Quests.Metric.MINED, 1);
			if (st.active(BodyPart.HEAD) && isOre(state))
				Progression.add(sp.method_5682(), sp, Quests.Metric.ORES, 1);
		});

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (!(entity instanceof class_1569)) return;
			if (!(source.method_5529() instanceof class_3222 sp) || sp.method_5682() == null) return;
			// This runs before the mask check, so kills by players with no grown part still reach
			// the awakening system.
			AwakeningSystem.onMonsterKilled(sp);
			BodyState st = ServerLogic.stateOf(sp);
			if (st != null && st.mask != 0)
				Progression.add(sp.method_5682(), sp, Quests.Metric.KILLS, 1);
		});

		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			if (!(entity instanceof class_3222 sp) || sp.method_5682() == null) return true;
			// Returning false cancels the damage, so a handled emergency never counts toward
			// DAMAGE.
			if (ServerLogic.tryEmergency(sp, source, amount)) return false;
			BodyState st = ServerLogic.stateOf(sp);
			if (st != null && st.active(BodyPart.TORSO) && amount > 0)
				Progression.add(sp.method_5682(), sp, Quests.Metric.DAMAGE, (long) Math.ceil(amount));
			return true;
		});
	}
}
