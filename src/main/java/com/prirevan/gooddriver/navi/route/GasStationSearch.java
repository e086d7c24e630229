/*
 * Searches gas stations by text within the city held in LocationSearch and passes results and
 * location changes to an optional listener. At most one request is kept in flight: doWebSearch
 * starts the location request if no start point is known, cancels any earlier task and then starts
 * a new task. That task's callback reports through onSearchResult and clears mTask.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.net.task.SearchGasStationTask;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

public class GasStationSearch extends LocationSearch<USER_NAVI_GAS_STATION> {
    /**
     * The request in flight, or null; GasStationSearchCallback sets it back to null when the
     * request ends.
     */
    SearchGasStationTask mTask = null;
    private GasStationSearchListener mOnSearchResultListener = null;

    public interface GasStationSearchListener {
        void onSearchResult(List<USER_NAVI_GAS_STATION> list);

        void onLocationChanged(USER_NAVI_POINT user_navi_point);
    }

    public void setOnSearchResultListener(GasStationSearchListener listener) {
        this.mOnSearchResultListener = listener;
    }

    public GasStationSearch(Context context) {
        super(context);
    }

    @Override
    void doWebSearch(String search) {
        if (this.mLatLng == null) {
            start();
        }
        HttpTask httpTask = this.mTask;
        if (httpTask != null) {
            httpTask.cancel();
            // Detaching the callback keeps a cancelled request from reporting a stale result.
            this.mTask.setWebTaskCallback(null);
            this.mTask = null;
        }
        // Empty text reports a null list at once, without sending a request.
        if (search.length() == 0) {
            onSearchResult(null);
            return;
        }
        // A null city falls back to CITY_DEFAULT; here the city comes first, while PoiSearchTask2
        // takes the search text first.
        this.mTask = new SearchGasStationTask(this.mCity == null ? CITY_DEFAULT : this.mCity, search);
        this.mTask.start(new GasStationSearchCallback(this));
    }

    @Override
    protected void onSearchResult(List<USER_NAVI_GAS_STATION> list) {
        GasStationSearchListener gasStationSearchListener = this.mOnSearchResultListener;
        if (gasStationSearchListener != null) {
            gasStationSearchListener.onSearchResult(list);
        }
    }

    @Override
    protected void onLocationChanged(USER_NAVI_POINT user_navi_point) {
        GasStationSearchListener gasStationSearchListener = this.mOnSearchResultListener;
        if (gasStationSearchListener != null) {
            gasStationSearchListener.onLocationChanged(user_navi_point);
        }
    }
}
