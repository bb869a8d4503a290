/*
 * Runs the stored actions of a registered entry when a player right-clicks a wood or stone button.
 * The clicked block's position is flattened to a world:x:y:z string and matched against the
 * location of each top-level section in the plugin's storage file. Each match schedules one task
 * after its delay. That task charges the cost when economy is enabled, dispatches player commands
 * and then console commands, and finally sends the configured message.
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

public class CommandButtonPushListener implements Listener {

    /**
     * HIGHEST priority means this handler runs after lower-priority listeners; ignoreCancelled is
     * not set, so it still runs when another listener has cancelled the interaction.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommandButtonPush(PlayerInteractEvent e) {

        // Air clicks carry no block, so this guard must come before any block access below.
        if (e.getClickedBlock() == null) return;

        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        if (e.getClickedBlock().getType() != Material.WOOD_BUTTON && e.getClickedBlock().getType() != Material.STONE_BUTTON)
            return;

        Location blockLocation = e.getClickedBlock().getLocation();
        // Example: a button at block 10, 64, -5 in world "world" gives "world:10:64:-5", which
        // must equal the stored location string exactly.
        String convertedBlockLocation = blockLocation.getWorld().getName() + ":" + blockLocation.getBlockX() + ":"
                + blockLocation.getBlockY() + ":" + blockLocation.getBlockZ();

        // Only root-level keys are scanned, so entries must sit directly at the top of the storage
        // file; if several entries share a location, each one fires.
        for (String path : CommandButtons.getInstance().getStorageFile().getKeys(false)) {
            if (CommandButtons.getInstance().getStorageFile().getString(path + ".location") != null &&
                    CommandButtons.getInstance().getStorageFile().getString(path + ".location").equals(convertedBlockLocation)) {

                // The delay is stored in seconds and turned into ticks at 20 per second, so a
                // delay of 3 runs 60 ticks later; a missing delay reads as 0.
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
                    // runs in stored order with %player% replaced by the presser's name.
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
