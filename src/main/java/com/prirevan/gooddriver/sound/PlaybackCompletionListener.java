/*
 * Advances a SoundQueuePlayer after each item: under the queue lock, if the player still exists,
 * it releases the player when nothing is queued, or resets it and then loads and starts the next
 * id.
 */
package com.prirevan.gooddriver.sound;

import android.media.MediaPlayer;

/**
 * MediaPlayer播放完成监听
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	final SoundQueuePlayer         owner;

	PlaybackCompletionListener(SoundQueuePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(final MediaPlayer mp)
	{
		synchronized (owner.queue)
		{
			MediaPlayer mediaPlayer = owner.mediaPlayer;
			if (mediaPlayer != null)
			{
				if (owner.queue.isEmpty())
				{
					owner.release();
				}
				else
				{
					owner.mediaPlayer.reset();
					SoundQueuePlayer.prepareResource(owner.context, owner.mediaPlayer, owner.queue.remove(0));
					owner.mediaPlayer.start();
				}
			}
		}
	}
}
