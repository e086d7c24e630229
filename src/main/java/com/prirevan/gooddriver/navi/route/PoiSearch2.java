/*
 * Searches points of interest by text within the city held in LocationSearch, keeping at most one
 * request in flight. doWebSearch starts the location request if no start point is known, then
 * cancels and detaches any earlier PoiSearchTask2. It then starts a new one, whose
 * PoiSearchCallback reports to the optional listener through onSearchResult and clears mTask.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POI_POINT;
import com.prirevan.gooddriver.net.task.PoiSearchTask2;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

public class PoiSearch2 extends LocationSearch<USER_NAVI_POI_POINT> {
    /**
     * The request in flight, or null once PoiSearchCallback has handled its outcome.
     */
    PoiSearchTask2 mTask = null;
    private PoiSearchListener mOnSearchResultListener = null;

    public interface PoiSearchListener {
        void onSearchResult(List<USER_NAVI_POI_POINT> list);
    }

    /** The same listener under the name the mirror search screen uses. */
    public interface OnSearchResultListener extends PoiSearchListener {
    }

    public void setOnSearchResultListener(PoiSearchListener listener) {
        this.mOnSearchResultListener = listener;
    }

    public PoiSearch2(Context context) {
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
            // Without detaching, the cancelled request could still report an older result.
            this.mTask.setWebTaskCallback(null);
            this.mTask = null;
        }
        // Empty text yields a null list without sending a request.
        if (search.length() == 0) {
            onSearchResult(null);
            return;
        }
        this.mTask = new PoiSearchTask2(search, this.mCity == null ? CITY_DEFAULT : this.mCity);
        this.mTask.start(new PoiSearchCallback(this));
    }

    @Override
    protected void onSearchResult(List<USER_NAVI_POI_POINT> list) {
        PoiSearchListener poiSearchListener = this.mOnSearchResultListener;
        if (poiSearchListener != null) {
            poiSearchListener.onSearchResult(list);
        }
    }

    @Override
    protected void onLocationChanged(USER_NAVI_POINT user_navi_point) {
        throw null;
    }
}
