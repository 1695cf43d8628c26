/*
 * A worker loop takes tasks one at a time from its queue and performs them. It prints and swallows
 * any exception so the loop keeps going. It ends when stop sets the flag and interrupts a take
 * that is blocked on the empty queue.
 */
package com.lanvevex.videobrowser.summarizer;

import java.util.concurrent.LinkedBlockingQueue;

public class SummaryQueueRunnable implements Runnable
{
	private LinkedBlockingQueue<SummaryTask> queue;

	private volatile boolean bIsStopped = false;
	private volatile boolean isAvailable = false;
	private volatile Thread worker;
	private SummaryTask task;

	public SummaryQueueRunnable(LinkedBlockingQueue<SummaryTask> queue)
	{
		this.queue = queue;
	}

	public void run()
	{
		worker = Thread.currentThread();
		while (!bIsStopped)
		{
			try
			{
				// The worker counts as available only while blocked waiting for the next task.
				this.isAvailable = true;
				task = queue.take();
				this.isAvailable = false;

				try
				{
					task.perform();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	
	/**
	 * Combined with the queue check, a worker is busy both while performing a task and while a
	 * task waits in its queue.
	 */
	public synchronized boolean isAvailable()
	{
		// A task offered but not yet taken makes the thread busy too.
		return this.isAvailable && queue.isEmpty();
	}
	

	/**
	 * Clearing the queue first keeps pending tasks from running, stopping the current task ends
	 * its external work, and the interrupt wakes a blocked take so the loop sees the flag.
	 */
	public synchronized void stop()
	{
		queue.clear();
		bIsStopped = true;
		if(task != null)
		{
			task.stop();
		}
		if(worker != null)
		{
			worker.interrupt();
		}
	}
	
}
