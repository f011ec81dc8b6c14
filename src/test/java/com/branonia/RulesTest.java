/*
 * Calls the payload codecs, Power, Quests, ServerConfig, Access and ProgressStore directly,
 * without scripted play. A static block first sets a system property to a fresh temporary
 * directory. The tests cover payload round trips and clamping on decode, amplifier rules, quest
 * rewards, config sanitising, power-book detection and loading of the progress file.
 */
package com.branonia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The rules the server's jobs rest on, called directly. */
class RulesTest {
    static {
        try {
            System.setProperty("standin.run", Files.createTempDirectory("branonia").toString());
        } catch (Exception e) {
            // A failure to create the directory fails class initialisation, so no test runs on a
            // half-set property.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    void payloadsRoundTripAndReadClampsTheState() {
        // One buffer holds three payloads and is read back in the same order they were written.
        class_2540 buf = new class_2540();
        StatusPayload status = new StatusPayload(true, false, true, 1544, 593, 3600, 20, 0, 10, 300, true, false, 6000);
        StatusPayload.CODEC.encode(buf, status);
        ProgressPayload.CODEC.encode(buf, new ProgressPayload(new long[]{0, 5_000_000_000L, -1}));
        BodyState wild = new BodyState();
        // Every field of this state is out of its allowed range, to exercise clamping on decode.
        wild.mask = 0xFF;
        wild.level[0] = 9;
        wild.color[1] = 0xFF123456;
        wild.style[2] = -4;
        wild.tex[3] = "my tex/1.png";
        wild.enabledMask = -1;
        wild.breakLimit = true;
        StatePayload.CODEC.encode(buf, new StatePayload(new UUID(1, 2), wild));

        assertEquals(status, StatusPayload.CODEC.decode(buf));
        // Values beyond int range, and negative ones, come back intact as longs.
        assertArrayEquals(new long[]{0, 5_000_000_000L, -1}, ProgressPayload.CODEC.decode(buf).metrics());
        StatePayload state = StatePayload.CODEC.decode(buf);
        assertEquals(new UUID(1, 2), state.uuid());
        BodyState s = state.state();
        // The mask keeps only the four part bits. Level 9 becomes 5, and zero levels become 1.
        assertEquals(0xF, s.mask);
        assertArrayEquals(new int[]{5, 1, 1, 1}, s.level);
        // The top byte of the colour is dropped, so 0xFF123456 reads as 0x123456.
        assertEquals(0x123456, s.color[1]);
        // Style −4 becomes 0, and the space and slash are removed from the texture name.
        assertArrayEquals(new int[]{3, 3, 0, 3}, s.style);
        assertEquals("mytex1.png", s.tex[3]);
        assertEquals(Power.ALL_MASK, s.enabledMask);
        assertTrue(s.breakLimit);

        // A 33-character texture name makes encoding throw.
        wild.tex[0] = "x".repeat(33);
        assertThrows(RuntimeException.class, () -> StatePayload.CODEC.encode(new class_2540(), new StatePayload(new UUID(0, 0), wild)));
    }

    @Test
    void amplifiersFollowLevelAndBonusPerPower() {
        // Night vision stays at 0 whatever the level and bonus. Luck goes from 0 at level 1 to 2
        // at level 5.
        assertEquals(0, Power.NIGHT_VISION.amplifier(5, 3));
        assertEquals(0, Power.LUCK.amplifier(1, 0));
        assertEquals(2, Power.LUCK.amplifier(5, 0));
        assertEquals(4, Power.STRENGTH.amplifier(5, 0));
        assertEquals(6, Power.SPEED.amplifier(5, 2));
        assertEquals(3, Power.RESISTANCE.amplifier(5, 0));
        assertEquals(4, Power.RESISTANCE.amplifier(5, 3));
        assertEquals(0, Power.REGENERATION.amplifier(2, 0));
        assertEquals(2, Power.HEALTH_BOOST.amplifier(5, 0));
    }

    @Test
    void questRewardsComeFromCompletedQuestsOnly() {
        // The array is sized by the metric count and indexed by ordinal.
        long[] m = new long[Quests.Metric.values().length];
        m[Quests.Metric.ORES.ordinal()] = 30;
        m[Quests.Metric.KILLS.ordinal()] = 100;
        m[Quests.Metric.BREAKS.ordinal()] = 1;
        m[Quests.Metric.POWER_SECONDS.ordinal()] = 1800;
        // With these metrics, head's cap is 3, arms' cap stays 1, the bonus is 65 s, and conduit
        // is unlocked.
        assertEquals(3, Quests.levelCap(m, BodyPart.HEAD));
        assertEquals(1, Quests.levelCap(m, BodyPart.ARMS));
        assertEquals(65, Quests.bonusSeconds(m));
        assertTrue(Quests.unlockedByQuest(m, Power.CONDUIT));
        assertFalse(Quests.unlockedByQuest(m, Power.HEALTH_BOOST));
        // An array shorter than the metric count still gives cap 1 rather than failing.
        assertEquals(1, Quests.levelCap(new long[2], BodyPart.HEAD));
    }

    @Test
    void serverConfigIsClampedAndDrainFollowsThePartCount() {
        ServerConfig c = new ServerConfig();
        c.authorized = null;
        c.bookAuthors = new java.util.ArrayList<>(List.of("Carl"));
        c.lockedPowers = new java.util.ArrayList<>(List.of("conduit"));
        c.drainTwoParts = -5;
        c.emergencyHealHearts = 99;
        c.emergencyRadius = 1;
        c.coreChestChance = 2;
        c.breakLimitSeconds = 0;
        c.breakLimitBonusLevels = 7;
        // sanitize turns a null list into an empty one, lowercases names, uppercases power names,
        // and pulls each number into its range.
        c.sanitize();
        assertEquals(List.of(), c.authorized);
        assertEquals(List.of("carl"), c.bookAuthors);
        assertEquals(List.of("CONDUIT"), c.lockedPowers);
        // A negative drainTwoParts is raised to 0.1.
        assertEquals(0.1, c.drainFor(2));
        assertEquals(20, c.emergencyHealHearts);
        assertEquals(4, c.emergencyRadius);
        assertEquals(1.0, c.coreChestChance);
        assertEquals(1, c.breakLimitSeconds);
        assertEquals(3, c.breakLimitBonusLevels);
        // Part counts outside 1 to 4 take the nearest rate: 0 uses the one-part value, 9 the
        // four-part value.
        assertEquals(c.drainOnePart, c.drainFor(0));
        assertEquals(c.drainThreeParts, c.drainFor(3));
        assertEquals(c.drainFourParts, c.drainFor(9));
    }

    @Test
    void onlyAFirstLineOfBranoniaMakesAPowerBook() {
        // Only the first non-blank line counts. It is trimmed and compared without regard to case,
        // so a later [branonia] line does not qualify.
        assertTrue(Access.isPowerBook(book("\n  \n [BRANONIA] \nann")));
        assertFalse(Access.isPowerBook(book("hello\n[branonia]")));
        assertFalse(Access.isPowerBook(book("\n \n")));
        assertFalse(Access.isPowerBook(new class_1799(class_1802.field_8360)));
        class_1799 empty = new class_1799(class_1802.field_8360);
        empty.method_57379(class_9334.field_49606, new class_9302(new class_9262<>("t", Optional.empty()), "a", 0, List.of(), true));
        // A book with no pages is not a power book.
        assertFalse(Access.isPowerBook(empty));
    }

    @Test
    void progressLoadFixesShortEntriesAndSurvivesABrokenFile() throws Exception {
        Path world = Files.createTempDirectory("world");
        // An anonymous MinecraftServer rooted at the temporary world directory.
        MinecraftServer server = new MinecraftServer(world) { };
        UUID ann = new UUID(7, 7);
        Files.writeString(world.resolve("branonia-progress.json"),
                "{\"not-a-uuid\": {}, \"" + ann + "\": {\"metrics\": [3], \"capOverride\": [1, 2], \"awakened\": true}}");
        ProgressStore.load(server);
        ProgressStore.Data d = ProgressStore.get(ann);
        assertTrue(d.awakened);
        // Short metrics are padded with zeros to seven entries, and a capOverride of the wrong
        // length is reset to four zeros.
        assertArrayEquals(new long[]{3, 0, 0, 0, 0, 0, 0}, d.metrics);
        assertArrayEquals(new int[4], d.capOverride);

        Files.writeString(world.resolve("branonia-progress.json"), "{ broken");
        ProgressStore.load(server);
        // An unreadable file leaves the data empty, so Ann is no longer awakened.
        assertFalse(ProgressStore.get(ann).awakened);
        ProgressStore.save();
        // Saving after a failed load leaves the broken file as it was.
        assertEquals("{ broken", Files.readString(world.resolve("branonia-progress.json")));
    }

    private static class_1799 book(String page) {
        // Builds a writable book with one page holding the given text.
        class_1799 stack = new class_1799(class_1802.field_8360);
        stack.method_57379(class_9334.field_49606, new class_9302(new class_9262<>("t", Optional.empty()), "a", 0,
                List.of(new class_9262<>(class_2561.method_43470(page), Optional.empty())), true));
        return stack;
    }
}
