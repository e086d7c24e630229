/*
 * Error result for the unknown-failure marker. It has no raw text, so getSpeakText returns null,
 * and isFinal throws. It asks the user to repeat, and the spoken copy of the reply has "U"
 * replaced by "优".
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 未知异常
 * 
 * 
 */
public class UnknownErrorResult extends ErrorResult
{

	UnknownErrorResult()
	{
		super(null, CODE_UNKNOWN);
	}

	@Override
	public String getReply()
	{
		return "小U没听清楚，能再说一遍吗";
	}

	@Override
	public final PlayTask toSpeech()
	{
		return PlayTask.createUrgentText(getReply().replace("U", "优") + "。");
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
