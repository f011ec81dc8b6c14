package com.branonia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Config do servidor com as regras que os jogadores não podem mexer (lista de autorizados, o que faz bypass, custos). */
public class ServerConfig {
    /**
     * Stored as JSON in the loader's config directory. The file is created with defaults on first
     * load.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("branonia-server.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * load() replaces this whole object, so code that keeps an older reference keeps the older
     * values. ServerLogic reads INSTANCE again on each call.
     */
    public static ServerConfig INSTANCE = new ServerConfig();

    // --- permissões ---
    /** Se verdadeiro só entram jogadores na lista `authorized`. Se falso, todos entram. */
    public boolean requireAuthorization = true;
    /** Admins não ficam presos nos limites de tempo nem gastam energia. */
    public boolean adminsBypassLimits = false;

    // --- progressão ---
    /** Liga/desliga a progressão. */
    public boolean progressionEnabled = true;
    /** Se verdadeiro os admins ignoram a progressão. */
    public boolean adminsBypassProgression = false;

    // --- economia de energia ---
    /** Energia drenada por tick, conforme o nº de partes ativas. */
    public double drainOnePart = 1.0;
    /**
     * drainFor picks one of these four by the number of active parts. sanitize raises each to at
     * least 0.1.
     */
    public double drainTwoParts = 1.6;
    public double drainThreeParts = 2.4;
    public double drainFourParts = 3.2;

    // --- emergência ---
    public boolean emergencyEnabled = true;
    /** Se verdadeiro o jogador tem que ter o poder ativo para poder usar a emergência. */
    public boolean emergencyRequiresPower = false;
    /**
     * Counted in seconds and multiplied by 20 into ticks, so 300 gives 6000 ticks.
     */
    public int emergencyCooldownSeconds = 300;
    /**
     * Hearts, doubled into health when healing: 6 hearts heal 12. sanitize keeps this between 1
     * and 20.
     */
    public int emergencyHealHearts = 6;
    public boolean emergencyTeleport = true;
    /**
     * sanitize keeps this between 4 and 64.
     */
    public int emergencyRadius = 12;

    // --- baús secretos e drops ---
    public double coreChestChance = 0.25;
    /**
     * Probabilities. sanitize clamps each to the range 0 to 1.
     */
    public double guideChestChance = 0.15;
    public double coreMobDropChance = 0.02;
    /** Mortes de mobs sem drop até haver um drop garantido. */
    public int corePityKills = 60;

    // --- limites ---
    /** 0 = tempo ilimitado. */
    public int timeLimitSeconds = 180;
    /**
     * Applied when the energy runs out, so 60 gives a 1200-tick recharge.
     */
    public int cooldownSeconds = 60;
    /** Momento de sobrecarga: curto e, ao acabar, corta a energia toda e aplica estes castigos. */
    public boolean breakLimitEnabled = true;
    /**
     * sanitize keeps this at 1 or more. 15 gives 300 ticks, during which drain is tripled.
     */
    public int breakLimitSeconds = 15;
    /**
     * Added to every effect level while the break runs. sanitize clamps it to 0 through 3.
     */
    public int breakLimitBonusLevels = 2;
    /**
     * A value of 0 applies no penalty effects at all.
     */
    public int breakLimitPenaltySeconds = 12;
    public int breakLimitCooldownSeconds = 120;

    /** Nomes (minúsculas) autorizados a usar os poderes. */
    public List<String> authorized = new ArrayList<>();
    /** Nomes (minúsculas) autorizados a distribuir o Livro dos Poderes. */
    public List<String> bookAuthors = new ArrayList<>();

    // --- dificuldade ---
    /** Poderes que começam bloqueados. */
    public List<String> lockedPowers = new ArrayList<>(List.of("HEALTH_BOOST", "REGENERATION", "CONDUIT"));

    /** Desbloqueios por jogador. */
    public Map<String, List<String>> unlocked = new HashMap<>();

    /**
     * With no file, defaults are written out and sanitize is skipped, since the defaults already
     * fit its ranges. A file that fails to parse is logged and replaced in memory only, and is not
     * overwritten.
     */
    public static void load() {
        if (!Files.exists(FILE)) {
            INSTANCE = new ServerConfig();
            save();
            return;
        }
        try (Reader r = Files.newBufferedReader(FILE)) {
            ServerConfig c = GSON.fromJson(r, ServerConfig.class);
            // Gson returns null for an empty file, so this falls back to defaults.
            INSTANCE = c != null ? c : new ServerConfig();
        } catch (Exception e) {
            BranoNia.LOGGER.warn("Config do servidor inválida, a usar valores por defeito", e);
            INSTANCE = new ServerConfig();
        }
        // A list given as null in the JSON arrives as null, so sanitize has to run after every
        // read.
        INSTANCE.sanitize();
    }

    /**
     * Writes INSTANCE as it is. Failures are only logged, so callers never see an exception.
     */
    public static void save() {
        try (Writer w = Files.newBufferedWriter(FILE)) {
            GSON.toJson(INSTANCE, w);
        } catch (Exception e) {
            BranoNia.LOGGER.warn("Não foi possível guardar a config do servidor", e);
        }
    }

    public double drainFor(int parts) {
        // Counts outside 1 to 4 are clamped: 0 or fewer uses the one-part rate, and 5 or more uses
        // the four-part rate.
        return switch (Math.max(1, Math.min(4, parts))) {
            case 1 -> drainOnePart;
            case 2 -> drainTwoParts;
            case 3 -> drainThreeParts;
            default -> drainFourParts;
        };
    }

    /**
     * Forces every value into its allowed range after loading. The ranges are noted on the fields
     * above.
     */
    public void sanitize() {
        if (authorized == null) authorized = new ArrayList<>();
        if (bookAuthors == null) bookAuthors = new ArrayList<>();
        if (lockedPowers == null) lockedPowers = new ArrayList<>();
        if (unlocked == null) unlocked = new HashMap<>();
        // Locale.ROOT keeps case folding the same on every server locale. Names are stored in
        // lower case and powers in upper case.
        authorized.replaceAll(s -> s.toLowerCase(Locale.ROOT));
        bookAuthors.replaceAll(s -> s.toLowerCase(Locale.ROOT));
        lockedPowers.replaceAll(s -> s.toUpperCase(Locale.ROOT));
        emergencyCooldownSeconds = Math.max(0, emergencyCooldownSeconds);
        drainOnePart = Math.max(0.1, drainOnePart);
        drainTwoParts = Math.max(0.1, drainTwoParts);
        drainThreeParts = Math.max(0.1, drainThreeParts);
        drainFourParts = Math.max(0.1, drainFourParts);
        emergencyHealHearts = Math.max(1, Math.min(20, emergencyHealHearts));
        emergencyRadius = Math.max(4, Math.min(64, emergencyRadius));
        coreChestChance = Math.max(0, Math.min(1, coreChestChance));
        guideChestChance = Math.max(0, Math.min(1, guideChestChance));
        coreMobDropChance = Math.max(0, Math.min(1, coreMobDropChance));
        corePityKills = Math.max(0, corePityKills);
        timeLimitSeconds = Math.max(0, timeLimitSeconds);
        cooldownSeconds = Math.max(0, cooldownSeconds);
        breakLimitSeconds = Math.max(1, breakLimitSeconds);
        breakLimitBonusLevels = Math.max(0, Math.min(3, breakLimitBonusLevels));
        breakLimitPenaltySeconds = Math.max(0, breakLimitPenaltySeconds);
        breakLimitCooldownSeconds = Math.max(0, breakLimitCooldownSeconds);
    }
}
