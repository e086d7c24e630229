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
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

/**
 * Card showing the route count and upload state.
 */
public class RouteView extends BaseCardView {
	private TextView mResultTextView = null;
	private TextView mActionTextView = null;

	RouteView(Context context) {
		super(context, 2131296772);

		mResultTextView = (TextView) findViewById(2131166845);
		mActionTextView = (TextView) findViewById(2131166839);

		mActionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCardItemClick(mUserIndexCard);
			}
		});

		// Colors, background and margin are set once here. setRouteData changes only the icon and
		// the action text.
		mResultTextView.setTextColor(getContext().getResources().getColor(2130968725));
		mActionTextView.setText("上传");
		mActionTextView.setTextColor(getContext().getResources().getColor(2130968726));
		mActionTextView.setBackgroundResource(2131100376);
		LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams) mActionTextView.getLayoutParams();
		actionLayoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 24);
		mActionTextView.setLayoutParams(actionLayoutParams);
	}

	private void setRouteData(UserIndexCard item) {
		IndexCardRoute route = (IndexCardRoute) item.getObject();
		// State 1 shows success and 2 shows failure, each with an icon. State 3 shows uploading
		// with no icon. Any other value resets to the plain upload label.
		switch (route.getState()) {
		case 1:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(2131100387, 0, 0, 0);
			mActionTextView.setText("上传成功");
			break;
		case 2:
			mResultTextView.setCompoundDrawablesWithIntrinsicBounds(2131100386, 0, 0, 0);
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

		// The text is " N 条". For example, count 15 gives " 15 条", length 5, so unitStartIndex is
		// 3. Indices 0–2 (" 15") get 26dp, and 3–4 (" 条") get 12dp plus the unit color.
		Spannable resultSpannable = new SpannableString(" " + route.getRouteCount() + " 条");
		int unitStartIndex = resultSpannable.length() - 2;
		resultSpannable.setSpan(new AbsoluteSizeSpan(26, true), 0, unitStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultSpannable.setSpan(new AbsoluteSizeSpan(12, true), unitStartIndex, resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(2130968731)), unitStartIndex,
				resultSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mResultTextView.setText(resultSpannable);
	}

	@Override
	public void setDataView(UserIndexCard item) {
		setRouteData(item);
	}
}
