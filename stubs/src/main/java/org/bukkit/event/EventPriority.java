// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.event;

/** Handlers run from the first constant to the last. */
public enum EventPriority {
    /**
     * Only two of Bukkit's six priorities.
     */
    NORMAL, HIGHEST
}
