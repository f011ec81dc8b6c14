/*
 * Scripts server-side play through Sandbox (joins, part keys, ticks, damage, block breaks, admin
 * commands) and checks the printed log for messages, effect changes and payloads. reload rewrites
 * the server config and has Bob, an operator, run /branonia reload, so later steps see the new
 * rules. Durations in the config are seconds and the script ticks at 20 per second; for example,
 * timeLimitSeconds 6 lasts 120 ticks.
 */
package com.branonia;

import static com.branonia.Sandbox.has;
import static com.branonia.Sandbox.lacks;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Powers, energy, limit break, emergency, quests and locks, through the stand-in game. */
class PowerJobsTest {
    /**
     * Returns the reload output, so callers can check effects that the reload itself applies.
     */
    private static List<String> reload(Sandbox game, String serverConfig) throws Exception {
        Files.writeString(game.dir.resolve("config/branonia-server.json"), serverConfig);
        return game.run("cmd Bob branonia reload");
    }

    @Test
    void partKeysSwitchPowersForAwakenedAuthorizedPlayersAndTellEveryone() throws Exception {
        Sandbox game = new Sandbox();
        game.run("join Ann", "join Bob op");
        // Awakening is checked before authorization: Ann sees the awakening message first.
        has(game.run("key key.branonia.arms"), "[Ann action bar] Your body has not awakened yet");
        game.run("use Ann branonia:awakening_essence");
        has(game.run("key key.branonia.arms"), "[Ann action bar] You are not allowed to use powers");
        reload(game, "{\"authorized\": [\"Ann\"]}");

        List<String> on = game.run("key key.branonia.arms");
        has(on, "[Ann action bar] Arms on");
        has(on, "Ann + effect.minecraft.strength 1");
        has(on, "Ann + effect.minecraft.haste 1");
        // Other players get the state too. mask=2 is the arms bit, since ARMS has ordinal 1 and 1
        // << 1 is 2.
        has(on, "Bob <- branonia:state", "mask=2");
        List<String> off = game.run("key key.branonia.arms");
        has(off, "[Ann action bar] Arms off");
        has(off, "Ann - effect.minecraft.strength");
        // The all key switches on every part, so legs' speed appears.
        has(game.run("key key.branonia.all"), "Ann + effect.minecraft.speed 1");
    }

    @Test
    void energyRunsOutRechargesAndComesBackWithFoodSleepAndRest() throws Exception {
        // 6 s of energy is 120 ticks, and a 3 s recharge is 60 ticks.
        Sandbox game = Sandbox.withConfig("{\"authorized\": [\"ann\"], \"timeLimitSeconds\": 6, \"cooldownSeconds\": 3}");
        game.run("join Ann", "use Ann branonia:awakening_essence", "key key.branonia.legs");
        // Energy lasts exactly 120 ticks: nothing in the first 119, the message on the 120th.
        lacks(game.run("tick 119"), "Out of energy");
        List<String> out = game.run("tick");
        has(out, "[Ann action bar] Out of energy! Recharging");
        has(out, "Ann - effect.minecraft.speed");
        // Pressing a part key while recharging only reports the seconds left.
        has(game.run("key key.branonia.legs"), "[Ann action bar] Recharging: 3 s");
        // Asleep the recharge ends three times as fast: sleep itself ends these 59 ticks in 20,
        // and the energy is full again (the client hears of it within 10 ticks).
        game.run("tick", "sleep Ann on", "tick 20", "sleep Ann off", "tick 10");
        // The key works again, so the energy was refilled by sleeping.
        has(game.run("key key.branonia.legs"), "Legs on");
        lacks(game.run("tick 119"), "Out of energy");
        has(game.run("tick"), "Out of energy");
        // Eating 100 ticks ends the recharge and still fills all 120 ticks of energy.
        has(game.run("eat Ann 1", "tick 10"), "[Ann action bar] Food restored energy");
        // 20 idle ticks give back 10 ticks of energy.
        game.run("key key.branonia.legs", "tick 60", "key key.branonia.legs", "tick 20");
        // 60 ticks used, then 10 given back by the 20 idle ticks, leave 120 − 60 + 10 = 70. Energy
        // lasts through 69 ticks and runs out on the 70th.
        lacks(game.run("key key.branonia.legs", "tick 69"), "Out of energy");
        has(game.run("tick"), "Out of energy");
    }

    @Test
    void limitBreakAddsLevelsDrainsTripleAndEndsWithPenalties() throws Exception {
        // The break lasts 1 s (20 ticks), the penalty 2 s and the cooldown 3 s (60 ticks).
        Sandbox game = Sandbox.withConfig("{\"authorized\": [\"ann\"], \"breakLimitSeconds\": 1, "
                + "\"breakLimitPenaltySeconds\": 2, \"breakLimitCooldownSeconds\": 3}");
        game.run("join Ann", "join Bob op", "use Ann branonia:awakening_essence");
        // Limit break needs at least one power already on.
        has(game.run("key key.branonia.breaklimit"), "[Ann action bar] Turn on a power first");
        game.run("key key.branonia.arms");
        List<String> start = game.run("key key.branonia.breaklimit");
        has(start, "[Ann action bar] Limit broken!");
        // Arms at level 1 give strength 1; during the break they give 3, because the break adds
        // levels.
        has(start, "Ann + effect.minecraft.strength 3");
        lacks(game.run("tick 19"), "Limit break over");
        List<String> end = game.run("tick");
        has(end, "[Ann action bar] Limit break over, recharging");
        has(end, "Ann + effect.minecraft.weakness 2 (2s)");
        has(end, "Ann - effect.minecraft.strength 3");
        // 20 ticks of break at triple drain make usedTicks 60, and the 3 s cooldown is 60 ticks.
        has(end, "client <- branonia:status", "usedTicks=60, cooldownTicks=60,");

        // The refill ends the recharge so the next key presses are not refused for energy.
        game.run("cmd Bob branonia refill Ann", "key key.branonia.arms");
        reload(game, "{\"authorized\": [\"ann\"], \"breakLimitEnabled\": false}");
        has(game.run("key key.branonia.breaklimit"), "[Ann action bar] Limit break is disabled");
        reload(game, "{}");
        // With "{}" the authorized list is empty, so Ann is refused again.
        has(game.run("key key.branonia.breaklimit"), "[Ann action bar] You are not allowed to use powers");
    }

