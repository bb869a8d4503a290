// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the main thread after delay ticks, 20 ticks a second. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
