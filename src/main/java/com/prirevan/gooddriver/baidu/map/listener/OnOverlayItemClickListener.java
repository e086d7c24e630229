/*
 * Callback contract for overlay item taps: show a pop view for an overlay, map point and item
 * object, or hide it and report a boolean result.
 */
package com.prirevan.gooddriver.baidu.map.listener;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;

public interface OnOverlayItemClickListener {
	void onShowPopView(BaseItemizedOverlay baseItemizedOverlay, GeoPoint point, Object object);
	
	boolean onHidePopView(BaseItemizedOverlay baseItemizedOverlay);
}
