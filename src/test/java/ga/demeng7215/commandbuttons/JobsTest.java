package ga.demeng7215.commandbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** One test a job, each as a player or admin would do it. */
class JobsTest extends PluginTest {
    /**
     * A language.yml already in the data folder is kept, and its prefix and invalid_cmd are what
     * an unknown subcommand gets; the update result is printed after the enable line.
     */
    @Test
    void enableCopiesTheFilesKeepsAnEditedOneRegistersAndChecksForUpdates() throws Exception {
        write("language.yml", "prefix: '[Edited] '\ninvalid_cmd: Try again.\n");
        String printed = start();
        assertEquals("prefix: '[Edited] '\ninvalid_cmd: Try again.\n", read("language.yml"));
        assertTrue(read("configuration.yml").contains("config_version: 2") && new File(data, "buttons.yml").exists());
        assertShows(printed, "Registered commands.", "Registered listeners.", "Loaded bStats (metrics).");
        assertTrue(printed.indexOf("v" + VERSION + " by ExampleDev has been successfully enabled!") < printed.indexOf("CommandButtons is up-to-date!"));
        assertShows(run("cb unknown"), "[Edited] Try again.");
    }

    /**
     * Versions 0 and 1 are out of date, and so is a file with no config_version line.
     */
    @ParameterizedTest
    @ValueSource(strings = {"config_version: 0", "config_version: 1", "economy: false"})
    void anOutOfDateConfigurationDisablesThePlugin(String configuration) throws Exception {
        write("configuration.yml", configuration + "\n");
        assertShows(start(), "configuration.yml is out of date", "has been successfully disabled!");
        // Once disabled, /cb is only logged as issued.
        assertShows(run("cb"), "CONSOLE issued server command: /cb");
    }

    @Test
    void economyHooksIntoVault() throws Exception {
        write("configuration.yml", "config_version: 2\neconomy: true\n");
        // start() loads the given Vault stub jar before CommandButtons.
        assertShows(start(new File("stubs/target/stubs-vault.jar")), "Hooked into Vault.", "successfully enabled!");
    }

    @Test
    void theCommandAloneShowsTheVersionAndAnUnknownOneIsInvalid() throws Exception {
        start();
        assertShows(run("commandbuttons"), PREFIX + "\u00A76This server is running CommandButtons v" + VERSION + " by ExampleDev.",
                "type \u00A77/cb help");
        // Subcommands are matched case-sensitively.
        assertShows(run("cb Help"), PREFIX + "\u00A7cInvalid command.");
    }

    @Test
    void helpShowsEachLineWithThePrefix() throws Exception {
        start();
        String printed = run("cb help");
        // Exactly four lines; printed doubles as the failure message.
        assertEquals(4, printed.split("\n").length, printed);
        for (String line : printed.split("\n")) assertTrue(line.startsWith(PREFIX), printed);
        assertShows(printed, PREFIX + "\u00A76/cb create <name>");
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        start();
        // &b turns into a section sign and b, so reload applied the new file.
        write("language.yml", "prefix: '&b[New] '\nreloaded: Reloaded.\n");
        assertShows(run("cb reload"), "\u00A7b[New] Reloaded.");
    }

    @Test
    void createSavesTheTemplateUnderTheName() throws Exception {
        start();
        assertShows(create("STONE_BUTTON"), "[to Alex] " + PREFIX + "\u00A7aCreated the Command Button.");
        // location is world:x:y:z of the targeted block; cost, delay and message come from the
        // template, which other tests edit by text replacement.
        assertEquals("spawn:\n  location: world:1:64:1\n  commands:\n    console:\n    - say This Is A Console Command!\n"
                + "    - give %player% minecraft:dirt 3\n    player:\n    - me just used a Command Button! :D\n  cost: 10\n"
                + "  permission: commandbuttons.custompermission\n  delay: 0\n  message: '&eSuccessfully used Command Button.'\n",
                read("buttons.yml"));
    }

    @Test
    void pressingAButtonRunsItsCommandsAndMessage() throws Exception {
        start();
        create("WOOD_BUTTON");
        // Nothing prints at once; on the next tick the player list runs before the console list,
        // though the file lists console first, and %player% becomes Alex.
        assertEquals("", run("click Alex 1 64 1"));
        assertEquals("Alex issued server command: /me just used a Command Button! :D\n"
                + "CONSOLE issued server command: /say This Is A Console Command!\n"
                + "CONSOLE issued server command: /give Alex minecraft:dirt 3\n"
                + "[to Alex] " + PREFIX + "\u00A7eSuccessfully used Command Button.\n", tick(1));
    }

    @Test
    void steppingOnAPlateRunsItsCommandsAndMessage() throws Exception {
        start();
        create("GOLD_PLATE");
        run("step Alex 1 64 1");
        assertShows(tick(1), "Alex issued server command: /me just used", "CONSOLE issued server command: /give Alex", "Successfully used");
        // A step one tick later runs nothing; after 19 more ticks, 21 after the first step, the
        // plate runs again.
        run("step Alex 1 64 1");
        assertFalse(tick(1).contains("issued server command"), "standing on the pressed plate runs it again");
        tick(19);
        run("step Alex 1 64 1");
        assertShows(tick(1), "Successfully used");
    }

    @Test
    void theDeveloperIsGreetedOnJoinAndNoOneElse() throws Exception {
        start();
        assertShows(run("join Sam ca19af04-a156-482e-a35d-3f5f434975b5"), "[to Sam] " + PREFIX + "\u00A74\u00A7lHey, Sam!",
                "[to Sam] " + PREFIX + "\u00A76This server is running CommandButtons v" + VERSION);
        // Alex joins without that UUID and is sent nothing.
        assertEquals("", run("join Alex"));
    }

    @Test
    void theUpdateCheckReportsANewVersion() throws Exception {
        // The endpoint answers 9.9 in place of the plug-in's version.
        latest = "9.9";
        assertShows(start(), "A new version of CommandButtons is available", "New Version: \u00A779.9",
                "Current Version: \u00A77" + VERSION, "Download at");
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        start();
        assertShows(run("stop"), "\u00A7cCommandButtons v" + VERSION + " by ExampleDev has been successfully disabled!");
    }
}
