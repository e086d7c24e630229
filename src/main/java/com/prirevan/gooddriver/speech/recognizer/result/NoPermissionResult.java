/*
 * Error result for the missing-permission marker. It has no raw text, so getSpeakText returns
 * null. It speaks its reply urgently, and isFinal throws.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 没有权限
 * 
 * 
 */
public class NoPermissionResult extends ErrorResult
{

	NoPermissionResult()
	{
		super(null, CODE_NO_PERMISSION);
	}

	@Override
	public String getReply()
	{
		return "权限异常，请检查手机权限";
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
