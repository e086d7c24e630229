/*
 * Draws a planned navigation route on an AMap as polylines and adds markers for its start, end and
 * way points. draw first removes what it drew before, then either splits the route into one
 * textured polyline per traffic status or, when the visible switch is off or no statuses exist,
 * lays one solid-textured line; the flag bits decide which markers follow. The setters only change
 * fields, except setEndIcon which also updates a drawn end marker, so most changes show on the
 * next draw. Textures and icons come from MapIcons on first use and are cached until destroy
 * recycles them, while clearOverlays removes only map objects.
 */
package com.prirevan.gooddriver.gaode.overlay;

import com.amap.api.col.sln3.ln;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.gaode.map.MapIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航路线覆盖物，用于显示规划成功的路线以及起始点、途经点位置信息
 */

public class NaviPathOverlay
{
    private AMap map = null;
    private List<NaviLatLng> coordinates = null;
    private List<AMapTrafficStatus> trafficStatuses = null;
    private List<Polyline> routePolylines = null;
    private Polyline routePolyline = null;
    private List<Marker> wayPointMarkers = null;
    private Marker startMarker = null;
    private Marker endMarker = null;
    private AMapNaviPath path = null;
    private BitmapDescriptor startIcon = null;
    private BitmapDescriptor endIcon = null;
    private BitmapDescriptor wayPointIcon = null;

    /**
     * 构造函数
     *
     * @param map    map
     * @param path   naviPath
     * @param trafficStatuses trafficStatuses
     */
    public NaviPathOverlay(AMap map, AMapNaviPath path, List<AMapTrafficStatus> trafficStatuses)
    {
        this.map = map;
        this.path = path;
        this.trafficStatuses = trafficStatuses;
        // getCoordList is read here, so path must be non-null when the overlay is constructed.
        this.coordinates = this.path.getCoordList();
    }

    // bits: 1 start marker, 2 end marker, 4 way points, 8 night style
    private int mFlags = 15;

    private void addFlag(int flag)
    {
        mFlags |= flag;
    }

    private void setFlag(boolean checked, int flag)
    {
        if (checked)
            addFlag(flag);
        else
            removeFlag(flag);
    }

    private void removeFlag(int flag)
    {
        mFlags &= ~flag;
    }

    /**
     * Every bit of flag must be set; mFlags starts at 15 = 1|2|4|8, so start, end and way-point
     * markers and night style are all on until a setter clears them.
     */
    private boolean hasFlag(int flag)
    {
        return (mFlags & flag) == flag;
    }

    /**
     * When false, draw skips traffic segmentation and draws one solid line even if statuses exist.
     */
    private boolean visible = true;

    /**
     * Each texture is built on first use and kept until destroy; day and night variants have
     * separate fields so toggling night style reuses both.
     */
    private BitmapDescriptor solidTexture = null;
    private BitmapDescriptor unknownTextureNight = null;
    private BitmapDescriptor smoothTextureNight = null;
    private BitmapDescriptor slowTextureNight = null;
    private BitmapDescriptor congestedTextureNight = null;
    private BitmapDescriptor jamTextureNight = null;
    private BitmapDescriptor unknownTexture = null;
    private BitmapDescriptor smoothTexture = null;
    private BitmapDescriptor slowTexture = null;
    private BitmapDescriptor congestedTexture = null;
    private BitmapDescriptor jamTexture = null;

    /**
     * Every route polyline, segmented or solid, gets the same width, z-index, geodesic setting and
     * transparency, by default 40, 0 and 1.0.
     */
    private PolylineOptions applyStyle(PolylineOptions options)
    {
        options.width(getLineWidth());
        options.zIndex(getZIndex());
        options.geodesic(true);
        options.transparency(getTransparency());
        return options;
    }

