// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    Vector getVelocity();

    void setVelocity(Vector velocity);
}
