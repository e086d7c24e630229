/*
 * Plays queued raw audio resource ids one after another on a single MediaPlayer, which exists only
 * while playback runs. It reports start and finish through overridable hooks and an optional
 * PlayerCallback. enqueue appends ids and starts playback if idle, while play replaces the queue
 * and restarts with its first id. PlaybackCompletionListener then either moves to the next id or
 * calls release once the queue is empty. The queue and the player field are guarded by the queue's
 * monitor.
 */
package com.prirevan.gooddriver.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundQueuePlayer
{
	public interface PlayerCallback
	{
		void onFinished();

		void onStarted();
	}

	final Context               context;
	final List<Integer> queue;

	private final MediaPlayer.OnCompletionListener completionListener;
	/**
	 * Non-null only between startPlayback and release; enqueue uses null to mean idle.
	 */
	MediaPlayer                               mediaPlayer = null;
	private PlayerCallback callback = null;

	public SoundQueuePlayer(Context context)
	{
		this.context = context.getApplicationContext();
		queue = new ArrayList<Integer>();
		completionListener = new PlaybackCompletionListener(this);
	}

	/*
	  添加播放队列，连续播放
	 */
	public void enqueue(List<Integer> list)
	{
		if (list == null || list.isEmpty())
		{
			return;
		}
		synchronized (queue)
		{
			queue.addAll(list);
			if (mediaPlayer == null)
			{
				// Starts only when idle; otherwise the added ids wait for the completion listener
				// to reach them.
				startPlayback(queue.remove(0));
			}
		}
	}

	/** Drops the ids not yet played; the sound playing now ends normally. */
	public void clear()
	{
		synchronized (queue)
		{
			queue.clear();
		}
	}

	/*
	马上播放队列
	 */
	public void play(List<Integer> list)
	{
		if (list == null || list.isEmpty())
		{
			return;
		}
		synchronized (queue)
		{
			queue.clear();
			queue.addAll(list);
			if (mediaPlayer != null)
			{
				// prepareResource in this class does not reset, so the reset must come first to
				// return the player to the idle state that setDataSource requires.
				mediaPlayer.reset();
				prepareResource(context, mediaPlayer, queue.remove(0));
				mediaPlayer.start();
			}
			else
			{
				startPlayback(queue.remove(0));
			}
		}
	}

	/**
	 * Called by the completion listener under the queue lock when the queue is empty, so it relies
	 * on a non-null player and runs both finish hooks while that lock is held.
	 */
	final void release()
	{
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;

		onFinished();

		if (callback != null)
		{
			callback.onFinished();
		}
	}

	protected void onFinished()
	{

	}

	/**
	 * Both start hooks run before the MediaPlayer is created and started.
	 */
	private void startPlayback(final int musicId)
	{
		if (callback != null)
		{
			callback.onStarted();
		}

		onStarted();

		mediaPlayer = MediaPlayer.create(context, musicId);
		mediaPlayer.setVolume(1.0f, 1.0f);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this.completionListener);
		mediaPlayer.start();
	}

	protected void onStarted()
	{

	}

	static void prepareResource(Context context, MediaPlayer mediaPlayer, int resId)
	{
		try
		{
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();

			mediaPlayer.prepare();

		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
