// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTask(JavaPlugin plugin) {
        // Runs at once on the stub's one executor, not on a tick.
        Bukkit.getServer().thread.execute(this);
    }
}
