/*
 * Wraps one summarization of a video path. perform runs the blocking summarize call on the calling
 * worker thread. It posts started and finished notifications to the Qt GUI thread through
 * invokeLater, and the finished call passes back the worker index. stop kills external processes
 * and marks the task as stopped.
 */
package com.lanvevex.videobrowser.summarizer;

import com.lanvevex.commons.api.ExternalAPI;
import com.lanvevex.commons.api.VideoSummarizationAPI;
import com.lanvevex.commons.parameters.SummarizeParameters;
import com.lanvevex.videobrowser.SummarizationUI;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.gui.QApplication;

/**
 * A summarization task to process a file.
 */
public class SummaryTask extends QObject
{
	private SummarizationUI ui;

	private SummarizeParameters params;
	
	private String path;
	private boolean isStopped = false;
	private boolean hasFinished = false;
	private int threadNb;


	public SummaryTask(SummarizationUI ui, String path, SummarizeParameters params, int threadNb)
	{
		this.ui = ui;
		this.path = path;
		this.params = params;
		this.threadNb = threadNb;
	}


	/**
	 * Performs this task.
	 */
	public void perform()
	{
		System.out.println("SummaryTask started " + this.path);
		// The UI is touched only from the GUI thread, so the notification is queued there rather
		// than called from the worker.
		QApplication.invokeLater(new Runnable()
		{
			public void run()
			{
				SummaryTask.this.ui.summarizationStarted(SummaryTask.this.path);
			}
		});

		System.out.println("SummaryTask summarizing " + this.path);
		// Blocks the worker until summarization returns, which keeps the worker unavailable for
		// that whole time.
		VideoSummarizationAPI.summarize(this.path, this.params);
		System.out.println("SummaryTask summarizing done " + this.path);

		// Set before the finished notification is queued, so the flag is already true when the UI
		// callback runs.
		this.hasFinished = true;

		QApplication.invokeLater(new Runnable()
		{
			public void run()
			{
				// The thread index tells the UI which worker has just freed up.
				SummaryTask.this.ui.summarizationFinished(SummaryTask.this.path, SummaryTask.this.threadNb);
				System.out.println("SummaryTask done " + SummaryTask.this.path);
			}
		});
	}

	public int percentDone()
	{
		return 0;
	}

	/**
	 * Notifies this that it should stop.
	 */
	public void stop()
	{
		ExternalAPI.killAll();
		isStopped = true;
	}
	
	/**
	 * Returns true if this was asked to stop.
	 */
	public boolean isStopped()
	{
		return isStopped;
	}
	
	/**
	 * Returns true if this finished its work.
	 */
	public boolean hasFinished()
	{
		return hasFinished;
	}
}
