/*
 * Converts a pixel size into a fraction of a 200px reference size, e.g. 50px gives 0.25.
 */
package com.prirevan.gooddriver.driving.ui.util;

public class RatioUtils
{
	private final static int BASE_REF_SIZE = 200;

	public static float toRatio(float sizePx)
	{
		return (sizePx / BASE_REF_SIZE) * 1.0F;
	}
}
