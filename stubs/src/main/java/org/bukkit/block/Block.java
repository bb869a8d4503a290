// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Location getLocation();
}
