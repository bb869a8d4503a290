/*
 * Runs the stored actions of a registered entry when a player steps onto a wood, stone, gold or
 * iron pressure plate. The plate's position is flattened to a world:x:y:z string and matched
 * against the location of each top-level section in the plugin's storage file. Each match
 * schedules one delayed task. That task charges the cost when economy is enabled, dispatches
 * player commands and then console commands, and finally sends the configured message.
 */
package ga.demeng7215.commandbuttons.listeners;

import ga.demeng7215.commandbuttons.CommandButtons;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CommandButtonStepListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommandButtonStep(PlayerInteractEvent e) {

        // Stepping on a plate arrives as a PHYSICAL action rather than a click, so right and left
        // clicks stop here.
        if (e.getAction() != Action.PHYSICAL) return;

        System.out.println("event ok");

        // Other PHYSICAL triggers, such as trampling farmland, fail this material check and
        // return.
        if (e.getClickedBlock().getType() != Material.WOOD_PLATE && e.getClickedBlock().getType() != Material.STONE_PLATE &&
                e.getClickedBlock().getType() != Material.GOLD_PLATE && e.getClickedBlock().getType() != Material.IRON_PLATE)
            return;

        // While a player stays on a plate the server fires PHYSICAL again with the plate already
        // pressed (data above 0); only the step that presses it runs the entry.
        if (e.getClickedBlock().getData() != 0) return;

        System.out.println("event material ok");

        Location blockLocation = e.getClickedBlock().getLocation();
        // Example: a plate at block 10, 64, -5 in world "world" gives "world:10:64:-5", which must
        // equal the stored location string exactly.
        String convertedBlockLocation = blockLocation.getWorld().getName() + ":" + blockLocation.getBlockX() + ":"
                + blockLocation.getBlockY() + ":" + blockLocation.getBlockZ();

        // Only root-level keys are scanned; if several entries share this location, each schedules
        // its own task.
        for (String path : CommandButtons.getInstance().getStorageFile().getKeys(false)) {
            if (CommandButtons.getInstance().getStorageFile().getString(path + ".location") != null &&
                    CommandButtons.getInstance().getStorageFile().getString(path + ".location").equals(convertedBlockLocation)) {

                // The delay is stored in seconds and turned into ticks at 20 per second, so a
                // delay of 2 runs 40 ticks later; a missing delay reads as 0.
                Bukkit.getScheduler().runTaskLater(CommandButtons.getInstance(), () -> {
                    if (CommandButtons.getInstance().economyEnabled) {
                        // The balance is checked before the withdrawal, and a shortfall ends the
                        // whole task, so no commands or message run.
                        if (!CommandButtons.eco.has(e.getPlayer(), CommandButtons.getInstance().getStorageFile().getDouble(path + ".cost"))) {
                            e.getPlayer().sendMessage(CommandButtons.formatText(CommandButtons.getInstance().getLanguageFile().getString("insufficient_funds").replace(
                                    "%cost%", String.valueOf(CommandButtons.getInstance().getStorageFile().getDouble(path + ".cost")))));
                            return;
                        }

                        CommandButtons.eco.withdrawPlayer(e.getPlayer(), CommandButtons.getInstance().getStorageFile().getDouble(path + ".cost"));
                    }

                    // A list containing "none" anywhere skips that list; otherwise each command
                    // runs in stored order, as the player here and as the console below, with
                    // %player% replaced by the stepper's name.
                    if (!CommandButtons.getInstance().getStorageFile().getStringList(path + ".commands.player").contains("none")) {
                        for (String playerCommand : CommandButtons.getInstance().getStorageFile().getStringList(path + ".commands.player")) {
                            Bukkit.dispatchCommand(e.getPlayer(), playerCommand.replace("%player%", e.getPlayer().getName()));
                        }
                    }

                    if (!CommandButtons.getInstance().getStorageFile().getStringList(path + ".commands.console").contains("none")) {
                        for (String consoleCommand : CommandButtons.getInstance().getStorageFile().getStringList(path + ".commands.console")) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommand.replace("%player%", e.getPlayer().getName()));
                        }
                    }

                    // The message is skipped when its text contains "none" anywhere, not only when
                    // it equals "none".
                    if (!CommandButtons.getInstance().getStorageFile().getString(path + ".message").contains("none")) {
                        e.getPlayer().sendMessage(CommandButtons.formatText(CommandButtons.getInstance().getStorageFile().getString(path + ".message")));
                    }

                }, CommandButtons.getInstance().getStorageFile().getLong(path + ".delay") * 20);
            }
        }
    }

}
