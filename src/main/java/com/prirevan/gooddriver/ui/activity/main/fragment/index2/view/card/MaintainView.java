/*
 * Fills a maintenance card from an IndexCardMaintain. It shows the distance left before service is
 * due, or how far past due it is, and an optional estimated-cost row. The sign of the remaining
 * mileage picks between two colour schemes, an icon and a title. The two action buttons share one
 * listener, which records which was pressed on the card with setClickIndex before calling
 * onCardItemClick.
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

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class MaintainView extends BaseCardView {
	private TextView mMaintainTitleTextView = null;
	private TextView mMaintainResultTextView = null;
	private TextView mMaintainActionTextView = null;
	private TextView mMaintainCostTextView;
	private TextView mMaintainCostActionTextView;

	MaintainView(Context context) {
		super(context, R.layout.view_maintain_new);
		mMaintainTitleTextView = (TextView) findViewById(R.id.maintain_title);
		mMaintainResultTextView = (TextView) findViewById(R.id.maintain_result);
		mMaintainActionTextView = (TextView) findViewById(R.id.maintain_action);

		mMaintainCostTextView = (TextView) findViewById(R.id.maintain_cost_result);
		mMaintainCostActionTextView = (TextView) findViewById(R.id.maintain_cost_action);
		// The cost button sets click index 1 and the maintain button sets 0. Any other view leaves
		// the index unchanged, and the card is passed on in every case.
		View.OnClickListener mMaintainListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mMaintainCostActionTextView) {
					mUserIndexCard.setClickIndex(1);
				} else if (v == mMaintainActionTextView) {
					mUserIndexCard.setClickIndex(0);
				}
				onCardItemClick(mUserIndexCard);
			}
		};

		mMaintainCostActionTextView.setOnClickListener(mMaintainListener);
		mMaintainActionTextView.setOnClickListener(mMaintainListener);
	}

	@SuppressLint("SetTextI18n")
	private void setMaintainData(UserIndexCard mUserIndexCard) {
		// The card's object must be an IndexCardMaintain. Its recommendation is used later for the
		// cost row.
		IndexCardMaintain mIndexCardMaintain = (IndexCardMaintain) mUserIndexCard.getObject();
		USER_MAINTAIN_RECOMMEND mUserMaintainRecommend = mIndexCardMaintain.getUserMaintainRecommend();
		float mLeftMiles = mIndexCardMaintain.getLeftMileage();

		// Negative mileage means service is overdue, so the absolute value is shown. For example,
		// -350 displays as 350 with the " 公里" suffix.
		SpannableString mNumber = new SpannableString(DisplayFormatter.formatPrecise(mLeftMiles < 0 ? -mLeftMiles : mLeftMiles) + " 公里");
		// Zero counts as "about to be overdue", not as overdue.
		if (mLeftMiles >= 0) {
			mMaintainActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_number_color_red));
			mMaintainActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector1);
			mMaintainTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_ic_expire_alarm, 0, 0);
			mMaintainTitleTextView.setText("保养即将超期");
			// Only the number, before the three-character suffix, gets the warning colour. The
			// suffix is styled after the branch.
			mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_number_color_red)), 0, mNumber.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			mMaintainActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_gas_color_red));
			mMaintainActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector2);
			mMaintainTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_ic_expired_alarm, 0, 0);
			mMaintainTitleTextView.setText("保养已超期");
			mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_gas_color_red)), 0, mNumber.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The size and suffix spans are the same for both states, so they are applied once here.
		mNumber.setSpan(new AbsoluteSizeSpan(26, true), 0, mNumber.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumber.setSpan(new AbsoluteSizeSpan(12, true), mNumber.length() - 3, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), mNumber.length() - 3, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMaintainResultTextView.setText(mNumber);

		// The cost row appears only for a positive estimated cost and is hidden through its parent
		// otherwise.
		if (mUserMaintainRecommend.getUMR_E_COST() > 0) {
			((View) mMaintainCostActionTextView.getParent()).setVisibility(View.VISIBLE);
			// The currency unit string is put before the amount. The spans below treat index 0 as
			// the unit and index 1 onward as the number.
			mNumber = new SpannableString(getContext().getResources().getString(R.string.unit_rmb) + DisplayFormatter.formatPrecise(mUserMaintainRecommend.getUMR_E_COST()));

			// The cost button and amount follow the same mileage sign as the title, so both rows
			// share one colour scheme.
			if (mLeftMiles >= 0) {
				mMaintainCostActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_number_color_red));
				mMaintainCostActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector1);
				mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_number_color_red)), 1, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				mMaintainCostActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_gas_color_red));
				mMaintainCostActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector2);
				mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_index_gas_color_red)), 1, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// The unit character is drawn small and light grey, and the amount large.
			mNumber.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_litegery)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mNumber.setSpan(new AbsoluteSizeSpan(26, true), 1, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mMaintainCostTextView.setText(mNumber);
		} else {
			((View) mMaintainCostActionTextView.getParent()).setVisibility(View.GONE);
		}

	}

	@Override
	public void setDataView(UserIndexCard mUserIndexCard) {
		setMaintainData(mUserIndexCard);
	}
}
