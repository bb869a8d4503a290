// Stand-in for the Bukkit API, which no registry here serves: only the members CommandButtons calls.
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
