// Stand-in for the bStats MetricsLite client, which is not served in this form, for a service
// that can't be reached here: it takes the plug-in and sends nothing.
package ga.demeng7215.commandbuttons.connections;

import org.bukkit.plugin.Plugin;

public class MetricsLite {
    public MetricsLite(Plugin plugin) {
    }
}
