package me.draviro.api.bukkit.items;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Custom items keep a durability of their own, apart from the sword's vanilla one. It is kept on the item as a lore
 * line, "Durability: <uses left>/<uses in all>", which the player sees.
 */
public class DurabilityManager {
    private static final String PREFIX = ChatColor.GRAY + "Durability: ";

    /**
     * Gives the item that many uses, all left, in place of any durability it had. An item that is not there (null)
     * gets nothing.
     */
    public static void setDurability(int durability, ItemStack item, Plugin plugin) {
        if (item == null) {
            return;
        }
        setLine(item, durability, durability);
    }

    /**
     * Takes that much off the uses left of the item in the player's main hand; at 0 the item breaks and leaves the
     * hand. An item without a durability line is left alone.
     */
    public static void setDamage(ItemStack item, double damage, Player player) {
        ItemMeta meta = item.getItemMeta();
        int line = meta == null || !meta.hasLore() ? -1 : indexOfLine(meta.getLore());
        if (line < 0) {
            return;
        }
        String[] uses = meta.getLore().get(line).substring(PREFIX.length()).split("/");
        int left = Integer.parseInt(uses[0]) - (int) damage;
        if (left <= 0) {
            player.getInventory().setItemInMainHand(null);
            return;
        }
        setLine(item, left, Integer.parseInt(uses[1]));
    }

    private static void setLine(ItemStack item, int left, int max) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        int line = indexOfLine(lore);
        if (line < 0) {
            lore.add(PREFIX + left + "/" + max);
        } else {
            lore.set(line, PREFIX + left + "/" + max);
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    private static int indexOfLine(List<String> lore) {
        for (int i = 0; i < lore.size(); i++) {
            if (lore.get(i).startsWith(PREFIX)) {
                return i;
            }
        }
        return -1;
    }
}
