/*
 * Unit of work that a TaskQueue worker runs while holding the queue's lock.
 */
package com.pellavik.voip.util.camera;

public interface Task {
	void run();
}
