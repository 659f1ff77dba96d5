// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.inventory;

/** A chest inventory of a size and a title (the title shows in the view that opens it). */
public class Inventory {
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    String getTitle() {
        return title;
    }
}
