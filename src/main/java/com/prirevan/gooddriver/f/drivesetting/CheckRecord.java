/*
 * Represents one diagnosis check: its ids, check time, the trouble code groups found before and
 * after, a data string and the previous check's id and state, mapped to DCCH_ and related JSON
 * keys. Result groups are held as parsed lists and exchanged as JSON strings, both through the
 * setters and getters and inside the record's own JSON. Static helpers serialize OBD command lists
 * and sort records newest first with DateDescComparator. getSummary builds a TroubleCodeLoader
 * from the distinct before-result codes on its first call and caches it.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecord extends JsonModel {
    /**
     * Positive once the server has assigned an id; isChecked and toJson both test for a value
     * above 0.
     */
    private int checkId;

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public int getCheckId() {
        return checkId;
    }

    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    private int uvId;

    public void setUvId(int uvId) {
        this.uvId = uvId;
    }

    private int dvnId;

    public void setDvnId(int dvnId) {
        this.dvnId = dvnId;
    }

    public int getDvnId() {
        return dvnId;
    }

    /**
     * Lazily built by getSummary and cached; later changes to the before results, check time or
     * UV_ID don't rebuild it.
     */
    private TroubleCodeLoader summary;

    private Date checkTime;

    /**
     * Trouble code groups before and after; null when unset, and stored in JSON as an array
     * serialized into a string.
     */
    private List<DiagnosisRecord.TroubleCodeGroup> beforeResults = null;

    private List<DiagnosisRecord.TroubleCodeGroup> afterResults = null;

    private String data;

    private int lastCheckId;

    public static String listToJson(List<BaseObdCommand> items) {
        // Returns null for a null list; commands for which ReportItem.fromSource returns null are
        // skipped.
        if (items == null) return null;
        final JSONArray jsonArray = new JSONArray();
        for (BaseObdCommand obdCommand : items) {
            final JsonModel item = DiagnosisRecord.ReportItem.fromSource(obdCommand);
            if (item != null) jsonArray.put(item.toJsonObject());
        }
        return jsonArray.toString();
    }

    public static String resultsToJson(List<String> codes, List<BaseObdCommand> commandList) {
        // Groups the codes against the command list with buildGroups and serializes every
        // resulting group.
        final List<DiagnosisRecord.TroubleCodeGroup> list = DiagnosisRecord.TroubleCodeGroup.buildGroups(codes, commandList);
        final JSONArray jsonArray = new JSONArray();
        for (DiagnosisRecord.TroubleCodeGroup item : list) {
            jsonArray.put(item.toJsonObject());
        }
        return jsonArray.toString();
    }

    public static void sortByDate(List<CheckRecord> records) {
        if (records == null) return;
        // Lists of zero or one record are already ordered.
        if (records.size() <= 1) return;
        Collections.sort(records, new DateDescComparator());
    }

    /**
     * Gathers the distinct codes of all before groups in first-seen order, skipping groups without
     * codes; for groups [A, B] and [B, C] it returns [A, B, C]. Returns null when the before
     * results are unset.
     */
    private List<String> collectCodes() {
        if (beforeResults == null) return null;
        final List<String> codes = new ArrayList<>();
        for (DiagnosisRecord.TroubleCodeGroup group : beforeResults) {
            if (group.getCodes() == null) continue;
            for (String code : group.getCodes()) {
                if (!codes.contains(code)) codes.add(code);
            }
        }
        return codes;
    }

    private TroubleCodeLoader buildSummary() {
        final TroubleCodeLoader loader = new TroubleCodeLoader();
        loader.setUpdateTime(getCheckTime());
        // The loader gets the check time and the UV_ID along with the codes, which may be null.
        loader.loadCodeDescriptions(collectCodes(), getUV_ID());
        return loader;
    }

    public String getAfterResultsJson() {
        return afterResults == null ? null : toJsonArray(afterResults).toString();
    }

    public void setAfterResults(String afterResults) {
        // Takes the JSON string form, the same form getAfterResultsJson returns.
        this.afterResults = parseList(afterResults, DiagnosisRecord.TroubleCodeGroup.class);
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public void setBeforeResults(String beforeResults) {
        this.beforeResults = parseList(beforeResults, DiagnosisRecord.TroubleCodeGroup.class);
    }

    public String getData() {
        return data;
    }

    public void setLastCheckId(int lastCheckId) {
        this.lastCheckId = lastCheckId;
    }

    public void setData(String data) {
        this.data = data;
    }

    private int lastState;

    public TroubleCodeLoader getSummary() {
        if (summary == null) summary = buildSummary();
        return summary;
    }

    public boolean isChecked() {
        // True only after a positive DCCH_ID has been set or read.
        return getCheckId() > 0;
    }

    public String getBeforeResultsJson() {
        return beforeResults == null ? null : toJsonArray(beforeResults).toString();
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public int getLastCheckId() {
        return lastCheckId;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Integer keys fall back to the current field values when absent, so reading into an
        // existing record keeps its ids.
        checkId = getInt(json, "DCCH_ID", checkId);
        userId = getInt(json, "U_ID", userId);
        uvId = getInt(json, "UV_ID", uvId);
        dvnId = getInt(json, "DVN_ID", dvnId);
        checkTime = getTime(json, "DCCH_TIME");
        checkTime = getTime(json, "DCCH_TIME");
        // Result strings are parsed with parseList2 here, while the setters use parseList.
        beforeResults = DiagnosisRecord.TroubleCodeGroup.parseList2(getString(json, "DCCH_BEFORE_RESULT"));
        afterResults = DiagnosisRecord.TroubleCodeGroup.parseList2(getString(json, "DCCH_AFTER_RESULT"));
        data = getString(json, "DCCH_DATA");
        lastCheckId = getInt(json, "LDCCH_ID", lastCheckId);
        lastState = getInt(json, "LDCCH_STATE", lastState);
    }

    public int getUV_ID() {
        return uvId;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // A new record without an id leaves DCCH_ID out.
            if (checkId > 0) json.put("DCCH_ID", checkId);
            json.put("U_ID", userId);
            json.put("UV_ID", uvId);
            json.put("DVN_ID", dvnId);
            putTime(json, "DCCH_TIME", checkTime);
            JSONArray jsonArray = toJsonArray(beforeResults);
            // Results are nested as strings rather than JSON arrays, and left out when toJsonArray
            // gives null.
            if (jsonArray != null) json.put("DCCH_BEFORE_RESULT", jsonArray.toString());
            jsonArray = toJsonArray(afterResults);
            if (jsonArray != null) json.put("DCCH_AFTER_RESULT", jsonArray.toString());
            json.put("DCCH_DATA", data);
            json.put("LDCCH_ID", lastCheckId);
            json.put("LDCCH_STATE", lastState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
