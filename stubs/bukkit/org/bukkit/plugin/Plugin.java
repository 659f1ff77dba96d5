// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    String getName();

    File getDataFolder();

    /** Copies the file of that name from the plug-in's jar into its data folder. */
    void saveResource(String resourcePath, boolean replace);

    Logger getLogger();

    boolean isEnabled();
}
