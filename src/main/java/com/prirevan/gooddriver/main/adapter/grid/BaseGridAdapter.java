/*
 * Base for grid adapters that builds one LayoutInflater from the given context for subclasses to
 * inflate cells with, and uses each position as its item id.
 */
package com.prirevan.gooddriver.main.adapter.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseGridAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	
	public BaseGridAdapter(Context context)
	{
		super();
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is only the position, so after items move or are removed an id no longer follows
		// the same item.
		return position;
	}

	protected LayoutInflater getLayoutInflater()
	{
		return mLayoutInflater;
	}

}
