// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.configuration;

public interface ConfigurationSection {
}
