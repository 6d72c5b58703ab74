/*
 * Reads the bot, proxy, admin and locale settings once from a Bukkit configuration into fields. It
 * exposes them through getters and implements the AccessManager checks. After construction, only
 * the silent-command flag can change, through setSilentCmd, and ConsoleUtils reads it to decide
 * whether to capture output. Running commands and admin status both reduce to membership in the
 * admins list, while interacting only needs a non-null player name. The debug method prints the
 * loaded settings through the plugin when debug mode is on, with the proxy password masked.
 */
package icu.azim.tgconsole.util;

import icu.azim.tgconsole.TGConsole;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.telegram.telegrambots.bots.DefaultBotOptions;

public class Config extends AccessManager {
    private final String botToken;
    private final String botUsername;
    private final String apiUrl;

    private final int delay;
    private final boolean proxyEnabled;
    private final DefaultBotOptions.ProxyType proxyType;
    private final String proxyAdress;
    private final int proxyPort;
    private final boolean needsAuth;
    private final String proxyUsername;
    private final String proxyPassword;
    public final List<String> admins;
    public final Locale locale;
    private final boolean debug;

    private final boolean enabled;
    /**
     * Starts false on each load and is toggled at run time; when true, ConsoleUtils dispatches
     * commands without capturing or sending their output.
     */
    private boolean silentCmd;
    private boolean needCommand;
    private boolean stripColors;

    /**
     * <p>Reads the plugin settings from the given configuration
     * @param config the plugin's loaded configuration
     */
    public Config(FileConfiguration config){
        enabled = config.getBoolean("enabled",false);
        debug = config.getBoolean("debug",false);
        botToken = config.getString("bot.token");
        // Every @ is removed, so the username may be configured with or without it.
        botUsername = config.getString("bot.username").replace("@","");
        apiUrl = config.getString("bot.api-url","https://api.telegram.org/bot");
        needCommand = config.getBoolean("bot.need-command",true);
        stripColors = config.getBoolean("strip-colors",true);
        // Milliseconds that ConsoleUtils waits for console output after dispatching a command;
        // 5000 when the key is absent.
        delay = config.getInt("bot.delay",5000);
        silentCmd = false;

        proxyEnabled = config.getBoolean("proxy.enabled",false);
        // Both branches assign every proxy field, because final fields need a value on each
        // constructor path.
        if (proxyEnabled){
            // The type must be exactly HTTP, SOCKS4 or SOCKS5; any other text, such as lowercase
            // socks5, falls to NO_PROXY even though proxyEnabled stays true.
            switch (config.getString("proxy.type")) {
                case "HTTP":
                    proxyType = DefaultBotOptions.ProxyType.HTTP;
                    break;
                case "SOCKS4":
                    proxyType = DefaultBotOptions.ProxyType.SOCKS4;
                    break;
                case "SOCKS5":
                    proxyType = DefaultBotOptions.ProxyType.SOCKS5;
                    break;
                default:
                    proxyType = DefaultBotOptions.ProxyType.NO_PROXY;
                    break;
            }
            proxyAdress = config.getString("proxy.adress");
            proxyPort = config.getInt("proxy.port");
            needsAuth = config.getBoolean("proxy.needAuth");
            // Without auth, the credentials are empty strings rather than null.
            if(needsAuth){
                proxyUsername=config.getString("proxy.username");
                proxyPassword=config.getString("proxy.password");
            }else {
                proxyPassword="";
                proxyUsername="";
            }
        }
        else {
            proxyType = DefaultBotOptions.ProxyType.NO_PROXY;
            proxyPassword="";
            proxyUsername="";
            proxyAdress="";
            proxyPort=0;
            needsAuth = false;
        }
        admins = new ArrayList<>();
        for(String admin : config.getStringList("bot.admins")){
            admins.add(admin.replace("@",""));
        }
        locale = new Locale(config);
    }

    public String getBotToken() {
        return botToken;
    }

    public String getBotUsername() {
        return botUsername;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public DefaultBotOptions.ProxyType getProxyType() {
        return proxyType;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public String getProxyAdress() {
        return proxyAdress;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isNeedsAuth() {
        return needsAuth;
    }

    public String getProxyUsername() {
        return proxyUsername;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isSilentCmd() {
        return silentCmd;
    }

    public void setSilentCmd(boolean silentCmd) {
        this.silentCmd = silentCmd;
    }

    public boolean isNeedCommand() {
        return needCommand;
    }

    public boolean isStripColors() {
        return stripColors;
    }

    /**
     * The command text is not consulted, so any admin may run any command and no one else may run
     * one.
     */
    public boolean canRunCmd(String player, String cmd) {
        return isAdmin(player);
    }

    public boolean isAdmin(String player) {
        // This is an exact, case-sensitive match against the @-stripped names, so a name passed in
        // with a leading @ does not match.
        return admins.contains(player);
    }

    /**
     * Any non-null name passes, including an empty one.
     */
    public boolean canInteract(String player) {
        return player != null;
    }

    public void debug(TGConsole plugin){
        if(!isDebug())
            return;
        plugin.debug("Delay: "+delay);
        plugin.debug("Delay is how long it will listen to the console before sending all the recorded result to the user");

        if(isProxyEnabled()){
            plugin.debug("proxy enabled");
            plugin.debug("  "+proxyType.toString());
            plugin.debug(proxyAdress+":"+proxyPort);
            if(isNeedsAuth())
                plugin.debug(proxyUsername+":"+"****");
            else
                plugin.debug("No auth needed");
        }
        else
            plugin.debug("proxy disabled");
        plugin.debug("Admins:");
        for (String admin : admins) {
            plugin.debug("  " + admin.replace("@", ""));
        }
    }
}
