/*
 * Fills a route-traffic card from the RoutePlan inside an IndexCardRoad. It shows the destination,
 * the trip time rounded to whole minutes, and the most congested step's road and status. The
 * congestion level of that step picks one colour and one button background. Both are applied to
 * the status text and the action button, which sends clicks to onCardItemClick.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class NaviRoadView extends BaseCardView {
	private TextView mTrafficAddressTextView = null;
	private TextView mTrafficTimeTextView = null;
	private TextView mTrafficStateTextView = null;
	private TextView mActionTextView;

	NaviRoadView(Context context) {
		super(context, R.layout.view_navi_road);
		mTrafficAddressTextView = (TextView) findViewById(R.id.traffic_address);
		mTrafficTimeTextView = (TextView) findViewById(R.id.traffic_time);
		mTrafficStateTextView = (TextView) findViewById(R.id.traffic_state);
		mActionTextView = (TextView) findViewById(R.id.traffic_action);
		mActionTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});

	}

	@SuppressLint("SetTextI18n")
	private void setRoadData(UserIndexCard mUserIndexCard) {
		RoutePlan mAMapPath = ((IndexCardRoad) (mUserIndexCard.getObject())).getAmapPath();
		int mDuration;
		// Thirty seconds are added before the integer division by 60, which turns truncation into
		// rounding to the nearest minute.
		int mTime = 30;
		RouteStep mRouteStep = mAMapPath.getMostCongestedStep();
		mTrafficAddressTextView.setText("前往 " + mAMapPath.getAddress());

		// level of the most congested step, 1 when there is none
		int mLastTrafficState = mRouteStep == null ? 1 : mRouteStep.getCongestionLevel();
		int mColor = 0;
		int mBor = 0;
		// Level 2 maps to yellow, and levels 3 and 4 to red. Every other level, including the 1
		// used when there is no congested step, maps to the main colour.
		switch (mLastTrafficState) {
		case 2:
			mColor = R.color.color_index_gas_color_yellow;
			mBor = R.drawable.blackbuttonbg_selector3;
			break;
		case 3:
		case 4:
			mColor = R.color.color_index_gas_color_red;
			mBor = R.drawable.blackbuttonbg_selector2;
			break;
		default:
			mColor = R.color.color_index_gas_color_main;
			mBor = R.drawable.blackbuttonbg_selector;
			break;
		}

		// duration in seconds, rounded to the nearest minute
		mDuration = mAMapPath.getDuration() + mTime;
		// For example, a duration of 5400s becomes 5430, giving 1 hour and 90 total minutes, so 30
		// minutes remain after taking out whole hours.
		int mHour = (mDuration / 60) / 60;
		int mMinTemp = (mDuration / 60);
		int mMins = mMinTemp % 60;
		SpannableString mNumber = null;
		// Hours and minutes are shown only when both are non-zero. Exact hours show hours only.
		// Under an hour, minutes are always shown, so a 10s trip reads as 0 minutes.
		if (mHour > 0) {
			if (mMins == 0) {
				mNumber = new SpannableString(mHour + "小时");
				mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				String mHours = mHour + "小时";
				mNumber = new SpannableString(mHours + mMins + "分钟");
				// The hour unit's span is found from the hours string's own length, because the
				// minute digits come after it in the combined text.
				mNumber.setSpan(new AbsoluteSizeSpan(12, true), mHours.length() - 2, mHours.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mHours.length() - 2, mHours.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			mNumber = new SpannableString(mMins + "分钟");

			// Only the two-character units are made small and light grey. The digits keep the
			// view's default size.
			mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		mTrafficTimeTextView.setText(mNumber);

		mTrafficStateTextView.setTextColor(getContext().getResources().getColor(mColor));
		// With no congested step the text shows a fixed "clear" label. Otherwise it joins the road
		// name and its traffic status with a full-width comma.
		mTrafficStateTextView.setText(mRouteStep == null ? "畅通" : mRouteStep.getRoad() + "，" + mRouteStep.getTrafficStatus());

		mActionTextView.setTextColor(getContext().getResources().getColor(mColor));
		mActionTextView.setBackgroundResource(mBor);
		mActionTextView.setText("对比路线");
	}

	@Override
	public void setDataView(UserIndexCard mUserIndexCard) {
		setRoadData(mUserIndexCard);
	}
}
