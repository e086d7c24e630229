/*
 * Fills a fuel card from the VehicleOilRecord held by the card model. It shows the fuel left in
 * litres, or as a percent when no volume is known, plus a remaining-range row, and colours the
 * action button by a low-fuel flag. The constructor binds the views and sends action clicks to
 * onCardItemClick with the card. setDataView passes each new card to setFLIData, which rewrites
 * every styled part of the card.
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

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class FLIView extends BaseCardView {
	private TextView mFliFuelTextView;
	private TextView mFliMileageTitleTextView;
	private TextView mFliMileageTextView;
	private TextView mActionTextView;

	FLIView(Context context) {
		super(context, R.layout.view_flialv2);
		mFliFuelTextView = (TextView) findViewById(R.id.flia_fli_fuel);
		mFliMileageTitleTextView = (TextView) findViewById(R.id.flia_fli_mileage_title);
		mFliMileageTextView = (TextView) findViewById(R.id.flia_fli_mileage);
		mActionTextView = (TextView) findViewById(R.id.flia_oral_action);
		mActionTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void setFLIData(final UserIndexCard mUserIndexCard) {
		// The card's object must be a VehicleOilRecord; any other type throws ClassCastException
		// here. The value read from getEstimatedPercent is the remaining range, shown in
		// kilometres below.
		VehicleOilRecord mLast = (VehicleOilRecord) mUserIndexCard.getObject();
		float mLastReadyMiles = mLast.getEstimatedPercent();// 剩余油量可续航里程 公里
		float mLastPercent = mLast.getBestPercent();// 剩余油量百分比
		float mLastFuel = mLast.getFuelVolume();
		// A positive range decides the low-fuel flag through VehicleOilRecord.isLowFuel. Without
		// one, the percent decides, and only a value strictly between 0 and 10 counts, so 0
		// percent is not flagged.
		boolean isLowFuel = mLastReadyMiles > 0 ? VehicleOilRecord.isLowFuel(mLastReadyMiles) : (mLastPercent > 0 && mLastPercent < 10); // 是否低油量

		// Litres win whenever the volume is above 0. Both suffixes, space plus unit, are exactly
		// two characters, and the span offsets below rely on that.
		SpannableString mNumber = mLastFuel > 0 ? new SpannableString(DisplayFormatter.formatRounded(mLastFuel) + " 升") : new SpannableString(DisplayFormatter.formatRoundedAlt(mLastPercent) + " %");
		// The number part is everything before the two-character suffix. For example, "42 升" has
		// length 4, so [0,2) gets 26sp and [2,4) gets 12sp light grey.
		mNumber.setSpan(new AbsoluteSizeSpan(26, true), 0, mNumber.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The number turns red when fuel is low and otherwise uses the normal name font colour.
		mNumber.setSpan(isLowFuel ? new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_gas_color_red)) : new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_namegery)), 0, mNumber.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 2, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFliFuelTextView.setText(mNumber);

		// The whole range row is shown or hidden through its parent, so a range of 0 or below
		// hides both title and value.
		if (mLastReadyMiles > 0) {
			((View) mFliMileageTextView.getParent()).setVisibility(View.VISIBLE);
			if (isLowFuel) {
				// When fuel is low, the title becomes a 20sp red warning instead of the plain
				// range label.
				SpannableString mFliMileageTitle = new SpannableString("续航不足");
				mFliMileageTitle.setSpan(new AbsoluteSizeSpan(20, true), 0, mFliMileageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mFliMileageTitle.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_gas_color_red)), 0, mFliMileageTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mFliMileageTitleTextView.setText(mFliMileageTitle);
			} else
				mFliMileageTitleTextView.setText("续航里程");

			// The kilometre suffix " 公里" is three characters, so the split point here is length
			// minus 3, not minus 2.
			mNumber = new SpannableString(DisplayFormatter.formatPrecise(mLastReadyMiles) + " 公里");
			mNumber.setSpan(isLowFuel ? new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_gas_color_red)) : new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_namegery)), 0, mNumber.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new AbsoluteSizeSpan(26, true), 0, mNumber.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 3, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 3, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mFliMileageTextView.setText(mNumber);
		} else {
			((View) mFliMileageTextView.getParent()).setVisibility(View.GONE);
		}

		// The action button gets a red text and border style when fuel is low, and the main style
		// otherwise.
		if (isLowFuel) {
			mActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_gas_color_red));
			mActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector2);
		} else {
			mActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_gas_color_main));
			mActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector);
		}
	}

	@Override
	public void setDataView(UserIndexCard mUserIndexCard) {
		setFLIData(mUserIndexCard);
	}
}
