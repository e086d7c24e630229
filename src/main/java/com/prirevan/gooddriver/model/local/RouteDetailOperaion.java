package com.prirevan.gooddriver.model.local;

/**
 * A counted driving operation of a route detail list (type, count, score), under the name the
 * older route screens use.
 */
public class RouteDetailOperaion extends OperationItem {

    public RouteDetailOperaion(int type, int count, float score) {
        super(type, count, score);
    }
}