    @Test
    void emergencySavesFromAFatalHitThenCoolsDown() throws Exception {
        Sandbox game = Sandbox.withConfig("{\"authorized\": [\"ann\"], \"emergencyCooldownSeconds\": 1}");
        game.run("join Ann");
        // Before awakening, a fatal hit simply kills.
        has(game.run("hurt Ann 30"), "Ann died");
        game.run("use Ann branonia:awakening_essence");
        // From 20 health, 5 damage leaves 15.
        has(game.run("hurt Ann 5"), "Ann took 5.0, health 15.0");
        List<String> saved = game.run("hurt Ann 30");
        has(saved, "[Ann action bar] Emergency wake-up saved you!");
        has(saved, "Ann + effect.minecraft.resistance 3 (5s)");
        has(saved, "Ann + effect.minecraft.regeneration 2 (4s)");
        has(saved, "Ann + effect.minecraft.speed 2 (5s)");
        has(saved, "Ann teleported to");
        has(saved, "Ann took no damage");
        has(game.run("look Ann"), "Ann health 12.0");
        // A second fatal hit inside the 1 s cooldown is not caught.
        has(game.run("hurt Ann 30"), "Ann died");
        game.run("tick 20");
        // After 20 ticks the cooldown is over, yet damage marked as kill still goes through, and
        // so does damage in creative.
        has(game.run("hurt Ann 30 kill"), "Ann died");
        has(game.run("creative Ann on", "hurt Ann 30"), "Ann died");
        has(game.run("creative Ann off", "hurt Ann 30"), "Emergency wake-up saved you!");
    }

    @Test
    void emergencyCanBeSwitchedOffOrMadeToNeedAPower() throws Exception {
        Sandbox game = Sandbox.withConfig("{\"emergencyRequiresPower\": true}");
        game.run("join Ann op", "join Bob op", "use Ann branonia:awakening_essence");
        // With emergencyRequiresPower, no power on means no rescue; turning arms on brings it
        // back.
        has(game.run("hurt Ann 30"), "Ann died");
        has(game.run("key key.branonia.arms", "hurt Ann 30"), "Emergency wake-up saved you!");
        reload(game, "{\"emergencyEnabled\": false}");
        // When the emergency is disabled, even an admin reset does not bring it back.
        has(game.run("cmd Bob branonia resetemergency Ann", "hurt Ann 30"), "Ann died");
    }

    @Test
    void questMetricsCountWithTheirPartAndCompleteEachQuestOnce() throws Exception {
        Sandbox game = new Sandbox();
        game.run("join Ann op", "use Ann branonia:awakening_essence", "key key.branonia.all");
        // 49 breaks first, so the 50th is the one that completes arms_1.
        for (int i = 1; i < 50; i++) game.run("break Ann minecraft:stone");
        List<String> done = game.run("break Ann minecraft:stone");
        has(done, "Ann advancement branonia:quests/arms_1 (completed)");
        has(done, "[Ann] Quest done! Arms max level 2");
        has(done, "client <- branonia:status", "levelCaps=593,");
        // A further break does not complete the quest a second time.
        lacks(game.run("break Ann minecraft:stone"), "Quest done");
        // Adds iron ore and ancient debris to the 51 stones for 53 breaks, two of them ores,
        // before the progress is read.
        game.run("break Ann minecraft:iron_ore", "break Ann minecraft:ancient_debris", "tick", "walk Ann 2.5 0", "tick",
                "walk Ann 2 0", "tick", "walk Ann 30 0", "tick", "hurt Ann 0.5", "kill Ann zombie monster", "tick 16");
        has(game.run("key key.branonia.menu", "click 9"), "client <- branonia:progress {metrics=[4, 53, 2, 1, 1, 1, 0]}");
    }

    @Test
    void lockedPowersStayOffUntilTheListOrTheAdminBypassOpensThem() throws Exception {
        Sandbox game = Sandbox.withConfig("{\"authorized\": [\"ann\"]}");
        // Joining already sends a lockedMask; awakening sends a smaller one.
        has(game.run("join Ann", "join Bob op"), "client <- branonia:status", "lockedMask=16383,");
        has(game.run("use Ann branonia:awakening_essence"), "client <- branonia:status", "lockedMask=1544,");
        // Torso gives resistance, while its regeneration and health boost stay locked.
        List<String> torso = game.run("key key.branonia.torso");
        has(torso, "Ann + effect.minecraft.resistance 1");
        lacks(torso, "regeneration");
        lacks(torso, "health_boost");
        // A per-player unlock list takes effect at reload, with no new key press.
        has(reload(game, "{\"authorized\": [\"ann\"], \"unlocked\": {\"ann\": [\"REGENERATION\"]}}"),
                "Ann + effect.minecraft.regeneration 1");
        // With adminsBypassProgression, operator Bob is sent lockedMask 0 once awakened.
        reload(game, "{\"adminsBypassProgression\": true}");
        has(game.run("use Bob branonia:awakening_essence"), "Bob <- branonia:status", "lockedMask=0,");
    }
}
