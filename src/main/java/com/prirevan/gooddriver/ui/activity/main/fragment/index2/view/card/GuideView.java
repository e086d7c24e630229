/*
 * Fills a guide card whose model object is a Boolean. True shows a pass message with a check icon
 * and an acknowledge button. False shows a prompt to connect to the car, with no icon. The
 * constructor sets the action button's colour, background and a 24dp top margin once, and sends
 * its clicks to onCardItemClick.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.mirror.R;

public class GuideView extends BaseCardView {
	private TextView mResultTextView;
	private TextView mActionTextView;

	GuideView(Context context) {
		super(context, R.layout.view_guidev2);
		mResultTextView = (TextView) findViewById(R.id.guide_result);
		mActionTextView = (TextView) findViewById(R.id.guide_action);
		mActionTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});

		mActionTextView.setTextColor(getContext().getResources().getColor(R.color.color_index_gas_color_main));
		mActionTextView.setBackgroundResource(R.drawable.blackbuttonbg_selector);
		// This cast requires the action view's parent to be a LinearLayout. The margin is
		// converted from dp so it scales with screen density.
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mActionTextView.getLayoutParams();
		mParams.topMargin = DisplayUtil.dpToPx(getContext(), 24);
		mActionTextView.setLayoutParams(mParams);
	}

	private void setGuideData(UserIndexCard mUserIndexCard) {
		// Unboxing means a null object throws NullPointerException, and a non-Boolean object
		// throws ClassCastException.
		boolean isFault = (Boolean) mUserIndexCard.getObject();
		SpannableString mNumber = null;
		if (isFault) {
			mNumber = new SpannableString("车况未见异常");
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.carcheck_ic_pass_normal, 0, 0, 0);
			mActionTextView.setText("我知道了");
		} else {
			mNumber = new SpannableString("尝试下连接汽车吧");
			// Passing 0 for every side clears the left icon, so a false value shows none even
			// after a true one on the same view.
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mActionTextView.setText("连接优驾，汽车点火，然后开始 >>");
		}

		// The whole message is styled as one run: 20sp in the normal name font colour.
		mNumber.setSpan(new AbsoluteSizeSpan(20, true), 0, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNumber.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_main_font_namegery)), 0, mNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mResultTextView.setText(mNumber);
	}

	@Override
	public void setDataView(UserIndexCard mUserIndexCard) {
		setGuideData(mUserIndexCard);
	}
}
