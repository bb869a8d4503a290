// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
