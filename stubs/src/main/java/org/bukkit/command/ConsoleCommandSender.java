// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.apache.logging.log4j.LogManager;

public class ConsoleCommandSender {
    public void sendMessage(String message) {
        LogManager.getRootLogger().info(message);
    }
}
