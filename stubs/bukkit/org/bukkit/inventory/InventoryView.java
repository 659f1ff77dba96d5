// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player sees while an inventory is open. */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.getTitle();
    }
}
