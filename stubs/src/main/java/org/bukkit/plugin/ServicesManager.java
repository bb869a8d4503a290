// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** Null when no plug-in has registered a provider of that service. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
