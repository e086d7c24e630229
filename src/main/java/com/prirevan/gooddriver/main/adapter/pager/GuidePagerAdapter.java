/*
 * Builds one guide page for each drawable resource id. Each page inflates guide_item and sets that
 * drawable as the image view's background. The page count follows the size of the id list.
 */
package com.prirevan.gooddriver.main.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;

import java.util.ArrayList;

public class GuidePagerAdapter extends BasePagerAdapter
{
    protected ArrayList<Integer> mDrawableIds = null;
    protected LayoutInflater mLayoutInflater = null;

    public GuidePagerAdapter(Context context, ArrayList<Integer> drawableIds)
    {
	this.mDrawableIds = drawableIds;
	this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
	return mDrawableIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
	// Inflating with a null parent means the root's layout params are ignored, so the container's
	// default params apply when the view is added.
	final View view = mLayoutInflater.inflate(R.layout.guide_item, null);
	((ImageView) view.findViewById(R.id.guide_item_iv)).setBackgroundResource(mDrawableIds.get(position));
	container.addView(view);
	return view;
    }
}
