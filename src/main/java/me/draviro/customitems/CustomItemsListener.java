/*
 * Handles three Bukkit events for custom items: melee hits, chat and clicks. Chat drives a
 * text-prompt editor. While a player has an entry in the plugin's inInventory map, their chat
 * lines reach no recipients and are read as answers for the menu named there and, for some menus,
 * the slot stored in clickedInvSlot; saveItem holds the item being edited and saveMenuPage the
 * page to return to. Each accepted answer writes the plugin config under "items.<name>", saves it
 * and reopens a menu through CustomItemUtils, while a refused answer leaves that state in place so
 * the next line is tried again. Clicks with a diamond sword carrying nonzero custom model data are
 * matched to a configured item by its id, which then takes durability damage, may run a command
 * and may boost an elytra flight.
 */
package me.draviro.customitems;

import java.util.Arrays;
import java.util.List;

import me.draviro.api.bukkit.chat.ChatUtils;
import me.draviro.api.bukkit.items.DurabilityManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps no state of its own: every handler reads and writes the per-player maps and the config
 * held by the plugin passed in.
 */
public class CustomItemsListener implements Listener {
    /**
     * Shared with the menus that fill inInventory, clickedInvSlot, saveItem and saveMenuPage
     * before a prompt begins.
     */
    private final CustomItemsPlugin plugin;

    public CustomItemsListener(CustomItemsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Only hits whose damager is a player are changed; a mob or projectile damager falls through
     * untouched.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        Entity entity = e.getDamager();
        if (entity instanceof Player) {
            Player player = (Player)entity;
            ItemStack item = player.getInventory().getItemInMainHand();
            // getItemMeta gives null for an empty hand, so the null check comes before any call on
            // the meta.
            ItemMeta meta = item.getItemMeta();
            if (meta == null || !meta.hasCustomModelData()) {
                return;
            }

            // Any diamond sword with a nonzero model value counts here, without a config lookup,
            // and its hit deals exactly 1.0 whatever the base damage was; a 7.0 hit becomes 1.0.
            if (item.getType().equals(Material.DIAMOND_SWORD) && meta.getCustomModelData() != 0) {
                e.setDamage(1.0);
            }
        }
    }

