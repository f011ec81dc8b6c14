package com.branonia;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

/** The fourteen body powers, each tied to the body part that grants it. */
public enum Power {
	NIGHT_VISION(BodyPart.HEAD, class_1294.field_5925),
	WATER_BREATHING(BodyPart.HEAD, class_1294.field_5923),
	LUCK(BodyPart.HEAD, class_1294.field_5926),
	CONDUIT(BodyPart.HEAD, class_1294.field_5927),
	DOLPHIN(BodyPart.HEAD, class_1294.field_5900),
	STRENGTH(BodyPart.ARMS, class_1294.field_5910),
	HASTE(BodyPart.ARMS, class_1294.field_5917),
	RESISTANCE(BodyPart.TORSO, class_1294.field_5907),
	ABSORPTION(BodyPart.TORSO, class_1294.field_5898),
	REGENERATION(BodyPart.TORSO, class_1294.field_5924),
	HEALTH_BOOST(BodyPart.TORSO, class_1294.field_5914),
	SPEED(BodyPart.LEGS, class_1294.field_5904),
	JUMP(BodyPart.LEGS, class_1294.field_5913),
	SLOW_FALL(BodyPart.LEGS, class_1294.field_5906);

	/**
	 * One bit per constant: 14 powers give 0x3FFF. Reordering or adding constants shifts the bits
	 * stored in enabledMask.
	 */
	public static final int ALL_MASK = (1 << values().length) - 1;

	/** Effect duration in ticks. */
	private static final int DURATION = 260;

	public final BodyPart part;
	private final class_6880<class_1291> effect;

	Power(BodyPart part, class_6880<class_1291> effect) {
		this.part = part;
		this.effect = effect;
	}

	public class_6880<class_1291> effect() {
		return effect;
	}

	public class_2561 title() {
		return effect.comp_349().method_5560();
	}

	/** Bit for this power in the per-player toggle bitmask. */
	public int bit() { return 1 << ordinal(); }

	/**
	 * Amplifier for a limb at the given level plus an equipment {@code bonus}.
	 * RESISTANCE stops at IV, or at V when a bonus is present.
	 */
	public int amplifier(int level, int bonus) {
		int l = level + bonus;
		return switch (this) {
			case NIGHT_VISION, WATER_BREATHING, CONDUIT, DOLPHIN, SLOW_FALL -> 0;
			// Level 5 gives 2, and level 1 gives 0.
			case LUCK -> l / 2;
			case STRENGTH, HASTE, ABSORPTION, SPEED, JUMP -> l - 1;
			// Level 5 with no bonus gives min(4, 3) = 3. With bonus 1, l = 6 gives min(5, 4) = 4.
			case RESISTANCE -> Math.min(l - 1, bonus > 0 ? 4 : 3);
			// Level 5 gives 2, and levels 1 and 2 both give 0.
			case REGENERATION, HEALTH_BOOST -> (l - 1) / 2;
		};
	}

	/** Temporary instance for a limb at the given level with an equipment
	 *  amplifier bonus. */
	public class_1293 instance(int level, int bonus) {
		return new class_1293(effect, DURATION, amplifier(level, bonus), true, false, true);
	}

	/** "Strength II" style label for a tooltip. */
	public class_2561 label(int level) {
		return class_2561.method_43473().method_10852(effect.comp_349().method_5560())
				.method_27693(" ")
				.method_10852(class_2561.method_43471("enchantment.level." + (amplifier(level, 0) + 1)));
	}
}
