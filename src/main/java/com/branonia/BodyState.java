package com.branonia;

import net.minecraft.class_2540;

/**
 * Per-player body state: which parts are grown (bitmask, bit i = BodyPart i),
 * plus the per-part level, color, style and texture, synced over the network.
 */
public class BodyState {
    public static final int[] DEFAULT_COLORS = {0x40E0FF, 0xFF4040, 0x3CE05A, 0xFFD84A};

	/** Bitmask of grown parts (bit i = BodyPart i). */
	public int mask = 0;
	/** Per-slot level (1..5). */
	public final int[] level = {1, 1, 1, 1};
	/** Per-slot RGB color (0xRRGGBB). */
	public final int[] color = DEFAULT_COLORS.clone();
	/** Per-slot limb style (0..3). */
	public final int[] style = {3, 3, 3, 3};
	/** Per-slot custom texture id (empty = built-in). */
	public final String[] tex = {"", "", "", ""};
	/** Per-power toggle bitmask (bit = Power ordinal). */
	public int enabledMask = Power.ALL_MASK;
	public boolean breakLimit = false;

	/**
	 * `<<` binds tighter than `&`, so this tests bit p.ordinal() of mask.
	 */
	public boolean active(BodyPart p) { return (mask & 1 << p.ordinal()) != 0; }

	/** The part is grown and the player toggled this power on. */
	public boolean powerOn(Power p) { return active(p.part) && (enabledMask & p.bit()) != 0; }

	/**
	 * The arrays are final, so values are copied into the new instance's own arrays. Strings are
	 * immutable, so sharing them is fine.
	 */
	public BodyState copy() {
		BodyState s = new BodyState();
		s.mask = mask;
		System.arraycopy(level, 0, s.level, 0, 4);
		System.arraycopy(color, 0, s.color, 0, 4);
		System.arraycopy(style, 0, s.style, 0, 4);
		System.arraycopy(tex, 0, s.tex, 0, 4);
		s.enabledMask = enabledMask;
		s.breakLimit = breakLimit;
		return s;
	}

	/** Clamps every field to its legal range. */
	public void sanitize() {
		mask &= 0xF;
		enabledMask &= Power.ALL_MASK;
		for (int i = 0; i < 4; i++) {
			level[i] = Math.max(1, Math.min(5, level[i]));
			// Drops any high byte, e.g. 0xFF40E0FF becomes 0x40E0FF.
			color[i] &= 0xFFFFFF;
			style[i] = Math.max(0, Math.min(3, style[i]));
			// Disallowed characters are stripped before cutting to 32, the same limit write and
			// read use.
			tex[i] = tex[i] == null ? "" : tex[i].replaceAll("[^A-Za-z0-9_.-]", "");
			if (tex[i].length() > 32) tex[i] = tex[i].substring(0, 32);
		}
	}

	/**
	 * The field order must match read exactly, or every later field is misread.
	 */
	public void write(class_2540 buf) {
		buf.method_10804(mask);
		for (int i = 0; i < 4; i++) {
			buf.method_10804(level[i]);
			buf.method_53002(color[i]);
			buf.method_10804(style[i]);
			buf.method_10788(tex[i], 32);
		}
		buf.method_10804(enabledMask);
		buf.method_52964(breakLimit);
	}

	public static BodyState read(class_2540 buf) {
		BodyState s = new BodyState();
		s.mask = buf.method_10816();
		for (int i = 0; i < 4; i++) {
			s.level[i] = buf.method_10816();
			s.color[i] = buf.readInt();
			s.style[i] = buf.method_10816();
			s.tex[i] = buf.method_10800(32);
		}
		s.enabledMask = buf.method_10816();
		s.breakLimit = buf.readBoolean();
		// Values from the buffer are clamped here, so out-of-range wire data never leaves read.
		s.sanitize();
		return s;
	}
}
