/*
 * Maps coordinates onto a grid of cells 1/2222 degree wide, counted from latitude 20.00 and
 * longitude 109.50, and turns a polyline into a path of cells. buildPath interpolates each segment
 * through interpolatePoints, gives each cell its cumulative distance along the path and drops
 * repeats of the same cell. computeSegmentLengths later stores a compass bearing on each point.
 * The neighbourhood tests compare index differences only, and equality uses cell and distance.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.util.AngleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格点
 */
public class GridPoint {
    private int latIndex;
    private int lngIndex;
    //路径上的累计距离
    private int distance;
    /**
     * Holds a compass bearing, set from the segment's angle; -1 until one is set.
     */
    private float segmentLength=-1;//-1表示角度未确定
	
	private static GridPoint createPoint(GeoPoint geoPoint,double dis,float angle){
        GridPoint gridPoint=new GridPoint();
        gridPoint.setLatIndex(latToIndex(geoPoint.getLatitude()));
        gridPoint.setLngIndex(lngToIndex(geoPoint.getLongitude()));
        // Distance is rounded to the nearest whole unit: 14.5 becomes 15.
        gridPoint.setDistance((int)(dis+0.5));
        gridPoint.setSegmentLength(angle);
        return gridPoint;
    }	
	

    /**
     * Returns null for null or empty input and an empty list for a single point.
     */
    public static List<GridPoint> buildPath(List<GeoPoint> geoPoints) {
        if(geoPoints==null||geoPoints.isEmpty())return null;
        int cachedDistance=0;
        int geoSize=geoPoints.size();
        List<GridPoint> gridPoints=new ArrayList<>();
        GridPoint tail=null;
        GridPoint removeEnd=null;
        for(int i=0;i<geoSize-1;i++){
            GeoPoint geoPoint0=geoPoints.get(i);
            GeoPoint geoPoint1=geoPoints.get(i+1);
            // Offset of the current segment: the sum of the earlier segments' lengths, taken from
            // each one's removed end point.
            if(removeEnd!=null)
            cachedDistance+=removeEnd.getDistance();

            List<GridPoint> pathPoints=interpolatePoints(geoPoint0, geoPoint1);
            //除最后一段外，去掉末点，由下一段的起点代替
            if(i<geoSize-2){
                removeEnd=pathPoints.remove(pathPoints.size()-1);
            }
            for(GridPoint pathPoint:pathPoints){
                // Consecutive points in one cell collapse to the first; tail still moves on, so
                // only the immediately previous point is compared.
                if(tail==null||!pathPoint.sameCellAs(tail.getLatIndex(), tail.getLngIndex())){//非同一个网格
                    pathPoint.setDistance(pathPoint.getDistance()+cachedDistance);
                    gridPoints.add(pathPoint);
                }

                tail=pathPoint;
            }
        }
        return gridPoints;
    }

    /**
     * 计算网路点之间的角度
     * @param gridPoints     网格点
     */
    public static void computeSegmentLengths(List<GridPoint> gridPoints) {
        if(gridPoints==null||gridPoints.size()<=1)return;
        // Each pair sets the bearing on both points, so an inner point ends with the bearing of
        // the segment leaving it and the last point keeps the incoming one; lists with fewer than
        // two points are left untouched.
        for (int i = 0; i < gridPoints.size() - 1; i++) {
            GridPoint gridPoint0=gridPoints.get(i);
            GridPoint gridPoint1=gridPoints.get(i+1);
            float segmentAngle=AngleUtils.bearingToCompass(gridPoint0.getLng(), gridPoint0.getLat(), gridPoint1.getLng(), gridPoint1.getLat());
            gridPoint0.setSegmentLength(segmentAngle);
            gridPoint1.setSegmentLength(segmentAngle);
        }
    }


