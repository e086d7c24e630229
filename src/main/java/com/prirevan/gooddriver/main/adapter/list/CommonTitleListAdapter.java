/*
 * Lists plain strings, one per common_title_item row. Rows follow the holder pattern: a new
 * ListItemView inflates the row and caches its TextView, is stored as the row's tag, and is read
 * back from that tag when the list hands over a recycled view.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

import java.util.ArrayList;

public class CommonTitleListAdapter extends BaseListAdapter {

	private ArrayList<String> mDatas = null;

	public CommonTitleListAdapter(Context context, ArrayList<String> datas) {
		super(context);
		mDatas = datas;
	}

	/**
	 * Holds an inflated row and its title TextView; the inflation runs in the constructor.
	 */
	private class ListItemView {
		View mView = null;
		TextView mPidTextView = null;

		ListItemView() {
			initView();
		}

		private void initView() {
			mView = getLayoutInflater().inflate(R.layout.common_title_item, null);
			mPidTextView = (TextView) mView.findViewById(R.id.common_title_item_title_tv);
		}
	}

	private ListItemView findView() {
		ListItemView listItemView = new ListItemView();
		
		return listItemView;
	}

	private void setData(ListItemView listItemView, String title) {
		listItemView.mPidTextView.setText(title);
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// A recycled convertView must be a row built here, or the tag cast fails.
		if (convertView == null) {
			listItemView = findView();
			listItemView.mView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		setData(listItemView, mDatas.get(position));

		return listItemView.mView;
	}
}
