/*
 * Runs an external mplayer.exe from the configured install directory in slave mode and drives it
 * by writing text commands to its standard input. play starts the process and a ReaderThread that
 * parses its output, then blocks until that reader reports playback started or the file ended. A
 * single daemon PositionThread, shared by all plays, polls for the playback time every 300 ms
 * unless paused. The two threads and the caller communicate only through the volatile flags and
 * the time and length fields.
 */
package com.lanvevex.commons.mplayer;

import com.lanvevex.commons.CommonConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class MPlayer
{
	/**
	 * Latest playback position in milliseconds, written by the reader from each ANS_TIME_POSITION
	 * answer; an answer of "=12.5" seconds gives 12500.
	 */
	private long	lTime		= 0;
	/**
	 * Media length in milliseconds, parsed by the reader from the ANS_LENGTH answer requested at
	 * the end of play.
	 */
	private long	lDuration;

	private long	length;
	private float	fPosition;
	private float	fVolume;
	private long	lDateLastUpdate	= System.currentTimeMillis();

	private volatile Process proc;

	private volatile ReaderThread reader;
	private volatile PositionThread position;

	/**
	 * bPaused stops the position thread from polling; bEOF and bOpening are written by the reader
	 * thread and polled by play, hence volatile.
	 */
	private volatile boolean bPaused = false;
	private volatile boolean bEOF = false;
	private volatile boolean bOpening = false;

	private static final int PROGRESS_STEP = 300;

	public MPlayer()
	{
	}

	public void seek()
	{
	}

	

	/**
	 * Pause and resume send the same "pause" command, which toggles the player, so only the flag
	 * records which state is in effect.
	 */
	public void pause() throws Exception
	{
		bPaused = true;
		sendCommand("pause");
	}

	public void resume() throws Exception
	{
		bPaused = false;
		sendCommand("pause");
	}

	public void play(String filename) throws Exception
	{
		String sCommand = CommonConfig.instance().getInstallDir() + "\\mplayer.exe";
		// -slave makes mplayer read commands from standard input, and -idle keeps it running when
		// no file is playing.
		String[] cmd = { sCommand, "-quiet", "-idle", "-slave", filename };
		// The old process is killed before a new one starts, and joining its reader waits until
		// that output stream ends, so the old reader cannot overwrite the flags reset below.
		if (proc != null)
		{
			proc.destroy();
			if (reader != null)
				reader.join();
		}
		proc = Runtime.getRuntime().exec(cmd);

		// Created once and marked daemon, so it keeps polling whichever process is current and
		// does not hold the JVM open.
		if (position == null)
		{
			position = new PositionThread();
			position.setDaemon(true);
			position.start();
		}
		bEOF = false;
		bOpening = true;
		reader = new ReaderThread();
		reader.start();
		int i = 0;
		// Waits at most 500 sleeps of 10 ms, about five seconds; an interrupted sleep does not
		// advance the counter.
		while (bOpening && i < 500)
		{
			try
			{
				Thread.sleep(10);
				i++;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		// The reader saw mplayer's exit line before playback started, so the file could not be
		// played.
		if (bEOF)
			throw new Exception("007");
		sendCommand("vo_border 0");
		sendCommand("change_rectangle 0 320");
		sendCommand("change_rectangle 1 240");
		sendCommand("change_rectangle 2 0");
		sendCommand("change_rectangle 3 0");
		sendCommand("get_property length");

	}

	/**
	 * Writes one newline-terminated command through a fresh PrintStream over the process input and
	 * flushes it; with no process the command is silently dropped.
	 */
	private void sendCommand(String command)
	{
		if (proc != null)
		{
			PrintStream out = new PrintStream(proc.getOutputStream());
			out.print(command + '\n');
			out.flush();
		}
	}

	private class PositionThread extends Thread
	{
		volatile boolean bStop = false;

		@Override
		public void run()
		{
			while (!bStop)
			{
				try
				{
					Thread.sleep(PROGRESS_STEP);
					if (!bPaused && !bStop)
					{
						sendCommand("get_time_pos");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		public void stopThread()
		{
			bStop = true;
		}
	}

	private class ReaderThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				String line = null;
				while ((line = in.readLine()) != null)
				{
					System.out.println(line);
					// The time answer may appear anywhere in a line, while the length answer must
					// start it; the value is the text after the first "=".
					if (line.matches(".*ANS_TIME_POSITION.*"))
					{
						StringTokenizer st = new StringTokenizer(line, "=");
						st.nextToken();
						lTime = (int) (1000 * Float.parseFloat(st.nextToken()));
					}
					else if (line.matches("ANS_LENGTH.*"))
					{
						StringTokenizer st = new StringTokenizer(line, "=");
						st.nextToken();
						lDuration = (long) (1000 * Float.parseFloat(st.nextToken()));
					}
					else if (line.matches("Exiting.*End.*"))
					{
						// Breaking out closes the stream, and clearing bOpening releases play,
						// which then throws because bEOF is set.
						bEOF = true;
						bOpening = false;
						break;
					}
					else if (line.matches(".*Starting playback.*"))
					{
						bOpening = false;
					}

				}
				in.close();
			}
			catch (Exception e)
			{
				// Exceptions whose message ends in "Stream closed", as when the process is
				// destroyed mid-read, are not printed.
				if (!e.getMessage().matches(".*Stream closed"))
					e.printStackTrace();
			}
		}
	}

	public static void main(String[] args)
	{
		CommonConfig.instance().setInstallDir("d:\\");
		MPlayer mplayer = new MPlayer();
		try
		{
			mplayer.play("d:\\P1020760.MOV");
			Thread.sleep(5000);
			mplayer.sendCommand("gui_play");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
