package com.branonia.client;

import com.branonia.BranoNia;
import com.branonia.BodyState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Configuração pessoal (client-side): nível / cor / estilo por parte, estado, skin, HUD.
 *  Guardada em config/branonia.json. */
public class ClientConfig {

	/**
	 * branonia.json lives in the Fabric config directory.
	 */
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("branonia.json");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Boxed Integers read as null when a key is absent, so the current defaults are kept instead
	 * of becoming 0.
	 */
	private static class Data {
		int[] level;
		int[] color;
		int[] style;
		Integer enabledMask;
		String skin;
		Integer skinMode;   // 0–2 (padrão 1)
		Integer hudMode;    // 0=normal · 1=sempre visível · 2=só com o inventário aberto
		String[] overlayTex; // skin de camada por parte
		String skinsFolder;  // pasta personalizada das skins
	}

	/** Skin escolhida para o meu boneco. */
	public static String skin = "";

	/** Quando mostrar a minha transformação (0–2). */
	public static int skinMode = 1;

	/** Aparência do HUD da energia: 0=normal · 1=sempre visível · 2=só com o inventário aberto. */
	public static int hudMode = 0;

	/** Texturas personalizadas das camadas, por BodyPart.ordinal. */
	public static final String[] overlayTex = {"", "", "", ""};

	/** Pasta personalizada das skins. */
	public static String skinsFolder = "";

	/** Carrega a config para o estado. Sem ficheiro, grava os defaults. */
	public static void load(BodyState s) {
		// On first run, whatever s holds is written out as the defaults.
		if (!Files.exists(FILE)) {
			save(s); // gera um ficheiro com os defaults
			return;
		}
		try (Reader r = Files.newBufferedReader(FILE)) {
			Data d = GSON.fromJson(r, Data.class);
			if (d != null) {
				// Arrays are accepted only with exactly 4 entries. Any other length keeps all the
				// defaults for that field.
				if (d.level != null && d.level.length == 4) System.arraycopy(d.level, 0, s.level, 0, 4);
				if (d.color != null && d.color.length == 4) System.arraycopy(d.color, 0, s.color, 0, 4);
				if (d.style != null && d.style.length == 4) System.arraycopy(d.style, 0, s.style, 0, 4);
				if (d.enabledMask != null) s.enabledMask = d.enabledMask;
				if (d.skin != null) skin = d.skin;
				if (d.overlayTex != null && d.overlayTex.length == 4) {
					for (int i = 0; i < 4; i++) overlayTex[i] = d.overlayTex[i] == null ? "" : d.overlayTex[i];
				}
				if (d.skinsFolder != null) skinsFolder = d.skinsFolder;
				// Clamped to 0–2, so a stored 7 becomes 2 and -1 becomes 0.
				if (d.skinMode != null) skinMode = Math.max(0, Math.min(2, d.skinMode));
				if (d.hudMode != null) hudMode = Math.max(0, Math.min(2, d.hudMode));
			}
			// This runs after a partial load, since individual entries in the arrays are not
			// range-checked here.
			s.sanitize(); // garante valores válidos
		} catch (Exception e) {
			BranoNia.LOGGER.warn("Não foi possível ler a config do Body Boost", e);
		}
	}

	/** Guarda o estado actual. */
	public static void save(BodyState s) {
		Data d = new Data();
		d.level = s.level.clone();
		d.color = s.color.clone();
		d.style = s.style.clone();
		d.enabledMask = s.enabledMask;
		d.skin = skin;
		d.skinMode = skinMode;
		d.hudMode = hudMode;
		d.overlayTex = overlayTex.clone();
		d.skinsFolder = skinsFolder;
		// A write failure is only logged, so settings then last only until the game closes.
		try (Writer w = Files.newBufferedWriter(FILE)) {
			GSON.toJson(d, w);
		} catch (Exception e) {
			BranoNia.LOGGER.warn("Não foi possível guardar a config do Body Boost", e);
		}
	}
}