    private static List<GridPoint> interpolatePoints(GeoPoint p1, GeoPoint p2) {
        List<GridPoint> pointList=new ArrayList<>();
        float angle=AngleUtils.bearingToCompass(p1.getLongitude(), p1.getLatitude(), p2.getLongitude(), p2.getLatitude());
        double totalDistance=CommuteLine.calcDistance(p1.getLatitude(), p1.getLongitude(),p2.getLatitude(),p2.getLongitude());
        pointList.add(createPoint(p1,0,angle));
        
        // Inner points lie every 10 distance units, only when the segment is at least 25 long, and
        // none closer than 10 to the far end: a 37 segment yields distances 0, 10, 20 and 37; a 24
        // segment only 0 and 24.
        double limitDis=10;//插值间隔
        if(totalDistance>=limitDis*2.5d)
        for(int i=1;limitDis*(i+1)<=totalDistance;i++){
            double dis=limitDis*i;
            double dig = dis / totalDistance;
            double latitude = p1.getLatitude() + dig * (p2.getLatitude() - p1.getLatitude());
            double longitude = p1.getLongitude() + dig * (p2.getLongitude() - p1.getLongitude());
            pointList.add(createPoint(new GeoPoint(latitude,longitude), dis, angle));
        }
        pointList.add(createPoint(p2,totalDistance, angle));
	    return pointList;
    }
	
    /**
     * Index is the rounded offset from the origin in 1/2222 degree steps: longitude 109.51 gives
     * round(22.22) = 22, and indexToLng returns the grid value, not the input.
     */
    public static int lngToIndex(double lng) {
        return (int)Math.round((lng-109.50)*2222.00);
    }
    public static int latToIndex(double lat) {
        return (int)Math.round((lat-20.00)*2222.00);
    }
    public static boolean isSameCell(int lat1,int lng1,int lat2,int lng2)
    {
        return lat1==lat2&&lng1==lng2;
    }
    private static double indexToLng(int lngIndex) {
        return lngIndex / 2222.00+109.50;
    }
    private static double indexToLat(int latIndex) {
        return latIndex / 2222.00+20.00;
    }

    /**
     * True when both indices are within 1 of the center, a 3 by 3 block.
     */
    private static boolean isAdjacent(int index0, int index1, int c0, int c1)
    {
        return (index0<=c0+1&&index0>=c0-1&&index1<=c1+1&&index1>=c1-1);
    }
    public final boolean isAdjacentTo(int latIndex,int lngIndex)
    {
        return isAdjacent(this.latIndex,this.lngIndex,latIndex,lngIndex);
    }
    private boolean sameCellAs(int latIndex,int lngIndex)
    {
        return isSameCell(this.latIndex,this.lngIndex,latIndex,lngIndex);
    }
    /**
     * Same test with a reach of 30 cells, a 61 by 61 block; RoadCache uses it to decide whether to
     * reload.
     */
    public final boolean isNearCell(int latIndex, int lngIndex) {

        return (this.latIndex<=latIndex+30&&this.latIndex>=latIndex-30&&this.lngIndex<=lngIndex+30&&this.lngIndex>=lngIndex-30);
    }

    public final float getSegmentLength()
    {
        return segmentLength;
    }
    public final void setSegmentLength(float segmentLength){
        this.segmentLength=segmentLength;
    }
	
    public double getLat()
    {
        return indexToLat(latIndex);
    }
	
    public final void setLatIndex(int latIndex)
    {
        this.latIndex=latIndex;
    }
    public final double getLng()
    {
        return indexToLng(lngIndex);
    }
    public final void setLngIndex(int lngIndex)
    {
        this.lngIndex=lngIndex;
    }
    public final int getDistance()
    {
        return distance;
    }
    public final void setDistance(int distance){
        this.distance=distance;
    }
    public final int getLatIndex()
    {
        return latIndex;
    }
    public final int getLngIndex()
    {
        return lngIndex;
    }

    /**
     * Points are equal when they share cell and distance; segmentLength is ignored, and hashCode
     * uses the same three fields.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==this)return true;
        if(obj instanceof GridPoint){
            GridPoint other=(GridPoint)obj;
            return distance==other.distance&&sameCellAs(other.latIndex,other.lngIndex);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result=latIndex;
        result=31*result+lngIndex;
        result=31*result+distance;
        return result;
    }

	public String describe(){
        return "("+latIndex+","+lngIndex+")"+distance;
    }

    @Override
    public String toString() {
        return describe();
    }
}
