package me.draviro.api.bukkit.gui;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A chest menu of icons. A click in it is cancelled, so nothing can be taken out, and handed to the handler. Several
 * menus may share a title, so a menu knows the inventories it opened itself.
 */
public class IconMenu implements Listener {
    private final String title;
    private final int size;
    private final OptionClickEventHandler handler;
    private final ItemStack[] options;
    private final Set<Inventory> inventories = new HashSet<>();

    public IconMenu(String title, int size, OptionClickEventHandler handler, Plugin plugin) {
        this.title = title;
        this.size = size;
        this.handler = handler;
        this.options = new ItemStack[size];
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Shows a copy of the icon under that name, with info (which may be null) as its lore.
     */
    public void setOption(int position, ItemStack icon, String name, List<String> info) {
        ItemStack option = icon.clone();
        ItemMeta meta = option.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(info);
        option.setItemMeta(meta);
        options[position] = option;
    }

    public void setOption(int position, ItemStack item) {
        options[position] = item;
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(null, size, title);
        for (int i = 0; i < size; i++) {
            if (options[i] != null) {
                inventory.setItem(i, options[i]);
            }
        }
        inventories.add(inventory);
        player.openInventory(inventory);
    }

    /**
     * The menu gets no more clicks.
     */
    private void destroy() {
        HandlerList.unregisterAll(this);
        inventories.clear();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!inventories.contains(event.getInventory())) {
            return;
        }
        event.setCancelled(true);
        int slot = event.getRawSlot();
        if (slot < 0 || slot >= size) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        OptionClickEvent e = new OptionClickEvent(player, slot, event.getClick());
        handler.onOptionClick(e);
        if (e.newMenu != null) {
            destroy();
            e.newMenu.open(e.newMenuPlayer);
            return;
        }
        if (e.close) {
            player.closeInventory();
        }
        if (e.destroy) {
            destroy();
        }
    }

    public interface OptionClickEventHandler {
        void onOptionClick(OptionClickEvent e);
    }

    public static class OptionClickEvent {
        private final Player player;
        private final int position;
        private final ClickType click;
        private boolean close = true;
        private boolean destroy;
        private IconMenu newMenu;
        private Player newMenuPlayer;

        public OptionClickEvent(Player player, int position, ClickType click) {
            this.player = player;
            this.position = position;
            this.click = click;
        }

        public Player getPlayer() {
            return player;
        }

        public int getPosition() {
            return position;
        }

        public ClickType getClick() {
            return click;
        }

        /**
         * Whether the menu closes after the handler; it does unless the handler says otherwise.
         */
        public void setWillClose(boolean close) {
            this.close = close;
        }

        /**
         * Whether the menu stops listening after the handler.
         */
        public void setWillDestroy(boolean destroy) {
            this.destroy = destroy;
        }

        /**
         * Puts that menu in this one's place: this one stops listening, and the new one is open when the handler
         * returns.
         */
        public void openNewMenu(IconMenu menu, Player player) {
            this.newMenu = menu;
            this.newMenuPlayer = player;
        }
    }
}
