/*
 * A type-2 play task holding the text to speak at a given priority.
 */
package com.prirevan.gooddriver.speech.task;

/**
 * 文字播报任务
 * 
 */
public class TextPlayTask extends PlayTask
{
	private final String text;

	public TextPlayTask(int level, String text)
	{
		super(2, level);
		this.text = text;
	}

	/**
	 * 播报的文字
	 * 
	 * @return
	 */
	public final String getText()
	{
		return text;
	}

}
