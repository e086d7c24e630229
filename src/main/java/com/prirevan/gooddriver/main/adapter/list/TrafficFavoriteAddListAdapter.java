/*
 * Lists roads, each row showing a road code label, the road name behind a leading spacer string,
 * and a follow state taken from getIS_WANT. Rows are recycled through a holder kept in the view's
 * tag. The holder's constructor inflates nothing, so findView must call initView before the holder
 * is used.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirevan.rtt.tmap.bean.ROAD_HW;

import com.prirevan.gooddriver.R;

import java.util.ArrayList;

public class TrafficFavoriteAddListAdapter extends BaseListAdapter {

	public TrafficFavoriteAddListAdapter(Context context, ArrayList<ROAD_HW> datas) {
		super(context);
		mROAD_HWs = datas;
	}

	/**
	 * This initializer runs before the constructor body, so the list passed to the constructor is
	 * the one kept.
	 */
	private ArrayList<ROAD_HW> mROAD_HWs = null;

	@Override
	public int getCount() {
		return mROAD_HWs.size();
	}

	@Override
	public Object getItem(int position) {
		return mROAD_HWs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficFavoriteAddListAdapter.ListItemView listItemView;
		if (convertView == null) {
			listItemView = findView();
			listItemView.mView.setTag(listItemView);
		} else {
			listItemView = (TrafficFavoriteAddListAdapter.ListItemView) convertView.getTag();
		}

		ROAD_HW mROAD_HW = mROAD_HWs.get(position);
		setData(listItemView, mROAD_HW);
		return listItemView.mView;
	}

	private ListItemView findView() {
		// initView is the only place the row is inflated, so skipping it would leave mView null
		// and getView would fail on setTag.
		ListItemView ListItemView = new TrafficFavoriteAddListAdapter.ListItemView();
		ListItemView.initView();
		return ListItemView;
	}

	private void setData(ListItemView ListItemView, ROAD_HW road_hw) {
		ListItemView.mLabelTextView.setText(road_hw.getROAD_CODE_LABEL());
		// The name is prefixed with the common_space12 string resource.
		ListItemView.mNameTextView.setText(new StringBuilder(ListItemView.mNameTextView.getResources().getString(R.string.common_space12))
				.append(road_hw.getROAD_NAME()).toString());
		// Selection state and text both come from IS_WANT: true gives "已关注" and false "未关注". Both
		// branches set the text, so recycled rows never keep the old label.
		ListItemView.mFavoriteTextView.setSelected(road_hw.getIS_WANT());
		if (road_hw.getIS_WANT()) {
			ListItemView.mFavoriteTextView.setText("已关注");
		} else {
			ListItemView.mFavoriteTextView.setText("未关注");
		}
	}

	private class ListItemView {

		View mView = null;

		TextView mLabelTextView = null;
		TextView mNameTextView = null;
		TextView mFavoriteTextView = null;

		void initView() {
			mView = getLayoutInflater().inflate(R.layout.traffic_favorite_add_item, null);
			mLabelTextView = (TextView) mView.findViewById(R.id.traffic_favorite_add_item_label_tv);
			mNameTextView = (TextView) mView.findViewById(R.id.traffic_favorite_add_item_name_tv);
			mFavoriteTextView = (TextView) mView.findViewById(R.id.traffic_favorite_add_item_favorite_tv);
		}

	}
}
