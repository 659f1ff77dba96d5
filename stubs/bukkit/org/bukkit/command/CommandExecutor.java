// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
