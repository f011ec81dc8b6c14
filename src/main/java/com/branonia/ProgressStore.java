package com.branonia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/** Persisted per-player progression. */
public final class ProgressStore {
	private ProgressStore() {}

	public static class Data {
		/**
		 * Indexed by Metric ordinal. Load copies saved arrays by position, so reordering Metric
		 * shuffles saved progress.
		 */
		public long[] metrics = new long[Quests.Metric.values().length];
		/** Admin bonus added to the quest time pool. */
		public int adminBonusSeconds = 0;
		/** Per-part cap overrides: highest of (quest cap, this). */
		public int[] capOverride = new int[4];
		/** Whether the one-time awakening has happened (the gate). */
		public boolean awakened = false;
		/** Whether the intro message has been shown. */
		public boolean introShown = false;
		public int killsSinceCore = 0;
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Type TYPE = new TypeToken<Map<String, Data>>() {}.getType();
	private static final Map<UUID, Data> DATA = new HashMap<>();
	private static Path file;

	public static void load(MinecraftServer server) {
		// Cleared first so entries from an earlier load are not carried over.
		DATA.clear();
		file = server.method_27050(class_5218.field_24188).resolve("branonia-progress.json");
		if (!Files.exists(file)) return;
		try (Reader r = Files.newBufferedReader(file)) {
			Map<String, Data> m = GSON.fromJson(r, TYPE);
			if (m == null) return;
			for (var e : m.entrySet()) {
				Data d = e.getValue();
				if (d == null) continue;
				// Keep the array length in sync if metrics were added.
				long[] fixed = new long[Quests.Metric.values().length];
				if (d.metrics != null)
					System.arraycopy(d.metrics, 0, fixed, 0, Math.min(fixed.length, d.metrics.length));
				d.metrics = fixed;
				if (d.capOverride == null || d.capOverride.length != 4) d.capOverride = new int[4];
				// A key that is not a UUID is skipped, and the entries after it still load.
				try {
					DATA.put(UUID.fromString(e.getKey()), d);
				} catch (IllegalArgumentException notUuid) {
					BranoNia.LOGGER.warn("Chave de progresso inválida: {}", e.getKey());
				}
			}
		} catch (Exception e) {
			BranoNia.LOGGER.warn("Não foi possível ler o progresso do Body Boost", e);
			file = null;   // não gravar por cima de um ficheiro que não se leu
		}
	}

	public static void save() {
		// This is a no-op until load has set the file path, and after a load that could not read
		// the file, so that file is not overwritten.
		if (file == null) return;
		Map<String, Data> m = new HashMap<>();
		for (var e : DATA.entrySet()) m.put(e.getKey().toString(), e.getValue());
		try (Writer w = Files.newBufferedWriter(file)) {
			GSON.toJson(m, TYPE, w);
		} catch (Exception e) {
			BranoNia.LOGGER.warn("Não foi possível guardar o progresso do Body Boost", e);
		}
	}

	public static Data get(UUID id) {
		// The first lookup creates and keeps a default entry, so lookups alone add entries that
		// the next save writes.
		return DATA.computeIfAbsent(id, k -> new Data());
	}
}
