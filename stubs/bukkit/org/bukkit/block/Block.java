// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }
}
