/*
 * Fetches the latest appointment of the logged-in user with one member and sets it as the result
 * when the reply parses.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER_APPOINTMENT;

import org.json.JSONObject;

public class GetLastMemberAppointmentTask extends ApiBaseTask {

    private long memberId = 0;

    public GetLastMemberAppointmentTask(long memberId) {
        super("GooddriverServices/GetLastMemberAppointment");
        this.memberId = memberId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject sJsonObject = new JSONObject();
        sJsonObject.put("U_ID", UserHelper.getUserId());
        sJsonObject.put("MB_ID", memberId);
        String data = postData(sJsonObject.toString());
        SERVICE_MEMBER_APPOINTMENT result = JsonListParser.parseObject(data, SERVICE_MEMBER_APPOINTMENT.class);
        if (result != null) {
            setParseResult(result);
        }
        // Success is returned even when nothing parses, so callers have to allow for a missing
        // result rather than treat success as proof of an appointment.
        return TaskStatus.SUCCEED;
    }

}
