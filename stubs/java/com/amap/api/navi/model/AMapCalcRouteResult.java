// Stand-in for the AMap navigation SDK: the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private int errorCode;
    private String errorDescription = "";
    private int[] routeid = new int[0];
    private int calcRouteType;

    public AMapCalcRouteResult() {
    }

    public AMapCalcRouteResult(int errorCode, String errorDescription, int[] routeid, int calcRouteType) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.routeid = routeid;
        this.calcRouteType = calcRouteType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }
}
