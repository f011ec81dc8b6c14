package com.branonia;

import static com.branonia.Sandbox.has;
import static com.branonia.Sandbox.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The server's jobs, each through the stand-in game's console. */
class ServerJobsTest {
    /**
     * Ann's id as it shows in the state lines other players receive; matching it proves Bob got
     * Ann's state and not his own.
     */
    private static final String ANN = "797bad90-405a-3b0c-bc6e-c386fcab7958";
    /**
     * Printed start of the potential-core loot pool; each use appends the expected chance and the
     * closing bracket, as in CORE_POOL + "0.25]".
     */
    private static final String CORE_POOL = "pool rolls=1.0 entries=[item branonia:potential_core] when=[chance ";

    @Test
    void startWritesTheConfigListsTheItemsAndAddsChestPools() throws Exception {
        Sandbox game = new Sandbox();
        Path config = game.dir.resolve("config/branonia-server.json");
        // The check is on raw text, so it relies on the key, one space after the colon and the
        // value 180 exactly as written.
        assertTrue(Files.readString(config).contains("\"timeLimitSeconds\": 180"));
        has(game.started, "Ingredients tab: [branonia:potential_core, branonia:awakening_essence, branonia:awakening_guide]");
        // A dungeon chest gains one pool per item with the default chances 0.25 and 0.15, in that
        // order, while a mob table such as the zombie's gets none.
        assertEquals(List.of(CORE_POOL + "0.25]", "pool rolls=1.0 entries=[item branonia:awakening_guide] when=[chance 0.15]"),
                game.run("loot minecraft:chests/simple_dungeon"));
        assertEquals(List.of(), game.run("loot minecraft:entities/zombie"));
        game.stop();

        // The next Sandbox reads this edited file from the shared folder: a guide chance of 0
        // drops the guide pool entirely, so the mineshaft chest shows only the core pool at 0.5.
        Files.writeString(config, "{\"coreChestChance\": 0.5, \"guideChestChance\": 0}");
        assertEquals(List.of(CORE_POOL + "0.5]"), new Sandbox(game.dir).run("loot minecraft:chests/abandoned_mineshaft"));
    }

    @Test
    void joinShowsTheIntroOnceGrantsTheRootAndSyncsTheNewcomer() throws Exception {
        Sandbox game = new Sandbox();
        List<String> ann = game.run("join Ann op");
        has(ann, "[Ann] Slay monsters");
        has(ann, "Ann advancement branonia:branonia (root)");
        has(ann, "client <- branonia:status", "awakened=false");
        has(ann, "client <- branonia:progress {metrics=[0, 0, 0, 0, 0, 0, 0]}");
        // Awakening Ann and pressing the arms key is what puts mask=2 into the state Bob receives
        // on joining, so a newcomer learns of powers already on.
        game.run("use Ann branonia:awakening_essence", "key key.branonia.arms");
        has(game.run("join Bob"), "Bob <- branonia:state {uuid=" + ANN, "mask=2");
        game.stop();

        // A fresh Sandbox on the same folder has its own static state, so the intro staying hidden
        // proves the shown-once mark was saved to disk.
        lacks(new Sandbox(game.dir).run("join Ann"), "Slay monsters");
    }

    @Test
    void essenceAwakensOnceAndIsUsedUpOutsideCreative() throws Exception {
        Sandbox game = new Sandbox();
        // Bob is put in creative mode to check that using the essence there leaves it in the
        // inventory.
        game.run("join Ann", "join Bob", "creative Bob on");
        List<String> out = game.run("use Ann branonia:awakening_essence");
        has(out, "[Ann] Your body has awakened!");
        has(out, "sound minecraft:block.beacon.activate at Ann");
        has(out, "Ann advancement branonia:awakening (completed)");
        has(out, "client <- branonia:status", "awakened=true");
        // An empty inventory after the first use shows the essence was used up.
        has(game.run("look Ann"), "Ann inventory: []");

        // A second use by an awakened player is refused with an action-bar message and keeps the
        // item, seen as x1 below.
        has(game.run("use Ann branonia:awakening_essence"), "[Ann action bar] You are already awakened");
        has(game.run("look Ann"), "Ann inventory: [branonia:awakening_essence x1]");
        game.run("use Bob branonia:awakening_essence");
        has(game.run("look Bob"), "Bob inventory: [branonia:awakening_essence x1]");
    }

