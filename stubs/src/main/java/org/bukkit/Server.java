// Stand-in for a Minecraft server: loads a plug-in, runs its tasks and the commands typed on stdin.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final ExecutorService thread = Executors.newSingleThreadExecutor();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start(new File(args[0]));
        var in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String cmd = in.nextLine();
            Bukkit.server.thread.execute(() -> Bukkit.server.dispatchCommand(Bukkit.getConsoleSender(), cmd));
        }
    }

    public static JavaPlugin start(File jar) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        var server = Bukkit.server = new Server();
        var loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, String> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        server.plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        server.plugin.init(new File(jar.getAbsoluteFile().getParentFile(), description.get("name")));
        server.plugin.onEnable();
        return server.plugin;
    }

    public void dispatchCommand(ConsoleCommandSender sender, String cmd) {
        if (cmd.equals("stop")) {
            plugin.onDisable();
            System.exit(0);
        }
        // Only "stop" and "say" are understood; any other text just logs "Unknown command",
        // whereas Bukkit looks commands up in its command map.
        sender.sendMessage(cmd.startsWith("say ") ? "[Server] " + cmd.substring(4) : "Unknown command: " + cmd);
    }
}
