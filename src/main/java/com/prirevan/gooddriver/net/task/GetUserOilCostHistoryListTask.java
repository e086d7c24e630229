/*
 * Each pass builds a url whose cursor is the record id of the last oil cost row collected so far,
 * then parses the reply's three arrays into the in-memory lists. Because saveAll runs only once
 * the loop has finished, a failure or exception on any page leaves the local data untouched.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;
import android.util.Log;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages through the vehicle's oil cost history, holding every page in memory. Local data is
 * replaced only after an empty page, or a page without oil cost rows, ends the loop.
 */
public class GetUserOilCostHistoryListTask extends ServiceTask {
    /**
     * Rows accumulate across pages; the last oil cost entry also supplies the cursor for the next
     * request.
     */
    private List<OilCostRecord> oilCosts = new ArrayList<OilCostRecord>();
    private List<RefuelRecord> oilShoots = new ArrayList<RefuelRecord>();
    private List<RefuelPicture> oilShootSlaves = new ArrayList<RefuelPicture>();

    /**
     * Starts at 0 for the first page and is reassigned by buildUrl from the last collected oil
     * cost row.
     */
    private long maxUochId = 0;
    private USER_VEHICLE vehicle;

    public GetUserOilCostHistoryListTask(USER_VEHICLE vehicle) {
        super("OilCostService/GetUserOilCostHistoryList");
        this.vehicle = vehicle;
    }

    /**
     * Appends user id, vehicle id, cursor and the fixed segments 200 and 0, e.g. user 5 and
     * vehicle 12 give /5/12/0/200/0 on the first page and /5/12/873/200/0 after a page ending with
     * record 873.
     */
    private String buildUrl(USER_VEHICLE vehicle) {
        StringBuilder sb = new StringBuilder(getUrl());

        if (oilCosts.size() > 0) {
            maxUochId = oilCosts.get(oilCosts.size() - 1).getRecordId();
        }
        Log.e("RecordLoadTask", "maxUochId " + maxUochId);
        sb.append("/").append(vehicle.getU_ID());
        sb.append("/").append(vehicle.getUV_ID());
        sb.append("/").append(maxUochId);
        sb.append("/").append("200");
        sb.append("/").append("0");
        return sb.toString();
    }

    /**
     * The vehicle's stored oil cost rows and synced shoot rows are deleted first so that the
     * downloaded rows replace them; picture rows are saved without a delete here.
     */
    private void saveAll() {
        OilCostHistoryDao.deleteUserRecords(vehicle.getU_ID(), vehicle.getUV_ID());
        OilCostShootDao.deleteSynced(vehicle.getU_ID(), vehicle.getUV_ID());

        OilCostHistoryDao.addRecordList(oilCosts);
        OilCostShootDao.insertAll(oilShoots);
        OilCostShootSlaveDao.saveAll(oilShootSlaves);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        while (true) {
            String url = buildUrl(vehicle);

            String json = getData(url);

            // An empty reply aborts the whole task with a null status, discarding any pages
            // already collected.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(json);

            // getJSONArray throws a JSONException when a key is missing, so a reply that lacks any
            // of the three arrays fails the task with an exception.
            JSONArray oilCostJsonArray = jsonObject.getJSONArray("USER_OIL_COST_HISTORY");
            JSONArray oilShootJsonArray = jsonObject.getJSONArray("USER_OIL_COST_SHOOT");
            JSONArray oilShootSlaveJsonArray = jsonObject.getJSONArray("USER_OIL_COST_SHOOT_SLAVE");

            if (oilCostJsonArray == null || oilShootJsonArray == null || oilShootSlaveJsonArray == null) {
                return null; // 服务器错误
            }

            // The loop ends when all three arrays are empty together, or after a page carrying
            // only shoot or picture rows has been collected.
            if (oilCostJsonArray.length() == 0 && oilShootJsonArray.length() == 0 && oilShootSlaveJsonArray.length() == 0) {
                break;
            }

            OilCostRecord oilCost;
            for (int i = 0; i < oilCostJsonArray.length(); i++) {
                oilCost = (OilCostRecord) new OilCostRecord().parseJson(oilCostJsonArray.getJSONObject(i));
                oilCosts.add(oilCost);
            }

            RefuelRecord oilShoot;
            for (int i = 0; i < oilShootJsonArray.length(); i++) {
                oilShoot = (RefuelRecord) new RefuelRecord().parseJson(oilShootJsonArray.getJSONObject(i));
                oilShoots.add(oilShoot);
            }

            RefuelPicture oilShootSlave;
            for (int i = 0; i < oilShootSlaveJsonArray.length(); i++) {
                oilShootSlave = (RefuelPicture) new RefuelPicture().parseJson(oilShootSlaveJsonArray.getJSONObject(i));
                oilShootSlaves.add(oilShootSlave);
            }

            // Without new oil cost rows the cursor cannot advance, so this page is the last.
            if (oilCostJsonArray.length() == 0) {
                break;
            }
        }
        // Reached only through a break, so the save happens once, after the last page.
        saveAll();
        return TaskStatus.SUCCEED;
    }
}
