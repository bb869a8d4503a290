/*
 * Bootstraps the plugin. On enable it copies any missing bundled YAML files into the data folder
 * and loads the configuration, language and button storage files. It then checks the configuration
 * version and, if enabled, hooks a Vault economy provider. Only after that does it register the
 * command executor and three listeners, start metrics and optionally check for updates. Other
 * classes reach the loaded files and the prefix through the static instance, so getInstance
 * returns null until onEnable has run. formatText joins the cached prefix to a message and turns &
 * colour codes into chat colours.
 */
package ga.demeng7215.commandbuttons;

import ga.demeng7215.commandbuttons.commands.CommandButtonsCmd;
import ga.demeng7215.commandbuttons.connections.MetricsLite;
import ga.demeng7215.commandbuttons.connections.UpdateCheck;
import ga.demeng7215.commandbuttons.listeners.CommandButtonPushListener;
import ga.demeng7215.commandbuttons.listeners.CommandButtonStepListener;
import ga.demeng7215.commandbuttons.listeners.DeveloperNotificationListener;
import ga.demeng7215.commandbuttons.utils.ErrorHandler;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandButtons extends JavaPlugin {
    /**
     * Assigned first in onEnable so that getInstance and formatText work for everything called
     * after it.
     */
    private static CommandButtons instance;
    /**
     * Cached from the language file's prefix key. formatText reads this field, so the prefix
     * changes only when onEnable or the reload subcommand assigns it.
     */
    public String prefix;
    /**
     * Static so it is reachable without the instance; it stays null unless setupEconomy finds a
     * provider.
     */
    public static Economy eco;
    public boolean economyEnabled;

    private FileConfiguration config, language, storage;
    public File configFile, languageFile, storageFile;

    public void onEnable() {
        instance = this;
        economyEnabled = false;
        getLogger().info("Creating/loading files...");
        // A load failure stops enabling here, before the prefix, the command or the listeners are
        // set up.
        if(!loadFiles()) return;
        prefix = getLanguageFile().getString("prefix");

        // getInt yields 0 when config_version is missing, so a file without the key lands in case
        // 0 and disables the plugin. Only versions other than 0 and 1 reach the default branch.
        switch(getConfigurationFile().getInt("config_version")) {
            case 0: {
                getLogger().warning("CommandButtons' configuration.yml is out of date. Please delete it and restart your server.");
                getPluginLoader().disablePlugin(this);
                return;
            }
            case 1: {
                getLogger().warning("CommandButtons' configuration.yml is out of date. Please delete it and restart your server.");
                getPluginLoader().disablePlugin(this);
                return;
            }
            default: {
                getLogger().info("Created/loaded files.");

                if(getConfigurationFile().getBoolean("economy")) {
                    getLogger().info("Hooking into Vault...");
                    // Economy is on but Vault is absent, so the plugin disables itself.
                    // setupEconomy below therefore runs only when the Vault plugin is present.
                    if(Bukkit.getPluginManager().getPlugin("Vault") == null) {
                        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "ERROR: The " + ChatColor.RED + "economy " + ChatColor.DARK_RED + "option in " + ChatColor.RED + "configuration.yml " + ChatColor.DARK_RED + "is set to " + ChatColor.RED + "enabled" + ChatColor.DARK_RED + ", but CommandButtons could not find");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "required dependency " + ChatColor.RED + "Vault" + ChatColor.DARK_RED + ". If you do not wish to have economy support for CommandButtons, please go to");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "configuration.yml" + ChatColor.DARK_RED + " and set " + ChatColor.RED + "economy " + ChatColor.DARK_RED + "to " + ChatColor.RED + "false" + ChatColor.DARK_RED + ".");
                        Bukkit.getPluginManager().disablePlugin(this);
                        return;

                    } else {
                        eco = null;
                        // If no Economy provider is registered, this returns before the command
                        // and listeners are registered, and economyEnabled stays false.
                        if(!setupEconomy()) {
                            ErrorHandler.sendErrorMessage(2, "Failed to hook into Vault.", false);
                            return;
                        }
                        economyEnabled = true;
                        getLogger().info("Hooked into Vault.");
                    }
                }

                getLogger().info("Registering commands...");
                getCommand("commandbuttons").setExecutor(new CommandButtonsCmd());
                getLogger().info("Registered commands.");

                getLogger().info("Registering listeners...");
                // Listeners and the command are registered only after the files have loaded, the
                // version passed and any economy hook succeeded.
                Bukkit.getPluginManager().registerEvents(new CommandButtonPushListener(), this);
                Bukkit.getPluginManager().registerEvents(new CommandButtonStepListener(), this);
                Bukkit.getPluginManager().registerEvents(new DeveloperNotificationListener(), this);
                getLogger().info("Registered listeners.");

                getLogger().info("Loading bStats (metrics)...");
                new MetricsLite(this);
                getLogger().info("Loaded bStats (metrics).");

                Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "CommandButtons v" + getDescription().getVersion() + " by ExampleDev has been successfully enabled!");

                // Runs last, and only when check_updates is true; a missing key reads as false.
                if(getConfigurationFile().getBoolean("check_updates")) {
                    getLogger().info("Checking for updates...");
                    new UpdateCheck().checkUpdates();
                }
            }
        }
    }

    public static CommandButtons getInstance() {
        return instance;
    }

    /**
     * Each file is copied from the plugin jar only when it does not exist, so edits on disk are
     * kept; saveResource with false also never replaces an existing file. All three files are then
     * parsed into fresh YamlConfiguration objects. The first load error returns false and leaves
     * the later files unloaded.
     */
    private boolean loadFiles() {
        configFile = new File(getDataFolder(), "configuration.yml");
        languageFile = new File(getDataFolder(), "language.yml");
        storageFile = new File(getDataFolder(), "buttons.yml");

        if(!configFile.exists()) {
            // Creates the data folder on first start; when the folder already exists this does
            // nothing.
            configFile.getParentFile().mkdirs();
            saveResource("configuration.yml", false);
        }
        if(!languageFile.exists()) {
            languageFile.getParentFile().mkdirs();
            saveResource("language.yml", false);
        }
        if(!storageFile.exists()) {
            storageFile.getParentFile().mkdirs();
            saveResource("buttons.yml", false);
        }

        config = new YamlConfiguration();
        language = new YamlConfiguration();
        storage = new YamlConfiguration();

        try {
            config.load(configFile);
            language.load(languageFile);
            storage.load(storageFile);
            return true;

        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            ErrorHandler.sendErrorMessage(1, "Failed to load required files.", true);
            return false;
        }
    }

    /**
     * Returns true only when Vault is present, the services manager holds an Economy registration
     * and that registration's provider is non-null.
     */
    private boolean setupEconomy() {
        if(getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);

        if (rsp == null) {
            return false;
        }

        eco = rsp.getProvider();
        return eco != null;
    }

    public FileConfiguration getConfigurationFile() {
        return config;
    }

    public FileConfiguration getLanguageFile() {
        return language;
    }

    public FileConfiguration getStorageFile() {
        return storage;
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "CommandButtons v" + getDescription().getVersion() + " by ExampleDev has been successfully disabled!");
    }

    /**
     * Prepends the cached prefix, then converts & codes. For example, prefix "&a[CB] " with text
     * "Done" gives "[CB] Done" in green. ChatColor constants already in the text pass through
     * unchanged. A null prefix is concatenated as the literal text "null".
     */
    public static String formatText(String text) {
        return ChatColor.translateAlternateColorCodes('&', getInstance().prefix + text);
    }
}