    /**
     * Walks coords in order and cuts one polyline per traffic status where the running total
     * reaches that status's getLength(); coords must be non-empty. routeIndex and coord1 carry
     * over between statuses, so each polyline starts where the previous one ended.
     */
    private void drawTrafficPolylines(List<NaviLatLng> coords, List<AMapTrafficStatus> tfcStatus)
    {
        if (routePolylines == null)
        {
            routePolylines = new ArrayList<Polyline>();
        }
        PolylineOptions options = null;
        List<LatLng> latlngs = null;
        NaviLatLng coord1 = coords.get(0);
        int routeIndex = 1;
        for (int i = 0; i < tfcStatus.size(); i++)
        {
            AMapTrafficStatus trafficStatus = tfcStatus.get(i);
            List<NaviLatLng> trafficCoords = new ArrayList<NaviLatLng>();
            trafficCoords.add(coord1);
            NaviLatLng coord2 = coord1;
            int l = 0;
            while (routeIndex < coords.size())
            {
                NaviLatLng coord3 = coords.get(routeIndex);
                // d is added to this status's running total l, which is then compared against
                // getLength().
                int d = ln.a(coord2, coord3);
                l += d;
                // On overshoot the cut point is taken d - (l - length) into the segment, e.g.
                // length 100, 70 before the segment and d 50 give l 120 and an offset of 30;
                // routeIndex is not advanced, so the next status resumes on the same segment from
                // that cut point.
                if (l > trafficStatus.getLength())
                {
                    // split the segment; the next status continues from the split point
                    coord1 = ln.a(coord2, coord3, d - (l - trafficStatus.getLength()));
                    trafficCoords.add(coord1);
                    break;
                }
                else
                {
                    routeIndex++;
                    trafficCoords.add(coord3);
                    coord2 = coord3;
                    // An exact match ends the status on a route point, which the next status then
                    // starts from.
                    if (l == trafficStatus.getLength())
                    {
                        coord1 = coord3;
                        break;
                    }
                }
            }
            // The last status takes all remaining coords so the drawn route reaches the end even
            // when the status lengths add up to less than the route.
            if (i == tfcStatus.size() - 1)
            {
                for (int ii = routeIndex; ii < coords.size(); ii++)
                    trafficCoords.add(coords.get(ii));
            }
            if (!trafficCoords.isEmpty())
            {
                // Statuses 1 to 4 select the smooth, slow, congested and jam textures; any other
                // value gets the unknown texture.
                switch (trafficStatus.getStatus())
                {
                    case 1:
                        options = new PolylineOptions().setCustomTexture(getSmoothTexture());
                        break;
                    case 2:
                        options = new PolylineOptions().setCustomTexture(getSlowTexture());
                        break;
                    case 3:
                        options = new PolylineOptions().setCustomTexture(getCongestedTexture());
                        break;
                    case 4:
                        options = new PolylineOptions().setCustomTexture(getJamTexture());
                        break;
                    default:
                        options = new PolylineOptions().setCustomTexture(getUnknownTexture());
                        break;
                }
                latlngs = new ArrayList<LatLng>(trafficCoords.size());
                for (NaviLatLng coord : trafficCoords)
                    latlngs.add(new LatLng(coord.getLatitude(), coord.getLongitude(), false));
                options = applyStyle(options.addAll(latlngs));
                // Each added polyline is kept in routePolylines so clearOverlays can remove it
                // later.
                routePolylines.add(map.addPolyline(options));
            }
        }
    }

