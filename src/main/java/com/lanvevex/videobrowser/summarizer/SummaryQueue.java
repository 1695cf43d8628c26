/*
 * Runs one low-priority worker thread per processor, each draining its own blocking queue of
 * summary tasks, and routes video paths to a chosen worker's queue. offerIfAvailable picks the
 * first idle worker and enqueues only if one exists, while offer targets a given worker index
 * directly. Every task carries the same thumbnail parameters and the index of the worker it was
 * queued for. The threads start in the constructor; stop signals every worker and clear empties
 * the pending queues.
 */
package com.lanvevex.videobrowser.summarizer;

import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.videobrowser.Main;
import com.lanvevex.videobrowser.SummarizationUI;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SummaryQueue
{
	private SummaryQueueRunnable[] runnables;
	private ArrayList<LinkedBlockingQueue<SummaryTask>> queues;
	private Thread[] t;
	int numThread = 0;

	public SummaryQueue()
	{
		queues = new ArrayList<LinkedBlockingQueue<SummaryTask>>();
		this.runnables = new SummaryQueueRunnable[Main.NB_PROCESSORS];
		this.t = new Thread[Main.NB_PROCESSORS];

		for (int i = 0; i < Main.NB_PROCESSORS; i++)
		{
			LinkedBlockingQueue<SummaryTask> queue = new LinkedBlockingQueue<SummaryTask>();
			queues.add(queue);
			this.runnables[i] = new SummaryQueueRunnable(queue);
			this.t[i] = new Thread(runnables[i]);
			this.t[i].setPriority(Thread.MIN_PRIORITY);
			this.t[i].start();
		}
	}


	/**
	 * Returns the index of the first idle worker, or -1 if all are busy; with four workers where 0
	 * and 1 are busy and 2 is idle, it returns 2.
	 */
	public int isThreadAvailable()
	{
		for (int i = 0; i < Main.NB_PROCESSORS; i++)
		{
			if (this.runnables[i].isAvailable())
			{
				return i;
			}
		}
		return -1;
	}

	public boolean offerIfAvailable(SummarizationUI playlist, String path)
	{
		int threadNo = this.isThreadAvailable();
		if(threadNo >= 0)
		{
			SummarizeParameters params = createSummarizeParams();
			SummaryTask task = new SummaryTask(playlist, path, params, threadNo);
			queues.get(threadNo).offer(task);
		}
		// False means nothing was queued and the caller must retry later or use offer.
		return threadNo >= 0;
	}

	/**
	 * Availability is not checked, so the task waits behind any queued work; threadNo must be
	 * within 0 to NB_PROCESSORS-1 or queues.get throws.
	 */
	public void offer(SummarizationUI playlist, String path, int threadNo)
	{
		SummarizeParameters params = createSummarizeParams();
		SummaryTask task = new SummaryTask(playlist, path, params, threadNo);
		queues.get(threadNo).offer(task);
	}

	/**
	 * Every task asks for 320x240 JPEG thumbnails with an empty output folder.
	 */
	private SummarizeParameters createSummarizeParams()
	{
		SummarizeParameters params = new SummarizeParameters();
		params.format = "jpg";
		params.outputdir = "";
		params.widthThumbnail = 320;
		params.heightThumbnail = 240;
		return params;
	}


	public void stop()
	{
		for(int i = 0; i < Main.NB_PROCESSORS; i++)
		{
			this.runnables[i].stop();
		}
	}

	public void clear()
	{
		for (int i = 0; i < Main.NB_PROCESSORS; i++)
		{
			queues.get(i).clear();
		}
	}
}
