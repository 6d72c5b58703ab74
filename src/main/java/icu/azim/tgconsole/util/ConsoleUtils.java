/*
 * Runs a console command on the server and relays what the console prints to a Telegram chat. The
 * command is scheduled through the Bukkit scheduler while the plugin's shared MessageLogger
 * records console lines. The calling thread sleeps for the delay, then stops and clears the logger
 * and sends the text in code-formatted chunks.
 */
package icu.azim.tgconsole.util;

import icu.azim.tgconsole.TGConsole;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitRunnable;
import org.telegram.telegrambots.bots.TelegramLongPollingBot;
import org.telegram.telegrambots.meta.api.methods.send.SendMessage;
import org.telegram.telegrambots.meta.exceptions.TelegramApiException;

public class ConsoleUtils {
    public static void executeCommand(String cmd, long delay, ConsoleCommandSender sender,long chat_id,TelegramLongPollingBot bot,TGConsole plugin){
        BukkitRunnable runnable = new BukkitRunnable() {
            public void run() {
                Bukkit.getServer().dispatchCommand(sender, cmd);
            }
        };

        // Silent mode returns right after scheduling, so nothing is recorded or sent.
        if(plugin.config.isSilentCmd()){
            runnable.runTask(plugin);
            return;
        }
        MessageLogger logger = plugin.getMessageLogger();
        logger.startLogging();
        try {
            runnable.runTask(plugin);
            // The calling thread blocks for delay milliseconds, and only lines printed in that
            // window are captured.
            Thread.sleep(delay);
            logger.stopLogging();
            String result = plugin.config.locale.Command +cmd+"\n"+plugin.config.locale.CommandOutput+"\n";
            for (String line : logger.getData()) {
                result += System.lineSeparator() + line;
            }
            // Clearing keeps this run's lines out of the next capture.
            logger.clearData();
            //remove ANSI color sequences from the console output
            result=result.replaceAll("\u001B\\[[0-9]{1,2}\\;[0-9]{1,2}\\;[0-9]{1,2}m","").replace("\u001B[m","");
            if(plugin.config.isStripColors())
                result = ChatColor.stripColor(result);
            ArrayList<String> newStrings =new ArrayList<>();
            // The text is cut into 4000-character pieces while more than 4001 characters remain:
            // 9000 characters give 4000, 4000 and 1000, while exactly 4001 characters stay as one
            // piece.
            while (result.length() > 4001) {
                newStrings.add(result.substring(0,4000));
                result = result.substring(4000);
            }
            newStrings.add(result);
            for (String part : newStrings) {
                // Escaping backslash and backtick keeps each piece inside one MarkdownV2 code
                // span.
                part = "`"+part.replace("\\","\\\\").replace("`","\\`")+"`";
                SendMessage message = SendMessage.builder().chatId(chat_id+"").text(part).parseMode("MarkdownV2").build();   
                bot.execute(message);
                Thread.sleep(500);
            }
            newStrings.clear();
        } catch (InterruptedException|SecurityException|TelegramApiException e) {
            plugin.getLogger().warning("Error occured while executing command or reading console output.\nCommand: ["+cmd+"]");
        }
    }
}
