/*
 * Sorts trouble code strings so codes starting with P come first and the rest follow, comparing as
 * plain strings within each group; for example, P0300 sorts before B1000, which sorts before
 * C0100.
 */
package com.prirevan.gooddriver;

import java.util.Comparator;

final class DtcCodeComparator implements Comparator {
	final DetectTroubleCodesActivity activity;

	DtcCodeComparator(DetectTroubleCodesActivity baseMenuActivity) {
		activity = baseMenuActivity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		int result = 0;

		final String code1 = (String) lhs;
		final String code2 = (String) rhs;

		// Each code must be non-empty, because its first character picks the group.
		final String tag1 = code1.substring(0, 1);
		final String tag2 = code2.substring(0, 1);

		if (!tag1.equals("P") && tag2.equals("P")) {
			result = 1;
		} else if (tag1.equals("P") && !tag2.equals("P")) {
			result = -1;
		} else {
			result = code1.compareTo(code2);
		}

		return result;
	}
}
