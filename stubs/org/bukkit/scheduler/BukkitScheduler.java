// Bukkit stand-in (README): runs repeating tasks as the console's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    /** next[0] is the tick of the next run. */
    private record Task(Runnable runnable, long[] next, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, new long[] {now + delay}, period));
        return tasks.size();
    }

    /** Runs one tick: each task that is due runs once. */
    public void tick() {
        now++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next()[0] <= now) {
                task.next()[0] += task.period();
                task.runnable().run();
            }
        }
    }
}