    /**
     * 绘制导航路线覆盖物到地图中
     */
    public void draw()
    {
        // map and path are null after destroy, so drawing then does nothing.
        if (map == null || path == null)
            return;
        // Removing the previous overlays first lets draw be called again after a setting changes
        // without stacking duplicate lines and markers.
        clearOverlays();
        if (coordinates != null && !coordinates.isEmpty())
        {
            // Segmented drawing needs both the visible switch and at least one status; otherwise
            // one polyline with the solid texture covers the whole route.
            if (isVisible() && trafficStatuses != null && !trafficStatuses.isEmpty())
                drawTrafficPolylines(coordinates, trafficStatuses);
            else
            {
                List<LatLng> latlngs = new ArrayList<>(coordinates.size());
                for (NaviLatLng coord : coordinates)
                    latlngs.add(new LatLng(coord.getLatitude(), coord.getLongitude(), false));
                PolylineOptions options = new PolylineOptions().addAll(latlngs).setCustomTexture(getSolidTexture());
                routePolyline = map.addPolyline(applyStyle(options));
            }
        }
        if (hasStartMarker())
        {
            NaviLatLng startPoint = path.getStartPoint();
            if (startPoint != null)
            {
                // Markers use z-index 3, above route lines at their default z-index of 0.
                startMarker = map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(startPoint.getLatitude(),
                        startPoint.getLongitude())).icon(getStartIcon()));
            }
        }

        if (hasEndMarker())
        {
            NaviLatLng endPoint = path.getEndPoint();
            if (endPoint != null)
            {
                endMarker = map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(endPoint.getLatitude(),
                        endPoint.getLongitude())).icon(getEndIcon()));
            }
        }
        if (hasWayPoints())
        {
            List<NaviLatLng> wayPoint = path.getWayPoint();
            if (wayPoint != null)
            {
                for (NaviLatLng point : wayPoint)
                {
                    // Allocated on the first way point, so an empty way-point list leaves
                    // wayPointMarkers null.
                    if (wayPointMarkers == null)
                        wayPointMarkers = new ArrayList<>(wayPoint.size());
                    wayPointMarkers.add(map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(point
                            .getLatitude(), point.getLongitude())).icon(getWayPointIcon())));
                }
            }
        }
    }

    private BitmapDescriptor getEndIcon()
    {
        if (endIcon == null)
            endIcon = MapIcons.getEndIcon();
        return endIcon;
    }

    private BitmapDescriptor getCongestedTexture()
    {
        // The night check happens on each call, so setNightStyle only affects textures fetched by
        // the next draw.
        if (isNightStyle())
        {
            if (congestedTextureNight == null)
                congestedTextureNight = MapIcons.getBadTexture(true);
            return congestedTextureNight;
        }
        if (congestedTexture == null)
            congestedTexture = MapIcons.getBadTexture(false);
        return congestedTexture;
    }

    private BitmapDescriptor getSolidTexture()
    {
        if (solidTexture == null)
            solidTexture = MapIcons.getTexture();
        return solidTexture;
    }

    private BitmapDescriptor getSlowTexture()
    {
        if (isNightStyle())
        {
            if (slowTextureNight == null)
                slowTextureNight = MapIcons.getSlowTexture(true);
            return slowTextureNight;
        }
        if (slowTexture == null)
            slowTexture = MapIcons.getSlowTexture(false);
        return slowTexture;
    }

    private BitmapDescriptor getSmoothTexture()
    {
        if (isNightStyle())
        {
            if (smoothTextureNight == null)
                smoothTextureNight = MapIcons.getGreenTexture(true);
            return smoothTextureNight;
        }
        if (smoothTexture == null)
            smoothTexture = MapIcons.getGreenTexture(false);
        return smoothTexture;
    }

    private BitmapDescriptor getStartIcon()
    {
        if (startIcon == null)
            startIcon = MapIcons.getStartIcon();
        return startIcon;
    }

    private BitmapDescriptor getUnknownTexture()
    {
        if (isNightStyle())
        {
            if (unknownTextureNight == null)
                unknownTextureNight = MapIcons.getNoTexture(true);
            return unknownTextureNight;
        }
        if (unknownTexture == null)
            unknownTexture = MapIcons.getNoTexture(false);
        return unknownTexture;
    }

    private BitmapDescriptor getJamTexture()
    {
        if (isNightStyle())
        {
            if (jamTextureNight == null)
                jamTextureNight = MapIcons.getGrayRedTexture(true);
            return jamTextureNight;
        }
        if (jamTexture == null)
            jamTexture = MapIcons.getGrayRedTexture(false);
        return jamTexture;
    }

    private BitmapDescriptor getWayPointIcon()
    {
        if (wayPointIcon == null)
            wayPointIcon = MapIcons.getWayIcon();
        return wayPointIcon;
    }

    private float lineWidth = 40.f;
    private float zIndex = 0.0f;
    private float transparency = 1.0f;

    private float getLineWidth()
    {
        return lineWidth;
    }

    private float getZIndex()
    {
        return zIndex;
    }

    private float getTransparency()
    {
        return transparency;
    }

    private boolean isVisible()
    {
        return visible;
    }

    private boolean hasEndMarker()
    {
        return hasFlag(2);
    }

    private boolean hasStartMarker()
    {
        return hasFlag(1);
    }

    private boolean hasWayPoints()
    {
        return hasFlag(4);
    }

    /**
     * 设置导航路线宽度
     *
     * @param width float
     */
    public void setLineWidth(float width)
    {
        // Zero or negative widths are ignored, and a new width applies from the next draw.
        if (width > 0)
            this.lineWidth = width;
    }

    /**
     * 设置导航路线覆盖物终点图标
     *
     * @param icon BitmapDescriptor
     */
    public void setEndIcon(BitmapDescriptor icon)
    {
        // The previous icon is recycled and this object takes over the new one, which destroy will
        // recycle. A null icon falls back to the default end icon.
        BitmapDescriptor oldIcon = endIcon;
        endIcon = icon;
        if (endMarker != null)
            endMarker.setIcon(getEndIcon());
        // Skipping the recycle when the same icon is set again keeps the icon the marker now uses
        // intact.
        if (oldIcon != null && oldIcon != endIcon)
            oldIcon.recycle();
    }

    /**
     * 设置夜间模式
     *
     * @param isNightMode 是否为夜间模式
     */
    public void setNightStyle(boolean isNightMode)
    {
        // Bit 8 only changes which textures the next draw picks; lines already on the map keep
        // theirs.
        setFlag(isNightMode, 8);
    }

    /**
     * 清除所有覆盖物以及资源
     */
    public void destroy()
    {
        // Map objects are removed first, then every cached bitmap is recycled and its field nulled
        // so nothing recycled stays referenced.
        clearOverlays();
        if (startIcon != null)
        {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null)
        {
            endIcon.recycle();
            endIcon = null;
        }
        if (wayPointIcon != null)
        {
            wayPointIcon.recycle();
            wayPointIcon = null;
        }
        if (solidTexture != null)
        {
            solidTexture.recycle();
            solidTexture = null;
        }
        if (unknownTextureNight != null)
        {
            unknownTextureNight.recycle();
            unknownTextureNight = null;
        }
        if (smoothTextureNight != null)
        {
            smoothTextureNight.recycle();
            smoothTextureNight = null;
        }
        if (slowTextureNight != null)
        {
            slowTextureNight.recycle();
            slowTextureNight = null;
        }
        if (congestedTextureNight != null)
        {
            congestedTextureNight.recycle();
            congestedTextureNight = null;
        }
        if (jamTextureNight != null)
        {
            jamTextureNight.recycle();
            jamTextureNight = null;
        }
        if (unknownTexture != null)
        {
            unknownTexture.recycle();
            unknownTexture = null;
        }
        if (smoothTexture != null)
        {
            smoothTexture.recycle();
            smoothTexture = null;
        }
        if (slowTexture != null)
        {
            slowTexture.recycle();
            slowTexture = null;
        }
        if (congestedTexture != null)
        {
            congestedTexture.recycle();
            congestedTexture = null;
        }
        if (jamTexture != null)
        {
            jamTexture.recycle();
            jamTexture = null;
        }
        // Dropping map and path makes later draw calls return at once and getPath return null.
        path = null;
        trafficStatuses = null;
        map = null;
    }

    /**
     * 设置终点是否显示
     *
     * @param enable Marker是否显示
     */
    public void setEndMarkerVisible(boolean enable)
    {
        // Like the start and way-point switches, this only takes effect on the next draw.
        setFlag(enable, 2);
    }

    public AMapNaviPath getPath()
    {
        return path;
    }

    /**
     * 设置起点是否显示
     *
     * @param enable Marker是否显示
     */
    public void setStartMarkerVisible(boolean enable)
    {
        setFlag(enable, 1);
    }

    /**
     * 设置途经点是否显示
     *
     * @param enable Marker是否显示
     */
    public void setWayPointsVisible(boolean enable)
    {
        setFlag(enable, 4);
    }

    public boolean isNightStyle()
    {
        return hasFlag(8);
    }

    /**
     * 清除所有Marker以及路线覆盖物
     */
    public void clearOverlays()
    {
        // Only map objects are removed here; cached textures and icons survive so the next draw
        // reuses them.
        if (startMarker != null)
        {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null)
        {
            endMarker.remove();
            endMarker = null;
        }
        if (wayPointMarkers != null)
        {
            for (Marker marker : wayPointMarkers)
                marker.remove();
            wayPointMarkers.clear();
            wayPointMarkers = null;
        }
        if (routePolyline != null)
        {
            routePolyline.remove();
            routePolyline = null;
        }
        if (routePolylines != null)
        {
            for (Polyline polyline : routePolylines)
                polyline.remove();
            routePolylines.clear();
            routePolylines = null;
        }
    }

    /**
     * 设置是否按路况分段显示路线
     *
     * @param isVisible 是否显示路况
     */
    public void setVisible(boolean isVisible)
    {
        // Read by draw, so the change shows after the next draw.
        visible = isVisible;
    }

    private boolean arrowOnRoute = false;

    /** Kept for the caller; the route lines carry no turn arrows here. */
    public void setArrowOnRoute(boolean enabled)
    {
        arrowOnRoute = enabled;
    }
}
