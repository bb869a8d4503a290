// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Location getLocation();

    byte getData();
}
