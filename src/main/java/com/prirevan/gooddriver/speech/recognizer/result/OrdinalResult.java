/*
 * Picks an item from an earlier place search by its position. parse2 reads a position such as
 * "第三个", "第3个", "最后面那个" or "最后一个" into an index: 1-based, with 0 for first and Integer.MAX_VALUE
 * for last. resolve maps that index onto the previous PlaceResult's candidates and stores the
 * chosen PlaceInfo as the target. Without a previous place search, the answer is not understood.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrdinalResult extends RecognitionResult
{
	private final int index;

	/**
	 * Numerals 一 to 十 map to 1 to 10. 上 and 前 map to 0, which findCandidate reads as the first
	 * item; 下 and 后 map to Integer.MAX_VALUE, read as the last.
	 */
	private static final Map<String, Integer> ordinalMap = new HashMap<>();

	private Object target;

	static
	{
		ordinalMap.put("一", 1);
		ordinalMap.put("二", 2);
		ordinalMap.put("三", 3);
		ordinalMap.put("四", 4);
		ordinalMap.put("五", 5);
		ordinalMap.put("六", 6);
		ordinalMap.put("七", 7);
		ordinalMap.put("八", 8);
		ordinalMap.put("九", 9);
		ordinalMap.put("十", 10);
		ordinalMap.put("上", 0);
		ordinalMap.put("前", 0);
		ordinalMap.put("下", Integer.MAX_VALUE);
		ordinalMap.put("后", Integer.MAX_VALUE);
	}

	/**
	 * Builds raw text from the number, e.g. 2 gives "第2个".
	 */
	public OrdinalResult(int index)
	{
		this("第" + index + "个", index);
	}

	OrdinalResult(String rawText, int index)
	{
		super(RecognitionResult.CODE_ORDINAL, rawText);
		this.index = index;
	}

	/**
	 * 获取序号，1代表第一个，0代表最前面，Integer.MAX_VALUE代表最后一个
	 * 
	 * @return
	 */
	public final int getIndex()
	{
		return index;
	}

	public final void setTarget(Object target)
	{
		this.target = target;
	}

	/**
	 * 从文字中解析序号
	 * 
	 * @param text
	 * @return
	 */
	private static int parseIndex(String text)
	{
		if (text == null)
			return -1;

		Pattern p = Pattern.compile("第[一二三四五六七八九十]个");
		Matcher m = p.matcher(text);
		if (m.find())
		{
			Integer oc = ordinalMap.get(text.substring(1, 2));
			if (oc != null)
				return oc.intValue();
		} else if ((m = (p = Pattern.compile("第[0-9]*个")).matcher(text)).find())
		{
			try
			{
				// Digits between 第 and the last character of the match, so "第12个" gives 12.
				// Non-numeric text gives -1.
				return Integer.parseInt(m.group().substring(1, m.group().length() - 1));
			} catch (Exception e)
			{
				return -1;
			}
		}
		else if ((p = Pattern.compile("最[上前下后]面那个")).matcher(text).find())
		{
			Integer oc = ordinalMap.get(text.substring(1, 2));
			if (oc != null)
				return oc.intValue();
		}
		else if (text.equals("最后一个"))
			return Integer.MAX_VALUE;

		return -1;
	}

	/**
	 * Index 0 is valid, meaning the first item. Only negative results, such as no match or null
	 * text, give null.
	 */
	static OrdinalResult parse2(String text)
	{
		int index = parseIndex(text);
		if (index >= 0)
			return new OrdinalResult(text, index);
		else
			return null;
	}

	@Override
	public final String getReply()
	{
		return "好的";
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
		return true;
	}

	public final Object getTarget()
	{
		return target;
	}

	/**
	 * Example: "第二个" after a search with three candidates gives index 2, which findCandidate turns
	 * into item 1. An out-of-range index, no candidates, or a previous result that is not a place
	 * search all give UnderstandFailResult.
	 */
	@Override
	protected RecognitionResult resolve(RecognitionResult rr)
	{
		if (isQueryResult(rr))
		{
			PlaceResult pr = (PlaceResult) rr;
			PlaceResult.PlaceInfo pi = pr.findCandidate(this);
			if (pi != null)
			{
				setTarget(pi);
				return this;
			}
		}
		return new UnderstandFailResult(getRawText());
	}

}
