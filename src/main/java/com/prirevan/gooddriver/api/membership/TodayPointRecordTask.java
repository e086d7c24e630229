/*
 * Fetches today's point activity for a user and flattens it into one list of
 * MembershipPointRecord: the SIGN object first, then MONTH_BONUSE, then each ROUTEs entry in
 * order. Each section is optional: a missing key makes org.json throw JSONException, which is
 * swallowed so that section is skipped. For example, SIGN with no MONTH_BONUSE and two ROUTEs
 * yields three records, with the sign-in record first.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayPointRecordTask extends MembershipTask {
    public TodayPointRecordTask(int uId) {
        super(NumberFormatter.format("MembershipServices/GetTodayPointRecord/%d", uId));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();

        JSONArray jsonArray = new JSONArray();
        // Unlike the per-key lookups below, a body that is not a JSON object throws here and
        // escapes the method.
        JSONObject jsonObject = new JSONObject(data);

        // 签到
        try {
            JSONObject signObject = jsonObject.getJSONObject("SIGN");
            if (signObject != null) {
                jsonArray.put(signObject);
            }
        } catch (JSONException e) {
        }

        // 月度奖励
        try {
            JSONObject bonusObject = jsonObject.getJSONObject("MONTH_BONUSE");
            if (bonusObject != null) {
                jsonArray.put(bonusObject);
            }
        } catch (JSONException e) {
        }

        // 行程
        try {
            JSONArray tJsonArray = jsonObject.getJSONArray("ROUTEs");
            if (tJsonArray != null && tJsonArray.length() > 0) {
                // Entries are copied one by one so the routes sit in the same flat array as the
                // single sign and bonus objects.
                for (int i = 0; i < tJsonArray.length(); i++) {
                    jsonArray.put(tJsonArray.get(i));
                }
            }
        } catch (JSONException e) {
        }

        List<MembershipPointRecord> memberships = JsonModel.parseList(jsonArray, MembershipPointRecord.class);
        if (memberships != null) {
            setParseResult(memberships);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