    @Test
    void monsterKillsDropACoreAtThePityCountOnlyWithoutOne() throws Exception {
        Sandbox game = Sandbox.withConfig("{\"coreMobDropChance\": 0, \"corePityKills\": 2}");
        // No random drops and a pity count of 2: the cow is not a monster and does not count, the
        // first zombie kill gives nothing and the second gives the core.
        game.run("join Ann", "kill Ann cow", "kill Ann zombie monster");
        has(game.run("look Ann"), "Ann inventory: []");
        has(game.run("kill Ann zombie monster"), "[Ann] You found a Potential Core!");
        // Kills three and four reach the pity count again, but Ann already holds a core, so her
        // inventory stays at x1.
        game.run("kill Ann zombie monster", "kill Ann zombie monster");
        has(game.run("look Ann"), "Ann inventory: [branonia:potential_core x1]");

        // With a drop chance of 1 the very first monster kill drops a core.
        Sandbox lucky = Sandbox.withConfig("{\"coreMobDropChance\": 1}");
        has(lucky.run("join Ann", "kill Ann zombie monster"), "You found a Potential Core!");
    }

    @Test
    void guideOpensTheLoreBookWhosePagesTurnAndStopAtTheEnds() throws Exception {
        Sandbox game = new Sandbox();
        // Using the guide tells the client to open the lore screen; the screen lines below come
        // from the client side.
        has(game.run("join Ann", "use Ann branonia:awakening_guide"), "client <- branonia:open_lore {}");
        // Key 263 on the cover leaves it there with the back button "<" inactive, while key 262
        // and button 2 turn forward and button 0 turns back.
        List<String> cover = game.run("press 263", "screen");
        has(cover, "screen: Awakening Guide");
        has(cover, "0: < (inactive)");
        has(cover, "text \"Awakening Guide.");
        has(game.run("press 262", "screen"), "text \"Potential Cores");
        has(game.run("click 0", "screen"), "text \"Awakening Guide.");
        // Six forward turns from the cover must land on the last page, shown by its text and an
        // inactive ">", so the book has at most seven pages with the cover and forward turns stop
        // there.
        List<String> last = game.run("click 2", "click 2", "click 2", "click 2", "click 2", "press 262", "screen");
        has(last, "text \"Z head, X arms");
        has(last, "2: > (inactive)");
    }

    @Test
    void powerBookAuthorizesNamedPlayersFromTrustedAuthors() throws Exception {
        Sandbox game = Sandbox.withConfig("{\"bookAuthors\": [\"Carl\"]}");
        game.run("join Ann", "join Bob");
        // Eve is not in bookAuthors, so her book is refused; Carl's next book is refused for Ann
        // because it names only bob.
        has(game.run("book Ann Eve [branonia]|ann", "use Ann"), "[Ann action bar] This book's author is not trusted");
        has(game.run("book Ann Carl [branonia]|bob", "use Ann"), "[Ann action bar] Your name is not in this book");
        // This book differs from a valid one only in letter case and extra spaces, yet it
        // authorizes Ann, so author and names are matched ignoring both.
        List<String> ok = game.run("book Ann CARL  |[Branonia]|  Ann  ", "use Ann");
        has(ok, "[Ann action bar] You are now authorized!");
        has(ok, "Ann used minecraft:written_book x1: success");
        // Authorizing writes the name back into the server config, in lower case.
        assertTrue(Files.readString(game.dir.resolve("config/branonia-server.json")).contains("\"ann\""));
        has(game.run("use Ann"), "You are already authorized");
        // Bob, whom no book named, gets pass from using a core.
        has(game.run("use Bob branonia:potential_core"), "Bob used branonia:potential_core x1: pass");
    }

