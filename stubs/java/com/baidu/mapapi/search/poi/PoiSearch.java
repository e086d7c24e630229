// Stand-in for the Baidu map SDK (POI search): searches places. No server is reached: it searches the places
// registered with addPlace and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> PLACES = new ArrayList<>();
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** Registers a place that searches can find. */
    public static synchronized void addPlace(PoiInfo info) {
        PLACES.add(info);
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) return false;
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiInfo p : PLACES) {
                if (p.location == null || p.name == null) continue;
                boolean match = p.name.contains(option.keyword)
                        || (p.address != null && p.address.contains(option.keyword));
                if (match && distance(center, p.location) <= option.radius) found.add(p);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(center, a.location), distance(center, b.location));
                }
            });
        }
        final PoiResult result = new PoiResult();
        int cap = Math.max(1, option.pageCapacity);
        result.totalPoiNum = found.size();
        result.totalPageNum = (found.size() + cap - 1) / cap;
        result.currentPageNum = option.pageNum;
        int from = Math.min(found.size(), option.pageNum * cap);
        int to = Math.min(found.size(), from + cap);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = new ArrayList<>(found.subList(from, to));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    static double distance(LatLng a, LatLng b) {
        double r = 6378137.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
