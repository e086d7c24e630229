/*
 * A destination search for a named place, or a fuel or parking search. After the search runs, its
 * candidate list is attached with setCandidates. A later answer can then pick a candidate by
 * position, through findCandidate, or by name or address, through matchPlace. matchPlace returns
 * an OrdinalResult whose 1-based index findCandidate turns back into the same list item.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import java.util.List;

public class PlaceResult extends DestinationResult
{
	public static class PlaceInfo
	{
		private String name;
		private String address;
		private double latitude;
		private double longitude;
		/**
		 * -1 until setScore is called.
		 */
		private float score = -1;

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getAddress()
		{
			return address;
		}

		public void setAddress(String address)
		{
			this.address = address;
		}

		public double getLatitude()
		{
			return latitude;
		}

		public void setLatitude(double latitude)
		{
			this.latitude = latitude;
		}

		public double getLongitude()
		{
			return longitude;
		}

		public void setLongitude(double longitude)
		{
			this.longitude = longitude;
		}

		public float getScore()
		{
			return score;
		}

		public void setScore(float score)
		{
			this.score = score;
		}

	}

	private final String place;

	/**
	 * Null until setCandidates is called. Both lookups return no match while it is null or empty.
	 */
	private List<PlaceInfo> candidates = null;

	PlaceResult(String rawText, int kind, String place)
	{
		super(rawText, kind);
		this.place = place;
	}

	public final void setCandidates(List<PlaceInfo> candidates)
	{
		this.candidates = candidates;
	}

	public final String getPlace()
	{
		return place;
	}

	public final List<PlaceInfo> getCandidates()
	{
		return this.candidates;
	}

	/**
	 * Returns a 0-based index, or -1. The first pass needs exact equality with name or address;
	 * the substring pass runs only if that finds nothing. Two hits in the same pass count as
	 * ambiguous and give -1. Example: text "东站" with candidates "火车东站" and "汽车东站" has no exact hit
	 * and two substring hits, so the result is -1.
	 */
	private int findIndex(String text)
	{
		if (text == null || text.equals(getPlace()))// 如果text和查询的place是相同的，就不处理了
			return -1;
		List<PlaceInfo> candidates = getCandidates();
		if (candidates == null || candidates.isEmpty())
			return -1;
		int matchIndex = -1;
		for (int i = 0; i < candidates.size(); i++)
		{
			PlaceInfo pi = candidates.get(i);
			if ((pi.getAddress() != null && pi.getAddress().equals(text)) || (pi.getName() != null && pi.getName().equals(text)))
			{
				if (matchIndex != -1)
					return -1;
				matchIndex = i;
			}
		}
		if (matchIndex == -1)
			for (int i = 0; i < candidates.size(); i++)
			{
				PlaceInfo pi = candidates.get(i);
				if ((pi.getAddress() != null && pi.getAddress().contains(text)) || (pi.getName() != null && pi.getName().contains(text)))
				{
					if (matchIndex != -1)
						return -1;
					matchIndex = i;
				}
			}
		return matchIndex;
	}

	/**
	 * Mapping: 0 gives item 0, n gives item n-1, and Integer.MAX_VALUE becomes size, giving the
	 * last item. With 3 candidates, MAX_VALUE gives 3, then item 2; an index of 4 gives 3, which
	 * is out of range, so null.
	 */
	public final PlaceInfo findCandidate(OrdinalResult or)
	{
		int index = or.getIndex();
		if (index < 0) // 如果是一个负数，就认为是无法处理的
			return null;
		List<PlaceInfo> candidates = getCandidates();
		if (candidates == null || candidates.isEmpty())
			return null;
		if (index == Integer.MAX_VALUE)
			index = candidates.size();
		index = (index == 0 ? index : (index - 1)); // 序号从1开始，0保持为第一项
		if (index < 0 || index >= candidates.size())
			return null;
		return candidates.get(index);
	}

	/**
	 * Adds 1 to the 0-based index so that findCandidate's n-1 step lands on the same item. Item 0
	 * becomes ordinal 1, never ordinal 0.
	 */
	public final OrdinalResult matchPlace(String rawText, String text)
	{
		int index = findIndex(text);
		if (index < 0)
			return null;
		OrdinalResult or = new OrdinalResult(rawText, index + 1);
		or.setTarget(findCandidate(or));
		return or;
	}

}
