/*
 * Handles the plugin's root command by matching the first argument, ignoring case, against help,
 * reload, menu and list, and shows an info menu when there are no arguments. Each message is the
 * plugin's igprefix joined to a text field held on the plugin, then passed through
 * ChatUtils.format. Every path returns true, so Bukkit never prints the command's usage text.
 */
package me.draviro.customitems;

import me.draviro.api.bukkit.chat.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CustomItemsCommand implements CommandExecutor {

  private CustomItemsPlugin plugin;
  private FileConfiguration messagesConfig;

  public CustomItemsCommand(CustomItemsPlugin plugin, FileConfiguration messagesConfig) {
    this.plugin = plugin;
    this.messagesConfig = messagesConfig;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // With no arguments, five info lines are sent; %version% is replaced after formatting with the
    // version from the plugin description.
    if (args.length == 0) {
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.pluginMenu1));
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.pluginMenu2).replaceAll("%version%", plugin.getDescription().getVersion()));
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.pluginMenu3));
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.pluginMenu4) + " devname");
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.pluginMenu5));
      return true;
    }

    // If help or reload has extra arguments, no inner branch matches and control falls to the
    // final return with no message sent.
    if (args[0].equalsIgnoreCase("help")) {
      if (args.length == 1) {
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu1));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu2));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu3));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu4));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu5));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu6));
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.helpMenu7));
        return true;
      }
    } else if (args[0].equalsIgnoreCase("reload")) {
      if (args.length == 1) {
        if (sender.hasPermission("customitems.reload")) {
          // The config is reloaded, the recipes tied to the items section are removed, and the
          // plugin is then disabled and re-enabled, which runs its onDisable and onEnable again.
          plugin.reloadConfig();

          PluginManager pluginManager = Bukkit.getPluginManager();
          Plugin thisPlugin = pluginManager.getPlugin(plugin.getName());
          plugin.removeAllRecipes("items");
          pluginManager.disablePlugin(thisPlugin);
          pluginManager.enablePlugin(thisPlugin);

          sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.reload));
        } else {
          sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noPermission));
        }
        return true;
      }
    } else if (args[0].equalsIgnoreCase("menu")) {
      // Senders that are not players get cmdNoPlayer, while players without customitems.menu get
      // no reply at all.
      if (sender instanceof Player) {
        if (sender.hasPermission("customitems.menu")) {
          Player player = (Player) sender;
          // The main menu always opens at page 1.
          CustomItemUtils.mainMenu(1, player).open(player);
        }
      } else {
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.cmdNoPlayer));
      }
    } else if (args[0].equalsIgnoreCase("list")) {
      if (!sender.hasPermission("customitems.list")) {
        sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.noPermission));
        return true;
      }

      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.list));
      // If there is no items section, NONE is printed under the list header.
      if (!plugin.getConfig().contains("items")) {
        sender.sendMessage(ChatUtils.format(plugin.igprefix + "&4NONE!"));
        return true;
      }

      // getKeys(false) returns only top-level keys, so items.sword.name lists just sword.
      for (String s : plugin.getConfig().getConfigurationSection("items").getKeys(false)) {
        sender.sendMessage(ChatUtils.format(plugin.igprefix + "&f- " + s));
      }

      return true;
    } else {
      // Any other first argument gets the cmdNotFound message.
      sender.sendMessage(ChatUtils.format(plugin.igprefix + plugin.cmdNotFound));
    }
    return true;
  }

}
