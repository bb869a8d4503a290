// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
