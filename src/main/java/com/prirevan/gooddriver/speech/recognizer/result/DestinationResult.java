/*
 * Base for navigation-target results, built by parseDestination from the recognized text. Fixed
 * phrases map to home, company, fuel-station or parking searches, and free speech goes through
 * extractPlace to pull a place name out. Every destination answers with the same short reply and
 * is never final. When the previous result was a place search, resolve lets a new place answer
 * pick one of that search's candidates instead of starting a new search.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import android.text.TextUtils;

import com.prirevan.gooddriver.speech.task.PlayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DestinationResult extends RecognitionResult
{
	public static final int KIND_HOME = -1;
	public static final int KIND_COMPANY = -2;
	public static final int KIND_FUEL = 1;
	public static final int KIND_PARKING = 2;
	public static final int KIND_NORMAL = 0;

	private int kind;

	DestinationResult(String rawText, int kind)
	{
		super(RecognitionResult.CODE_DESTINATION, rawText);
		this.kind = kind;
	}

	public final int getKind()
	{
		return kind;
	}

	/**
	 * Exact phrases are checked first, so "去公司" becomes a CompanyResult rather than a place search
	 * for "公司". Null or empty extracted text yields null, so the parse chain moves on.
	 */
	static DestinationResult parseDestination(String text)
	{
		if ("回家".equals(text))
			return new HomeResult(text);
		else if ("公司".equals(text) || "去公司".equals(text))
			return new CompanyResult(text);
		else if ("搜索周围加油站".equals(text) || "搜索加油站".equals(text) || "周围加油站".equals(text))
			return new PlaceResult(text, KIND_FUEL, "加油站");
		else if ("搜索周围停车场".equals(text) || "搜索停车场".equals(text) || "周围停车场".equals(text))
			return new PlaceResult(text, KIND_PARKING, "停车场");
		else
		{
			String place = extractPlace(text);
			if (!TextUtils.isEmpty(place))
				return new PlaceResult(text, KIND_NORMAL, place);
		}

		return null;
	}

	/**
	 * Returns null when no pattern applies, and "" when a pattern is found but not at the start of
	 * the text. parseDestination treats both as no destination.
	 */
	private static String extractPlace(String text)
	{
		if (text != null)
		{
			// Traffic question with a leading 去/到, e.g. "去机场堵不堵": substring(1, length - 3) drops
			// the first character and the three-character suffix, giving "机场".
			Pattern p = Pattern.compile("[去到]\\D+(堵不堵)");
			Matcher m = p.matcher(text);
			if (m.find())
			{
				if (m.start() == 0)
				{
					String match = m.group();
					return match.substring(1, match.length() - 3);
				}
				return "";
			}
			else
			{
				// Same question without 去/到, e.g. "机场堵不堵" gives "机场". The match may start
				// anywhere.
				p = Pattern.compile("\\D+(堵不堵)");
				m = p.matcher(text);
				if (m.find())
				{
					String match = m.group();
					return match.substring(0, match.length() - 3);
				}
				else
				{
					// "我要去机场" matches at 0, so the rest of the text, "机场", is returned.
					p = Pattern.compile("我[要想][去到]");
					m = p.matcher(text);
					boolean found = m.find();
					if (!found)
					{
						// The optional prefix lets "导航去机场" match from index 0 with end 3, giving
						// "机场". Plain "到机场" gives "机场".
						p = Pattern.compile("((导航)|(出发))?[去到]");
						m = p.matcher(text);
						found = m.find();
					}
					if (found)
					{
						if (m.start() == 0)
							return text.substring(m.end());
						return "";
					}
				}
			}
		}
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
		return false;
	}

	/**
	 * Only a PlaceResult following a PlaceResult is matched: this result's place is looked up in
	 * the earlier candidates. A hit returns an OrdinalResult for that candidate; otherwise the new
	 * search stands.
	 */
	@Override
	protected final RecognitionResult resolve(RecognitionResult rr)
	{
		if (isQueryResult(rr) && this instanceof PlaceResult)
		{
			PlaceResult pr = (PlaceResult) rr;
			OrdinalResult or = pr.matchPlace(getRawText(), ((PlaceResult) this).getPlace());
			if (or != null)
				return or;
		}

		return this;
	}

}
