// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call. The world around the
// location is all air.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    private final float yaw;
    private final float pitch;

    /** A place in the air of the world, and the look from it. */
    public Location(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Block getBlock() {
        return new Block(Material.AIR);
    }

    /** The unit vector of the look: yaw 0 and pitch 0 look along +z. */
    public Vector getDirection() {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double xz = Math.cos(pitchRad);
        return new Vector(-xz * Math.sin(yawRad), -Math.sin(pitchRad), xz * Math.cos(yawRad));
    }
}
