/*
 * Fetches the latest published version string for this plugin's resource over HTTP and compares it
 * with the version the running plugin declares. A mismatch prints a yellow update notice to the
 * console, and a match writes an up-to-date line to the plugin log. Network or read failures go to
 * ErrorHandler as error 3 and leave the plugin enabled.
 */
package ga.demeng7215.commandbuttons.connections;

import ga.demeng7215.commandbuttons.CommandButtons;
import ga.demeng7215.commandbuttons.utils.ErrorHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class UpdateCheck {

    /**
     * Runs on whatever thread calls it and blocks until the whole remote response is read, so the
     * caller bears the network wait.
     */
    public void checkUpdates() {
        try {
            URL spigot = new URL("https://api.spigotmc.org/legacy/update.php?resource=60991");
            BufferedReader in = new BufferedReader(new InputStreamReader(spigot.openStream()));
            String inputLine;
            // Each response line is compared as a whole string with exact equals, so any
            // difference counts as a new version, including an older remote value or stray
            // whitespace.
            while ((inputLine = in.readLine()) != null) {
                if (!inputLine.equals(CommandButtons.getInstance().getDescription().getVersion())) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "A new version of CommandButtons is available for download! Please update.");
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "New Version: " + ChatColor.GRAY + inputLine);
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "Current Version: " + ChatColor.GRAY + CommandButtons.getInstance().getDescription().getVersion());
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "Download at " + ChatColor.GRAY + "https://spigotmc.org/resources/60991");
                } else {
                    CommandButtons.getInstance().getLogger().info("CommandButtons is up-to-date!");
                }
            }
            in.close();
        } catch (IOException e) {
            // A connect or read failure prints the stack trace and reports error 3; passing false
            // keeps the plugin running.
            e.printStackTrace();
            ErrorHandler.sendErrorMessage(3, "Failed to check for updates.", false);
        }
    }

}
