/*
 * The not-understood result. Its error code is CODE_NORMAL and the recognized text is kept, so
 * ErrorResult.resolve can still match that text against candidates from a previous place search.
 * It is not final. toSpeech replaces "U" with "优" in the spoken reply only, leaving the displayed
 * reply unchanged.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 没有理解用户的命令
 * 
 * 
 */
public class UnderstandFailResult extends ErrorResult
{
	public UnderstandFailResult(String rawText)
	{
		super(rawText, CODE_NORMAL);
	}

	@Override
	public final String getReply()
	{
		return "小U听不懂";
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
		return false;
	}

}
