// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values under dotted paths such as "items.Sword.id"; the keys keep the order they were added or loaded in. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);
}
