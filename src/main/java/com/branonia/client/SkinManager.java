package com.branonia.client;

import com.branonia.BranoNia;
import com.branonia.BodyState;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Skins customizadas: PNG 64x64 carregados para uma textura.
 *
 * A pasta de skins e configuravel (tela de Skins): pode ser a padrao
 * (config/branonia/skins) ou qualquer outra pasta escolhida.
 */
public final class SkinManager {
    private SkinManager() {}

    /** Skins integradas (em assets/branonia/textures/skins/). */
    private static final String[] BUILTIN = {"heroi_azul", "heroi_vermelho"};

    /** nome -> textura. Integradas primeiro, depois as customizadas (por ordem do nome do ficheiro). */
    private static final Map<String, class_2960> SKINS = new LinkedHashMap<>();
    /**
     * Set before the listing, so a missing folder does not make names() or activeFor reload on
     * every call.
     */
    private static boolean loaded = false;

    /** Carrega as skins integradas e as customizadas da pasta escolhida (podem trocar a pasta). */
    public static void reload() {
        loaded = true;
        // Built-ins go in first so they lead the order. A custom file with a built-in's name
        // replaces its texture but keeps the built-in's position.
        SKINS.clear();
        // Integradas (.png em assets/branonia/textures/skins/).
        for (String n : BUILTIN) {
            SKINS.put(n, class_2960.method_60655("branonia", "textures/skins/" + n + ".png"));
        }
        // Customizadas da pasta configuravel (config/branonia/skins por defeito).
        Path dir = skinsDir();
        List<Path> files;
        try (var stream = Files.list(dir)) {
            // The extension check ignores case. Sorting the paths gives file-name order within the
            // folder.
            files = stream.filter(f -> f.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .sorted().toList();
        } catch (Exception e) {
            // Any listing failure leaves only the built-in skins.
            return; // pasta indisponivel -> fica so com as integradas
        }
        for (Path p : files) {
            String file = p.getFileName().toString();
            // Drops the four characters of ".png" and keeps the original case. For example,
            // "Ninja.PNG" becomes the key "Ninja".
            String name = file.substring(0, file.length() - 4);
            try (InputStream in = Files.newInputStream(p)) {
                class_1011 img = class_1011.method_4309(in);
                // Only 64x64 images are accepted. A rejected image is closed here, since it never
                // reaches a texture.
                if (img.method_4307() != 64 || img.method_4323() != 64) {
                    BranoNia.LOGGER.warn("Skin ignorada (tem de ser 64x64): " + file);
                    img.close();
                    continue;
                }
                // Lower-cases the name and turns disallowed characters into '_'. For example, "Meu
                // Heroi" becomes "custom_skin_meu_heroi". Names that differ only in case or
                // symbols share one id, and the later file overwrites its texture.
                String path = "custom_skin_" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
                class_2960 id = class_2960.method_60655("branonia", path);
                class_310.method_1551().method_1531().method_4616(id, new class_1043(img));
                SKINS.put(name, id);
            } catch (Exception e) {
                // A bad file is logged and skipped, and the remaining files still load.
                BranoNia.LOGGER.warn("Falhou a carregar a skin " + file, e);
            }
        }
    }

    /** Pasta por defeito: config/branonia/skins. */
    public static Path defaultDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("branonia").resolve("skins");
    }

    /** Pasta efetiva de skins (a configurada, ou a pasta por defeito). Cria se preciso. */
    public static Path skinsDir() {
        Path dir = defaultDir();
        // A null or blank setting means the default folder.
        String custom = ClientConfig.skinsFolder == null ? "" : ClientConfig.skinsFolder.trim();
        if (!custom.isEmpty()) {
            try {
                Path c = Path.of(custom);
                // The custom folder is created first. If that fails or it is not a directory, the
                // default is used.
                Files.createDirectories(c);
                if (Files.isDirectory(c)) dir = c;
            } catch (Exception e) {
                BranoNia.LOGGER.warn("Pasta de skins inválida, a usar a por defeito: " + custom);
            }
        }
        try {
            // Failure is ignored here. reload then hits the listing error and keeps the built-ins.
            Files.createDirectories(dir);
        } catch (Exception ignored) {}
        return dir;
    }

    /** Copia os PNGs escolhidos para a pasta de skins. Devolve os nomes importados. */
    public static List<String> importFiles(List<Path> paths) {
        List<String> added = new ArrayList<>();
        Path dir = skinsDir();
        for (Path src : paths) {
            String file = src.getFileName().toString();
            // Non-PNG names and non-regular files are skipped silently and not counted.
            if (!file.toLowerCase(Locale.ROOT).endsWith(".png") || !Files.isRegularFile(src)) continue;
            try {
                // An existing file with the same name is overwritten. Size is not checked here,
                // since reload filters it.
                Files.copy(src, dir.resolve(file), StandardCopyOption.REPLACE_EXISTING);
                added.add(file.substring(0, file.length() - 4));
            } catch (Exception e) {
                BranoNia.LOGGER.warn("Não foi possível copiar " + file, e);
            }
        }
        return added;
    }

    /** Abre a pasta de skins no explorador do sistema. */
    public static void openFolder() {
        class_156.method_668().method_672(skinsDir().toFile());
    }

    /** Skins disponiveis (integradas + customizadas), na ordem de carregamento. */
    public static List<String> names() {
        if (!loaded) reload();
        return new ArrayList<>(SKINS.keySet());
    }

    /** Textura da skin que este jogador deve usar (ou null = a sua propria). */
    public static class_2960 activeFor(class_742 player) {
        // Mode 0 or an empty skin always means the player's own skin. Mode 2 applies the skin
        // unconditionally.
        if (ClientConfig.skinMode == 0 || ClientConfig.skin.isEmpty()) return null;
        // Only the local player's model is reskinned.
        if (player != class_310.method_1551().field_1724) return null; // so o teu boneco
        if (ClientConfig.skinMode == 1) {
            BodyState s = BranoNiaClient.STATES.get(player.method_5667());
            if (s == null || s.mask == 0) return null; // no modo 1, so com alguma parte ativa
        }
        if (!loaded) reload();
        // Returns null when the configured name is no longer loaded.
        return SKINS.get(ClientConfig.skin);
    }

    /** Próxima skin na ciclagem; "" significa "nenhuma". */
    public static String next(String current) {
        List<String> all = new ArrayList<>();
        all.add("");
        all.addAll(names());
        // "" leads the cycle. An unknown current gives -1, so the result is "". After the last
        // skin it wraps to "".
        int i = all.indexOf(current);
        return all.get((i + 1) % all.size());
    }
}
