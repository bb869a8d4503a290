// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    /**
     * Bukkit's constructor also takes the service, priority and plug-in.
     */
    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
