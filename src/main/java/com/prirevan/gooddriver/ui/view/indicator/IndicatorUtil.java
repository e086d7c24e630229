/*
 * Builds one guide-page indicator dot. It is an ImageView showing the indicator_lag drawable,
 * sized to its content, with equal left and right margins of 5 dp converted to pixels, so dots
 * added side by side to a LinearLayout are evenly spaced.
 */
package com.prirevan.gooddriver.ui.view.indicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class IndicatorUtil
{

	public static View getGuideIndicatorView(Context context)
	{
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.indicator_lag);

		LinearLayout.LayoutParams mBottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBottomLayoutParams.leftMargin = DisplayUtil.dpToPx(context, 5.0F);
		mBottomLayoutParams.rightMargin = mBottomLayoutParams.leftMargin;
		imageView.setLayoutParams(mBottomLayoutParams); // 设置图片参数

		return imageView;
	}

}
