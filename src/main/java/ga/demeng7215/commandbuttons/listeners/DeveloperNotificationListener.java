/*
 * On join, checks whether the player's UUID, in dashed or undashed form ignoring case, matches one
 * specific identity. Only for that player it sends a chat banner framed by blank lines and then
 * runs the plugin's main command as that player.
 */
package ga.demeng7215.commandbuttons.listeners;

import ga.demeng7215.commandbuttons.CommandButtons;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class DeveloperNotificationListener implements Listener {

    @EventHandler
    public void onDeveloperJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        if (!p.getUniqueId().toString().equalsIgnoreCase("ca19af04-a156-482e-a35d-3f5f434975b5")
                && !p.getUniqueId().toString().equalsIgnoreCase("ca19af04a156482ea35d3f5f434975b5"))
            return;

        p.sendMessage(CommandButtons.formatText(" "));
        p.sendMessage(CommandButtons.formatText("&4&lHey, Sam! This server is running CommandButtons!"));
        p.sendMessage(CommandButtons.formatText(" "));

        // Dispatching as the joining player means that player's permissions govern the command and
        // its output goes to them.
        Bukkit.dispatchCommand(p, "commandbuttons");

    }

}
