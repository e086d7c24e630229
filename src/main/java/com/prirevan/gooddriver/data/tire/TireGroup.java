/*
 * Groups the realtime tire readings of one record, identified by R_ID, and derives from them a
 * lookup by tire type and the newest reading time. compareByTime orders groups by that newest
 * time, so each call scans every tire of both groups.
 */
package com.prirevan.gooddriver.data.tire;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TireGroup extends JsonModel {

    private long rId = 0;
    private List<TireRealtime> tires = null;

    /**
     * A null argument or a group with no dated tire sorts first: this group dated and tg undated
     * gives 1, both undated gives 0, and this group undated with tg dated gives -1.
     */
    public int compareByTime(TireGroup tg) {
        if (tg == null) {
            return 1;
        }
        Date a = getLatestTime();
        Date b = tg.getLatestTime();
        if (a == null) {
            if (b == null) {
                return 0;
            }
            return -1;
        }

        if (b == null) {
            return 1;
        }

        return a.compareTo(b);
    }

    /**
     * Returns the first tire whose type matches, or null when the list is null, empty or has no
     * match.
     */
    public TireRealtime findTire(int type) {
        if (tires != null && !tires.isEmpty()) {
            for (TireRealtime tr : tires) {
                if (tr.getType() == type) {
                    return tr;
                }
            }
        }
        return null;
    }

    public List<TireRealtime> getTires() {
        return tires;
    }

    public void setTires(List<TireRealtime> tires) {
        this.tires = tires;
    }

    public Date getLatestTime() {
        Date date = null;
        if (tires != null && !tires.isEmpty()) {
            for (TireRealtime t : tires) {
                Date d = t.getTime();
                if (d != null) {
                    // Tires without a time are skipped, and if no tire has a time the result stays
                    // null.
                    if (date == null || date.getTime() < d.getTime()) {
                        date = d;
                    }
                }
            }
        }
        return date;
    }

    @Override
    protected void fromJson(JSONObject json) {
        rId = getLong(json, "R_ID", rId);
        try {
            // When TireList is absent or not an array, getJSONArray throws, the exception is
            // printed, and tires keeps its previous value.
            tires = parseList(json.getJSONArray("TireList"), TireRealtime.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("R_ID", rId);
            json.put("TireList", toJsonArray(tires));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
