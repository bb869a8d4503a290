// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** The loaded plug-in of that name, enabled or not; null if there is none. */
    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);

    void disablePlugin(Plugin plugin);
}
