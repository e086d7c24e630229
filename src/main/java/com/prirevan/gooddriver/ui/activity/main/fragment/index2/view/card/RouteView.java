/*
 * Shows the trip-upload card: a route count with a smaller unit suffix, and an action label that
 * reflects the upload state. The constructor sets the action label's colours, background and top
 * margin once and routes its taps to onCardItemClick. Each setDataView call then maps the
 * IndexCardRoute state to an icon and a label.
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

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

public class RouteView extends BaseCardView {
	private TextView mResultTextView = null;
	private TextView mActionTextView = null;

	RouteView(Context context) {
		super(context, R.layout.item_user_index_card_route);

		mResultTextView = (TextView) findViewById(R.id.route_card_result_text);
		mActionTextView = (TextView) findViewById(R.id.route_card_action_text);

		mActionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});

		mResultTextView.setTextColor(getContext().getResources().getColor(R.color.route_card_result_text_color));
		mActionTextView.setText("上传");
		mActionTextView.setTextColor(getContext().getResources().getColor(R.color.route_card_action_text_color));
		mActionTextView.setBackgroundResource(R.drawable.route_card_action_bg);
		// The layout params are cast to LinearLayout.LayoutParams, so the action view must sit
		// directly inside a LinearLayout. The 24 dp margin is converted to pixels for the device
		// density.
		LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams) mActionTextView.getLayoutParams();
		actionLayoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 24);
		mActionTextView.setLayoutParams(actionLayoutParams);
	}

	private void setRouteData(UserIndexCard item) {
		IndexCardRoute route = (IndexCardRoute) item.getObject();
		// States 1 and 2 set a success or failure icon. State 3 and every other value, including
		// 0, clear the icon, so a reused view never keeps a stale one.
		switch (route.getState()) {
		case 1:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_card_upload_success, 0, 0, 0);
			mActionTextView.setText("上传成功");
			break;
		case 2:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_card_upload_failure, 0, 0, 0);
			mActionTextView.setText("上传失败");
			break;
		case 3:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mActionTextView.setText("正在上传行程");
			break;
		default:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mActionTextView.setText("上传");
			break;
		}

		// For example, a count of 12 builds " 12 条", which is 5 characters long. The unit starts
		// at 5 - 2 = 3, so " 12" gets 26 and the trailing space plus the unit character get 12 in
		// the unit colour.
		Spannable resultSpannable = new SpannableString(" " + route.getRouteCount() + " 条");
		int unitStartIndex = resultSpannable.length() - 2;
		// The true flag makes both sizes dip rather than pixels.
		resultSpannable.setSpan(new AbsoluteSizeSpan(26, true), 0, unitStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultSpannable.setSpan(new AbsoluteSizeSpan(12, true), unitStartIndex, resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.route_card_unit_text_color)), unitStartIndex,
				resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mResultTextView.setText(resultSpannable);
	}

	@Override
	public void setDataView(UserIndexCard item) {
		setRouteData(item);
	}
}
