/*
 * Orders membership level entries by ascending type, as used by MembershipDict.sortDicts.
 */
package com.prirevan.gooddriver.f.membership;

import java.util.Comparator;

final class DictOrderComparator implements Comparator<MembershipDict> {

	@Override
	public int compare(MembershipDict first, MembershipDict second) {
		return first.getType() - second.getType();
	}

}
