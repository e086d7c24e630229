/*
 * Places markers for the extreme vehicle readings recorded on a route, choosing each icon by the
 * record's TYPE code. The constructor runs init once. init walks the records from
 * ROUTE_VEHICLE_PARAMETER.getData, skips unusable ones and adds the rest as markers carrying the
 * record as data. getType later reads the code back from that data, and recycle releases the nine
 * icons loaded when the object is created.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

public class RouteVehicleOverlay extends MarkerAgent
{
    // 最大车速
    public static final int TYPE_MAX_VSS = 1;
    public static final int TYPE_MAX_APP_D = 2;
    // 最大发动机转速
    public static final int TYPE_MAX_RPM = 3;
    // 最小发动机转速
    public static final int TYPE_MIN_RPM = 4;
    // 最高冷却液温度
    public static final int TYPE_MAX_ECT = 5;
    // 最低冷却液温度
    public static final int TYPE_MIN_ECT = 6;
    // 最大急加速
    public static final int TYPE_MAX_ACC = 7;
    // 最大急减速
    public static final int TYPE_MIN_ACC = 8;
    // 最大节气门开度
    public static final int TYPE_MAX_TP = 9;
    
    /**
     * Each overlay instance loads its own icon set from drawable resources; all of them are
     * released together in recycle.
     */
    private final BitmapDescriptor MARKER_MAX_VSS = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_vss);
    private final BitmapDescriptor MARKER_MAX_APP_D = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_app_d);
    private final BitmapDescriptor MARKER_MAX_RPM = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_rpm);
    private final BitmapDescriptor MARKER_MIN_RPM = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_min_rpm);
    private final BitmapDescriptor MARKER_MAX_ECT = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_ect);
    private final BitmapDescriptor MARKER_MIN_ECT = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_min_ect);
    private final BitmapDescriptor MARKER_MAX_ACC = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_acc);
    private final BitmapDescriptor MARKER_MIN_ACC = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_min_acc);
    private final BitmapDescriptor MARKER_MAX_TP = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_vehicle_max_tp);
    
    public RouteVehicleOverlay(MapView mapView, ROUTE_VEHICLE_PARAMETER data)
    {
        super(mapView);
        
        init(data);
    }
    
    private void init(ROUTE_VEHICLE_PARAMETER parameter)
    {
        // getData is called statically with the parameter object, and each returned record yields
        // at most one marker.
        for (ANALYZE_VEHICLE_PARAMETER data : ROUTE_VEHICLE_PARAMETER.getData(parameter))
        {
            // A record at latitude 0 and longitude 0 is taken as having no position and gets no
            // marker; a record with only one coordinate at zero is still placed.
            if (data.getLAT() == 0 && data.getLNG() == 0)
                continue;
            
            BitmapDescriptor descriptor;
            int type = data.getTYPE();
            // Codes 1 to 9 map to their icon. Any other code, such as 0 or 10, reaches default,
            // and continue skips the record, so descriptor is always set when addPoint runs.
            switch (type)
            {
            case TYPE_MAX_VSS:
                descriptor = MARKER_MAX_VSS;
                break;
            case TYPE_MAX_APP_D:
                descriptor = MARKER_MAX_APP_D;
                break;
            case TYPE_MAX_RPM:
                descriptor = MARKER_MAX_RPM;
                break;
            case TYPE_MIN_RPM:
                descriptor = MARKER_MIN_RPM;
                break;
            case TYPE_MAX_ECT:
                descriptor = MARKER_MAX_ECT;
                break;
            case TYPE_MIN_ECT:
                descriptor = MARKER_MIN_ECT;
                break;
            case TYPE_MAX_ACC:
                descriptor = MARKER_MAX_ACC;
                break;
            case TYPE_MIN_ACC:
                descriptor = MARKER_MIN_ACC;
                break;
            case TYPE_MAX_TP:
                descriptor = MARKER_MAX_TP;
                break;
            default:
                continue;
            }
            
            // The record itself is stored as the marker's data for getType to read back. 18 is
            // passed as the last argument, the same value the camera overlay uses.
            addPoint(data, new LatLng(data.getLAT(), data.getLNG()), descriptor, 18);
        }
    }
    
    @Override
    protected int getType(Object data)
    {
        // The cast holds because init only stores ANALYZE_VEHICLE_PARAMETER objects; it returns
        // the same code that chose the icon.
        return ((ANALYZE_VEHICLE_PARAMETER) data).getTYPE();
    }
    
    @Override
    void recycle()
    {
        // Releases every icon loaded by this instance, one call per field.
        MARKER_MAX_VSS.recycle();
        MARKER_MAX_APP_D.recycle();
        MARKER_MAX_RPM.recycle();
        MARKER_MIN_RPM.recycle();
        MARKER_MAX_ECT.recycle();
        MARKER_MIN_ECT.recycle();
        MARKER_MAX_ACC.recycle();
        MARKER_MIN_ACC.recycle();
        MARKER_MAX_TP.recycle();
    }
}
