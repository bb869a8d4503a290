// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
package org.bukkit.event;

/** Handlers run from the first constant to the last. */
public enum EventPriority {
    NORMAL, HIGHEST
}
