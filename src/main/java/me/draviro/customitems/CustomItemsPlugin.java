package me.draviro.customitems;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import me.draviro.api.bukkit.files.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomItemsPlugin extends JavaPlugin {

    // The chat prefix put before every message.
    public String igprefix = "&8[&bCustomItems&8] &r";

    // Messages, read from messages.yml by CustomItemUtils.getStrings
    public String typeInItemNotFound;
    public String itemRemoved;
    public String list;
    public String craftingMenu;
    public String menu;
    public String editMenu;
    public String itemNameNotCorrect;
    public String typeInNewCommand;
    public String typeInNewBoost;
    public String typeInEnableDisable;
    public String noCorrectNumber;
    public String typeInNewDurability;
    public String typeInNewId;
    public String typeInNewLore;
    public String noIntUsed;
    public String nameAlreadyTaken;
    public String typeInNewItemName;
    public String noValidMaterial;
    public String typeInNewCraftingMat;
    public String typeInItemName;
    public String reload;
    public String noPermission;
    public String cmdNoPlayer;
    public String cmdNotFound;
    public String noIntElytraBoosting;
    public String noIntDamage;
    public String pluginMenu1;
    public String pluginMenu2;
    public String pluginMenu3;
    public String pluginMenu4;
    public String pluginMenu5;
    public String helpMenu1;
    public String helpMenu2;
    public String helpMenu3;
    public String helpMenu4;
    public String helpMenu5;
    public String helpMenu6;
    public String helpMenu7;

    // Menu state of each player: the menu waiting for a chat answer, the slot clicked in it, the item edited and the
    // main-menu page to go back to.
    public Map<Player, String> inInventory = new HashMap<>();
    public Map<Player, String> saveItem = new HashMap<>();
    public Map<Player, Integer> clickedInvSlot = new HashMap<>();
    public Map<Player, Integer> saveMenuPage = new HashMap<>();

    // The built item stack of each item name
    public Map<String, ItemStack> itemStacks = new HashMap<>();

    @Override
    public void onEnable() {
        // The static helpers of CustomItemUtils need this instance first.
        new CustomItemUtils(this);
        try {
            CustomItemUtils.getStrings(this);
            getCommand("customitems").setExecutor(new CustomItemsCommand(this, ConfigManager.getConfig(this, "messages.yml")));
        } catch (IOException | InvalidConfigurationException e) {
            getLogger().log(Level.SEVERE, "Could not read messages.yml", e);
        }
        Bukkit.getPluginManager().registerEvents(new CustomItemsListener(this), this);
        registerAllItemStacks("items");
        registerAllRecipes("items");
    }

    /**
     * Builds the stack of every item under the section of config.yml, with its durability; no section, nothing, and registers it.
     */
    public void registerAllItemStacks(String section) {
        for (String name : itemNames(section)) {
            ItemStack item = CustomItemUtils.buildCustomItem(name, CustomItemUtils.getCustomItemColor(name),
                    CustomItemUtils.getCustomItemId(name), CustomItemUtils.getCustomItemLore(name));
            CustomItemUtils.setDurability(item, CustomItemUtils.getCustomItemDurability(name));
            CustomItemUtils.registerCustomItem(name, item);
        }
    }

    /**
     * Adds a shaped recipe for every item whose crafting is enabled: its nine squares in three rows, each square
     * needing exactly its ingredient, a square without one left empty.
     */
    private void registerAllRecipes(String section) {
        for (String name : itemNames(section)) {
            if (!CustomItemUtils.craftingEnabled(name)) {
                continue;
            }
            ItemStack[] ingredients = new ItemStack[9];
            char[] shape = new char[9];
            for (int i = 0; i < 9; i++) {
                ingredients[i] = CustomItemUtils.getCraftingIngredient(CustomItemUtils.getMaterial(name, i), name);
                shape[i] = ingredients[i] == null ? ' ' : (char) ('a' + i);
            }
            String rows = new String(shape);
            ShapedRecipe recipe = new ShapedRecipe(recipeKey(name), itemStacks.get(name))
                    .shape(rows.substring(0, 3), rows.substring(3, 6), rows.substring(6, 9));
            for (int i = 0; i < 9; i++) {
                if (ingredients[i] != null) {
                    recipe.setIngredient(shape[i], new RecipeChoice.ExactChoice(ingredients[i]));
                }
            }
            Bukkit.addRecipe(recipe);
        }
    }

    /**
     * Removes the recipe of every item under the section, so that enabling again adds them afresh.
     */
    public void removeAllRecipes(String section) {
        for (String name : itemNames(section)) {
            Bukkit.removeRecipe(recipeKey(name));
        }
    }

    /**
     * The item keys under that section of config.yml; none without the section.
     */
    Set<String> itemNames(String section) {
        return getConfig().contains(section) ? getConfig().getConfigurationSection(section).getKeys(false) : Collections.emptySet();
    }

    private NamespacedKey recipeKey(String itemName) {
        return new NamespacedKey(this, itemName.toLowerCase(Locale.ROOT));
    }
}
