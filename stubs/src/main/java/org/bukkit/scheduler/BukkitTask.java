/* Stand-in for the Paper/Bukkit API (org.bukkit.scheduler.BukkitTask): a scheduled task. */
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
