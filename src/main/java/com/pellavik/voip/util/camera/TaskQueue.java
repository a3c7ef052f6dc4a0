/*
 * Single-worker FIFO of tasks: enqueue appends, enqueueFirst jumps ahead, and both wake the
 * waiting WorkerThread. stop empties the list and ends the loop after the current task. The list
 * is both the queue and its monitor.
 */
package com.pellavik.voip.util.camera;

import java.util.LinkedList;

public class TaskQueue {

	private Thread worker;
	boolean stopped;
	LinkedList tasks;
	
	public TaskQueue()
	{
		tasks = new LinkedList();
	}
	
	public void start() 
	{		
		worker = new WorkerThread(this, this.getClass().getSimpleName());
		worker.start();
	}
	
	public void stop() 
	{
		clearTasks();
		stopped = true;
		synchronized (tasks) { tasks.notify(); }
		worker = null;
	}
	
	public void enqueue(Task task) 
	{
		synchronized (tasks) 
		{
			tasks.addLast(task);
			tasks.notify();
		}
	}
	
	public void enqueueFirst(Task task)
	{
		synchronized (tasks)
		{
			tasks.addFirst(task);
			tasks.notify();
		}
	}
	
	public void clearTasks()
	{
		synchronized (tasks) 
		{
			tasks.clear();
		}
	}
	
}
