/*
 * Keeps custom item definitions under "items.<name>" in the plugin config and builds the chest
 * menus (IconMenu) used to browse, create, edit and view them. The static plugin field, set by the
 * constructor, is used by most methods, so a CustomItemUtils must be constructed before they run.
 * Click handlers either write config keys and save at once, or send a prompt, store per-player
 * state in the plugin's inInventory, clickedInvSlot, saveItem and saveMenuPage maps, and close the
 * menu so the player's next typed input can be tied to that slot, item and page. Menus reopen each
 * other by building a fresh IconMenu, so each one shows the config as it was when built.
 */
package me.draviro.customitems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.draviro.api.bukkit.chat.ChatUtils;
import me.draviro.api.bukkit.files.ConfigManager;
import me.draviro.api.bukkit.gui.IconMenu;
import me.draviro.api.bukkit.items.DurabilityManager;
import me.draviro.api.bukkit.items.ItemBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CustomItemUtils {

    /**
     * Shared by every static method that touches config or player state; only getStrings,
     * splitMessage, reverse and buildCustomItem work without it.
     */
    private static CustomItemsPlugin plugin;

    /**
     * The instance exists only to set the static field; constructing another one replaces the
     * plugin for all callers.
     */
    public CustomItemUtils(CustomItemsPlugin plugin) {
        CustomItemUtils.plugin = plugin;
    }

    // Messages
    public static void getStrings(CustomItemsPlugin plugin) throws IOException, InvalidConfigurationException {
        plugin.typeInItemNotFound = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.item-not-found");
        plugin.itemRemoved = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.item-removed");
        plugin.list = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.commands.items");
        plugin.craftingMenu = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.crafting-menu.name");
        plugin.menu = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.main-menu.name");
        plugin.editMenu = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.edit-menu.name");
        plugin.itemNameNotCorrect = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.name-not-correct");
        plugin.typeInNewCommand = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-command");
        plugin.typeInNewBoost = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-boost");
        plugin.typeInEnableDisable = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.set-enabled-disabled");
        plugin.noCorrectNumber = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.no-correct-number");
        plugin.typeInNewDurability = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-durability");
        plugin.typeInNewId = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-id");
        plugin.typeInNewLore = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-lore");
        plugin.noIntUsed = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.no-int-used");
        plugin.nameAlreadyTaken = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.name-already-taken");
        plugin.typeInNewItemName = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-itemname");
        plugin.noValidMaterial = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.no-valid-material");
        plugin.typeInNewCraftingMat = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.new-crafting-material");
        plugin.typeInItemName = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.menu.type-in.itemname");
        plugin.reload = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.commands.reload");
        plugin.noPermission = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.command.no-permission");
        plugin.cmdNoPlayer = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.command.no-player");
        plugin.cmdNotFound = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.command.not-found");
        plugin.noIntElytraBoosting = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.config.no-int-elytra");
        plugin.noIntDamage = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.config.no-int-damage");
        plugin.pluginMenu1 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.plugin.line1");
        plugin.pluginMenu2 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.plugin.line2");
        plugin.pluginMenu3 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.plugin.line3");
        plugin.pluginMenu4 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.plugin.line4");
        plugin.pluginMenu5 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.plugin.line5");
        plugin.helpMenu1 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line1");
        plugin.helpMenu2 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line2");
        plugin.helpMenu3 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line3");
        plugin.helpMenu4 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line4");
        plugin.helpMenu5 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line5");
        plugin.helpMenu6 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line6");
        plugin.helpMenu7 = ConfigManager.getConfig(plugin, "messages.yml").getString("messages.help.line7");
    }

    // Item utils
    public static void createNewItem(String itemName, String oldItemName, boolean duplicate) {
        // Stays 1 when there is no items section yet, so the first item always gets id 1.
        int id = 1;
        if (plugin.getConfig().contains("items")) {
            Set<Integer> ids = new HashSet<>();
            // Collects the id of each existing item; an item without an id reads as 0 through
            // getInt and so never blocks id 1.
            for (String s : plugin.getConfig().getConfigurationSection("items").getKeys(false)) {
                ids.add(plugin.getConfig().getInt("items." + s + ".id"));
            }
            // Pick the lowest id not used by another item
            boolean isNotUsed = false;
            // Walks upward from 1 until a free id is found, e.g. existing ids {1, 2, 4} give 3;
            // the set is finite, so the loop always ends.
            while (!isNotUsed) {
                if (ids.contains(id)) {
                    id = id + 1;
                } else {
                    isNotUsed = true;
                }
            }
        }
        if (!duplicate) {
            List<String> lore = new ArrayList<>();
            lore.add("&fCool custom item");
            lore.add("&fPlugin made by jdoe");

            // Stored as an unformatted colour code; getCustomItemColor turns it into a chat colour
            // when read.
            plugin.getConfig().set("items." + itemName + ".color", "&f");
            plugin.getConfig().set("items." + itemName + ".id", id);
            // Default durability and lore give a new item something to show in the edit menu
            // before the player changes them.
            plugin.getConfig().set("items." + itemName + ".durability", 2000);
            plugin.getConfig().set("items." + itemName + ".lore", lore);

            plugin.getConfig().set("items." + itemName + ".crafting.enabled", false);
            // The literal string "null" marks an empty crafting square; getCraftingIngredient
            // returns no ingredient for any value containing "null".
            plugin.getConfig().set("items." + itemName + ".crafting.square1", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square2", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square3", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square4", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square5", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square6", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square7", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square8", "null");
            plugin.getConfig().set("items." + itemName + ".crafting.square9", "null");

            // Defaults: trigger on left-click on a block, command execution off with command "ci",
            // elytra boosting off with boost 5.
            plugin.getConfig().set("items." + itemName + ".function.function-execution", "left-click-on-block");

            plugin.getConfig().set("items." + itemName + ".function.function-executed.command.enabled", false);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.command.name", "ci");

            plugin.getConfig().set("items." + itemName + ".function.function-executed.elytra.enabled", false);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.elytra.boost", 5);

            // Nothing above reaches disk until this save, so an exception midway leaves only the
            // in-memory config changed.
            plugin.saveConfig();
        } else {
            // Reading from a missing oldItemName yields null strings, 0 numbers and false
            // booleans; setting a null value below removes that key from the new item.
            String color = plugin.getConfig().getString("items." + oldItemName + ".color");
            int durability = plugin.getConfig().getInt("items." + oldItemName + ".durability");
            List<String> lore = plugin.getConfig().getStringList("items." + oldItemName + ".lore");

            boolean crafting = plugin.getConfig().getBoolean("items." + oldItemName + ".crafting.enabled");

            String mat1 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square1");
            String mat2 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square2");
            String mat3 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square3");
            String mat4 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square4");
            String mat5 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square5");
            String mat6 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square6");
            String mat7 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square7");
            String mat8 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square8");
            String mat9 = plugin.getConfig().getString("items." + oldItemName + ".crafting.square9");

            String functionExecution = plugin.getConfig().getString("items." + oldItemName + ".function.function-execution");

            String commandName = plugin.getConfig().getString("items." + oldItemName + ".function.function-executed.command.name");
            boolean commandExecution = plugin.getConfig().getBoolean("items." + oldItemName + ".function.function-executed.command.enabled");

            boolean elytra = plugin.getConfig().getBoolean("items." + oldItemName + ".function.function-executed.elytra.enabled");
            int elytraBoost = plugin.getConfig().getInt("items." + oldItemName + ".function.function-executed.elytra.boost");

            plugin.getConfig().set("items." + itemName + ".color", color);
            // The copy keeps the source item's look and recipe but takes the fresh id, so the two
            // items never share an id.
            plugin.getConfig().set("items." + itemName + ".id", id);
            plugin.getConfig().set("items." + itemName + ".durability", durability);
            plugin.getConfig().set("items." + itemName + ".lore", lore);

            plugin.getConfig().set("items." + itemName + ".crafting.enabled", crafting);
            plugin.getConfig().set("items." + itemName + ".crafting.square1", mat1);
            plugin.getConfig().set("items." + itemName + ".crafting.square2", mat2);
            plugin.getConfig().set("items." + itemName + ".crafting.square3", mat3);
            plugin.getConfig().set("items." + itemName + ".crafting.square4", mat4);
            plugin.getConfig().set("items." + itemName + ".crafting.square5", mat5);
            plugin.getConfig().set("items." + itemName + ".crafting.square6", mat6);
            plugin.getConfig().set("items." + itemName + ".crafting.square7", mat7);
            plugin.getConfig().set("items." + itemName + ".crafting.square8", mat8);
            plugin.getConfig().set("items." + itemName + ".crafting.square9", mat9);

            plugin.getConfig().set("items." + itemName + ".function.function-execution", functionExecution);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.command.enabled", commandExecution);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.command.name", commandName);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.elytra.enabled", elytra);
            plugin.getConfig().set("items." + itemName + ".function.function-executed.elytra.boost", elytraBoost);
            plugin.saveConfig();
        }
    }

    /**
     * The separator is a regular expression, so characters such as "." or "|" must be escaped to
     * split literally; e.g. ("a;b;", ";") gives [a, b] because split drops trailing empty strings.
     * The returned list is fixed-size.
     */
    public static List<String> splitMessage(String message, String character) {
        return Arrays.asList(message.split(character));
    }

    /**
     * One pending item per player; a later call replaces the earlier name.
     */
    public static void addSaveItem(Player player, String itemName) {
        plugin.saveItem.put(player, itemName);
    }

    public static String getCustomItemColor(String itemName) {
        // Turns the stored code (e.g. "&f") into a chat colour prefix for display names.
        return ChatUtils.format(plugin.getConfig().getString("items." + itemName + ".color"));
    }

    public static int getCustomItemId(String itemName) {
        // Reads 0 when the item or its id key is missing.
        return plugin.getConfig().getInt("items." + itemName + ".id");
    }

    public static int getCustomItemDurability(String itemName) {
        return plugin.getConfig().getInt("items." + itemName + ".durability");
    }

    /**
     * Formats colour codes line by line; an item without lore yields an empty list.
     */
    public static List<String> getCustomItemLore(String itemname) {
        List<String> formattedLore = new ArrayList<>();
        List<String> lore = plugin.getConfig().getStringList("items." + itemname + ".lore");
        for (String string : lore) {
            formattedLore.add(ChatUtils.format(string));
        }
        return formattedLore;
    }

    public static ItemStack buildCustomItem(String name, String color, int model, List<String> lore) {
        // The model argument is the item's id, which ItemEditMenu later reads back as the item's
        // custom model data.
        return new ItemBuilder(Material.DIAMOND_SWORD, 1).setName(color + name).setModel(model).setLore(lore).toItemStack();
    }

    public static void setDurability(ItemStack customItem, int durability) {
        DurabilityManager.setDurability(durability, customItem, plugin);
    }

    /**
     * Names registered here are the first thing getCraftingIngredient checks, so a registered
     * item can be used as an ingredient of another recipe.
     */
    public static void registerCustomItem(String itemName, ItemStack customItem) {
        // A second registration under the same name replaces the stored stack.
        plugin.itemStacks.put(itemName, customItem);
    }

    public static boolean craftingEnabled(String itemName) {
        // False when the key or item is missing.
        return plugin.getConfig().getBoolean("items." + itemName + ".crafting.enabled");
    }

    /**
     * Squares are 0-based here but 1-based in the config: square 0 reads square1, square 8 reads
     * square9.
     */
    public static String getMaterial(String itemName, int square) {
        return plugin.getConfig().getString("items." + itemName + ".crafting.square" + (square + 1));
    }

    public static String getFunctionExecution(String itemName) {
        return plugin.getConfig().getString("items." + itemName + ".function.function-execution");
    }

    /**
     * Resolves one recipe square in a fixed order: a registered custom item name wins, then the
     * "null" marker gives no ingredient, then the text is read as a material name. itemName is
     * used only in the log line.
     */
    public static ItemStack getCraftingIngredient(String configMat, String itemName) {
        if (plugin.itemStacks.containsKey(configMat)) {
            return plugin.itemStacks.get(configMat);
        } else if (configMat.contains("null")) {
            return null;
        } else {
            try {
                // Upper-cases and swaps spaces for underscores, e.g. "oak planks" becomes
                // OAK_PLANKS.
                Material mat = Material.valueOf(configMat.toUpperCase().replaceAll(" ", "_"));
                return new ItemStack(mat);
            } catch (IllegalArgumentException ignored) {
                // An unknown material name is logged and treated like an empty square instead of
                // failing the caller.
                plugin.getLogger().info("Error: Can't find crafting material "+configMat+" on item "+itemName+"!");
                return null;
            }
        }
    }

    /**
     * Records which menu and slot the player last used for a typed-input prompt; removeInventory
     * clears both entries together.
     */
    public static void putInventory(Player player, int slot, String menu) {
        plugin.clickedInvSlot.put(player, slot);
        plugin.inInventory.put(player, menu);
    }

    public static void removeInventory(Player player) {
        plugin.inInventory.remove(player);
        plugin.clickedInvSlot.remove(player);
    }

    // Menu

    public static IconMenu mainMenu(int page, Player player) {
        int items = 0;
        if (plugin.getConfig().contains("items")) {
            items = plugin.getConfig().getConfigurationSection("items").getKeys(false).size();
        }
        // Copied into an effectively final local so the click handler can use it; it is the item
        // count at the time the menu was built.
        int finalItems = items;
        // Inventory Design
        IconMenu menu = new IconMenu(ChatUtils.format(plugin.menu), 54, new IconMenu.OptionClickEventHandler() {
            public void onOptionClick(IconMenu.OptionClickEvent e) {
                Player player = e.getPlayer();
                int position = e.getPosition();
                // Keeps the menu alive by default; only the create and close branches below switch
                // this to destroy.
                e.setWillDestroy(false);
                if (position < 45) {
                    if (e.getClick().isLeftClick()) {
                        // Left-click
                        if (!player.hasPermission("customitems.edit")) {
                            return;
                        }
                        // Clicks map a slot to a name through plugin.itemNames, while icons are
                        // laid out from the config section's keys below; both must list names in
                        // the same order for a click to open the item shown.
                        Object[] itemsByName = plugin.itemNames("items").toArray();
                        // Clicks on empty slots past the last item fall through and leave the menu
                        // open.
                        if (position + ((page - 1) * 45) < itemsByName.length && itemsByName[position + ((page - 1) * 45)] != null) {
                            String name = itemsByName[position + ((page - 1) * 45)].toString();
                            // Passing the page lets the edit menu's return and remove buttons come
                            // back to this same page.
                            e.openNewMenu(ItemEditMenu(name, page), player);
                            return;
                        }
                        e.setWillClose(false);
                        e.setWillDestroy(false);
                    } else if (e.getClick().isRightClick()) {
                        if (!player.hasPermission("customitems.crafting")) {
                            return;
                        }
                        // Right-click
                        Object[] itemsByName = plugin.itemNames("items").toArray();
                        // Same index rule as for left-click; right-click opens the read-only
                        // recipe view instead of the edit menu.
                        if (position + ((page - 1) * 45) < itemsByName.length && itemsByName[position + ((page - 1) * 45)] != null) {
                            String name = itemsByName[position + ((page - 1) * 45)].toString();
                            e.openNewMenu(CraftingRecipe(name,page), player);
                            return;
                        }
                        e.setWillClose(false);
                        e.setWillDestroy(false);
                    } else {
                        e.setWillClose(false);
                        e.setWillDestroy(false);
                    }
                } else if (position == 45) {
                    if (!player.hasPermission("customitems.create")) {
                        return;
                    }
                    // Prompts for a name and stores the page and the "CustomItemsMainMenu" slot 45
                    // marker, so the next typed text can be handled as a new item name; the menu
                    // then closes.
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewItemName));
                    plugin.saveMenuPage.put(player, page);
                    putInventory(player, position, "CustomItemsMainMenu");
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (position == 48) {
                    // On page 1 the previous-page button does nothing.
                    if (page != 1) {
                        e.openNewMenu(mainMenu(page - 1, player), player);
                        return;
                    }
                    e.setWillClose(false);
                    e.setWillDestroy(false);
                } else if (position == 49) {
                    e.setWillClose(false);
                    e.setWillDestroy(false);
                } else if (position == 50) {
                    // Next page is refused once this page's 45 slots already reach the item count
                    // taken when the menu was built, so the last item is on this page.
                    if (page * 45 >= finalItems) {
                        return;
                    }
                    e.openNewMenu(mainMenu(page + 1, player), player);
                    return;
                } else if (position == 53) {
                    // Closing clears the player's stored menu and slot so no later input is tied
                    // to this menu.
                    removeInventory(e.getPlayer());
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                    return;
                }
            }
        }, plugin);
        if (plugin.getConfig().contains("items")) {
            for (int i = 0; i < 45; i++) {
                // Rebuilt each pass; the loop stops at the first index past the end, e.g. 50 items
                // on page 2 fill slots 0–4 and break at i = 5.
                Object[] itemsByName = plugin.getConfig().getConfigurationSection("items").getKeys(false).toArray();
                if (i + ((page - 1) * 45) >= itemsByName.length) {
                    break;
                }
                String name = getCustomItemColor(itemsByName[i + ((page - 1) * 45)].toString()) + itemsByName[i + ((page - 1) * 45)].toString();
                int id = getCustomItemId(itemsByName[i + ((page - 1) * 45)].toString());
                // Icons get the item's id as model data but no lore or name of their own;
                // setOption supplies name and lore.
                ItemStack item = new ItemBuilder(Material.DIAMOND_SWORD).setModel(id).toItemStack();
                List<String> lore = getCustomItemLore(itemsByName[i + ((page - 1) * 45)].toString());
                menu.setOption(i, item, name, lore);
            }
        }
        if (player.hasPermission("customitems.create")) {
            // Shown only with the create permission; the click handler checks the same permission
            // again.
            menu.setOption(45, new ItemStack(Material.PAPER, 1), ChatColor.DARK_GREEN + "Create an new custom item", null);
        }
        menu.setOption(48, new ItemStack(Material.RED_WOOL, 1), ChatColor.RED + "Previous Page", null);
        // The page clock's hint matches the clicks the player's permissions allow; with neither
        // permission slot 49 stays empty.
        if (player.hasPermission("customitems.edit") && player.hasPermission("customitems.crafting")) {
            menu.setOption(49, new ItemStack(Material.CLOCK, 1),
                    ChatColor.YELLOW + "Page: " + page,
                    Arrays.asList(ChatColor.GREEN + "Left-click for edit menu", ChatColor.GREEN + "Right-click for crafting recipe"));
        } else if(player.hasPermission("customitems.edit") && !player.hasPermission("customitems.crafting")){
            menu.setOption(49, new ItemStack(Material.CLOCK, 1),
                    ChatColor.YELLOW + "Page: " + page,
                    Arrays.asList(ChatColor.GREEN + "Click for edit menu"));
        } else if(!player.hasPermission("customitems.edit") && player.hasPermission("customitems.crafting")){
            menu.setOption(49, new ItemStack(Material.CLOCK, 1),
                    ChatColor.YELLOW + "Page: " + page,
                    Arrays.asList(ChatColor.GREEN + "Right-click for crafting menu"));
        }
        // Always shown, even on the last page; the click handler refuses to move past the last
        // item.
        menu.setOption(50, new ItemStack(Material.GREEN_WOOL, 1), ChatColor.GREEN + "Next Page", null);
        menu.setOption(53, new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Close Menu", null);
        return menu;
    }

    /**
     * Builds an 18-slot menu for one item's triggers: slot 0 opens the trigger picker, slots 3–5
     * toggle crafting, command and elytra, slots 12–14 appear only for enabled features, 17 goes
     * back. The three flags are read once here and captured by the click handler.
     */
    public static IconMenu functionSetterMenu(String itemName) {
        boolean craftingEnabled = plugin.getConfig().getBoolean("items." + itemName + ".crafting.enabled");
        List<String> crafting = new ArrayList<>();
        if (craftingEnabled) {
            crafting.add(ChatUtils.format("&aCrafting is enabled"));
        } else {
            crafting.add(ChatUtils.format("&cCrafting is disabled"));
        }
        boolean commandExecutionEnabled = plugin.getConfig().getBoolean("items." + itemName + ".function" +
                ".function-executed.command.enabled");
        List<String> commandExecution = new ArrayList<>();
        if (commandExecutionEnabled) {
            commandExecution.add(ChatUtils.format("&aCommandExecution is enabled"));
        } else {
            commandExecution.add(ChatUtils.format("&cCommandExecution is disabled"));
        }
        boolean elytraEnabled = plugin.getConfig().getBoolean("items." + itemName + ".function" +
                ".function-executed.elytra.enabled");
        List<String> elytra = new ArrayList<>();
        if (elytraEnabled) {
            elytra.add(ChatUtils.format("&aElytraBoosting is enabled"));
        } else {
            elytra.add(ChatUtils.format("&cElytraBoosting is disabled"));
        }

        IconMenu menu = new IconMenu(ChatUtils.format(plugin.editMenu), 18, new IconMenu.OptionClickEventHandler() {
            public void onOptionClick(IconMenu.OptionClickEvent e) {
                int slot = e.getPosition();
                Player player = e.getPlayer();
                if (slot == 0) {
                    e.openNewMenu(functionExecutionMenu(itemName), player);
                    return;
                } else if (slot == 3) {
                    // Writes the opposite of the flag captured at build time, then rebuilds the
                    // menu so the captured flag matches the new value and the next click toggles
                    // back.
                    plugin.getConfig().set("items." + itemName + ".crafting.enabled", reverse(craftingEnabled));
                    plugin.saveConfig();
                    plugin.reloadConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 4) {
                    plugin.getConfig().set("items." + itemName + ".function.function-executed.command.enabled", reverse(commandExecutionEnabled));
                    plugin.saveConfig();
                    plugin.reloadConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 5) {
                    plugin.getConfig().set("items." + itemName + ".function.function-executed.elytra.enabled", reverse(elytraEnabled));
                    plugin.saveConfig();
                    plugin.reloadConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 12) {
                    // Uses the page stored in saveMenuPage when ItemEditMenu opened this menu from
                    // its slot 8.
                    e.openNewMenu(CraftingRecipe(itemName, plugin.saveMenuPage.get(player)), player);
                    return;
                } else if (slot == 13) {
                    // Prompts for a new command and stores the "CustomItemsFunctionSetterMenu"
                    // marker, slot 13 and the item name, then closes; slot 14 does the same for
                    // the boost, and the stored slot tells the two prompts apart.
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewCommand));
                    plugin.inInventory.put(player, "CustomItemsFunctionSetterMenu");
                    plugin.clickedInvSlot.put(player, slot);
                    plugin.saveItem.put(player, itemName);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (slot == 14) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewBoost));
                    plugin.inInventory.put(player, "CustomItemsFunctionSetterMenu");
                    plugin.clickedInvSlot.put(player, slot);
                    plugin.saveItem.put(player, itemName);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (slot == 17) {
                    // Returns to the edit menu on the page stored when this menu was first
                    // reached.
                    e.openNewMenu(ItemEditMenu(itemName, plugin.saveMenuPage.get(player)), player);
                    return;
                } else {
                    return;
                }
            }
        }, plugin);
        menu.setOption(0, new ItemStack(Material.BLUE_WOOL),
                ChatColor.YELLOW + "Function on: ",
                Collections.singletonList(ChatUtils.format("&f" + getFunctionExecution(itemName))));
        menu.setOption(3, new ItemStack(Material.LEGACY_WORKBENCH), ChatColor.AQUA + "Crafting", crafting);
        menu.setOption(4, new ItemStack(Material.BRICK), ChatColor.DARK_GREEN + "CommandExecution", commandExecution);
        menu.setOption(5, new ItemStack(Material.ELYTRA), ChatColor.YELLOW + "ElytraBoosting", elytra);
        // Slots 12–14 are filled only when their feature is enabled, so each detail entry appears
        // after its toggle is switched on.
        if (craftingEnabled) {
            menu.setOption(12, new ItemStack(Material.LEGACY_WORKBENCH), ChatColor.BLUE + "Crafting Recipe", null);
        }
        if (commandExecutionEnabled) {
            menu.setOption(13, new ItemStack(Material.BRICK), ChatColor.DARK_GREEN + "CommandExecution",
                    Collections.singletonList(ChatUtils.format("&f" + plugin.getConfig().getString("items." +
                            itemName + ".function" +
                            ".function-executed.command.name"))));
        }
        if (elytraEnabled) {
            menu.setOption(14, new ItemStack(Material.ELYTRA), ChatColor.YELLOW + "ElytraBoosting",
                    Collections.singletonList(ChatUtils.format("&f" + plugin.getConfig().getString("items." + itemName + ".function" +
                            ".function-executed.elytra.boost"))));
        }
        menu.setOption(17, new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Return to Edit Menu", null);
        return menu;
    }

    /**
     * Builds a 9-slot picker whose slots 2–5 each write one fixed trigger value, save, and reopen
     * functionSetterMenu, which reads the new value; slot 8 returns without changing anything.
     */
    public static IconMenu functionExecutionMenu(String itemName) {
        IconMenu menu = new IconMenu(ChatUtils.format(plugin.editMenu), 9, new IconMenu.OptionClickEventHandler() {
            public void onOptionClick(IconMenu.OptionClickEvent e) {
                int slot = e.getPosition();
                Player player = e.getPlayer();
                if (slot == 2) {
                    // The stored values lack the "on-" prefix shown in the button labels; any code
                    // reading function-execution must match these exact strings.
                    plugin.getConfig().set("items." + itemName + ".function.function-execution", "left-click-on-block");
                    plugin.saveConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 3) {
                    plugin.getConfig().set("items." + itemName + ".function.function-execution", "left-click-on-air");
                    plugin.saveConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 4) {
                    plugin.getConfig().set("items." + itemName + ".function.function-execution", "right-click-on-block");
                    plugin.saveConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 5) {
                    plugin.getConfig().set("items." + itemName + ".function.function-execution", "right-click-on-air");
                    plugin.saveConfig();
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (slot == 8) {
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else {
                    return;
                }
            }
        }, plugin);
        menu.setOption(2, new ItemStack(Material.BLUE_WOOL), ChatColor.AQUA + "on-left-click-on-block", Collections.singletonList(ChatColor.WHITE + "Click to set"));
        menu.setOption(3, new ItemStack(Material.LIGHT_BLUE_WOOL), ChatColor.AQUA + "on-left-click-on-air", Collections.singletonList(ChatColor.WHITE + "Click to set"));
        menu.setOption(4, new ItemStack(Material.GREEN_WOOL), ChatColor.AQUA + "on-right-click-on-block", Collections.singletonList(ChatColor.WHITE + "Click to set"));
        menu.setOption(5, new ItemStack(Material.LIME_WOOL), ChatColor.AQUA + "on-right-click-on-air", Collections.singletonList(ChatColor.WHITE + "Click to set"));
        menu.setOption(8, new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Return to Function Menu", null);
        return menu;
    }

    /**
     * Returns the negation of its argument.
     */
    public static boolean reverse(boolean reverse) {
        if (reverse) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a 27-slot read-only view of one item's 3×3 recipe, taking each square's raw config
     * text when built; only slot 26 reacts, clearing the player's menu state and reopening the
     * main menu on page.
     */
    public static IconMenu CraftingRecipe(String itemName, int page) {
        ItemStack item = new ItemBuilder(Material.DIAMOND_SWORD).setName(getCustomItemColor(itemName) + itemName).setModel(getCustomItemId(itemName)).setLore(getCustomItemLore(itemName)).toItemStack();
        HashMap<Integer, String> materials = new HashMap<>();
        // Key i holds square i+1 of the config, via the 0-based getMaterial.
        for (int i = 0; i < 9; i++) {
            materials.put(i, getMaterial(itemName, i));
        }

        IconMenu menu = new IconMenu(ChatUtils.format(plugin.craftingMenu), 27, new IconMenu.OptionClickEventHandler() {
            public void onOptionClick(IconMenu.OptionClickEvent e) {
                if (e.getPosition() != 26) {
                    return;
                }
                removeInventory(e.getPlayer());
                e.openNewMenu(mainMenu(page, e.getPlayer()), e.getPlayer());
                return;
            }
        }, plugin);
        menu.setOption(0, item);
        // Grid rows start at slots 3, 12 and 21, nine apart because an inventory row is nine slots
        // wide; values are shown lowercased as stored, so an empty square reads "null".
        menu.setOption(3, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 1: " + ChatColor.WHITE + materials.get(0).toLowerCase(), null);
        menu.setOption(4, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 2: " + ChatColor.WHITE + materials.get(1).toLowerCase(), null);
        menu.setOption(5, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 3: " + ChatColor.WHITE + materials.get(2).toLowerCase(), null);
        menu.setOption(12, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 4: " + ChatColor.WHITE + materials.get(3).toLowerCase(), null);
        menu.setOption(13, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 5: " + ChatColor.WHITE + materials.get(4).toLowerCase(), null);
        menu.setOption(14, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 6: " + ChatColor.WHITE + materials.get(5).toLowerCase(), null);
        menu.setOption(21, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 7: " + ChatColor.WHITE + materials.get(6).toLowerCase(), null);
        menu.setOption(22, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 8: " + ChatColor.WHITE + materials.get(7).toLowerCase(), null);
        menu.setOption(23, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 9: " + ChatColor.WHITE + materials.get(8).toLowerCase(), null);
        menu.setOption(26, new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Return to Main Menu", null);
        return menu;
    }

    /**
     * Builds a 27-slot edit menu: preview at 0, recipe grid at 4–6, 13–15, 22–24, functions at 8,
     * name, id, lore and durability at 9–12, remove at 18, back at 26. Input slots send a prompt,
     * store the "CustomItemsEditMenu" marker with the clicked slot, the item name and page, then
     * close.
     */
    public static IconMenu ItemEditMenu(String itemName, int page) {
        ItemStack item = new ItemBuilder(Material.DIAMOND_SWORD).setName(getCustomItemColor(itemName) + itemName).setModel(getCustomItemId(itemName)).setLore(getCustomItemLore(itemName)).toItemStack();
        int durability = getCustomItemDurability(itemName);
        HashMap<Integer, String> materials = new HashMap<>();
        for (int i = 0; i < 9; i++) {
            materials.put(i, getMaterial(itemName, i));
        }

        IconMenu menu = new IconMenu(ChatUtils.format(plugin.editMenu), 27, new IconMenu.OptionClickEventHandler() {
            public void onOptionClick(IconMenu.OptionClickEvent e) {
                Player player = e.getPlayer();
                // The nine grid slots share one prompt; the stored slot number is what tells the
                // nine squares apart.
                if (e.getPosition() == 4 || e.getPosition() == 5 || e.getPosition() == 6 || e.getPosition() == 13 || e.getPosition() == 14 || e.getPosition() == 15 || e.getPosition() == 22 || e.getPosition() == 23 || e.getPosition() == 24) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewCraftingMat));
                    removeInventory(player);
                    putInventory(player, e.getPosition(), "CustomItemsEditMenu");
                    addSaveItem(player, itemName);
                    plugin.saveMenuPage.put(player, page);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                    return;
                } else if (e.getPosition() == 8) {
                    removeInventory(player);
                    // Stores the page so functionSetterMenu's recipe and return buttons can read
                    // it later.
                    plugin.saveMenuPage.put(player, page);
                    e.openNewMenu(functionSetterMenu(itemName), player);
                    return;
                } else if (e.getPosition() == 9) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInItemName));
                    removeInventory(player);
                    putInventory(player, e.getPosition(), "CustomItemsEditMenu");
                    addSaveItem(player, itemName);
                    plugin.saveMenuPage.put(player, page);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (e.getPosition() == 10) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewId));
                    removeInventory(player);
                    putInventory(player, e.getPosition(), "CustomItemsEditMenu");
                    addSaveItem(player, itemName);
                    plugin.saveMenuPage.put(player, page);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (e.getPosition() == 11) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewLore));
                    removeInventory(player);
                    putInventory(player, e.getPosition(), "CustomItemsEditMenu");
                    addSaveItem(player, itemName);
                    plugin.saveMenuPage.put(player, page);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (e.getPosition() == 12) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInNewDurability));
                    removeInventory(player);
                    putInventory(player, e.getPosition(), "CustomItemsEditMenu");
                    addSaveItem(player, itemName);
                    plugin.saveMenuPage.put(player, page);
                    e.setWillClose(true);
                    e.setWillDestroy(true);
                } else if (e.getPosition() == 18) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.itemRemoved));
                    // Setting the item's path to null deletes its whole section; the main menu
                    // then rebuilds on the same page, which may now be empty, e.g. page 2 after
                    // dropping from 46 to 45 items.
                    plugin.getConfig().set("items." + itemName, null);
                    plugin.saveConfig();
                    removeInventory(player);
                    e.openNewMenu(mainMenu(page, player), player);
                    return;
                } else if (e.getPosition() == 26) {
                    // reloadConfig rereads the file, so any in-memory config change not yet saved
                    // is dropped before the main menu is rebuilt.
                    plugin.reloadConfig();
                    removeInventory(player);
                    e.openNewMenu(mainMenu(page, player), player);
                    return;
                } else {
                    return;
                }
            }
        }, plugin);
        menu.setOption(0, item);
        menu.setOption(8, new ItemStack(Material.GREEN_WOOL, 1), ChatColor.DARK_AQUA + "Functions Menu", null);
        // Name, id and lore are read back from the preview item's meta, so the id shown is the
        // custom model data built from getCustomItemId.
        menu.setOption(9, new ItemStack(Material.PAPER, 1), ChatColor.DARK_GREEN + "Name: " + item.getItemMeta().getDisplayName(), null);
        menu.setOption(10, new ItemStack(Material.DIAMOND, 1), ChatColor.GOLD + "ID: " + ChatColor.WHITE + item.getItemMeta().getCustomModelData(), null);
        menu.setOption(11, new ItemStack(Material.BOOK, 1), ChatColor.DARK_RED + "Lore: ", item.getItemMeta().getLore());
        menu.setOption(12, new ItemStack(Material.LAVA_BUCKET, 1), ChatColor.GREEN + "Durability: " + ChatColor.WHITE + durability, null);
        menu.setOption(18, new ItemStack(Material.RED_WOOL, 1), ChatColor.DARK_RED + "Click to remove the item", null);
        menu.setOption(26, new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Return to Main Menu", null);
        // This grid starts one column further right than in CraftingRecipe; its slots must stay
        // equal to the list checked in the click handler.
        menu.setOption(4, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 1: " + ChatColor.WHITE + materials.get(0).toLowerCase(), null);
        menu.setOption(5, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 2: " + ChatColor.WHITE + materials.get(1).toLowerCase(), null);
        menu.setOption(6, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 3: " + ChatColor.WHITE + materials.get(2).toLowerCase(), null);
        menu.setOption(13, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 4: " + ChatColor.WHITE + materials.get(3).toLowerCase(), null);
        menu.setOption(14, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 5: " + ChatColor.WHITE + materials.get(4).toLowerCase(), null);
        menu.setOption(15, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 6: " + ChatColor.WHITE + materials.get(5).toLowerCase(), null);
        menu.setOption(22, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 7: " + ChatColor.WHITE + materials.get(6).toLowerCase(), null);
        menu.setOption(23, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 8: " + ChatColor.WHITE + materials.get(7).toLowerCase(), null);
        menu.setOption(24, new ItemStack(Material.LEGACY_WORKBENCH, 1), ChatColor.DARK_PURPLE + "Crafting 9: " + ChatColor.WHITE + materials.get(8).toLowerCase(), null);
        return menu;
    }
}
