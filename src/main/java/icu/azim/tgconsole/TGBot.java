/*
 * Turns Telegram text messages into server console commands. onUpdateReceived checks the sender
 * against the config and handles the "silent" toggle itself. It runs any other allowed command
 * through ConsoleUtils.executeCommand on a new thread, passing the chat id and this bot. The
 * volatile running flag is set on the polling thread and cleared by that worker, so only one
 * command runs at a time.
 */
package icu.azim.tgconsole;

import icu.azim.tgconsole.util.ConsoleUtils;

import org.bukkit.Bukkit;
import org.telegram.telegrambots.bots.DefaultBotOptions;
import org.telegram.telegrambots.bots.TelegramLongPollingBot;
import org.telegram.telegrambots.meta.api.methods.send.SendMessage;
import org.telegram.telegrambots.meta.api.objects.Message;
import org.telegram.telegrambots.meta.api.objects.Update;
import org.telegram.telegrambots.meta.exceptions.TelegramApiException;

public class TGBot extends TelegramLongPollingBot {
    private final TGConsole plugin;
    private volatile boolean running;

    public TGBot(DefaultBotOptions options, TGConsole plugin) {
        super(options, plugin.config.getBotToken());
        this.plugin = plugin;
    }

    public String getBotUsername() {
        return plugin.config.getBotUsername();
    }

    public void onUpdateReceived(Update update) {
        Message message = update.getMessage();
        if (message == null || !message.hasText())
            return;
        var config = plugin.config;
        String user = message.getFrom().getUserName(), text = message.getText();
        plugin.debug(config.locale.User + user + " " + config.locale.Action + text);
        if (!config.canInteract(user)) {
            reply(message, config.locale.NoPermissions);
            return;
        }
        // Text without a leading slash is dropped only when the config requires commands;
        // otherwise it is run as typed.
        if (!text.startsWith("/") && config.isNeedCommand())
            return;
        // Telegram appends "@<bot username>" to commands in group chats.
        String cmd = text.startsWith("/") ? text.substring(1).replace("@" + getBotUsername(), "") : text;
        // If getBotUsername() returns tgbot, "/say@tgbot hi" gives cmd "say hi".
        if (cmd.equals("silent")) {
            if (config.isAdmin(user)) {
                // The flag lives in the shared config, so the toggle affects every user's
                // commands.
                config.setSilentCmd(!config.isSilentCmd());
                reply(message, config.locale.Action + "silent " + config.isSilentCmd());
            } else {
                reply(message, config.locale.NoPermissions);
            }
        } else if (!config.canRunCmd(user, cmd)) {
            reply(message, config.locale.NoCommandPermissions + cmd);
        } else if (running) {
            reply(message, config.locale.Busy);
        } else {
            // Set before the thread starts so the next update already sees it; the finally clears
            // it even if executeCommand throws.
            running = true;
            new Thread(() -> {
                try {
                    ConsoleUtils.executeCommand(cmd, config.getDelay(), Bukkit.getConsoleSender(), message.getChatId(), this, plugin);
                } finally {
                    running = false;
                }
            }).start();
        }
    }

    private void reply(Message message, String text) {
        try {
            execute(new SendMessage(message.getChatId() + "", text));
        } catch (TelegramApiException e) {
            plugin.getLogger().warning(plugin.config.locale.Error + e.getMessage());
        }
    }
}
