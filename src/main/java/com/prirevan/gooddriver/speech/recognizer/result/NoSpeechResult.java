/*
 * Error result for the no-speech marker. It has no raw text, so getSpeakText returns null, and
 * isFinal throws. It also carries a silence count that ErrorResult.resolve reads.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 没有语音
 * 
 * 
 */
public class NoSpeechResult extends ErrorResult
{
	/**
	 * Starts at 0 and is only changed through setSilenceCount. At 2 or more, resolve replaces this
	 * result with ModeCommand(null, 7).
	 */
	private int silenceCount = 0;

	NoSpeechResult()
	{
		super(null, CODE_NO_SPEECH);
	}

	@Override
	public String getReply()
	{
		return "你好像没有说话";
	}

	public final int getSilenceCount()
	{
		return silenceCount;
	}

	public void setSilenceCount(int silenceCount)
	{
		this.silenceCount = silenceCount;
	}

	@Override
	public final PlayTask toSpeech()
	{
		return PlayTask.createUrgentText(getReply() + "。");
	}

	@Override
	public final String getSpeakText()
	{
		return getRawText();
	}

	@Override
	public final boolean isFinal()
	{
		throw new UnsupportedEventException(this);
	}
}
