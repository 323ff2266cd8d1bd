package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler: tasks run on the server's thread when their tick comes.
 */
public class BukkitScheduler {
	
	private static class Task {
		final Runnable runnable;
		final long period;
		long nextTick;
		
		Task(Runnable runnable, long nextTick, long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}
	
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	
	/** Runs the task after delay ticks, then every period ticks; returns the task's id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + delay, Math.max(1, period)));
		return tasks.size();
	}
	
	/** One tick passes: the tasks due now run. */
	public void tick() {
		for (Task task : new ArrayList<Task>(tasks))
			if (task.nextTick <= currentTick) {
				task.nextTick += task.period;
				// A throwing task skips this tick's later tasks; Bukkit logs and continues.
				task.runnable.run();
			}
		currentTick++;
	}
}
