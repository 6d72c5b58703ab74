// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        // Makes a new sender on each call; Bukkit returns the server's single console sender.
        return new ConsoleCommandSender();
    }
}