    @Test
    void adminCommandsWorkForOperatorsOnly() throws Exception {
        Sandbox game = new Sandbox();
        game.run("join Ann op", "join Bob");
        // For a non-operator the command is unknown, not merely refused.
        has(game.run("cmd Bob branonia give Bob core"), "[Bob error] Unknown command");
        // Errors for a missing player, an unknown item and later an unknown body part come back to
        // the sender in Portuguese.
        has(game.run("cmd Ann branonia give Zed core"), "[Ann error] Jogador não encontrado: Zed");
        has(game.run("cmd Ann branonia give Bob gem"), "[Ann error] Item desconhecido: gem");
        game.run("cmd Ann branonia give Bob guide");
        has(game.run("look Bob"), "Bob inventory: [branonia:awakening_guide x1]");
        has(game.run("cmd Ann branonia awaken Bob"), "[Bob] Your body has awakened!");
        // A bonus of -1000 seconds ends up as -180s, the negative of the 180s default limit, and
        // the limit then shows as 1s; cap sets the legs level to 4.
        game.run("cmd Ann branonia bonus Bob -1000", "cmd Ann branonia cap Bob legs 4");
        has(game.run("cmd Ann branonia cap Bob wings 4"), "[Ann error] Parte desconhecida: wings");
        List<String> info = game.run("cmd Ann branonia info Bob");
        has(info, "[Ann feedback] Jogador: Bob | autorizado: false | admin: false");
        has(info, "Energia gasta: 0s de 1s");
        has(info, "head=1 arms=1 torso=1 legs=4 | tempo extra: -180s");

        // Spending energy and taking damage give refill and resetemergency something to clear,
        // shown by usedTicks=0 and emergencyCooldownTicks=0.
        game.run("cmd Ann branonia awaken Ann", "key key.branonia.arms", "tick 40", "hurt Ann 30");
        has(game.run("cmd Ann branonia refill Ann"), "client <- branonia:status", "usedTicks=0,");
        has(game.run("cmd Ann branonia resetemergency Ann"), "client <- branonia:status", "emergencyCooldownTicks=0}");
        List<String> stop = game.run("cmd Ann branonia stop Ann");
        has(stop, "[Ann action bar] Your powers were stopped");
        // Stopping the powers also removes strength from Ann.
        has(stop, "Ann - effect.minecraft.strength");
        Files.writeString(game.dir.resolve("config/branonia-server.json"), "{\"timeLimitSeconds\": 10}");
        // Reload reads the edited file without a restart: 10 seconds at 20 ticks each gives
        // limitTicks=200.
        has(game.run("cmd Ann branonia reload"), "client <- branonia:status", "limitTicks=200,");
    }

    @Test
    void leavingSavesProgressAndClearsThePlayerForOthers() throws Exception {
        Sandbox game = new Sandbox();
        game.run("join Ann op", "join Bob", "cmd Ann branonia awaken Ann", "cmd Ann branonia bonus Ann 15",
                "key key.branonia.arms", "break Ann minecraft:stone", "break Ann minecraft:stone");
        // Leaving sends the remaining players Ann's state with mask=0, clearing her powers on
        // their side.
        has(game.run("leave Ann"), "Bob <- branonia:state {uuid=" + ANN, "mask=0");
        // Read back without a server stop in between: what leaving saved.
        List<String> again = new Sandbox(game.dir).run("join Ann");
        // The limit is (180 + 15) seconds × 20 = 3900 ticks, and the second metric counts the two
        // stone blocks broken.
        has(again, "client <- branonia:status", "awakened=true", "limitTicks=3900,");
        has(again, "client <- branonia:progress {metrics=[0, 2, 0, 0, 0, 0, 0]}");

        // Leaving ends a limit break with its penalties, and a rejoin keeps the recharge, the
        // energy used and the emergency cooldown.
        game.run("join Ann op", "key key.branonia.arms", "key key.branonia.breaklimit", "tick 20", "hurt Ann 30");
        // Leaving in the middle of a limit break applies the weakness penalty at once, level 2 as
        // printed.
        has(game.run("leave Ann"), "Ann + effect.minecraft.weakness 2");
        has(game.run("join Ann op"), "client <- branonia:status",
                "usedTicks=60, cooldownTicks=2400,", "emergencyCooldownTicks=6000}");
    }
}
