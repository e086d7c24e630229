/*
 * Common base for every recognition result. parse turns recognized text into the first matching
 * subtype, and chain lets a new result be reinterpreted against the one before it through each
 * subtype's resolve. Each result also supplies its spoken reply as a PlayTask, the text shown to
 * the user, and whether it is final.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import android.os.SystemClock;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 语音识别结果
 * 
 * 
 */
public abstract class RecognitionResult
{
	private final int code;

	private final String rawText;

	private long createdTime;

	/**
	 * The category codes set by each abstract subtype; getStatus returns the same value.
	 */
	public static final int CODE_INVALID = 0;
	public static final int CODE_ERROR = 1;
	public static final int CODE_ORDINAL = 2;
	public static final int CODE_DESTINATION = 3;
	public static final int CODE_FALLBACK = 4;
	public static final int CODE_REPORT = 5;

	public RecognitionResult(int code, String rawText)
	{
		this.code = code;
		this.rawText = rawText;

		this.createdTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 解析一个语音结果
	 * 
	 * @param text
	 * @return
	 */
	public static RecognitionResult parse(String text)
	{
		RecognitionResult rr = ErrorResult.fromText(text);
		if (rr != null)
			return rr;

		rr = DestinationResult.parseDestination(text);
		if (rr != null)
			return rr;

		rr = OrdinalResult.parse2(text);
		if (rr != null)
			return rr;

		rr = FallbackResult.parseFallback(text);
		if (rr != null)
			return rr;

		rr = ReportQueryResult.parseReport(text);
		if (rr != null)
			return rr;

		return null;
	}

	public final int getCode()
	{
		return code;
	}

	/**
	 * 获取语音状态码，和getCode相同
	 * 
	 * @return
	 */
	public final int getStatus()
	{
		return getCode();
	}

	public final String getRawText()
	{
		return rawText;
	}

	/**
	 * 播放语音处理
	 * 
	 * @return
	 */
	public abstract PlayTask toSpeech();

	/**
	 * 显示给用户看到的语音识别文本
	 * 
	 * @return
	 */
	public abstract String getSpeakText();

	/**
	 * 回复，文本用TTS读
	 * 
	 * @return
	 */
	public abstract String getReply();

	/**
	 * Only a PlaceResult counts, so every resolve branch that casts to PlaceResult after this
	 * check is safe from ClassCastException.
	 */
	static boolean isQueryResult(RecognitionResult rr)
	{
		if (rr == null)
			return false;
		return (rr instanceof PlaceResult);
	}

	/**
	 * 最终结果
	 * 
	 * @return
	 */
	public abstract boolean isFinal();

	protected abstract RecognitionResult resolve(RecognitionResult rr);

	/**
	 * 结合上一个结果转化处理结果
	 * 
	 * @param rr
	 * @return
	 */
	public final RecognitionResult chain(RecognitionResult rr)
	{
		return resolve(rr);
	}

	@Override
	public String toString()
	{
		return "code=" + code + ",rawText=" + rawText;
	}
}
