/*
 * Positions rectangles in place. fitRect centres an inner size inside an outer one while keeping
 * its aspect ratio, scaleRect grows or shrinks a rectangle about its centre, and fitRectScaled
 * chains the two.
 */
package com.prirevan.gooddriver.driving.ui.util;

import android.graphics.RectF;

public class RectFUtils
{
	private static float min(float a, float b)
	{
		return (a > b) ? b : a;
	}

	/**
	 * 缩放矩形
	 */
	public static void scaleRect(RectF rect, float scaleRatio)
	{
		// A ratio of exactly 1 leaves the rectangle unchanged.
		if (scaleRatio == 1f) return;

		float _cx = rect.centerX();
		float _cy = rect.centerY();
		float _w = rect.width() * scaleRatio;
		float _h = rect.height() * scaleRatio;
		float _left = _cx - _w / 2f;
		float _top = _cy - _h / 2f;
		rect.set(_left, _top, _left + _w, _top + _h);
	}

	/**
	 * 适应矩形
	 */
	public static void fitRect(RectF rect, float outW, float outH, float inW, float inH)
	{
		// The smaller factor makes both sides fit, e.g. outer 200x100 with inner 50x50 gives
		// min(2, 4) = 2, so the result is 100x100 at left 50, top 0.
		float _innerScale = min(outH / inH, outW / inW);
		float _h = inH * _innerScale;
		float _w = inW * _innerScale;
		float _left = outW / 2f - _w / 2f;
		float _top = outH / 2f - _h / 2f;
		rect.set(_left, _top, _left + _w, _top + _h);
	}

	/**
	 * 保持矩形居中，并缩放
	 */
	public static void fitRectScaled(RectF rect, float outW, float outH, float inW, float inH, float scaleRatio)
	{
		fitRect(rect, outW, outH, inW, inH);
		scaleRect(rect, scaleRatio);
	}
}
