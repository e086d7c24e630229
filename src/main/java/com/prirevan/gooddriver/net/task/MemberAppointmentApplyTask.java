/*
 * Submits an appointment as JSON and returns the server's parsed appointment as the result. The
 * result is a new object parsed from the reply, not the appointment passed in. A null parse sets
 * no result and returns a null status.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER_APPOINTMENT;
import com.prirevan.gooddriver.tool.JsonHelper;

public class MemberAppointmentApplyTask extends ApiBaseTask {

    private SERVICE_MEMBER_APPOINTMENT appointment = null;

    public MemberAppointmentApplyTask(SERVICE_MEMBER_APPOINTMENT appointment) {
        super("UserServices/MemberAppointmentApply");
        this.appointment = appointment;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(JsonHelper.toJson(appointment));
        SERVICE_MEMBER_APPOINTMENT result = JsonListParser.parseObject(data, SERVICE_MEMBER_APPOINTMENT.class);
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
