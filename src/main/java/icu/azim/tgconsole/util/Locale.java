/*
 * Holds the user-facing message texts. Each text is read once from a locale.* configuration key
 * and falls back to a built-in English text when that key is absent. ConsoleUtils uses Command and
 * CommandOutput to build the header of each command's output message.
 */
package icu.azim.tgconsole.util;

import org.bukkit.configuration.file.FileConfiguration;

public class Locale {
    public final String User;
    public final String Action;
    public final String CommandOutput;
    public final String Command;
    public final String NoPermissions;
    public final String NoCommandPermissions;
    public final String Error;
    public final String Busy;

    public Locale(FileConfiguration config) {
        User = config.getString("locale.user", "User: ");
        Action = config.getString("locale.action", "Action: ");
        CommandOutput = config.getString("locale.commandoutput", "Output: ");
        Command = config.getString("locale.command", "Command: ");
        NoPermissions = config.getString("locale.nopermissions", "You dont have permission to do that!");
        NoCommandPermissions = config.getString("locale.nocommandpermissions", "You dont have permission to execute that command: ");
        Error = config.getString("locale.error", "Error: ");
        Busy = config.getString("locale.busy", "Sorry, but another command is already being processed, please wait");
    }
}
