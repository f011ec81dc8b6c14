/*
 * Drives a Sandbox with scripted input strings (joins, keys, clicks, ticks, renders) and checks
 * the lines it prints for the client's HUD, screens, overlay passes, particles and saved settings.
 * Most tests start from menu, which leaves an awakened operator on the main screen. Each "click n"
 * presses the button with index n on the open screen, and "press 256" leaves a sub-screen back to
 * the main one. The has and lacks helpers search the returned lines. png writes blank images
 * wherever a texture or skin file has to exist.
 */
package com.branonia;

import static com.branonia.Sandbox.has;
import static com.branonia.Sandbox.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The client's jobs: HUD, screens, overlay, particles and settings, through the stand-in game. */
class ClientJobsTest {
    /** Ann, an operator, awakened, with the main screen open. */
    private static Sandbox menu(String serverConfig) throws Exception {
        // Ann joins as an operator, so no authorized list is needed; the test below shows a plain
        // player being refused without one.
        Sandbox game = Sandbox.withConfig(serverConfig);
        game.run("join Ann op", "use Ann branonia:awakening_essence", "key key.branonia.menu");
        return game;
    }

    /**
     * Writes a blank square PNG with sides of the given size in pixels. Image type 2 is
     * BufferedImage.TYPE_INT_ARGB.
     */
    static void png(Path file, int size) throws Exception {
        Files.createDirectories(file.getParent());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(size, size, 2), "png", file.toFile());
    }

    @Test
    void hudShowsEnergyBreakAndEmergencyPerMode() throws Exception {
        // A time limit of 0 makes the HUD read "Unlimited energy" instead of counting down.
        Sandbox game = Sandbox.withConfig("{\"timeLimitSeconds\": 0}");
        game.run("join Ann op");
        // Nothing is drawn before awakening, and still nothing after it until a power is on.
        assertEquals(List.of(), game.run("hud"));
        game.run("use Ann branonia:awakening_essence");
        assertEquals(List.of(), game.run("hud"));
        game.run("key key.branonia.arms", "tick");
        has(game.run("hud"), "text \"Unlimited energy\"");
        has(game.run("key key.branonia.breaklimit", "tick", "hud"), "text \"Limit break 15 s\"");
        // A 30-point hit sets off the emergency, and the HUD shows its cooldown while the limit
        // break keeps running.
        has(game.run("hurt Ann 30", "hud"), "text \"Emergency in 300 s\"");
        // 300 ticks cover the 15 s of limit break, so it ends and the HUD switches to the
        // recharge.
        has(game.run("tick 300", "hud"), "text \"Recharge 120 s\"");

        // Button 13 steps through the HUD modes. Two clicks reach a mode that hides the HUD in
        // play but shows it with the inventory open, as the next two checks show.
        game.run("key key.branonia.menu", "click 13", "click 13", "press 256");
        assertEquals(List.of(), game.run("hud"));
        has(game.run("inventory", "hud"), "text \"Recharge 120 s\"");
    }

    @Test
    void mainScreenNeedsAwakeningAndAuthorizationAndCyclesLevelsAndColours() throws Exception {
        Sandbox game = Sandbox.withConfig("{}");
        game.run("join Ann", "join Bob op");
        // Without awakening, the menu key opens no screen at all.
        has(game.run("key key.branonia.menu", "screen"), "no screen");
        game.run("use Ann branonia:awakening_essence");
        List<String> refused = game.run("key key.branonia.menu", "screen");
        has(refused, "[Ann action bar] You are not allowed to use powers");
        has(refused, "no screen");
        // Writing the file changes nothing until Bob's reload. "ann" matches Ann here, and
        // PowerJobsTest grants "Ann", so names match either way.
        Files.writeString(game.dir.resolve("config/branonia-server.json"), "{\"authorized\": [\"ann\"]}");
        // Capping arms at 3 makes the level button cycle 1, 2, 3 and back to 1.
        game.run("cmd Bob branonia reload", "cmd Bob branonia cap Ann arms 3", "key key.branonia.menu");

        List<String> screen = game.run("screen");
        has(screen, "screen: Awakened Body");
        has(screen, "2: Level 1/3");
        has(screen, "3: \u25a0 Red");
        has(game.run("click 2", "screen"), "2: Level 2/3");
        has(game.run("click 2", "click 2", "screen"), "2: Level 1/3");
        has(game.run("click 3", "screen"), "3: \u25a0 Orange");
        has(game.run("click 13", "screen"), "13: HUD: Always");
        // At level 2 the arms key applies strength printed as 2, against 1 at level 1.
        has(game.run("click 2", "key key.branonia.arms"), "Ann + effect.minecraft.strength 2");
        has(game.run("click 8", "screen"), "screen: Powers");
        has(game.run("press 256", "click 9", "screen"), "screen: Quests");
        has(game.run("press 256", "click 10", "screen"), "screen: Visuals");
        has(game.run("press 256", "click 11", "screen"), "screen: Skins");
        // Button 14 on the main screen closes it.
        has(game.run("press 256", "click 14", "screen"), "no screen");
    }

    @Test
    void powersScreenTogglesUnlockedPowersAndSavesThem() throws Exception {
        Sandbox game = menu("{}");
        List<String> screen = game.run("click 8", "screen");
        // On a fresh player, head's conduit power is listed as locked while arms' strength is on.
        has(screen, "3: Head \u00b7 effect.minecraft.conduit_power enchantment.level.1  Locked (inactive)");
        has(screen, "5: Arms \u00b7 effect.minecraft.strength enchantment.level.1  On");
        // Turning a power off sends the updated state back down to the client as a branonia:state
        // payload.
        List<String> off = game.run("click 5", "screen");
        has(off, "5: Arms \u00b7 effect.minecraft.strength enchantment.level.1  Off");
        has(off, "client <- branonia:state", "enabledMask=14807,");
        has(game.run("click 3", "screen"), "Locked (inactive)");
        // The toggle is also written to config/branonia.json, so it survives a restart.
        assertTrue(Files.readString(game.dir.resolve("config/branonia.json")).contains("\"enabledMask\": 16351"));
        // Buttons 15 and 14 set the mask in bulk; 15 clears it to 0.
        has(game.run("click 15"), "client <- branonia:state", "enabledMask=0,");
        has(game.run("click 14"), "client <- branonia:state", "enabledMask=14839,");
    }

    @Test
    void questsScreenShowsEachGroupAndAsksForProgress() throws Exception {
        Sandbox game = menu("{}");
        // One iron ore broken with head on counts as progress toward "Mine 5 ores", shown as 1/5.
        game.run("key key.branonia.head", "break Ann minecraft:iron_ore");
        List<String> head = game.run("click 9", "screen");
        has(head, "client <- branonia:progress {metrics=[0, 0, 1, 0, 0, 0, 0]}");
        has(head, "text \"Mine 5 ores with head on\"");
        has(head, "text \"Reward: Head max level 2\"");
        has(head, "text \"1/5\"");
        // Button 4 switches to the group whose quest unlocks regeneration.
        List<String> special = game.run("click 4", "screen");
        has(special, "text \"Reward: Unlocks effect.minecraft.regeneration\"");
        has(special, "text \"0/50\"");
        // While the screen is open, progress is asked for every 40 ticks: no request in 39 ticks,
        // one on the 40th.
        lacks(game.run("tick 39"), "client <- branonia:progress");
        has(game.run("tick"), "client <- branonia:progress");
        // Four more ores make 5/5. The row then reads Done in the colour #55FF55.
        for (int i = 0; i < 4; i++) game.run("break Ann minecraft:iron_ore");
        has(game.run("click 0", "screen"), "text \"Done\"", "#55FF55");
    }

    @Test
    void visualScreenSwitchesOverlayParticlesAndTextures() throws Exception {
        Sandbox game = menu("{}");
        png(game.dir.resolve("config/branonia/overlays/Fire.png"), 64);
        png(game.dir.resolve("config/branonia/overlays/small.png"), 32);
        // Button 10 opens Visuals. Button 1 changes only the arms entry of the style array, which
        // follows BodyPart order.
        List<String> only = game.run("click 10", "click 1", "screen");
        has(only, "5: Overlay: Off");
        has(only, "8: Overlay: On");
        has(only, "12: Particles: Off");
        has(only, "client <- branonia:state", "style=[0, 3, 0, 0]");
        has(game.run("click 8", "click 12"), "style=[0, 2, 2, 0]");
        // Button 4 sets the same style on all four parts.
        has(game.run("click 4"), "style=[3, 3, 3, 3]");
        has(game.run("click 17", "click 7", "screen"), "7: Texture: nivel_1");
        // From nivel_1, five more clicks reach Fire, and one more wraps round to "By level", so
        // Fire is the last entry.
        has(game.run("click 7", "click 7", "click 7", "click 7", "click 7", "screen"), "7: Texture: Fire");
        // The chosen texture name is saved to the settings file.
        assertTrue(Files.readString(game.dir.resolve("config/branonia.json")).contains("\"Fire\""));
        has(game.run("click 7", "screen"), "7: Texture: By level");
    }

    @Test
    void skinsScreenCyclesImportsAndChangesTheFolder() throws Exception {
        // No config is given, so the Sandbox runs with its defaults.
        Sandbox game = new Sandbox();
        png(game.dir.resolve("config/branonia/skins/Ninja.png"), 64);
        png(game.dir.resolve("config/branonia/skins/tiny.png"), 16);
        game.run("join Ann", "title");
        // Button 0 cycles None, heroi_azul, one more entry, Ninja, then back to None.
        has(game.run("click 0", "screen"), "0: Skin: None");
        has(game.run("click 0", "screen"), "0: Skin: heroi_azul");
        has(game.run("click 0", "click 0", "screen"), "0: Skin: Ninja");
        has(game.run("click 0", "screen"), "0: Skin: None");
        has(game.run("click 1", "screen"), "1: Show: Always");
        // Button 2 opens the current skins folder.
        has(game.run("click 2"), "open folder " + game.dir.resolve("config/branonia/skins"));

        Path mine = game.dir.resolve("mine");
        png(game.dir.resolve("drop/Hero.png"), 64);
        // The typed path becomes the skin folder through button 5. Of the two dropped files, only
        // the PNG is imported: it is copied into the new folder and selected.
        List<String> moved = game.run("text " + mine, "click 5", "drop " + game.dir.resolve("drop/Hero.png") + " "
                + game.dir.resolve("drop/notes.txt"), "screen");
        has(moved, "4: [" + mine + "]");
        has(moved, "0: Skin: Hero");
        has(moved, "text \"1 skin(s) added\"");
        assertTrue(Files.exists(mine.resolve("Hero.png")));
        assertTrue(Files.readString(game.dir.resolve("config/branonia.json")).contains("\"skin\": \"Hero\""));
    }

    @Test
    void overlayDrawsEachActivePartInItsColourLevelAndTexture() throws Exception {
        Sandbox game = menu("{}");
        // With arms capped at 4, three clicks of the level button raise it from 1 to 4.
        game.run("cmd Ann branonia cap Ann arms 4", "click 2", "click 2", "click 2", "press 256");
        // An overlay_1.png in the config folder makes the level-1 legs use a custom texture, while
        // level-4 arms keep the built-in overlay_4.png.
        png(game.dir.resolve("config/branonia/overlay_1.png"), 64);
        game.run("key key.branonia.legs", "key key.branonia.arms");
        List<String> passes = game.run("render");
        has(passes, "pass entity_translucent(branonia:custom_overlay_1) [right_leg, left_leg, left_pants, right_pants] "
                + "light=8388736 overlay=655360 color=#46FFD84A scale=1.04");
        has(passes, "pass entity_translucent(branonia:textures/entity/overlay_4.png) [right_arm, left_arm, left_sleeve, "
                + "right_sleeve] light=15728880 overlay=655360 color=#BEFF4040 scale=1.04");
        // After these steps only the arms pass remains, drawn one level up at 5 and scaled 1.08
        // instead of 1.04.
        game.run("key key.branonia.menu", "click 10", "click 14", "press 256", "press 256", "key key.branonia.breaklimit");
        assertEquals(List.of("pass entity_translucent(branonia:textures/entity/overlay_5.png) [right_arm, left_arm, "
                + "left_sleeve, right_sleeve] light=15728880 overlay=655360 color=#F0FF4040 scale=1.08"),
                game.run("render").stream().filter(l -> l.startsWith("pass")).toList());
    }

    @Test
    void particlesFollowTheLevelAndTheBreak() throws Exception {
        Sandbox game = menu("{}");
        // Closing the menu, turning legs on and ticking 3 times yields one dust particle in the
        // legs' colour.
        game.run("press 256", "key key.branonia.legs", "tick 3");
        List<String> calm = game.run("render").stream().filter(l -> l.startsWith("dust")).toList();
        assertEquals(1, calm.size());
        assertTrue(calm.get(0).startsWith("dust(1.00 0.85 0.29 x1.0) at "));
        // The limit break doubles the dust. After 60 more ticks, electric_spark and lava appear as
        // well.
        game.run("key key.branonia.breaklimit", "render", "tick 3");
        assertEquals(2, game.run("render").stream().filter(l -> l.startsWith("dust")).count());
        List<String> burst = game.run("tick 60", "render");
        has(burst, "electric_spark");
        has(burst, "lava");
    }

    @Test
    void clientSettingsAreSavedReadBackAndServerStateIsClearedOnLeaving() throws Exception {
        Sandbox game = menu("{}");
        // Button 1 changes a colour, and the settings file keeps it as a plain number.
        game.run("click 1", "key key.branonia.arms");
        assertTrue(Files.readString(game.dir.resolve("config/branonia.json")).contains("4877567"));
        // Leaving clears the client's static STATUS and STATES, which game.get reads by class and
        // field name.
        game.run("leave Ann");
        assertNull(game.get("com.branonia.client.BranoNiaClient", "STATUS"));
        assertEquals(Map.of(), game.get("com.branonia.client.BranoNiaClient", "STATES"));
        game.stop();

        // A new Sandbox on the same directory reads the saved colour back.
        Sandbox again = new Sandbox(game.dir);
        has(again.run("join Ann op", "key key.branonia.menu", "screen"), "1: \u25a0 Blue");
    }
}
