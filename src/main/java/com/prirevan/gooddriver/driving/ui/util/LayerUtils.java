/*
 * Switches a view to a software layer, but only on API 11 or later, where setLayerType exists.
 */
package com.prirevan.gooddriver.driving.ui.util;

import android.os.Build;
import android.view.View;

public class LayerUtils
{
	public static void useSoftwareLayer(View view)
	{
		if (isApi11OrLater()) view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public static boolean isApi11OrLater()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
