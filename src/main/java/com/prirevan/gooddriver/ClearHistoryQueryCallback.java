package com.prirevan.gooddriver;

import com.prirevan.gooddriver.legacy.route.clear.ClearHistoryRecord;
import com.prirevan.gooddriver.legacy.route.clear.TroubleCodeItem;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vehicle's trouble-code clear history from the server: each clear becomes a record with the
 * codes before and after it; the records are shown and kept (per vehicle) for the next opening.
 */
public class ClearHistoryQueryCallback extends ScreenRequestListener {
    /** The last records shown, by vehicle id. */
    static final Map<Integer, ArrayList<ClearHistoryRecord>> CACHE = new HashMap<Integer, ArrayList<ClearHistoryRecord>>();

    private final DetectTroubleCodeClearRecordActivity activity;

    public ClearHistoryQueryCallback(DetectTroubleCodeClearRecordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<ClearHistoryRecord> records = new ArrayList<ClearHistoryRecord>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_CLEAR_HISTORY) {
                    records.add(toRecord((USER_CLEAR_HISTORY) o));
                }
            }
        }
        if (activity.vehicle != null) {
            synchronized (CACHE) {
                CACHE.put(activity.vehicle.getUV_ID(), records);
            }
        }
        DetectTroubleCodeClearRecordActivity.updateRecords(activity, records);
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
    }

    static ClearHistoryRecord toRecord(USER_CLEAR_HISTORY history) {
        ClearHistoryRecord record = new ClearHistoryRecord();
        record.setTime(history.getUCH_TIME());
        ArrayList<TroubleCodeItem> items = new ArrayList<TroubleCodeItem>();
        items.add(item("清除前", history.getUCH_BEFORE()));
        items.add(item("清除后", history.getUCH_AFTER()));
        record.setItems(items);
        return record;
    }

    private static TroubleCodeItem item(String title, String codes) {
        TroubleCodeItem item = new TroubleCodeItem();
        item.setTitle(title);
        ArrayList<String> contents = new ArrayList<String>();
        if (codes != null && codes.trim().length() > 0) {
            contents.addAll(Arrays.asList(codes.trim().split("\\s*,\\s*")));
        } else {
            contents.add("无故障码");
        }
        item.setContents(contents);
        return item;
    }
}
