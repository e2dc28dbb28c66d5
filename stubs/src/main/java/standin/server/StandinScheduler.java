/*
 * Stand-in server: the scheduler. Sync tasks run on StandinServer.tick() (a task scheduled with delay d runs on
 * the d-th tick after, at least the next one); they run outside the scheduler's lock, so tasks may schedule
 * and cancel tasks. Async work (the chat event) runs on a separate thread pool, never on a tick.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
    private final StandinServer server;
    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Standin Async Thread #" + threadCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private long currentTick;
    private int nextId = 1;

    StandinScheduler(StandinServer server) {
        this.server = server;
    }

    /** One scheduled sync task. */
    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period; // <= 0: runs once
        long nextRun;
        volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable task, long delay, long period) {
        if (plugin == null || task == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(nextId++, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        try {
            return schedule(plugin, task, delay, 0).getTaskId();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        for (Task t : tasks) {
            if (t.id == taskId) t.cancel();
        }
    }

    /** Cancels every task of the plugin (when it is disabled). */
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) {
            if (t.owner == plugin) t.cancel();
        }
    }

    /** Advances one tick and runs the sync tasks that are due, in the order they were scheduled. */
    void tick() {
        List<Task> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++currentTick;
            for (Task t : tasks) {
                if (!t.cancelled && t.nextRun <= now) due.add(t);
            }
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                server.report("Task #" + t.id + " for " + t.owner.getName() + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period > 0) t.nextRun = now + t.period;
                else t.cancelled = true;
            }
        }
        synchronized (this) {
            tasks.removeIf(t -> t.cancelled);
        }
    }

    /** Runs the work on an async thread. */
    public Future<?> runAsync(Runnable work) {
        return async.submit(work);
    }

    void shutdown() {
        synchronized (this) {
            tasks.forEach(Task::cancel);
            tasks.clear();
        }
        async.shutdown();
    }
}
