/*
 * Runs the plugin end to end: each start builds a new Server that prints into one buffer, console
 * lines act as players and commands, and assertions search the printed bar, health, death and
 * message lines. Files in plugins/ThirstPlugin outlive a run, so a test can edit them between
 * runs, and emptyFolder clears them before each test. Tests that need the live server mid-run call
 * start and stop themselves instead of run.
 */
package me.telnodex.thirstplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts the stand-in server with the plugin in an empty folder and drives it with
 * console lines, as a user would.
 */
class ThirstPluginTest {
    static final Path FOLDER = Path.of("plugins", "ThirstPlugin");
    static final Path CONFIG = FOLDER.resolve("config.yml");
    static final Path MESSAGES = FOLDER.resolve("messages.yml");
    /**
     * start resets it, so only the latest run's output is kept.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void emptyFolder() throws IOException {
        if (Files.exists(FOLDER)) {
            try (Stream<Path> paths = Files.walk(FOLDER)) {
                // Reverse order deletes children before their folder, since File.delete fails on a
                // non-empty directory.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    void start() throws Exception {
        out.reset();
        // A new Server has an empty online map, so every run must join its players again.
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start();
    }

    /** One server run: start, the console lines, stop; returns what it printed. */
    String run(String... lines) throws Exception {
        start();
        for (String line : lines) {
            server.run(line);
        }
        server.stop();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Changes the config as a user would between runs; a first run writes it. */
    void edit(String from, String to) throws Exception {
        if (!Files.exists(CONFIG)) {
            run();
        }
        // A from text that is not in the file changes nothing and does not fail.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
    }

    static void assertHas(String output, String... expected) {
        // Checks substrings only, so neither order nor count is proven.
        for (String line : expected) {
            assertTrue(output.contains(line), "expected \"" + line + "\" in:\n" + output);
        }
    }

    @Test
    void firstStartWritesFilesAndLaterStartsKeepEditsAndAddNewKeys() throws Exception {
        run();
        assertTrue(Files.exists(CONFIG) && Files.exists(MESSAGES));
        // Edits one default and deletes the Nausea line; the later file check needs 3 kept and
        // Nausea restored.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("DefaultSpeed: 0.5", "DefaultSpeed: 3").replace("Nausea: true\n", ""));
        Files.writeString(MESSAGES, Files.readString(MESSAGES).replace("Thirst set.", "Done.").replace("invalidValue: That is not a number.\n", ""));
        // Sky light 0 at DefaultSpeed 3 drains 0.03 in 20 ticks, six times the 0.005 that the
        // default 0.5 gives at sky 0 in respawnRefillsAndLeavingEndsToggleOff.
        assertHas(run("join A", "state A sky 0", "tick 20", "look A", "/thirst set A x", "/thirst set A 50"),
                "bar \u00a7b\u00a7lThirst BLUE 0.9700 shown", "console: That is not a number.", "console: Done.");
        assertHas(Files.readString(CONFIG), "DefaultSpeed: 3", "Nausea: true");
    }

    @Test
    void joinShowsTheConfiguredBarAgainOnRejoin() throws Exception {
        edit("color: BLUE", "color: red");
        // After quit and join, the bar must return at 0.6, not reset to full.
        assertHas(run("join A", "look A", "/thirst set A 60", "quit A", "join A", "look A"),
                "bar \u00a7b\u00a7lThirst RED 1.0000 shown", "bar \u00a7b\u00a7lThirst RED 0.6000 shown");
    }

    @Test
    void stopSavesLevelsAndItemsForTheNextStart() throws Exception {
        run("join A", "op A", "hold A APPLE", "A /thirst setitem 30", "/thirst set A 40");
        // APPLE, set to 30 in the first run, lifts the kept 0.40 to 0.70.
        assertHas(run("join A", "look A", "hold A APPLE 5", "eat A", "look A"),
                "bar \u00a7b\u00a7lThirst BLUE 0.4000 shown", "bar \u00a7b\u00a7lThirst BLUE 0.7000 shown");
    }

    @Test
    void enableGivesPlayersAlreadyOnlineTheirSavedBar() throws Exception {
        start();
        server.run("join A");
        server.run("/thirst set A 40");
        server.stop();
        // The same Server keeps A online across the restart, so enabling meets a player who is
        // already online.
        server.start();
        server.run("/thirst get A");
        server.run("tick 20");
        assertHas(out.toString(StandardCharsets.UTF_8), "console: A's thirst: 40.0");
        // server.run prints caught RuntimeExceptions into the buffer, so a failure would show as
        // Exception.
        assertFalse(out.toString(StandardCharsets.UTF_8).contains("Exception"));
    }

    @Test
    void drainMultipliesSpeedBySprintSunFireAndWorld() throws Exception {
        // Reference: the default state (sky 15, overworld, no sprint or fire) loses 0.0075 in 20
        // ticks.
        assertHas(run("join A", "tick 20", "look A"), "BLUE 0.9925 shown");
        // Sky 14 in the end loses 0.0050, two thirds of that; sprint, fire and the nether together
        // lose 0.0600, eight times it.
        assertHas(run("join B", "state B sky 14", "state B world world_the_end", "tick 20", "look B"), "BLUE 0.9950 shown");
        assertHas(run("join C", "state C sprint true", "state C fire 100", "state C world world_nether", "tick 20", "look C"),
                "BLUE 0.9400 shown");
        // edit needs 'world_nether: 2' literally in the default file, or D still drains.
        edit("world_nether: 2", "world_nether: 0");
        assertHas(run("join D", "state D world world_nether", "tick 100", "look D"), "BLUE 1.0000 hidden");
    }

    @Test
    void drainSkipsCreativeBypassAndToggledOffPlayers() throws Exception {
        // Under defaults, creative A, op B and toggled-off C keep their levels (full, full, 0.5)
        // through 100 ticks.
        assertHas(run("join A", "state A mode creative", "join B", "op B", "join C", "/thirst set C 50", "/thirst toggle C off",
                "tick 100", "look A", "look B", "look C"), "BLUE 1.0000 hidden", "BLUE 0.5000 shown");
        assertFalse(out.toString(StandardCharsets.UTF_8).contains("0.9"));
        edit("CreativeThirst: false", "CreativeThirst: true");
        edit("OpThirst: false", "OpThirst: true");
        assertHas(run("join D", "state D mode spectator", "join E", "op E", "join F", "perm F thirst.bypass",
                "tick 20", "look D", "look E", "look F"), "BLUE 0.9925 shown", "BLUE 1.0000 hidden");
        // Exactly two bars at 0.9925, spectator D's and op E's, while F with thirst.bypass stays
        // full.
        assertEquals(2, out.toString(StandardCharsets.UTF_8).split("0.9925 shown").length - 1);
    }

    @Test
    void emptyBarHurtsEverySecondUntilDeath() throws Exception {
        // At 0 for 20 ticks: 18.99 health and 80 ticks of nausea; 380 more ticks kill, and respawn
        // refills.
        assertHas(run("join A", "/thirst set A 0", "tick 20", "look A", "tick 380", "respawn A", "look A"),
                "health 18.99, effects {CONFUSION=80}", "death: A died of thirst", "BLUE 1.0000 shown");
        // InstantDeath makes 20 ticks at 0 fatal, and with nausea off no effect is left.
        edit("InstantDeath: false", "InstantDeath: true");
        edit("HurtSound: true", "HurtSound: false");
        edit("Nausea: true", "Nausea: false");
        assertHas(run("join A", "/thirst set A 0", "tick 20", "look A"), "death: A died of thirst", "health 0.0, effects {}");
    }

    @Test
    void deathFromAnotherCauseKeepsTheServerMessage() throws Exception {
        start();
        server.run("join A");
        server.run("/thirst set A 0");
        server.run("tick 20");
        // Refilling first makes this a non-thirst death, so the plain message must stay; the
        // newline rules out 'of thirst'.
        server.run("/thirst set A 50");
        Bukkit.getPlayerExact("A").setHealth(0);
        server.stop();
        assertHas(out.toString(StandardCharsets.UTF_8), "death: A died\n");
    }

    @Test
    void drinkingAddsTheItemsValueUpToFull() throws Exception {
        // POTION adds 25 (0.10 to 0.35) and three more drinks cap at 1.0; BREAD leaves 0.10; after
        // setitem 5 a POTION adds 5 (0.10 to 0.15), and the held stack is still 3.
        assertHas(run("join A", "/thirst set A 10", "hold A POTION", "eat A", "look A", "eat A", "eat A", "eat A", "look A",
                "/thirst set A 10", "hold A BREAD", "eat A", "look A", "op A", "hold A POTION 3", "A /thirst setitem 5", "eat A", "look A"),
                "BLUE 0.3500 shown", "BLUE 1.0000 shown", "BLUE 0.1000 shown", "BLUE 0.1500 shown", "hand ItemStack{POTION x 3}");
        edit("Enable: true", "Enable: false");
        Files.delete(FOLDER.resolve("savedItems.yml"));
        assertHas(run("join A", "/thirst set A 10", "hold A POTION", "eat A", "look A"), "BLUE 0.1000 shown");
    }

    @Test
    void respawnRefillsAndLeavingEndsToggleOff() throws Exception {
        // Respawn refills; quit ends toggle off, so sky 0 drains 0.005; kick ends it too, and sky
        // 15 takes 0.0075, from 0.9950 to 0.9875.
        assertHas(run("join A", "/thirst set A 20", "respawn A", "look A", "/thirst toggle A off", "quit A", "join A",
                "state A sky 0", "tick 20", "look A", "/thirst toggle A off", "kick A", "join A", "tick 20", "look A"),
                "BLUE 1.0000 shown", "BLUE 0.9950 shown", "BLUE 0.9875 shown");
    }

    @Test
    void commandsChangeAndReadTheLevel() throws Exception {
        // 40 plus 30 is 70, plus 50 caps at 100, minus 30 then 90 stops at 0; a bare /thirst
        // prints the usage list.
        assertHas(run("join A", "/thirst set A 40", "/thirst add A 30", "/thirst get A", "/thirst add A 50", "/thirst get A",
                "/thirst take A 30", "/thirst take A 90", "/thirst get A", "/thirst set A 150", "/thirst get A", "/thirst set A -5", "/thirst get A",
                "/thirst toggle A on", "/thirst"),
                "console: Thirst set.", "console: A's thirst: 70.0", "console: A's thirst: 100.0", "console: A's thirst: 0.0",
                "console: Thirst toggled on", "console: set, add, take, get, setitem, reload, toggle");
    }

    @Test
    void commandsReportErrors() throws Exception {
        // A is refused four commands until perm grants thirst.admin.setitem; then setitem fails
        // with no value, with x, and for held STONE.
        assertHas(run("join A", "A /thirst set A 5", "A /thirst toggle A on", "A /thirst setitem 5", "A /thirst reload",
                "/thirst set A", "/thirst get", "/thirst get B", "/thirst add B 5", "/thirst set A x", "/thirst add A x",
                "/thirst take A x", "/thirst setitem 5", "/thirst toggle A maybe", "/thirst fly",
                "perm A thirst.admin.setitem", "A /thirst setitem", "hold A APPLE", "A /thirst setitem x", "hold A STONE", "A /thirst setitem 5"),
                "A: You do not have permission to do that.", "console: Not enough arguments.", "console: That player is not online.",
                "console: No such player online.", "console: That is not a number.", "console: Only a player can do that.",
                "console: Use on or off.", "console: set, add, take, get, setitem, reload, toggle", "A: Not enough arguments.",
                "A: That is not a number.", "A: The held item can not be drunk.");
        assertEquals(4, out.toString(StandardCharsets.UTF_8).split("A: You do not have").length - 1);
    }

    @Test
    void reloadAppliesTheNewTitleAndColour() throws Exception {
        start();
        server.run("join A");
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("'&b&lThirst'", "'&cWater'").replace("color: BLUE", "color: GREEN"));
        server.run("/thirst reload");
        server.run("look A");
        server.stop();
        assertHas(out.toString(StandardCharsets.UTF_8), "console: Thirst config and messages reloaded.", "bar \u00a7cWater GREEN 1.0000 shown");
    }

    @Test
    void tabOffersSubcommandsPlayersAndOnOff() throws Exception {
        // '/thirst ' gives one empty argument, so all seven subcommands match; 'reload x' and
        // 'setitem ' reach a second word with no player list, giving two empty lists.
        assertHas(run("join A", "join Bo", "tab A /thirst ", "tab A /thirst se", "tab A /thirst get ", "tab A /thirst toggle A o",
                "tab A /thirst reload x", "tab A /thirst setitem "),
                "tab: [set, add, take, get, setitem, reload, toggle]", "tab: [set, setitem]", "tab: [A, Bo]", "tab: [on, off]",
                "tab: []\ntab: []");
    }
}
