/*
 * Prints a framed error report to the server console with a numeric ID and a description, and
 * optionally disables the plugin afterwards. Callers such as the update check pass their own ID
 * and choose whether the failure is severe.
 */
package ga.demeng7215.commandbuttons.utils;

import ga.demeng7215.commandbuttons.CommandButtons;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class ErrorHandler {

    /**
     * The ID is only printed, never interpreted here; for example, the update check passes 3 with
     * disablePlugin false, which prints the report and leaves the plugin enabled.
     */
    public static void sendErrorMessage(int errorId, String errorDescription, boolean disablePlugin) {

        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "CommandButtons"
                + ChatColor.DARK_GRAY + "]" + ChatColor.YELLOW + " An error has occurred...");
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "=============== ERROR INFO ===============");
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "Error ID: " + ChatColor.RED + errorId);
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "Description: " + ChatColor.RED + errorDescription);
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "=============== ERROR INFO ===============");
        // The severity line appears only when the plugin is about to be disabled, so it always
        // agrees with the check below.
        if (disablePlugin) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "This is a severe error and the plugin will be disabled.");
        }
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Please join this Discord: https://chat.example/support.");

        // Disabling comes last so the whole report, including the severity notice and support
        // line, reaches the console before the plugin shuts down.
        if (disablePlugin) {
            Bukkit.getPluginManager().disablePlugin(CommandButtons.getInstance());
        }

    }
}
