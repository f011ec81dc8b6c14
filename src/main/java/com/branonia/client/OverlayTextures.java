package com.branonia.client;

import com.branonia.BranoNia;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Texturas do overlay. Padrão: 5 faixas built-in {@code nivel_1..5} (bundle
 * {@code assets/branonia/textures/entity/overlay_N.png}). Override por packs de
 * texturas: {@code config/branonia/overlay_N.png} com exatamente 64x64 PNG.
 * Substitui por-nível, mantém as built-in nas restantes.
 *
 * A seleção por poder vive na Visual (cycle de texturas): {@link #names()}
 * enumera o catálogo (opção default + os 5 níveis built-in + PNGs extra em
 * config/branonia/overlays/), {@link #resolve} converte o nome guardado no
 * overlay a pintar.
 */
public class OverlayTextures {
    /**
     * Index is level - 1. CUSTOM[i] is null when there is no config override for that level.
     */
    private static final class_2960[] BUILTIN = new class_2960[5];
    private static final class_2960[] CUSTOM = new class_2960[5];
    /** PNGs extra (config/.../overlays/{nome}.png), nome sem extensão → id. Ordenado. */
    private static final Map<String, class_2960> EXTRA = new LinkedHashMap<>();
    /**
     * Loading is lazy: get, resolve and names all load on first use.
     */
    private static boolean loaded = false;

    static {
        for (int i = 0; i < 5; i++) {
            BUILTIN[i] = class_2960.method_60655("branonia", "textures/entity/overlay_" + (i + 1) + ".png");
        }
    }

    public static class_2960 get(int level) {
        if (!loaded) reload();
        // Clamped to 1..5: level 0 uses overlay_1, level 9 uses overlay_5.
        int i = Math.max(1, Math.min(5, level)) - 1;
        return CUSTOM[i] != null ? CUSTOM[i] : BUILTIN[i];
    }

    /**
     * Nome de textura do overlay → id. "" = nível do poder (mantém
     * {@link #get}); "nivel_N" = built-in forçado a esse nível; resto = PNG
     * carregado de overlays/, com fallback para o nível se o ficheiro sumiu.
     */
    public static class_2960 resolve(String name, int level) {
        if (!loaded) reload();
        if (name == null || name.isEmpty()) return get(level);
        if (name.startsWith("nivel_")) {
            try {
                // "nivel_" has 6 characters. "nivel_9" gives built-in 5. "nivel_x" falls back to
                // the power's level.
                int n = Integer.parseInt(name.substring(6));
                return BUILTIN[Math.max(1, Math.min(5, n)) - 1];
            } catch (NumberFormatException ignored) {
                return get(level);
            }
        }
        class_2960 id = EXTRA.get(name);
        return id != null ? id : get(level);
    }

    /** Catálogo ordenado pro cycle: "", "nivel_1".."nivel_5", depois PNGs extra. */
    public static List<String> names() {
        if (!loaded) reload();
        List<String> out = new ArrayList<>();
        out.add("");
        for (int i = 1; i <= 5; i++) out.add("nivel_" + i);
        out.addAll(EXTRA.keySet());
        return out;
    }

    /** Próximo nome do catálogo depois de {@code current} (circular). */
    public static String next(String current) {
        List<String> all = names();
        // An unknown name gives indexOf -1, so the next one is the first entry, "". The last entry
        // wraps to "" too.
        int i = all.indexOf(current);
        return all.get((i + 1) % all.size());
    }

    private static class_2960 register(Path path, String idName) {
        try (InputStream in = Files.newInputStream(path)) {
            class_1011 img = class_1011.method_4309(in);
            // Any other size is closed and dropped. The null return leaves the CUSTOM slot empty,
            // or keeps the file out of EXTRA.
            if (img.method_4307() != 64 || img.method_4323() != 64) {
                BranoNia.LOGGER.warn("Textura ignorada (tem de ser 64x64): " + path.getFileName());
                img.close();
                return null;
            }
            class_2960 id = class_2960.method_60655("branonia", idName);
            class_310.method_1551().method_1531()
                    .method_4616(id, new class_1043(img));
            return id;
        } catch (Exception e) {
            BranoNia.LOGGER.warn("Falhou a carregar " + path, e);
            return null;
        }
    }

    /** Volta a ler os 5 overlays "base" e os PNGs de overlays/ de config/branonia/. */
    public static void reload() {
        // Set first so the loaders above never call reload recursively. A failed reload is not
        // retried on later calls.
        loaded = true;
        // Cleared so that deleted PNGs leave the catalog. CUSTOM slots are reassigned one by one
        // below.
        EXTRA.clear();
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("branonia");
        Path overlays = dir.resolve("overlays");
        try { Files.createDirectories(overlays); } catch (Exception ignored) {}
        for (int i = 0; i < 5; i++) {
            Path path = dir.resolve("overlay_" + (i + 1) + ".png");
            CUSTOM[i] = Files.exists(path) ? register(path, "custom_overlay_" + (i + 1)) : null;
        }
        try (var stream = Files.list(overlays)) {
            List<Path> files = stream
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .sorted().toList();
            for (Path path : files) {
                String file = path.getFileName().toString();
                // The key keeps the file's own case. The id is lowercased with other characters
                // turned into _, so "Fire.png" and "fire.png" share the id custom_ov_fire.
                String name = file.substring(0, file.length() - 4);
                class_2960 id = register(path, "custom_ov_" + name.toLowerCase(Locale.ROOT)
                        .replaceAll("[^a-z0-9._-]", "_"));
                if (id != null) EXTRA.put(name, id);
            }
        } catch (Exception ignored) {}
    }
}
