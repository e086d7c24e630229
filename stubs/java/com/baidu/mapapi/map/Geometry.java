// Stand-in for the Baidu map SDK (old API): the shape of a Graphic.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    static final int NONE = 0, POINT = 1, POLYLINE = 2, POLYGON = 3, CIRCLE = 4, ENVELOPE = 5;

    int type = NONE;
    GeoPoint[] points = new GeoPoint[0];
    int size;

    public void setPoint(GeoPoint point, int pixelWidth) {
        type = POINT;
        points = new GeoPoint[]{point};
        size = pixelWidth;
    }

    public void setPolyLine(GeoPoint[] points) {
        type = POLYLINE;
        this.points = points.clone();
    }

    public void setPolygon(GeoPoint[] points) {
        type = POLYGON;
        this.points = points.clone();
    }

    public void setCircle(GeoPoint center, int radiusMeters) {
        type = CIRCLE;
        points = new GeoPoint[]{center};
        size = radiusMeters;
    }

    public void setEnvelope(GeoPoint leftTop, GeoPoint rightBottom) {
        type = ENVELOPE;
        points = new GeoPoint[]{leftTop, rightBottom};
    }
}
