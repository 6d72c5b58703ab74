package icu.azim.tgconsole;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.TelegramServer;

public class TGConsoleTest {
    private static TelegramServer telegram;
    private static TGConsole plugin;

    @BeforeClass
    public static void start() throws Exception {
        telegram = new TelegramServer(0);
        File config = new File("target/TGConsole/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "enabled: true\nbot: {token: t, username: '@tgbot', delay: 300, admins: ['@alice'], "
                + "api-url: 'http://localhost:" + telegram.getPort() + "/bot'}");
        plugin = (TGConsole) Server.start(new File("target/classes"));
        // Later runs get defaults.
        config.delete();
    }

    @Before
    public void waitForIdleBot() throws Exception {
        // Lets a command left from the previous test finish and clear the busy flag.
        Thread.sleep(1000);
    }

    private static String send(String user, String text) throws Exception {
        telegram.queue(user, text);
        return telegram.take();
    }

    @Test
    public void adminGetsOutputAndPlainTextIsIgnored() throws Exception {
        // Queued without taking a reply: if this plain text were answered, that reply would be
        // taken first and fail the check.
        telegram.queue("alice", "say plain");
        assertEquals("`Command: say hi\nOutput: \n" + System.lineSeparator() + "[Server] hi`", send("alice", "/say@tgbot hi"));
    }

    @Test
    public void longOutputComesInPartsWhileOtherCommandsAreBusy() throws Exception {
        // With a one-character line separator the output has 13 + 3000 + 10 + 1 + 9 + 3000 = 6033
        // characters, expected as 4000 and then 2033 in backticks.
        String text = "x".repeat(3000), output = "Command: say " + text + "\nOutput: \n" + System.lineSeparator() + "[Server] " + text;
        telegram.queue("alice", "/say " + text);
        assertEquals(plugin.config.locale.Busy, send("alice", "/say two"));
        assertEquals("`" + output.substring(0, 4000) + "`", telegram.take());
        assertEquals("`" + output.substring(4000) + "`", telegram.take());
    }

    @Test
    public void nonAdminIsRefused() throws Exception {
        assertEquals(plugin.config.locale.NoCommandPermissions + "say hi", send("bob", "/say hi"));
        assertEquals(plugin.config.locale.NoPermissions, send("bob", "/silent"));
    }

    @Test
    public void silentCommandRunsWithoutReply() throws Exception {
        assertEquals("Action: silent true", send("alice", "/silent"));
        telegram.queue("alice", "/say x");
        Thread.sleep(1000);
        // Switches silent back for later tests; the reply taken here must be this toggle, which
        // shows /say x sent nothing while silent.
        assertEquals("Action: silent false", send("alice", "/silent"));
    }
}
