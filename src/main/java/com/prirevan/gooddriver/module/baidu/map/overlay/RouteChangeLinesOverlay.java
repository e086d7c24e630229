/*
 * Places one marker per lane-change record, all with the same icon, at each record's ACL_BAIDU
 * coordinates. The icon is loaded in the constructor before init adds the markers, and recycle
 * releases it.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;

import java.util.List;

/**
 * 车道线偏移
 *
 */
public class RouteChangeLinesOverlay extends MarkerAgent
{
	private final BitmapDescriptor MARKER_ACC; // 变道

	public RouteChangeLinesOverlay(MapView mapView, List<ANALYZE_CHANGE_LINES> accs)
	{
		super(mapView);
		MARKER_ACC = BitmapDescriptorFactory.fromResource(R.drawable.history_details_acc);
		init(accs);
	}

	private void init(List<ANALYZE_CHANGE_LINES> accs)
	{
		// Unlike the camera overlay there is no zero-coordinate filter, so every record gets a
		// marker; an empty list adds none.
		for (ANALYZE_CHANGE_LINES acc : accs)
			addPoint(acc, new LatLng(acc.getACL_BAIDU_LAT(), acc.getACL_BAIDU_LNG()), MARKER_ACC, 18);
	}

	@Override
	protected int getType(Object data)
	{
		return Integer.MAX_VALUE; // 此描点只有一个，无需区分
	}

	@Override
	void recycle()
	{
		// 回收描点
		MARKER_ACC.recycle();
	}
}
