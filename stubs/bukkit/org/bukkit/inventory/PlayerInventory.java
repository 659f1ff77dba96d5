// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.inventory;

import org.bukkit.Material;

/** The main hand and the chestplate slot; an empty hand holds air, an empty chestplate slot is null. */
public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack chestplate;

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }
}
