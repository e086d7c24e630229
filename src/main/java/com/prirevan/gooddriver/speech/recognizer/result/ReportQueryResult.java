/*
 * Car and trip report queries, matched from exact phrases such as "报里程". The caller is expected to
 * supply the answer text with setText. Without it, the reply falls back to a fixed "not supported"
 * sentence for the query type. The result is final, and it becomes not-understood if it follows a
 * place search.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

/**
 * 语音报告结果，这种情况，需要上层自行处理
 * 
 * 
 */
public class ReportQueryResult extends RecognitionResult
{
	private int queryType;// 查询数据类型

	/**
	 * Set by setText; while non-null, it replaces the built-in reply for every query type.
	 */
	private String cachedText = null;

	// 查询类型
	public static final int QUERY_TRAVEL_ODO = 1;// 里程
	public static final int QUERY_TRAVEL_OIL = 2;// 百公里油耗
	public static final int QUERY_TIME = 3;// 时间
	public static final int QUERY_TRAVEL_COST = 4;// 本次行程费用
	public static final int QUERY_TRAVEL_TIME = 5;// 本次行程时间
	public static final int QUERY_SPEED = 6;// 车速
	public static final int QUERY_WATER_TEMP = 7;// 水温

	ReportQueryResult(String rawText, int queryType)
	{
		super(RecognitionResult.CODE_REPORT, rawText);
		this.queryType = queryType;
	}

	public final int getQueryType()
	{
		return queryType;
	}

	/**
	 * Exact phrases only. Both "报速度" and "报车速" map to QUERY_SPEED; anything else gives null.
	 */
	static ReportQueryResult parseReport(String text)
	{
		if ("报里程".equals(text))
			return new ReportQueryItem(text, QUERY_TRAVEL_ODO);
		else if ("报油耗".equals(text))
			return new ReportQueryItem(text, QUERY_TRAVEL_OIL);
		else if ("报时间".equals(text))
			return new ReportQueryItem(text, QUERY_TIME);
		else if ("报费用".equals(text))
			return new ReportQueryItem(text, QUERY_TRAVEL_COST);
		else if ("报时长".equals(text))
			return new ReportQueryItem(text, QUERY_TRAVEL_TIME);
		else if ("报速度".equals(text) || "报车速".equals(text))
			return new ReportQueryItem(text, QUERY_SPEED);
		else if ("报水温".equals(text))
			return new ReportQueryItem(text, QUERY_WATER_TEMP);
		return null;
	}

	/**
	 * QUERY_TIME has no fallback sentence, so getReply and toSpeech throw
	 * UnsupportedOperationException for it unless setText supplied non-null text first.
	 */
	private String buildUnsupportedText()
	{
		if (cachedText != null)
			return cachedText;
		switch (queryType)
		{
			case QUERY_TRAVEL_COST:
				return "不支持驾驶费用";
			case QUERY_TRAVEL_ODO:
				return "不支持驾驶里程";
			case QUERY_TRAVEL_OIL:
				return "不支持百公里油耗";
			case QUERY_TRAVEL_TIME:
				return "不支持驾驶时长";
			case QUERY_SPEED:
				return "不支持车速";
			case QUERY_WATER_TEMP:
				return "不支持水温";
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public final String getReply()
	{
		return buildUnsupportedText();
	}

	@Override
	public final PlayTask toSpeech()
	{
		String text = getReply();
		if (text == null)
			return null;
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
		return true;
	}

	/**
	 * Following a place search, a report request is treated as not understood rather than run.
	 */
	@Override
	protected final RecognitionResult resolve(RecognitionResult rr)
	{
		if (isQueryResult(rr))
			return new UnderstandFailResult(getRawText());
		return this;
	}

	public void setText(String text)
	{
		cachedText = text;
	}

}
