// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {
    PlayerInventory getInventory();

    /** Opens the inventory in place of the one open now. */
    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    /** The view open now; null in this stand-in when the player has none open. */
    InventoryView getOpenInventory();
}
