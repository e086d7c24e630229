/*
 * Backs the popup list that ChannelAdapter builds for a parent channel, showing each child
 * channel's name in a listview_menu_item row; clicks on these rows are handled in ChannelAdapter.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.M_CHANNEL;

import java.util.ArrayList;

public class ChannelSubAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater = null;
	public ArrayList<M_CHANNEL> mLists;
	public Context mContext;

	public ChannelSubAdapter(Context context, ArrayList<M_CHANNEL> mSubChannels) {
		mLists = mSubChannels;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// The list is the parent's child list, which ChannelAdapter only passes in when it is
		// non-null and non-empty.
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, and a null entry leaves that row's layout text unchanged.
		View view = mLayoutInflater.inflate(R.layout.listview_menu_item, null);
		ItemView holder = new ItemView();
		holder.mTitle = (TextView) view.findViewById(R.id.item);
		M_CHANNEL channel = mLists.get(position);
		if (channel != null) {
			holder.mTitle.setText(channel.getName());
		}
		return view;
	}

	private class ItemView {
		TextView mTitle;
		PopupWindow mPopupWindow;
	}
}
