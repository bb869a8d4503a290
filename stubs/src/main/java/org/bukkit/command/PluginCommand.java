// Stand-in for the Bukkit API (no registry here serves it): only what CommandButtons calls.
package org.bukkit.command;

/** A command declared in a plug-in's plugin.yml; it runs once the plug-in sets its executor. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
