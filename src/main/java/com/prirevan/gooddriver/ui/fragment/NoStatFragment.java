/*
 * Fixes requestStat() to false for every subclass, which cannot override it.
 */
package com.prirevan.gooddriver.ui.fragment;

public abstract class NoStatFragment extends StatFragment
{
	@Override
	protected final boolean requestStat()
	{
		return false;
	}
}
