// Stand-in for the Bukkit API.
package org.bukkit;

public class ChatColor {
    public static String stripColor(String input) {
        return input.replaceAll("(?i)\u00A7[0-9A-FK-ORX]", "");
    }
}
