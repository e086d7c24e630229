package com.prirevan.gooddriver.ui.view.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the screens.
 */
public final class ViewUtil
{
	private ViewUtil()
	{
	}

	/**
	 * Measures a view that may not have been laid out yet, so getMeasuredWidth and
	 * getMeasuredHeight give its wanted size. A fixed width or height in its layout params is
	 * kept; anything else is measured unbounded.
	 */
	public static void measureView(View view)
	{
		if (view == null)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		if (lp != null)
		{
			if (lp.width > 0)
				widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
			if (lp.height > 0)
				heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		}
		view.measure(widthSpec, heightSpec);
	}
}
