/*
 * Plugin entry point. onEnable copies the bundled config.yml if none exists, parses it and creates
 * the MessageLogger. If the bot is enabled, it builds API and proxy options from the config and
 * registers a TGBot for long polling. The bot and helpers reach shared state through the public
 * config field and getMessageLogger. onDisable stops the polling session when one was registered.
 */
package icu.azim.tgconsole;

import icu.azim.tgconsole.util.Config;
import icu.azim.tgconsole.util.MessageLogger;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.bukkit.plugin.java.JavaPlugin;
import org.telegram.telegrambots.bots.DefaultBotOptions;
import org.telegram.telegrambots.meta.TelegramBotsApi;
import org.telegram.telegrambots.meta.exceptions.TelegramApiException;
import org.telegram.telegrambots.meta.generics.BotSession;
import org.telegram.telegrambots.updatesreceivers.DefaultBotSession;

public class TGConsole extends JavaPlugin {
    public Config config;
    private MessageLogger messageLogger;
    private BotSession session;

    public void onEnable() {
        saveDefaultConfig();
        config = new Config(getConfig());
        config.debug(this);
        // Created before the enabled check, so the log appender is attached even when the bot is
        // off.
        messageLogger = new MessageLogger();
        if (!config.isEnabled()) {
            getLogger().info("Bot disabled in config.yml");
            return;
        }
        var options = new DefaultBotOptions();
        options.setBaseUrl(config.getApiUrl());
        if (config.isProxyEnabled()) {
            options.setProxyType(config.getProxyType());
            options.setProxyHost(config.getProxyAdress());
            options.setProxyPort(config.getProxyPort());
            if (config.isNeedsAuth())
                Authenticator.setDefault(new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(config.getProxyUsername(), config.getProxyPassword().toCharArray());
                    }
                });
        }
        try {
            // If registration throws, session stays null and onDisable skips stopping it.
            session = new TelegramBotsApi(DefaultBotSession.class).registerBot(new TGBot(options, this));
        } catch (TelegramApiException e) {
            getLogger().warning(config.locale.Error + e.getMessage());
        }
    }

    public void onDisable() {
        if (session != null)
            session.stop();
    }

    public void debug(String message) {
        if (config.isDebug())
            getLogger().info(message);
    }

    public MessageLogger getMessageLogger() {
        return messageLogger;
    }
}
