// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit;

public enum Material {
    AIR, STONE, WOOD_BUTTON, STONE_BUTTON, WOOD_PLATE, STONE_PLATE, GOLD_PLATE, IRON_PLATE
}
