/*
 * Shows camera dictionary records as markers, choosing each icon by the record's modification
 * type, and keeps a running count per type. init filters and places the initial list. refresh
 * later applies a changed record to the matching stored entry: it moves that entry from the old
 * type's counter to the new one and swaps its icon. The icon changes in the stored marker options
 * and, if the marker is currently shown, on the live marker. getTypeCount reads the counters, and
 * recycle releases the five icons.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.camera.coordinate.CoordinateOffset;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.camera.model.CameraRecord;
import com.prirevan.gooddriver.camera.model.CameraTypes;

import java.util.List;

public class UserCameraOverlay extends MarkerAgent
{
    /**
     * Mod-type codes matched against getModType. TYPE_ALL serves only as a query key for
     * getTypeCount and is never assigned to a record here.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_OFF = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_MODIFY = 3;
    public static final int TYPE_ADD = 4;
    public static final int TYPE_ALL = -1;
    
    /**
     * Per-type tallies of placed records. init increments them, and refresh moves one unit from
     * the old type to the new one.
     */
    private int normalCount = 0;
    private int offCount = 0;
    private int deleteCount = 0;
    private int modifyCount = 0;
    private int addCount = 0;
    
    private final BitmapDescriptor MARKER_CAMERA_NORMAL = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_camera);
    private final BitmapDescriptor MARKER_CAMERA_OFF = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_camera_off);
    private final BitmapDescriptor MARKER_CAMERA_DELETE = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_camera_delete);
    private final BitmapDescriptor MARKER_CAMERA_MODIFY = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_camera_modify);
    /**
     * Loaded from the same drawable as the normal icon, but as a separate descriptor that is
     * recycled on its own.
     */
    private final BitmapDescriptor MARKER_CAMERA_ADD = BitmapDescriptorFactory.fromResource(com.prirevan.gooddriver.R.drawable.route_map_point_camera);
    
    public UserCameraOverlay(MapView mapView, List<CameraDictItem> data)
    {
        super(mapView);
        
        init(data);
    }
    
    /**
     * Passes the record's coordinates through CoordinateOffset.toOffset and reads index 0 as
     * latitude and index 1 as longitude.
     */
    private static LatLng decode(CameraDictItem data)
    {
        double[] latlng = CoordinateOffset.toOffset(data.getLat(), data.getLng());
        return new LatLng(latlng[0], latlng[1]);
    }
    
    private void init(List<CameraDictItem> cameraData)
    {
        for (CameraDictItem data : cameraData)
        {
            // Records whose camera type has no name in CameraTypes are skipped and not counted.
            if (CameraTypes.getTypeName(data.getType()) == null)
                continue;
            
            BitmapDescriptor descriptor;
            
            // A mod type outside 0 to 4 reaches default and is skipped uncounted; every other
            // record raises exactly one counter before it is added.
            switch (data.getModType())
            {
            case TYPE_NONE:
                normalCount++;
                descriptor = MARKER_CAMERA_NORMAL;
                data.setModType(TYPE_NONE);
                break;
            case TYPE_OFF:
                offCount++;
                descriptor = MARKER_CAMERA_OFF;
                break;
            case TYPE_DELETE:
                deleteCount++;
                descriptor = MARKER_CAMERA_DELETE;
                break;
            case TYPE_MODIFY:
                modifyCount++;
                descriptor = MARKER_CAMERA_MODIFY;
                break;
            case TYPE_ADD:
                addCount++;
                descriptor = MARKER_CAMERA_ADD;
                break;
            default:
                continue;
            }
            
            // The record object is kept as marker data. refresh later finds it by position in
            // getSaveData and by indexOf in getShowData.
            addPoint(data, decode(data), descriptor, 18);
        }
    }
    
    @Override
    protected int getType(Object data)
    {
        // Returns the record's current mod type, which refresh may have changed since the marker
        // was added.
        return ((CameraDictItem) data).getModType();
    }
    
    /**
     * Returns one type's tally. TYPE_ALL sums all five, so 3 normal, 1 off and 2 added give 6;
     * unknown codes give 0.
     */
    public int getTypeCount(int type)
    {
        switch (type)
        {
        case TYPE_NONE:
            return normalCount;
        case TYPE_OFF:
            return offCount;
        case TYPE_DELETE:
            return deleteCount;
        case TYPE_MODIFY:
            return modifyCount;
        case TYPE_ADD:
            return addCount;
        case TYPE_ALL:
            return normalCount + offCount + deleteCount + modifyCount + addCount;
        default:
            return 0;
        }
    }
    
    @Override
    void recycle()
    {
        MARKER_CAMERA_NORMAL.recycle();
        MARKER_CAMERA_OFF.recycle();
        MARKER_CAMERA_DELETE.recycle();
        MARKER_CAMERA_MODIFY.recycle();
        MARKER_CAMERA_ADD.recycle();
    }
    
    /**
     * 刷新某个摄像头数据
     */
    public boolean refresh(CameraDictItem data)
    {
        // A null record changes nothing. Only the first stored record that isSameRecord matches is
        // handled, and true is returned only when its mod type changed.
        if (data == null)
            return false;
        for (int i = 0; i < getSaveData().size(); i++)
        {
            // Stored entries are CameraDictItem objects, as placed by init, and are handled here
            // through the CameraRecord type.
            CameraRecord oldData = (CameraDictItem) getSaveData().get(i);
            if (CameraRecord.isSameRecord(oldData, data))
            {
                //保存限速
                oldData.setLimitSpeed(data.getLimitSpeed());
                //修改类型有变
                if (oldData.getModType() != data.getModType())
                {
                    switch (oldData.getModType())
                    {
                    case TYPE_NONE:
                        normalCount--;
                        break;
                    case TYPE_OFF:
                        offCount--;
                        break;
                    case TYPE_DELETE:
                        deleteCount--;
                        break;
                    case TYPE_MODIFY:
                        modifyCount--;
                        break;
                    case TYPE_ADD:
                        addCount--;
                        break;
                    default:
                        throw new IllegalArgumentException();
                    }
                    
                    oldData.setModType(data.getModType());
                    // getOptions is indexed by the same i as getSaveData, so this options entry
                    // belongs to the matched record.
                    MarkerOptions options = getOptions().get(i);
                    BitmapDescriptor descriptor;
                    // A new mod type outside 0 to 4 makes this switch throw
                    // IllegalArgumentException.
                    switch (data.getModType())
                    {
                    case TYPE_NONE:
                        descriptor = MARKER_CAMERA_NORMAL;
                        normalCount++;
                        break;
                    case TYPE_OFF:
                        descriptor = MARKER_CAMERA_OFF;
                        offCount++;
                        break;
                    case TYPE_DELETE:
                        descriptor = MARKER_CAMERA_DELETE;
                        deleteCount++;
                        break;
                    case TYPE_MODIFY:
                        descriptor = MARKER_CAMERA_MODIFY;
                        modifyCount++;
                        break;
                    case TYPE_ADD:
                        descriptor = MARKER_CAMERA_ADD;
                        addCount++;
                        break;
                    default:
                        throw new IllegalArgumentException();
                    }
                    options.icon(descriptor);
                    
                    // If the record is not currently shown, indexOf gives -1 and only the options
                    // change. j indexes getMarkers, which has to line up with getShowData.
                    int j = getShowData().indexOf(oldData);
                    if (j >= 0)
                    {
                        Marker m = getMarkers().get(j);
                        m.setIcon(descriptor);
                    }
                    return true;
                }
                // Same mod type: the speed limit copied above stays, but false is returned and no
                // icon changes.
                return false;
            }
        }
        return false;
    }
}
