// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    boolean isSprinting();

    boolean isFlying();
}
