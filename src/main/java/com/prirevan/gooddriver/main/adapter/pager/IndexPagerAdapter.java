/*
 * Shows the given views as pages; pages 0 and 2 take 92% of the pager width and all others take
 * full width.
 */
package com.prirevan.gooddriver.main.adapter.pager;

import android.view.View;

import java.util.ArrayList;

public class IndexPagerAdapter extends BaseViewPagerAdapter
{

    public IndexPagerAdapter(ArrayList<View> views)
    {
	super(views);
    }

    @Override
    public float getPageWidth(int position)
    {
	return (position == 0 || position == 2) ? 0.92f : 1.0f;
    }

}
