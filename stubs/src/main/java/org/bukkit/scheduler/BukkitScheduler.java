// Stand-in for the Bukkit API, written for this project: repeating tasks run as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long now;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin is ignored here, while Bukkit rejects a null or disabled plugin.
        tasks.put(++lastId, new Task(task, now + Math.max(1, delay), Math.max(1, period)));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public int getPendingCount() {
        return tasks.size();
    }

    /** One server tick: runs each task that is due. */
    public void tick() {
        now++;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (tasks.containsValue(task) && task.next <= now) {
                task.next += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().print("A task threw " + e);
                }
            }
        }
    }
}
