// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** Null when no plug-in has registered a provider of that service. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
