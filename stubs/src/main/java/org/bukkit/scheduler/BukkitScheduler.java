/* Stand-in for the Paper/Bukkit API (org.bukkit.scheduler.BukkitScheduler): the members the plug-in calls. Delays are in ticks. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** Returns the task id, or -1 when it could not be scheduled. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    void cancelTask(int taskId);
}
