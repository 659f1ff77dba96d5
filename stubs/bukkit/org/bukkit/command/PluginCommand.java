// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command of a plug-in's plugin.yml, handed to the executor the plug-in sets. */
public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!owningPlugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + commandLabel + "': the plugin is disabled.");
            return false;
        }
        if (executor == null || !executor.onCommand(sender, this, commandLabel, args)) {
            sender.sendMessage("Usage: /" + getName());
            return false;
        }
        return true;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
