/*
 * Looks up dictionary descriptions for a list of trouble codes and keeps the result as
 * TroubleCodeItem objects, one per input code in input order. Each call to loadCodeDescriptions
 * replaces the stored items, even with an empty list, while updateTime changes only through its
 * setter.
 */
package com.prirevan.gooddriver.cache.trouble.code;

import android.database.DatabaseUtils;

import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TroubleCodeLoader {

    private Date updateTime = null;
    private List<TroubleCodeItem> items = null;

    private void setItems(List<TroubleCodeItem> items) {
        this.items = items;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public final void loadCodeDescriptions(List<String> codes, int vehicleId) {
        List<TroubleCodeItem> list = new ArrayList<>();
        if (codes != null) {
            for (String code : codes) {
                TroubleCodeItem troubleCodeItem = new TroubleCodeItem();
                troubleCodeItem.setCode(code);
                troubleCodeItem.setDescriptions(new ArrayList<String>());
                list.add(troubleCodeItem);
            }
        }

        // Each code is appended as a quoted SQL string literal, separated by commas; DatabaseUtils
        // doubles any single quote inside, so codes a and b become 'a','b'. With no codes the
        // builder stays null and no lookup is made.
        StringBuilder sql = null;
        for (TroubleCodeItem troubleCodeItem : list) {
            if (sql == null) {
                sql = new StringBuilder();
            } else {
                sql.append(",");
            }
            DatabaseUtils.appendEscapedSQLString(sql, String.valueOf(troubleCodeItem.getCode()));
        }

        if (sql != null) {
            USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleId);
            // An unknown vehicle id passes a null database name to the dictionary lookup.
            List<DictionaryData> results = DictTroubleCodeOperation.getFaultsByPidsWithVehicle(vehicle != null ? vehicle.getDB_NAME() : null, sql.toString());
            if (results != null) {
                for (TroubleCodeItem troubleCodeItem : list) {
                    for (DictionaryData data : results) {
                        // Matching ignores case, a code may collect several explanations, and a
                        // code with no match keeps an empty list.
                        if (troubleCodeItem.getCode().equalsIgnoreCase(data.getType())) {
                            troubleCodeItem.getDescriptions().add(data.getExplain());
                        }
                    }
                }
            }
        }

        setItems(list);
    }

    public List<TroubleCodeItem> getItems() {
        return items;
    }
}
