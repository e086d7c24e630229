// Stand-in for the AMap search SDK: place search. Its places come from the file the setting
// amap.poi.source names (none: no places), one place a line with tab-separated fields: name, type,
// latitude, longitude, city, district, address. A search finds the places whose name or type holds
// one of the query's keywords or categories ("|"-separated; none: every place), in the query's
// city when it names one, and with a bound only those within its range of its centre, nearest
// first; the listener gets the first page of them.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public Query(String query, String category) {
            this(query, category, null);
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(q, search(q, b)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound b) {
        String source = System.getProperty("amap.poi.source");
        List<String> lines = new ArrayList<String>();
        try {
            if (source != null) lines = Files.readAllLines(new File(source).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // no readable source: no places
        }
        List<String> words = new ArrayList<String>();
        for (String word : (q.getQueryString() + "|" + q.getCategory()).split("\\|"))
            if (!word.isEmpty() && !word.equals("null")) words.add(word);
        final Map<PoiItem, Float> metres = new HashMap<PoiItem, Float>();
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (int i = 0; i < lines.size(); i++) {
            String[] f = lines.get(i).split("\t");
            if (f.length < 7) continue;
            boolean match = words.isEmpty();
            for (String word : words) match |= f[0].contains(word) || f[1].contains(word);
            LatLonPoint at = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            float distance = b == null ? 0 : AMapUtils.calculateLineDistance(new LatLng(at.getLatitude(), at.getLongitude()),
                    new LatLng(b.getCenter().getLatitude(), b.getCenter().getLongitude()));
            if (!match || (q.getCity() != null && !f[4].contains(q.getCity())) || (b != null && distance > b.getRange())) continue;
            PoiItem item = new PoiItem(String.valueOf(i), at, f[0], f[6]);
            item.setProvinceName(f[4]);
            item.setCityName(f[4]);
            item.setAdName(f[5]);
            metres.put(item, distance);
            found.add(item);
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem c) {
                return Float.compare(metres.get(a), metres.get(c));
            }
        });
        return new ArrayList<PoiItem>(found.subList(0, Math.min(found.size(), q.getPageSize())));
    }
}
