/*
 * Runs submitted tasks one at a time, in the order submitted, on a single background thread, so
 * tasks from one manager or provider never run at the same time.
 */
package com.pellavik.voip.service.hub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	TaskExecutor() {
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Waits up to 5000 ms for queued and running tasks to finish, then stops whatever remains with
	 * shutdownNow.
	 */
	public void shutdown() {
		if (executor != null) {
			executor.shutdown();

			try {
				if (!executor.awaitTermination(5000L, TimeUnit.MILLISECONDS)) {
					executor.shutdownNow();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
