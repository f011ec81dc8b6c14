package com.branonia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Empty payload for the open_lore channel. */
public record OpenLorePayload() implements class_8710 {
	public static final class_8710.class_9154<OpenLorePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("branonia", "open_lore"));
	public static final class_9139<class_2540, OpenLorePayload> CODEC =
			class_9139.method_56438(OpenLorePayload::write, buf -> new OpenLorePayload());

	/**
	 * Nothing is written and the decoder reads nothing, so the payload is an empty signal on
	 * branonia:open_lore.
	 */
	private void write(class_2540 b) {}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
