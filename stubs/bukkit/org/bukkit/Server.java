// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
// Minecraft's server is not rebuilt: this holds its plug-ins, commands and recipes, and nothing of a world.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Loads the plug-in that the plugin.yml on the class path names: creates its main class with the data folder
     * pluginsFolder/&lt;name&gt; and registers its commands. The plug-in is not enabled yet.
     */
    public Plugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("No plugin.yml on the class path");
            }
            description = new PluginDescriptionFile(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JavaPlugin plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            List<String> names = new ArrayList<>();
            if (aliases instanceof List) {
                ((List<?>) aliases).forEach(alias -> names.add(alias.toString()));
            } else if (aliases != null) {
                names.add(aliases.toString());
            }
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            commands.put(entry.getKey().toLowerCase(), command);
            names.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
        }
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line without its slash: the first word names the command, the rest are its arguments. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** A recipe whose key is taken already is not added. */
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((Keyed) recipe).getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public List<Recipe> getRecipes() {
        return new ArrayList<>(recipes.values());
    }

    /**
     * The shaped recipe that the nine squares of a crafting table (row by row, null or air for empty) match, its
     * shape laid from the top left corner; null when none does.
     */
    public Recipe getCraftingRecipe(ItemStack[] matrix) {
        if (Arrays.stream(matrix).allMatch(item -> item == null || item.getType() == Material.AIR)) {
            return null;
        }
        for (Recipe recipe : recipes.values()) {
            if (recipe instanceof ShapedRecipe && matches((ShapedRecipe) recipe, matrix)) {
                return recipe;
            }
        }
        return null;
    }

    private static boolean matches(ShapedRecipe recipe, ItemStack[] matrix) {
        String[] shape = recipe.getShape();
        Map<Character, RecipeChoice> choices = recipe.getChoiceMap();
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int column = i % 3;
            char symbol = row < shape.length && column < shape[row].length() ? shape[row].charAt(column) : ' ';
            RecipeChoice choice = choices.get(symbol);
            ItemStack item = matrix[i] == null || matrix[i].getType() == Material.AIR ? null : matrix[i];
            if (choice == null ? item != null : item == null || !choice.test(item)) {
                return false;
            }
        }
        return true;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }
}
