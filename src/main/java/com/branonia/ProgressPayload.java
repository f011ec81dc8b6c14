/*
 * Carries a player's metric totals from server to client on branonia:progress. write puts the
 * array length first and then each total, and the decoder reads that count to size its array
 * before reading the totals, so both sides must keep the same order.
 */
package com.branonia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** S2C progress snapshot (all metric totals). */
public record ProgressPayload(long[] metrics) implements class_8710 {
	public static final class_8710.class_9154<ProgressPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("branonia", "progress"));
	public static final class_9139<class_2540, ProgressPayload> CODEC =
			class_9139.method_56438(ProgressPayload::write, buf -> {
				int n = buf.method_10816();
				long[] m = new long[n];
				for (int i = 0; i < n; i++) m[i] = buf.method_10792();
				return new ProgressPayload(m);
			});

	private void write(class_2540 b) {
		b.method_10804(metrics.length);
		for (long v : metrics) b.method_10791(v);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