    /**
     * The menu name in inInventory picks the branch, and in the edit and function menus the
     * Integer in clickedInvSlot picks the field. Comparing or unboxing it needs a slot to have
     * been recorded for the player before they chat.
     */
    @EventHandler
    public void onPlayerChat(PlayerChatEvent e) {
        Player player = e.getPlayer();
        String message = e.getMessage();
        // A player with no pending prompt chats normally, and nothing below runs for them.
        if (!plugin.inInventory.containsKey(player)) {
            return;
        }
        // Emptying the recipient set keeps the answer out of public chat while this handler still
        // reads it.
        e.getRecipients().clear();

        // "exit" in any letter case cancels from every menu: the main menu reopens at page 1 and
        // three of the prompt entries are dropped, while saveMenuPage is left as it is.
        if (message.equalsIgnoreCase("exit")) {
            CustomItemUtils.mainMenu(1, player).open(player);
            plugin.inInventory.remove(player);
            plugin.clickedInvSlot.remove(player);
            plugin.saveItem.remove(player);
            return;
        }

        if ("CustomItemsMainMenu".equals(plugin.inInventory.get(player))) {
            String newItemName = null;
            boolean duplicate = false;
            // splitMessage is given a single space as separator, and the size of its result
            // decides which form the answer takes below.
            List<String> splittedMsg = CustomItemUtils.splitMessage(message, " ");

            // A multiword answer is refused unless it contains "Duplicate" anywhere. The word
            // count is still checked next, so a two-word "Duplicate Sword1" is refused there.
            if (!message.contains("Duplicate") && splittedMsg.size() > 1) {
                player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.itemNameNotCorrect));
                return;
            }
            // Three words are taken as "Duplicate <old> <new>". For example, "Duplicate Sword1
            // Sword2" copies Sword1 into a new item named Sword2. A single word is the plain new
            // name, and any other count of words is refused.
            if (splittedMsg.size() == 3) {
                duplicate = true;
                newItemName = splittedMsg.get(2);
            } else if (splittedMsg.size() == 1) {
                newItemName = splittedMsg.get(0);
            } else {
                player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.itemNameNotCorrect));
                return;
            }

            // The taken-name check runs before the copy source is looked up. For "Duplicate
            // Missing Sword" with Sword already taken, the player is told the name is taken, not
            // that Missing was not found.
            if (plugin.getConfig().contains("items")) {
                for (String s : plugin.getConfig().getConfigurationSection("items").getKeys(false)) {
                    // Only a key equal to the new name is taken; "Sword" is free beside "MagicSword".
                    if (s.equals(newItemName)) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.nameAlreadyTaken));
                        return;
                    }
                }
            }

            if (duplicate) {
                String oldItem = splittedMsg.get(1);
                // The copy source must be a key under items; otherwise the not-found message names
                // it through %item%.
                if (!plugin.getConfig().contains("items." + oldItem)) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.typeInItemNotFound)
                            .replace("%item%", oldItem));
                    return;
                }
                // A copy passes the new name, the source name and true; a fresh item passes the
                // whole message with no source and false.
                CustomItemUtils.createNewItem(newItemName, oldItem, true);
            } else {
                CustomItemUtils.createNewItem(message, null, false);
            }

            // The prompt ends and the main menu reopens at the page the player came from. Only after
            // that is the page entry dropped and the new item recorded with addSaveItem.
            CustomItemUtils.removeInventory(player);
            CustomItemUtils.mainMenu(plugin.saveMenuPage.get(player), player).open(player);
            plugin.saveMenuPage.remove(player);
            CustomItemUtils.addSaveItem(player, newItemName);
        } else if ("CustomItemsEditMenu".equals(plugin.inInventory.get(player))) {
            // Slots 4, 5 and 6 form the top row of a 3 by 3 grid in a nine-wide menu, and 13 to 15
            // and 22 to 24 sit below. They map to crafting squares 1 to 9, so slot 14, row 2 and
            // column 2, is square 5. Every square branch takes the same steps and differs only in
            // the key written.
            if (plugin.clickedInvSlot.get(player) == 4) {
                // Text that is not an item key and contains no "null" must name a material. Spaces
                // become underscores and letters go upper case, so "oak planks" is stored as
                // OAK_PLANKS. An existing item's name, or any text holding "null", skips this and
                // is stored as typed below.
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square1",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        // The edit menu is built from saveItem and saveMenuPage before either is
                        // removed, since both are read for it.
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    // Both outcomes end here, so the write below runs only for an existing item's
                    // name or text containing "null".
                    return;
                }
                // The text is kept exactly as typed, so an item name such as Sword1 stays Sword1
                // in the square rather than being turned into a material.
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square1",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 5) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square2",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square2",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 6) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square3",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square3",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 9) {
                // A name held by another item is refused, so that item is not overwritten.
                if (plugin.getConfig().contains("items." + message) && !message.equals(plugin.saveItem.get(player))) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.nameAlreadyTaken));
                    return;
                }
                // Every field is read before the old section is deleted below, since setting that
                // path to null removes its whole subtree. Only the fields read here move to the
                // new key, and any other key under the old name goes with the section. Absent
                // values come back as 0 for ints, false for booleans and null for strings.
                int id = plugin.getConfig().getInt("items." + plugin.saveItem.get(player) + ".id");
                String color = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".color");
                int durability = plugin.getConfig().getInt("items." + plugin.saveItem.get(player) + ".durability");
                List<String> lore = plugin.getConfig().getStringList("items." + plugin.saveItem.get(player) + ".lore");
                boolean crafting = plugin.getConfig().getBoolean("items." + plugin.saveItem.get(player) + ".crafting.enabled");
                String crafting1 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square1");
                String crafting2 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square2");
                String crafting3 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square3");
                String crafting4 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square4");
                String crafting5 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square5");
                String crafting6 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square6");
                String crafting7 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square7");
                String crafting8 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square8");
                String crafting9 = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".crafting.square9");
                String functionExecution = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".function.function-execution");
                boolean commandExecution = plugin.getConfig().getBoolean("items." + plugin.saveItem.get(player) + ".function.function-executed.command.enabled");
                String commandName = plugin.getConfig().getString("items." + plugin.saveItem.get(player) + ".function.function-executed.command.name");
                boolean elytra = plugin.getConfig().getBoolean("items." + plugin.saveItem.get(player) + ".function.function-executed.elytra.enabled");
                int elytraBoost = plugin.getConfig().getInt("items." + plugin.saveItem.get(player) + ".function.function-executed.elytra.boost");

                // With the same name as before, the section is removed and then rebuilt from the
                // values just read, so the item is rewritten in place.
                plugin.getConfig().set("items." + plugin.saveItem.get(player), null);

                plugin.getConfig().set("items." + message + ".color", color);
                plugin.getConfig().set("items." + message + ".id", id);
                plugin.getConfig().set("items." + message + ".durability", durability);
                plugin.getConfig().set("items." + message + ".lore", lore);
                plugin.getConfig().set("items." + message + ".crafting.enabled", crafting);
                plugin.getConfig().set("items." + message + ".crafting.square1", crafting1);
                plugin.getConfig().set("items." + message + ".crafting.square2", crafting2);
                plugin.getConfig().set("items." + message + ".crafting.square3", crafting3);
                plugin.getConfig().set("items." + message + ".crafting.square4", crafting4);
                plugin.getConfig().set("items." + message + ".crafting.square5", crafting5);
                plugin.getConfig().set("items." + message + ".crafting.square6", crafting6);
                plugin.getConfig().set("items." + message + ".crafting.square7", crafting7);
                plugin.getConfig().set("items." + message + ".crafting.square8", crafting8);
                plugin.getConfig().set("items." + message + ".crafting.square9", crafting9);
                plugin.getConfig().set("items." + message + ".function.function-execution", functionExecution);
                plugin.getConfig().set("items." + message + ".function.function-executed.command.enabled", commandExecution);
                plugin.getConfig().set("items." + message + ".function.function-executed.command.name", commandName);
                plugin.getConfig().set("items." + message + ".function.function-executed.elytra.enabled", elytra);
                plugin.getConfig().set("items." + message + ".function.function-executed.elytra.boost", elytraBoost);
                plugin.saveConfig();
                // The old name is dropped from saveItem before addSaveItem is handed the new one.
                plugin.saveItem.remove(player);
                CustomItemUtils.addSaveItem(player, message);

                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                // The edit menu opens on message, the new name, since saveItem no longer holds the
                // old one.
                CustomItemUtils.ItemEditMenu(message, plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                // Item stacks are registered again from the items section once the renamed entry
                // is saved.
                plugin.registerAllItemStacks("items");
            } else if (plugin.clickedInvSlot.get(player) == 10) {
                try {
                    // The id must parse as an int: "12" works, while "12.5" or "twelve" throws and
                    // leaves the prompt pending. Zero is stored too, though onPlayerInteract
                    // returns early for model data 0.
                    int id = Integer.parseInt(message);
                    plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".id", id);

                    plugin.saveConfig();
                    CustomItemUtils.removeInventory(player);
                    CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                    plugin.saveMenuPage.remove(player);
                    plugin.saveItem.remove(player);
                } catch (NumberFormatException ignored) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noIntUsed));
                }
            } else if (plugin.clickedInvSlot.get(player) == 11) {
                // "%n" marks a line break: "Sharp%nVery old" becomes the two lore lines "Sharp"
                // and "Very old". Text without it gives one line, and a trailing "%n" adds no
                // empty line because String.split drops trailing empty strings.
                List<String> lore = Arrays.asList(message.split("%n"));
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".lore", lore);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 12) {
                try {
                    // Only a whole number is taken; any other text sends the int message and
                    // leaves the prompt open.
                    int durability = Integer.parseInt(message);
                    plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".durability", durability);
                    plugin.saveConfig();
                    CustomItemUtils.removeInventory(player);
                    CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                    plugin.saveMenuPage.remove(player);
                    // Runs before saveItem is removed, because the edited item's stack is looked
                    // up in itemStacks by that name.
                    DurabilityManager.setDurability(durability, plugin.itemStacks.get(plugin.saveItem.get(player)), plugin);
                    plugin.saveItem.remove(player);
                } catch (NumberFormatException ignored) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noIntUsed));
                }
            } else if (plugin.clickedInvSlot.get(player) == 13) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square4",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square4",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 14) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square5",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square5",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 15) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square6",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square6",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 22) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square7",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square7",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 23) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square8",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square8",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            } else if (plugin.clickedInvSlot.get(player) == 24) {
                if (!plugin.getConfig().contains("items." + message) && !message.contains("null")) {
                    try {
                        Material mat = Material.valueOf(message.toUpperCase().replaceAll(" ", "_"));
                        plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square9",
                                mat.toString());
                        plugin.saveConfig();
                        CustomItemUtils.removeInventory(player);
                        CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                        plugin.saveMenuPage.remove(player);
                        plugin.saveItem.remove(player);
                    } catch (IllegalArgumentException ignored) {
                        player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noValidMaterial)
                                .replace("%material%", message));
                    }
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) + ".crafting.square9",
                        message);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.ItemEditMenu(plugin.saveItem.get(player), plugin.saveMenuPage.get(player)).open(player);
                plugin.saveMenuPage.remove(player);
                plugin.saveItem.remove(player);
            }
        } else if ("CustomItemsFunctionSetterMenu".equals(plugin.inInventory.get(player))) {
            // Unboxed once here. A slot other than 13 or 14 does nothing and leaves the prompt
            // entries as they are.
            int slot = plugin.clickedInvSlot.get(player);

            if (slot == 13) {
                // Every slash is stripped, not only a leading one, so "/spawn" becomes "spawn" and
                // "a/b" becomes "ab". Unlike the edit menu, saveItem is kept after saving, so the
                // reopened function menu still edits the same item.
                plugin.getConfig().set("items." + plugin.saveItem.get(player) +
                        ".function.function-executed.command.name", message.replaceAll("/", ""));
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.functionSetterMenu(plugin.saveItem.get(player)).open(player);
            } else if (slot == 14) {
                int boost = 0;
                try {
                    // Only a whole number such as "3" is taken; "1.5" is refused with the int
                    // message and nothing is written.
                    boost = Integer.parseInt(message);
                } catch (NumberFormatException ignored) {
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noIntUsed));
                    return;
                }
                plugin.getConfig().set("items." + plugin.saveItem.get(player) +
                        ".function.function-executed.elytra.boost", boost);
                plugin.saveConfig();
                CustomItemUtils.removeInventory(player);
                CustomItemUtils.functionSetterMenu(plugin.saveItem.get(player)).open(player);
            }
        }
    }

    /**
     * Runs on each click with the main hand, finds the configured item whose id equals the held
     * sword's model data, and applies its function settings.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        ItemMeta meta = item.getItemMeta();
        String itemName = null;

        // Anything but a diamond sword carrying a nonzero model value returns at once, since 0
        // here means no custom item.
        if (!item.getType().equals(Material.DIAMOND_SWORD) || !meta.hasCustomModelData()
                || meta.getCustomModelData() == 0) {
            return;
        }

        // The loop has no break, so when two items share an id the last one in itemNames order is
        // used. No match leaves itemName null and ends the handler.
        for (String s : plugin.itemNames("items")) {
            if (item.getItemMeta().getCustomModelData() == plugin.getConfig().getInt("items." + s + ".id")) {
                itemName = s;
            }
        }
        if (itemName == null) {
            return;
        }

        // An absent function-execution value, or one outside the four names below, leaves action
        // null, and then only the right-click-in-air branch can fire.
        String function = plugin.getConfig().getString("items." + itemName + ".function.function-execution");
        String action = null;
        if ("left-click-on-block".equals(function)) {
            action = "LEFT_CLICK_BLOCK";
        } else if ("right-click-on-block".equals(function)) {
            action = "RIGHT_CLICK_BLOCK";
        } else if ("left-click-on-air".equals(function)) {
            action = "LEFT_CLICK_AIR";
        } else if ("right-click-on-air".equals(function)) {
            action = "RIGHT_CLICK_AIR";
        }
        // The configured function name is mapped to the Action constant of the same spelling, and
        // the event's action is compared with it. An unknown name matches no click, and a right-click
        // in air is left to the branch below, which also boosts the elytra.
        if (action != null && e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction().compareTo(Action.valueOf(action)) == 0) {
            // 1.0 is passed to DurabilityManager.setDamage for the held item. If the command is
            // enabled, it is dispatched as the player with slashes removed, so "/home" runs
            // "home".
            DurabilityManager.setDamage(item, 1.0, player);
            if (plugin.getConfig().getBoolean("items." + itemName + ".function.function-executed.command.enabled")) {
                Bukkit.dispatchCommand(player, plugin.getConfig().getString("items." + itemName +
                        ".function.function-executed.command.name").replaceAll("/", ""));
            }
        } else if (e.getAction() == Action.RIGHT_CLICK_AIR) {
            DurabilityManager.setDamage(item, 1.0, player);
            if (plugin.getConfig().getBoolean("items." + itemName + ".function.function-executed.command.enabled")) {
                Bukkit.dispatchCommand(player, plugin.getConfig().getString("items." + itemName +
                        ".function.function-executed.command.name").replaceAll("/", ""));
            }

            // The chestplate slot is checked for null first because its type is read below.
            if (player.getInventory().getChestplate() == null) {
                return;
            }
            Location playerLocation = player.getLocation();
            // The boost needs the item's elytra toggle on, an elytra in the chestplate slot and the
            // player sprinting, flying, or standing in an empty block.
            if (plugin.getConfig().getBoolean("items." + itemName + ".function.function-executed.elytra.enabled") &&
                    player.getInventory().getChestplate().getType() == Material.ELYTRA &&
                    (player.isSprinting() || player.isFlying() || playerLocation.getBlock().isEmpty())) {
                try {
                    // The boost is read as a string and parsed as a double, so a stored 2 or 1.5
                    // works.
                    double boost = Double.parseDouble(plugin.getConfig().
                            getString("items." + itemName + ".function.function-executed.elytra.boost"));
                    // Look direction times boost is added to the current velocity; facing along +Z
                    // with a boost of 2 adds (0, 0, 2).
                    player.setVelocity(player.getVelocity().add(
                            player.getLocation().getDirection().multiply(boost)));
                } catch (NumberFormatException exception) {
                    // The damage and command above have already run by the time a non-numeric
                    // boost is reported with the item's name.
                    player.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noIntElytraBoosting)
                            .replace("%item%", itemName));
                    return;
                }
            }
        }
    }
}
