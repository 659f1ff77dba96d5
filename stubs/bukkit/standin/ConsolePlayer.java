// Stand-in for Minecraft's server (stubs/): the host's part of the console, not a game.
package standin;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/**
 * The one player online: every permission until one is withdrawn; what they are sent is printed. They stand in air,
 * look along +z and are at rest until something sets their velocity.
 */
public class ConsolePlayer implements Player {
    private final String name;
    private final PrintStream out;
    private final Set<String> withdrawn = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openView;
    private Vector velocity = new Vector(0, 0, 0);

    public ConsolePlayer(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void setPermission(String node, boolean granted) {
        if (granted) {
            withdrawn.remove(node);
        } else {
            withdrawn.add(node);
        }
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return !withdrawn.contains(node);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(this, inventory);
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = null;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public Location getLocation() {
        return new Location(0, 0);
    }

    @Override
    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public boolean isSprinting() {
        return false;
    }

    @Override
    public boolean isFlying() {
        return false;
    }
}
