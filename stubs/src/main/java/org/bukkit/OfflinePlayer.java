// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
