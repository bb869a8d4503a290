// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
package org.bukkit;

public enum Material {
    AIR, STONE, WOOD_BUTTON, STONE_BUTTON, WOOD_PLATE, STONE_PLATE, GOLD_PLATE, IRON_PLATE
}
