/*
 * Gives ViewPager pages a 3D tilt. Pages shrink toward 0.85 and turn about the Y axis by 20
 * degrees per page of distance, tilting one way on the left and the other on the right.
 */
package com.prirevan.gooddriver.ui.view.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer3D implements ViewPager.PageTransformer
{
	private static final float MAX_ROTATE = 30.0f;
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position)
	{
		// Position 0.1 gives 0.9, and any distance of 0.15 or more bottoms out at 0.85.
		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float rotate = 20.0f * Math.abs(position);
		
		// Pages left of -1 keep whatever scale and rotation they last received.
		if (position < -1) 
		{ // [-Infinity,-1)
			// This page is way off-screen to the left; leave it unchanged.
		}
		else if (position < 0)
		{ // [-1,0)
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
			page.setRotationY(rotate);
		}
		else if ((position >= 0 && position < 1) || position >= 1)
		{ // [0,+Infinity)
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
			page.setRotationY(-rotate);
		}
	}
}
