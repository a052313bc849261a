// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the server's main thread, which ticks 20 times a second. */
public class BukkitScheduler {
	private record Task(long due, Runnable run) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long ticks;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(ticks + delay, task));
	}

	public void tick() {
		ticks++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= ticks).toList();
		tasks.removeAll(due);
		due.forEach(task -> task.run().run());
	}
}
