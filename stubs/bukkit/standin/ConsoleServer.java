// Stand-in for Minecraft's server (stubs/): the host's part of the console, not a game.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Loads the plug-in of the plugin.yml on the class path with its data folder under workFolder/plugins, enables it
 * and takes lines as a server would take a player's commands, clicks, chat and item use (see README.md).
 */
public class ConsoleServer {
    private final Server server = new Server();
    private final PrintStream out;
    private final ConsolePlayer player;
    private final ConsoleCommandSender console;
    private final Plugin plugin;

    public ConsoleServer(File workFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.player = new ConsolePlayer("Steve", out);
        this.console = new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }
        };
        Bukkit.setServer(server);
        plugin = server.loadPlugin(new File(workFolder, "plugins"));
        server.getPluginManager().enablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        System.out.println("CustomItems console: one player, Steve, is online. Type lines as README.md shows; stop ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("stop");
    }

    /** Takes one line; false once the server has stopped. */
    public boolean handle(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    server.getPluginManager().disablePlugin(plugin);
                    out.println("Server stopped.");
                    return false;
                }
                case "console" -> server.dispatchCommand(console, rest);
                case "chat" -> chat(rest);
                case "click" -> click(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right"));
                case "menu" -> printMenu();
                case "hold" -> player.getInventory().setItemInMainHand(item(words[1] + (words.length > 2 ? ":" + words[2] : "")));
                case "wear" -> player.getInventory().setChestplate(item(words[1]));
                case "hand" -> out.println("Hand: " + describe(player.getInventory().getItemInMainHand()));
                case "interact" -> {
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(words[1].toUpperCase(Locale.ROOT))));
                    out.println("Velocity: " + player.getVelocity());
                }
                case "attack" -> {
                    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, Double.parseDouble(words[1]));
                    server.getPluginManager().callEvent(event);
                    out.println("Damage dealt: " + event.getDamage());
                }
                case "recipes" -> printRecipes();
                case "craft" -> craft(words);
                case "perm" -> player.setPermission(words[1], words[2].equals("on"));
                default -> {
                    if (line.startsWith("/")) {
                        server.dispatchCommand(player, line.substring(1));
                    } else {
                        out.println("Unknown line. Lines: /<command>, console <command>, chat, click, menu, hold, wear, hand, "
                                + "interact, attack, recipes, craft, perm, stop");
                    }
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Cannot take that line: " + e.getMessage());
        }
        return true;
    }

    private void chat(String message) {
        Set<Player> recipients = new HashSet<>(List.of(player));
        PlayerChatEvent event = new PlayerChatEvent(player, message, recipients);
        server.getPluginManager().callEvent(event);
        // Each remaining recipient is shown the text exactly as typed, whereas a Bukkit server
        // sends the event's message through the event's format, so a listener's change to either
        // shows there but not here.
        for (Player recipient : event.getRecipients()) {
            out.println("[" + recipient.getName() + "] <" + player.getName() + "> " + message);
        }
    }

    private void click(int slot, boolean right) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            out.println("No menu is open.");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot, right ? ClickType.RIGHT : ClickType.LEFT);
        server.getPluginManager().callEvent(event);
        // An uncancelled click here just empties the slot and reports what was in it; in the game
        // the stack would go onto the player's cursor or move as the click type decides.
        if (!event.isCancelled() && slot < view.getTopInventory().getSize() && view.getTopInventory().getItem(slot) != null) {
            out.println("Took out: " + describe(view.getTopInventory().getItem(slot)));
            view.getTopInventory().setItem(slot, null);
        }
        view = player.getOpenInventory();
        out.println(view == null ? "The menu closed." : "Open menu: " + view.getTitle());
    }

    private void printMenu() {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            out.println("No menu is open.");
            return;
        }
        out.println("Menu: " + view.getTitle());
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getTopInventory().getItem(slot);
            if (item != null) {
                out.println(slot + ": " + describe(item));
            }
        }
    }

    private void printRecipes() {
        for (Recipe recipe : server.getRecipes()) {
            ShapedRecipe shaped = (ShapedRecipe) recipe;
            out.println(shaped.getKey() + " -> " + describe(shaped.getResult()));
            for (String row : shaped.getShape()) {
                List<String> squares = new ArrayList<>();
                for (char symbol : row.toCharArray()) {
                    RecipeChoice choice = shaped.getChoiceMap().get(symbol);
                    squares.add(choice instanceof RecipeChoice.ExactChoice ? describe(((RecipeChoice.ExactChoice) choice).getItemStack()) : "-");
                }
                out.println("  " + String.join(" | ", squares));
            }
        }
    }

    private void craft(String[] words) {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            matrix[i] = item(words[i + 1]);
        }
        Recipe recipe = server.getCraftingRecipe(matrix);
        if (recipe == null) {
            out.println("No recipe matches.");
            return;
        }
        // The result replaces whatever the main hand held, and no ingredient is used up; in the
        // game the result appears in the crafting grid's result slot and taking it consumes the
        // inputs.
        player.getInventory().setItemInMainHand(recipe.getResult());
        out.println("Crafted: " + describe(player.getInventory().getItemInMainHand()));
    }

    /** "material", "material:model", or "-" for nothing. */
    private static ItemStack item(String spec) {
        if (spec.equals("-")) {
            return null;
        }
        String[] parts = spec.split(":");
        ItemStack item = new ItemStack(Material.valueOf(parts[0].toUpperCase(Locale.ROOT)));
        if (parts.length > 1) {
            ItemMeta meta = item.getItemMeta();
            meta.setCustomModelData(Integer.parseInt(parts[1]));
            item.setItemMeta(meta);
        }
        return item;
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        if (meta == null) {
            return "empty";
        }
        return item.getType() + (meta.hasCustomModelData() ? ":" + meta.getCustomModelData() : "")
                + (meta.hasDisplayName() ? " name=" + meta.getDisplayName() : "") + (meta.hasLore() ? " lore=" + meta.getLore() : "");
    }

    public ConsolePlayer getPlayer() {
        return player;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
