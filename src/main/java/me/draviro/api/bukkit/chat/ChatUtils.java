package me.draviro.api.bukkit.chat;

import org.bukkit.ChatColor;

public class ChatUtils {

    /**
     * "&" colour codes become the codes Minecraft shows, so "&cRed" is shown in red.
     */
    public static String format(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
