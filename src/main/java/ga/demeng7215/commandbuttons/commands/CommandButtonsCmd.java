/*
 * Handles the commandbuttons command and its subcommands. With no arguments it prints the version.
 * help prints the language file's help_menu lines. reload re-reads the three YAML files into the
 * plugin's existing configuration objects and refreshes the cached prefix. create stores the
 * button or pressure plate the player is looking at under a given name, fills it with template
 * settings and saves the storage file. Every reply goes through formatText, so it carries the
 * language prefix, and most texts come from the language file through the plugin instance.
 */
package ga.demeng7215.commandbuttons.commands;

import ga.demeng7215.commandbuttons.CommandButtons;
import ga.demeng7215.commandbuttons.utils.ErrorHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

import static ga.demeng7215.commandbuttons.CommandButtons.formatText;
import static ga.demeng7215.commandbuttons.CommandButtons.getInstance;

/**
 * Covers the deprecated getTargetBlock overload called with a null set and the legacy material
 * constants used in create.
 */
@SuppressWarnings("deprecation")
public class CommandButtonsCmd implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(args.length < 1) {
            sender.sendMessage(formatText(ChatColor.GOLD + "This server is running CommandButtons v" + getInstance().getDescription().getVersion() + " by ExampleDev."));
            sender.sendMessage(formatText(ChatColor.YELLOW + "For a list of commands, type " + ChatColor.GRAY + "/cb help" + ChatColor.YELLOW + "."));
            return true;

        } else {
            // String switch matching is exact and case-sensitive, so "Help" or "CREATE" fall to
            // the default branch.
            switch(args[0]) {
                case "help": {
                    // Each entry becomes its own chat line with the prefix prepended; an absent
                    // help_menu key gives an empty list and sends nothing.
                    for(String helpMenuMessage : getInstance().getLanguageFile().getStringList("help_menu")) {
                        sender.sendMessage(formatText(helpMenuMessage));
                    }

                    return true;
                }

                case "reload" : {
                    if(!sender.hasPermission("commandbuttons.reload")) {
                        sender.sendMessage(formatText(getInstance().getLanguageFile().getString("no_permission")));
                        // In Bukkit, returning false also makes the server show the command's
                        // usage text from plugin.yml.
                        return false;
                    }

                    try {
                        // Loads into the same objects the plugin hands out, so later getInstance()
                        // lookups see the new contents without any reference being replaced.
                        getInstance().getConfigurationFile().load(getInstance().configFile);
                        getInstance().getLanguageFile().load(getInstance().languageFile);
                        getInstance().getStorageFile().load(getInstance().storageFile);

                    } catch (InvalidConfigurationException | IOException e) {
                        e.printStackTrace();
                        ErrorHandler.sendErrorMessage(4, "Failed to reload files.", false);
                        return false;
                    }

                    // formatText reads the cached field, not the file, so the prefix must be
                    // reassigned after the reload. Doing it before the confirmation below makes
                    // that message already use the new prefix.
                    getInstance().prefix = getInstance().getLanguageFile().getString("prefix");

                    sender.sendMessage(formatText(getInstance().getLanguageFile().getString("reloaded")));
                    return true;
                }

                case "create": {
                    // Checks run in this order: console, then argument count, then permission. A
                    // console sender therefore always gets the console message, whatever its
                    // permissions.
                    if(!(sender instanceof Player)) {
                        sender.sendMessage(formatText(getInstance().getLanguageFile().getString("console")));
                        return false;
                    }

                    if(args.length < 2) {
                        sender.sendMessage(formatText(getInstance().getLanguageFile().getString("invalid_cmd")));
                        return false;
                    }

                    if(!sender.hasPermission("commandbuttons.create")) {
                        sender.sendMessage(formatText(getInstance().getLanguageFile().getString("no_permission")));
                        return false;
                    }

                    Player p = (Player) sender;

                    // A null set treats only air as see-through, and the search reaches at most 5
                    // blocks. If nothing solid is in range, the returned block is not a button and
                    // is rejected below.
                    Block button = p.getTargetBlock(null, 5);

                    // Accepted types are wooden and stone buttons and wooden, stone, gold and iron
                    // pressure plates.
                    if(button.getType() != Material.WOOD_BUTTON && button.getType() != Material.STONE_BUTTON && button.getType() != Material.WOOD_PLATE && button.getType() != Material.STONE_PLATE && button.getType() != Material.GOLD_PLATE && button.getType() != Material.IRON_PLATE) {
                        p.sendMessage(formatText(getInstance().getLanguageFile().getString("not_button")));
                        return false;
                    }

                    // The key is world:x:y:z in block coordinates. For example, a button at 10,
                    // 64, -3 in world "world" becomes "world:10:64:-3", which the check below
                    // compares with every top-level entry's location.
                    String buttonLocation = button.getLocation().getWorld().getName() + ":" + button.getLocation().getBlockX() + ":" + button.getLocation().getBlockY() + ":" + button.getLocation().getBlockZ();

                    // The name is a YAML path, so a dot in it nests sections: "a.b" is stored
                    // under a. An existing section with that name, or an entry already at this
                    // location, is refused.
                    if(getInstance().getStorageFile().getConfigurationSection(args[1]) != null || getInstance().getStorageFile().getKeys(false).stream().anyMatch(path -> buttonLocation.equals(getInstance().getStorageFile().getString(path + ".location")))) {
                        p.sendMessage(formatText(getInstance().getLanguageFile().getString("button_exists")));
                        return false;
                    }

                    // The entry is filled with editable template values: two console commands, one
                    // player command, cost 10, a placeholder permission, delay 0 and a success
                    // message.
                    getInstance().getStorageFile().set(args[1] + ".location", buttonLocation);

                    List<String> consoleCommands = new ArrayList<>();
                    List<String> playerCommands = new ArrayList<>();

                    consoleCommands.add("say This Is A Console Command!");
                    consoleCommands.add("give %player% minecraft:dirt 3");

                    playerCommands.add("me just used a Command Button! :D");

                    getInstance().getStorageFile().set(args[1] + ".commands.console", consoleCommands);
                    getInstance().getStorageFile().set(args[1] + ".commands.player", playerCommands);
                    getInstance().getStorageFile().set(args[1] + ".cost", 10);
                    getInstance().getStorageFile().set(args[1] + ".permission", "commandbuttons.custompermission");
                    getInstance().getStorageFile().set(args[1] + ".delay", 0);
                    getInstance().getStorageFile().set(args[1] + ".message", "&eSuccessfully used Command Button.");

                    try {
                        // Writes the whole storage configuration to buttons.yml. A write failure
                        // is reported through ErrorHandler and returns false, so the success
                        // message is not sent.
                        getInstance().getStorageFile().save(getInstance().storageFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                        ErrorHandler.sendErrorMessage(4, "Failed to save storage file.", false);
                        return false;
                    }

                    p.sendMessage(formatText(getInstance().getLanguageFile().getString("successfully_created")));
                    return true;
                }

                default:
                    // Any other first argument replies with the invalid_cmd text.
                    sender.sendMessage(formatText(getInstance().getLanguageFile().getString("invalid_cmd")));
                    return false;
            }
        }
    }
}
