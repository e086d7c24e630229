/*
 * Error result for the network-failure marker. It has no raw text, so getSpeakText returns null.
 * It speaks its reply urgently, and isFinal throws.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 网络异常
 * 
 * 
 */
public class NetworkErrorResult extends ErrorResult
{
	NetworkErrorResult()
	{
		super(null, CODE_NETWORK_ERROR);
	}

	@Override
	public String getReply()
	{
		return "网络异常，请检查网络状态";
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
