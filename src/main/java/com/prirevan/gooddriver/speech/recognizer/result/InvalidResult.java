/*
 * Base for invalid answers that carry an int value. resolve always returns the result unchanged,
 * and isFinal always throws UnsupportedEventException.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

/**
 * 无效的回答结果
 * 
 * 
 */
public abstract class InvalidResult extends RecognitionResult
{
	private int value;

	InvalidResult(String rawText, int value)
	{
		super(RecognitionResult.CODE_INVALID, rawText);
		this.value = value;
	}

	public final int getValue()
	{
		return value;
	}

	@Override
	protected final RecognitionResult resolve(RecognitionResult rr)
	{
		return this;
	}

	@Override
	public final boolean isFinal()
	{
		throw new UnsupportedEventException(this);
	}
}
