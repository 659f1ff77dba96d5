// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    /** The listener gets no more events. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregisterEvents(listener);
    }
}
