// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File config;

    public void init(File dataFolder) {
        config = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    public void saveDefaultConfig() {
        config.getParentFile().mkdirs();
        try (var in = getClass().getResourceAsStream("/config.yml")) {
            if (!config.exists())
                Files.copy(in, config.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        try {
            // Rereads the file on each call and adds no bundled defaults; Bukkit caches it and
            // falls back to the jar's config.yml.
            return new FileConfiguration(new Yaml().load(Files.readString(config.toPath())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
