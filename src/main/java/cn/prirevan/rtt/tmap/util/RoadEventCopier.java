/*
 * Copies a road event with BeanCopier, then sets the copy's GeoPoint list to null before returning
 * it.
 */
package cn.prirevan.rtt.tmap.util;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.util.BeanCopier;

public final class RoadEventCopier
{
	/**
	 * 制造一个被复制的对象，忽略GeoPoint
	 * */
	public static BaseRoadEvent copyWithoutGeoPoints(BaseRoadEvent baseRoadEvent)
	{
		BaseRoadEvent result = BeanCopier.copy(baseRoadEvent);
		result.setmGeoPoints(null);
		return result;
	}
}
