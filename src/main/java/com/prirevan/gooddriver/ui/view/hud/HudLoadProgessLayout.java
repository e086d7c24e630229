/*
 * Builds a circular upload-progress indicator from two full-size, centred image layers: an
 * animated image underneath and a masked progress image above it whose sweep follows setValue.
 * Both layers are created once in initView, which every constructor calls after the superclass
 * setup.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;
import com.prirevan.gooddriver.driving.ui.view.index.common.IndexImageView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.CenterMaskImageView;
import com.prirevan.gooddriver.util.ImageUtils;

public class HudLoadProgessLayout extends AbsIndexLayout
{
	private IndexImageView mGifImageView;
	private CenterMaskImageView mProgressImageView;

	public HudLoadProgessLayout(@NonNull Context context) {
		super(context);

		initView();
	}

	public HudLoadProgessLayout(@NonNull Context context, @Nullable AttributeSet atts) {
		// Passes 0 as the default style attribute to the three-argument superclass form.
		super(context, atts, 0);

		initView();
	}

	public HudLoadProgessLayout(@NonNull Context context, @Nullable AttributeSet atts, int i)
	{
		super(context, atts, i);

		initView();
	}

	private int _toResId(String file_name)
	{
		return ImageUtils.getDrawableId(getContext(), file_name);
	}

	private void initView()
	{
		// -1 is MATCH_PARENT, so both layers fill the layout and share the same centre.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
		lp.gravity = Gravity.CENTER;

		mGifImageView = new IndexImageView(getContext());
		addView(mGifImageView, lp);

		// Values 0 to 100 map onto -90 to 270 degrees, a full 360-degree turn, so the range gives
		// 3.6 degrees per unit, starting from value 0.
		ValueToDegrees.Builder mValueToDegreesBuilder = new ValueToDegrees.Builder();
		mValueToDegreesBuilder.setMinValue(0);
		mValueToDegreesBuilder.setMaxValue(100);
		mValueToDegreesBuilder.setFromDegrees(-90);
		mValueToDegreesBuilder.setToDegrees(270);
		mValueToDegreesBuilder.setCurrentValue(0);

		ValueToDegrees valueToDegrees = mValueToDegreesBuilder.build();
		mProgressImageView = new CenterMaskImageView(getContext(), valueToDegrees);
		// Added after the animated image, so it draws on top of it.
		addView(mProgressImageView, lp);

		mGifImageView.setImageResource(R.drawable.index_uploading_gif);
		mProgressImageView.setImageResource(_toResId("hud_detail_upload_2"));
	}

	public void setValue(float value)
	{
		// The float is truncated, not rounded: 42.9 becomes 42.
		mProgressImageView.setValue((int) value);
	}
}
