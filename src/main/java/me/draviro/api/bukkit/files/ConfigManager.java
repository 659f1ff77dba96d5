package me.draviro.api.bukkit.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigManager {

    /**
     * The YAML file of that name in the plug-in's data folder, read as it is on disk now. On the first call the
     * copy in the plug-in's jar is saved there.
     */
    public static FileConfiguration getConfig(Plugin plugin, String fileName) throws IOException, InvalidConfigurationException {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        YamlConfiguration config = new YamlConfiguration();
        config.load(file);
        return config;
    }
}
