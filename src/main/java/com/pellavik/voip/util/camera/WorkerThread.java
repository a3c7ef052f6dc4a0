/*
 * Loop that takes the head task and runs it, or waits while the list is empty, until the queue is
 * stopped.
 */
package com.pellavik.voip.util.camera;

import com.jalvatra.util.Logger;

class WorkerThread extends Thread {

	final TaskQueue queue;
	
	WorkerThread(TaskQueue queue, String name)
	{
		super(name);
		this.queue = queue;
	}
	
	public void run() 
	{
		queue.stopped = false;
		
		while (!queue.stopped) {
			// A running task holds this lock, so enqueue callers block until it finishes.
			synchronized (queue.tasks) {
				Task task = null;
					task = (Task) queue.tasks.pollFirst();
				if (task != null) {
					task.run();
				} else {
					try {
						// wait releases the lock; notify from enqueue or stop wakes the loop.
						queue.tasks.wait();
					} catch (InterruptedException e) {
						Logger.logError(e.getMessage());
					}
				}
			}
		}
	}
}
