/*
 * Sets up a ViewPager for the gallery with a software layer, unclipped children, two retained
 * pages each side and GalleryTransformer.
 */
package com.prirevan.gooddriver.ui.view.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.LayerUtils;

public class GalleryViewPager extends ViewPager
{
	public GalleryViewPager(Context context)
	{
		super(context);
		init();
	}

	public GalleryViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		LayerUtils.useSoftwareLayer(this);
		
		// Children may draw outside their bounds so that translated, overlapping neighbours stay
		// visible.
		setClipChildren(false);
		setOffscreenPageLimit(2);
		setPageTransformer(false, new GalleryTransformer());
	}
}
