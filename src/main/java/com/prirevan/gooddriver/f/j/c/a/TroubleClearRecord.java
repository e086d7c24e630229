package com.prirevan.gooddriver.f.j.c.a;

import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeItem;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A trouble code clearing shown in the history: when it happened and the codes it cleared.
 */
public class TroubleClearRecord {
    private final Date time;
    private final List<TroubleClearDetail> details = new ArrayList<>();

    public TroubleClearRecord(VehicleChangeRecord record) {
        this.time = record.getChangeTime();
        TroubleCodeLoader loader = record.getDetail();
        if (loader != null && loader.getItems() != null) {
            for (TroubleCodeItem item : loader.getItems()) {
                details.add(new TroubleClearDetail(item.getCode(), item.getDescriptions()));
            }
        }
    }

    public static List<TroubleClearRecord> of(List<VehicleChangeRecord> records) {
        if (records == null) return null;
        List<TroubleClearRecord> list = new ArrayList<>();
        for (VehicleChangeRecord record : records) list.add(new TroubleClearRecord(record));
        return list;
    }

    public Date getTime() {
        return time;
    }

    public List<TroubleClearDetail> getDetails() {
        return details;
    }
}
