/*
 * Aims at failure and boundary cases: malformed YAML, a missing or economy-less Vault, refused
 * senders and targets, the none keyword, delay timing, wrong interaction types and an unreachable
 * update check. newServer() called half-way swaps in a new server and output but keeps the data
 * folder, so earlier files carry over.
 */
package ga.demeng7215.commandbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest extends PluginTest {
    /** A plug-in named Vault that registers no economy. */
    public static class NoEconomy extends JavaPlugin {
    }

    @Test
    void aFileThatIsNotYamlDisablesThePluginAndReloadReportsIt() throws Exception {
        // An unclosed [ is not valid YAML.
        write("configuration.yml", "economy: [\n");
        assertShows(start(), "Error ID: \u00A7c1", "This is a severe error", "successfully disabled!");

        newServer();
        // A valid configuration lets the second start enable; the broken buttons.yml is written
        // after start, so only the reload reads it.
        write("configuration.yml", "config_version: 2\n");
        start();
        write("buttons.yml", "spawn: [\n");
        assertShows(run("cb reload"), "Error ID: \u00A7c4");
    }

    @Test
    void economyWithoutVaultOrWithoutAnEconomyDisablesOrStops() throws Exception {
        write("configuration.yml", "config_version: 2\neconomy: true\n");
        String printed = start();
        assertShows(printed, "\u00A74ERROR: The \u00A7ceconomy", "could not find\n\u00A74required dependency \u00A7cVault",
                "\u00A7cconfiguration.yml\u00A74 and set \u00A7ceconomy \u00A74to \u00A7cfalse", "successfully disabled!");

        newServer();
        // A plugin.yml naming Vault with NoEconomy as main, so Vault is present but offers no
        // economy: error 2 instead of the missing-dependency message.
        write("plugin.yml", "name: Vault\nversion: '1'\nmain: " + NoEconomy.class.getName() + "\n");
        server.load(new File(data, "plugin.yml").toURI().toURL(), getClass().getClassLoader());
        assertShows(start(), "Error ID: \u00A7c2");
        assertShows(run("cb"), "CONSOLE issued server command: /cb");
    }

    @Test
    void eachPressIsChargedUntilTheFundsRunOut() throws Exception {
        write("configuration.yml", "config_version: 2\neconomy: true\n");
        start(new File("stubs/target/stubs-vault.jar"));
        create("STONE_BUTTON");
        // At cost 60 the test expects one paid press and a refusal on the second, the amount
        // printed as a double.
        editButtons("cost: 10", "cost: 60");
        run("click Alex 1 64 1");
        assertShows(tick(1), "Successfully used");
        run("click Alex 1 64 1");
        assertEquals("[to Alex] " + PREFIX + "\u00A7cYou need $60.0 to use this Command Button.\n", tick(1));
    }

    @Test
    void reloadAndCreateRefuseWhoMayNotAndWhatCannotBe() throws Exception {
        start();
        run("setblock 1 64 1 STONE_PLATE", "setblock 2 64 2 STONE", "join Alex", "join Bo", "look Bo 1 64 1");
        assertShows(run("as Bo cb reload"), "[to Bo] " + PREFIX + "\u00A7cYou do not have permission");
        assertShows(run("as Bo cb create spawn"), "[to Bo] " + PREFIX + "\u00A7cYou do not have permission");
        assertShows(run("cb create spawn"), PREFIX + "\u00A7cOnly players");
        run("op Alex", "look Alex 2 64 2");
        assertShows(run("as Alex cb create"), "\u00A7cInvalid command.");
        assertShows(run("as Alex cb create spawn"), "\u00A7cYou must look at");
        run("look Alex 1 64 1", "as Alex cb create spawn");
        assertShows(run("as Alex cb create spawn"), "\u00A7cA Command Button with that name already exists.");
        // A second name on the same block is refused with the same message.
        assertShows(run("as Alex cb create hub"), "\u00A7cA Command Button with that name already exists.");
        // n occurrences split into n + 1 pieces, so one location means one saved button.
        assertEquals(1, read("buttons.yml").split("location:").length - 1);
    }

    @Test
    void noneSkipsACommandListOrTheMessage() throws Exception {
        start();
        create("STONE_BUTTON");
        // A none entry in the player list leaves out that whole list, the me line included.
        editButtons("    - me just used a Command Button! :D", "    - me just used a Command Button! :D\n    - none");
        // The message becomes '&enone Command Button.'; the expected output has no message line.
        editButtons("Successfully used", "none");
        run("click Alex 1 64 1");
        assertEquals("CONSOLE issued server command: /say This Is A Console Command!\n"
                + "CONSOLE issued server command: /give Alex minecraft:dirt 3\n", tick(1));
    }

    @Test
    void theDelayIsCountedInSecondsOfTwentyTicks() throws Exception {
        start();
        create("STONE_BUTTON");
        // 2 seconds is 40 ticks: nothing through tick 39, the message on tick 40.
        editButtons("delay: 0", "delay: 2");
        run("click Alex 1 64 1");
        assertEquals("", tick(39));
        assertShows(tick(1), "Successfully used");
    }

    @Test
    void onlyAClickOnAButtonOrAStepOnAPlateRunsIt() throws Exception {
        start();
        create("STONE_PLATE");
        // In turn: a plate clicked, air clicked, a button stepped on and the emptied block
        // clicked, with spawn still saved at that spot.
        run("click Alex 1 64 1", "click Alex", "setblock 1 64 1 STONE_BUTTON", "step Alex 1 64 1", "setblock 1 64 1 AIR", "click Alex 1 64 1");
        assertFalse(tick(1).contains("issued server command"));
    }

    @Test
    void anUnreachableUpdateEndpointIsReportedAndThePluginRunsOn() throws Exception {
        // With latest null the https handler throws ConnectException; the error is reported and cb
        // still answers.
        latest = null;
        assertShows(start(), "Error ID: \u00A7c3", "Failed to check for updates.");
        assertShows(run("cb"), "This server is running CommandButtons");
    }
}
