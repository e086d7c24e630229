/*
 * Lists road events. Each row shows the road code label, an unread marker, a title built from road
 * name, direction and cause, a time or time range, and the start and end toll gates. Rows are
 * recycled through a holder that inflates its layout in its constructor and is stored in the row's
 * tag. setData rewrites all six views for each position, including the unread marker's visibility
 * in both directions, so recycled rows carry nothing over.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class TrafficFavoriteEventListAdapter extends BaseListAdapter {

	public TrafficFavoriteEventListAdapter(Context context,
			ArrayList<BaseRoadEvent> uploadFiles) {
		super(context);
		mBaseRoadEvents = uploadFiles;
	}

	/**
	 * The field initializer runs before the constructor body, so the list assigned in the
	 * constructor is kept.
	 */
	private ArrayList<BaseRoadEvent> mBaseRoadEvents = null;

	@Override
	public int getCount() {
		return mBaseRoadEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return mBaseRoadEvents.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficFavoriteEventListAdapter.ListItemView listItemView;
		if (convertView == null) {
			listItemView = findView();
			listItemView.mView.setTag(listItemView);
		} else {
			listItemView = (TrafficFavoriteEventListAdapter.ListItemView) convertView
					.getTag();
		}

		BaseRoadEvent mTraffic = mBaseRoadEvents.get(position);
		setData(listItemView, mTraffic);
		return listItemView.mView;
	}

	private ListItemView findView() {
		return new ListItemView();
	}

	private void setData(ListItemView ListItemView, BaseRoadEvent baseRoadEvent) {
		ListItemView.mRoadCodeTextView.setText(baseRoadEvent
				.getROAD_CODE_LABEL());
		// Visibility is set in both branches because a recycled row may still show the marker from
		// an unread event.
		if (baseRoadEvent.getIS_READ()) {
			ListItemView.mUnReadImageView.setVisibility(View.GONE);
		} else {
			ListItemView.mUnReadImageView.setVisibility(View.VISIBLE);
		}
		// The title is the common_space12 spacer, the road name, the direction in parentheses
		// followed by "方向", then the cause, with no separator. A direction "X" becomes "(X方向)".
		ListItemView.mTitleTextView.setText(new StringBuilder(
				ListItemView.mTitleTextView.getResources().getString(
						R.string.common_space12))
				.append(baseRoadEvent.getROAD_NAME())
				.append("(").append(baseRoadEvent.getROAD_DIRECTION())
				.append("方向)")
				.append(baseRoadEvent.getEVENT_CAUSE()).toString());
		// Events of type 1 show only the occur time, even if they have an end time.
		if (baseRoadEvent.getTYPE() == 1) {
			ListItemView.mTimeTextView
					.setText(DateUtils.formatDate(
							baseRoadEvent.getEVENT_OCCUR_TIME(),
							"yyyy-MM-dd HH:mm"));
		} else {
			Date mEXPRESS_WARNING_OVER_TIME = baseRoadEvent
					.getEVENT_OVER_TIME();
			// Other types show just the occur time when the end time is null. Otherwise they show
			// "occur 至 end", both in the "yyyy-MM-dd HH:mm" pattern.
			if (mEXPRESS_WARNING_OVER_TIME == null) {
				ListItemView.mTimeTextView.setText(DateUtils.formatDate(
						baseRoadEvent.getEVENT_OCCUR_TIME(), "yyyy-MM-dd HH:mm"));
			} else {
				ListItemView.mTimeTextView.setText(new StringBuilder(
						DateUtils.formatDate(baseRoadEvent.getEVENT_OCCUR_TIME(),
								"yyyy-MM-dd HH:mm")).append(" 至 ").append(
						DateUtils.formatDate(mEXPRESS_WARNING_OVER_TIME,
								"yyyy-MM-dd HH:mm")).toString());
			}
		}
		ListItemView.mStartPointTextView
				.setText(baseRoadEvent.getSTART_TOLL_GATE());
		ListItemView.mEndPointTextView
				.setText(baseRoadEvent.getEND_TOLL_GATE());
	}

	private class ListItemView {

		View mView = null;

		TextView mRoadCodeTextView = null;
		ImageView mUnReadImageView = null;
		TextView mTitleTextView = null;
		TextView mTimeTextView = null;
		TextView mStartPointTextView = null;
		TextView mEndPointTextView = null;

		ListItemView() {
			initView();
		}

		private void initView() {
			// Inflated without a parent; the ListView attaches the view that getView returns.
			mView = getLayoutInflater().inflate(R.layout.traffic_favorite_item,
					null);
			mRoadCodeTextView = (TextView) mView
					.findViewById(R.id.traffic_favorite_item_label_tv);
			mUnReadImageView = (ImageView) mView
					.findViewById(R.id.traffic_favorite_item_new_iv);
			mTitleTextView = (TextView) mView
					.findViewById(R.id.traffic_favorite_item_title_tv);
			mTimeTextView = (TextView) mView
					.findViewById(R.id.traffic_favorite_item_time_tv);
			mStartPointTextView = (TextView) mView
					.findViewById(R.id.traffic_favorite_item_start_point_tv);
			mEndPointTextView = (TextView) mView
					.findViewById(R.id.traffic_favorite_item_end_point_tv);
		}

	}
}
