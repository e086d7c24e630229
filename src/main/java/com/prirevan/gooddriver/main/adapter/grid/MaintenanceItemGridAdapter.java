/*
 * Shows a list of title strings as text-only grid cells, reusing recycled cells through a holder
 * stored in the view's tag. Every cell is enabled, and each position serves as its own item id.
 */
package com.prirevan.gooddriver.main.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

import java.util.ArrayList;

public class MaintenanceItemGridAdapter extends BaseGridAdapter {

	private ArrayList<String> mTitles = null;

	public MaintenanceItemGridAdapter(Context context, ArrayList<String> titles) {
		super(context);

		mTitles = titles;
	}

	@Override
	public Object getItem(int position) {
		return mTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mTitles.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		// With no recycled cell, one is inflated and tagged with its holder so later reuse skips
		// inflation and view lookups.
		if (convertView == null) {
			itemView = findView();
			itemView.mView.setTag(itemView);
		} else {
			itemView = (ListItemView) convertView.getTag();
		}

		setData(itemView, mTitles.get(position));

		return itemView.mView;
	}

	private void setData(ListItemView itemView, String title) {
		// Only the text is set, which is all a cell shows, so a reused cell cannot keep its old
		// title.
		itemView.mItemTextView.setText(title);
	}

	private ListItemView findView() {
		return new ListItemView();
	}

	@Override
	public boolean isEnabled(int positon) {
		return true;
	}

	private class ListItemView {
		View mView = null;

		TextView mItemTextView = null;

		ListItemView() {
			initView();
		}

		private void initView() {
			// Inflated with no parent; the holder keeps the root view and its single text view.
			mView = getLayoutInflater().inflate(R.layout.maintenance_grid_item, null);

			mItemTextView = (TextView) mView.findViewById(R.id.maintenance_grid_item_tv);
		}
	}

}
