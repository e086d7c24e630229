/*
 * Connects SequencePlayer's lifecycle hooks to PlayEngine: preparing a sequence starts engine
 * playback, a stop reports cancellation, and natural completion reports finish.
 */
package com.prirevan.gooddriver.sound.engine;

import android.content.Context;

/**
 * 播放器
 */
class EnginePlayer extends SequencePlayer
{
	final PlayEngine engine;

	EnginePlayer(PlayEngine engine, Context context) {
		super(context);
		this.engine = engine;
	}

	@Override
	protected void onStop()
	{
		engine.stopPlayback();
	}

	@Override
	protected void onPrepare()
	{
		engine.startPlayback();
	}

	@Override
	protected void onFinish()
	{
		engine.finishPlayback();
	}
}
