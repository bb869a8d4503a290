// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
