/*
 * Static helpers that render map icons by inflating a layout, filling its text views and turning
 * the view into a BitmapDescriptor through MapIcons. Endpoint icons show a route index and a time
 * formatted by USER_NAVI.formatShowTime. The centre marker pairs a titled icon with a position
 * read from a ShiftedPoint.
 */
package com.prirevan.gooddriver.navi.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI;

public class NavMarkers {

    /**
     * 起点/终点的位图
     */
    public static BitmapDescriptor endpointBitmap(Context context, int index, int time) {
        View view = View.inflate(context, R.layout.layout_driving_navi_road_map_endpoint, null);
        ((TextView) view.findViewById(R.id.layout_driving_navi_road_map_endpoint_index_tv)).setText(String.valueOf(index));
        ((TextView) view.findViewById(R.id.layout_driving_navi_road_map_endpoint_time_tv)).setText(USER_NAVI.formatShowTime(time));
        return MapIcons.getIconFromView(view);
    }

    /**
     * 中心点的位图
     */
    private static BitmapDescriptor centerPointBitmap(Context context, String centerTitle) {
        View view = View.inflate(context, R.layout.layout_driving_navi_road_map_centerpoint, null);
        ((TextView) view.findViewById(R.id.layout_driving_navi_road_map_centerpoint_tv)).setText(centerTitle);
        return MapIcons.getIconFromView(view);
    }

    public static MarkerOptions buildCenterMarker(Context context, String centerTitle, ShiftedPoint gpsPoint) {
        // gpsPoint must be non-null. zIndex 4.0 draws this marker above ones with a lower z such
        // as 1.9, and a vertical anchor of 0.9 places the point just above the icon's bottom edge.
        return new MarkerOptions()
                .position(new LatLng(gpsPoint.getLatitude(), gpsPoint.getLongitude()))
                .icon(centerPointBitmap(context, centerTitle))
                .zIndex(4.0f).anchor(0.5f, 0.9f);
    }
}
