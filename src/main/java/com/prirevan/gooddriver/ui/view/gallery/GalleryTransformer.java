/*
 * Turns each ViewPager page into a carousel card. It shrinks, fades, slides and rotates the page
 * around its centre by how far it sits from the current page, and raises elevation on Lollipop and
 * later.
 */
package com.prirevan.gooddriver.ui.view.gallery;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.prirevan.gooddriver.util.NumberFormatter;

public class GalleryTransformer implements ViewPager.PageTransformer
{
	private static final float MIN_SCALE = 0.75f;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void transformPageImpl(View view, float position)
	{
		// 设置旋转中心
		view.setPivotY(view.getHeight() / 2.0f);
		view.setPivotX(view.getWidth() / 2.0f);

		// Position 0 gives alpha 1 and scale 0.75, while position ±1 gives alpha 0.5 and scale
		// 0.375; beyond about ±1.414 the value would go negative, so it is clamped to 0.
		float alpha = 1.0f - position * position * 0.5f;
		if (alpha < 0)
			alpha = 0;

		float scale = alpha * MIN_SCALE;
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setAlpha(alpha);
		
		// Shifting against the position pulls neighbours toward the centre, by 0.65 of the width
		// at position 1, so they overlap the current page.
		view.setTranslationX(view.getWidth() * 0.65f * -position);
		view.setRotationY(-45.0f * position);

		// 设置阴影
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			view.setElevation(alpha);
	}

	@Override
	public void transformPage(View view, float position)
	{
		// The tag is the position set by GalleryPagerAdapter.
		Log.d("_GalleryTransformer_", "view=" + view.getTag() + ",position=" + NumberFormatter.format6Decimals(position));

		transformPageImpl(view, position);
	}
}
