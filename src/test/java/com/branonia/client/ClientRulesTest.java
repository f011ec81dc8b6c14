package com.branonia.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.branonia.BodyState;
import com.branonia.Power;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** The rules the client's jobs rest on, called directly. */
class ClientRulesTest {
    private static final Path RUN;

    static {
        try {
            RUN = Files.createTempDirectory("branonia");
            // Set in the static initializer so it is in place before any test method runs and
            // calls into the client code.
            System.setProperty("standin.run", RUN.toString());
        } catch (Exception e) {
            // A static initializer cannot throw the checked exception from createTempDirectory, so
            // it is wrapped.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Writes a blank, fully transparent square PNG of size × size pixels, creating the parent
     * folders first.
     */
    private static void png(Path file, int size) throws Exception {
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }

    /**
     * Identifier in the branonia namespace, as the client's own ids are built.
     */
    private static class_2960 id(String path) { return class_2960.method_60655("branonia", path); }

    /** What the skin mixin asks for this machine's player. */
    @Test
    void skinSwapFollowsTheModeAndOnlyTouchesTheLocalPlayer() {
        class_746 me = new class_746("Ann");
        // Makes Ann the local player; SkinManager answers only for this instance, which is why Bob
        // gets null below.
        class_310.method_1551().field_1724 = me;
        ClientConfig.skin = "heroi_azul";
        ClientConfig.skinMode = 1;
        // Mode 1 needs an active power: with no state for Ann, or later under mode 0, no skin
        // comes back, while mode 2 gives the skin even after STATES is cleared.
        assertNull(SkinManager.activeFor(me));
        BodyState on = new BodyState();
        on.mask = 1;
        BranoNiaClient.STATES.put(me.method_5667(), on);
        assertEquals(id("textures/skins/heroi_azul.png"), SkinManager.activeFor(me));
        assertNull(SkinManager.activeFor(new class_746("Bob")));
        ClientConfig.skinMode = 0;
        assertNull(SkinManager.activeFor(me));
        BranoNiaClient.STATES.clear();
        ClientConfig.skinMode = 2;
        assertEquals(id("textures/skins/heroi_azul.png"), SkinManager.activeFor(me));
        // An unknown skin name gives null instead of a texture id.
        ClientConfig.skin = "gone";
        assertNull(SkinManager.activeFor(me));
    }

    @Test
    void overlayNamesResolveToTexturesWithFallbacks() throws Exception {
        // Of these four files, the two 64-pixel ones are taken as custom overlays, while the
        // 32-pixel overlay_3 and the 16-pixel bad fall back to built-in textures.
        png(RUN.resolve("config/branonia/overlay_2.png"), 64);
        png(RUN.resolve("config/branonia/overlay_3.png"), 32);
        png(RUN.resolve("config/branonia/overlays/Fire Ball.png"), 64);
        png(RUN.resolve("config/branonia/overlays/bad.png"), 16);
        OverlayTextures.reload();
        assertEquals(id("custom_overlay_2"), OverlayTextures.resolve(null, 2));
        assertEquals(id("textures/entity/overlay_3.png"), OverlayTextures.resolve("", 3));
        // A level name beyond the built-in set ends at overlay_5, and an unreadable one with slot
        // 0 ends at overlay_1.
        assertEquals(id("textures/entity/overlay_5.png"), OverlayTextures.resolve("nivel_9", 1));
        assertEquals(id("textures/entity/overlay_1.png"), OverlayTextures.resolve("nivel_x", 0));
        // Custom overlay ids are lower-cased, with spaces turned into underscores, under a
        // custom_ov_ prefix.
        assertEquals(id("custom_ov_fire_ball"), OverlayTextures.resolve("Fire Ball", 1));
        assertEquals(id("textures/entity/overlay_4.png"), OverlayTextures.resolve("bad", 4));
        // With Fire Ball the only accepted custom overlay, next after it gives "", as it does for
        // an unknown name.
        assertEquals("", OverlayTextures.next("Fire Ball"));
        assertEquals("", OverlayTextures.next("gone"));
    }

    @Test
    void importTakesOnlyExistingPngFiles() throws Exception {
        Path from = Files.createTempDirectory("drop");
        png(from.resolve("Hero.PNG"), 64);
        Files.writeString(from.resolve("notes.txt"), "x");
        Files.createDirectories(from.resolve("folder.png"));
        // Only the real image file is imported, its upper-case extension still counting and
        // dropped from the name; the text file, the folder named folder.png and the missing file
        // are skipped.
        assertEquals(List.of("Hero"), SkinManager.importFiles(List.of(from.resolve("Hero.PNG"), from.resolve("notes.txt"),
                from.resolve("folder.png"), from.resolve("missing.png"))));
        // An unknown skin name has no next one, giving "".
        assertEquals("", SkinManager.next("unknown"));
    }

    @Test
    void clientConfigLoadClampsValuesAndIgnoresBadArrays() throws Exception {
        Path file = RUN.resolve("config/branonia.json");
        // Levels end up in 1..5, style entries in 0..3 and the modes in 0..2 (9 becomes 5, 7
        // becomes 3 or 2, 0 and -1 become 1 or 0); the two-entry color array is ignored for the
        // defaults, a null overlay name becomes "" and the mask keeps only Power.ALL_MASK bits.
        Files.writeString(file, "{\"level\": [9, 0, 3, 3], \"color\": [1, 2], \"style\": [7, -1, 2, 1],"
                + " \"enabledMask\": 99999, \"skinMode\": 7, \"hudMode\": -1, \"overlayTex\": [null, \"a\", \"b\", \"c\"]}");
        BodyState s = new BodyState();
        ClientConfig.load(s);
        assertArrayEquals(new int[]{5, 1, 3, 3}, s.level);
        assertArrayEquals(BodyState.DEFAULT_COLORS, s.color);
        assertArrayEquals(new int[]{3, 0, 2, 1}, s.style);
        assertEquals(99999 & Power.ALL_MASK, s.enabledMask);
        assertEquals(2, ClientConfig.skinMode);
        assertEquals(0, ClientConfig.hudMode);
        assertArrayEquals(new String[]{"", "a", "b", "c"}, ClientConfig.overlayTex);

        // Unreadable JSON leaves a fresh state at its default levels of 1.
        Files.writeString(file, "{ broken");
        BodyState fresh = new BodyState();
        ClientConfig.load(fresh);
        assertArrayEquals(new int[]{1, 1, 1, 1}, fresh.level);
    }
}
