/*
 * Builds smoothed Paint objects and attaches the bundled number font, which is loaded through
 * TypefaceLoader's cache.
 */
package com.prirevan.gooddriver.driving.ui.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public class PaintUtils
{
	public static float getTextHeight(Paint.FontMetrics fontMetrics)
	{
		// Null metrics count as zero height.
		if (fontMetrics == null) return 0f;
		return fontMetrics.bottom - fontMetrics.top;
	}

	public static Paint createPaint()
	{
		Paint _paint = new Paint();
		_paint.setFilterBitmap(true);// 对位图进行滤波处理
		_paint.setAntiAlias(true);
		_paint.setDither(true);
		return _paint;
	}

	public static Paint createNumberPaint(Context context)
	{
		Paint _paint = createPaint();
		_paint.setTypeface(TypefaceLoader.loadAsset(context, "fonts/number.ttf"));
		return _paint;
	}

	public static void applyNumberFont(View view, Paint paint)
	{
		// In the layout editor's preview, asset loading is skipped; the paint also keeps its
		// typeface when loading returns null.
		if (view.isInEditMode()) return;

		Typeface _t = TypefaceLoader.loadAsset(view.getContext(), "fonts/number.ttf");
		if (_t != null) paint.setTypeface(_t);
	}
}
