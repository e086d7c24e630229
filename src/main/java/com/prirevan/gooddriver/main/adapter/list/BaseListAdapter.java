/*
 * Base for the list adapters: it builds one LayoutInflater from the given Context for subclasses
 * to inflate rows with, uses each row's position as its id, and marks every row enabled.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;

	public BaseListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public LayoutInflater getLayoutInflater() {

		return mLayoutInflater;
	}
	
	@Override
	public boolean isEnabled(int position) {

		return true;
	}
}
