/*
 * Builds an ItemStack through chained calls: each setter reads the stack's meta, changes one field
 * of it and sets the meta back on the stack before returning the builder.
 */
package me.draviro.api.bukkit.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private final ItemStack item;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        item = new ItemStack(material, amount);
    }

    public ItemBuilder setName(String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * The custom model data, which tells the custom items apart.
     */
    public ItemBuilder setModel(int model) {
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(model);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    public ItemStack toItemStack() {
        // The builder's own stack is handed out, not a copy, so setter calls made after this still
        // change the returned stack.
        return item;
    }
}
