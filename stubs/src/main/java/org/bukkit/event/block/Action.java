// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR, PHYSICAL
}
