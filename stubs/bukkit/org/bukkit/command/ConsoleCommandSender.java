// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
