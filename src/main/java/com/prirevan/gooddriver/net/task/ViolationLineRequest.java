/*
 * Posts a ViolationLineQuery built from the user, date and type, and turns the returned
 * VIOLATION_ROUTE into a ViolationTrack by decoding its R_LINE polyline. There are three success
 * cases. An API error with code 300004 succeeds with no result. A route whose line decodes to no
 * points also succeeds with no result. A decoded line sets the track as the result. Other API
 * errors are rethrown, and an unparsable body returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.VIOLATION_ROUTE;
import com.prirevan.gooddriver.model.local.ViolationTrack;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.PolylineDecoder;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViolationLineRequest extends ServiceTask {

    private ViolationLineQuery query = null;

    public ViolationLineRequest(ViolationLineQuery query) {
        super("TrafficViolationServices/GetUserViolationLine");

        this.query = query;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = null;
        try {
            data = postData(query.toJson());
        } catch (ApiResultException e) {
            // Returning here skips parsing, so the parse result stays unset; every other code is
            // rethrown to the caller.
            if (e.getResult().getCode() == 300004) {
                return TaskStatus.SUCCEED;
            }
            throw e;
        }

        VIOLATION_ROUTE violationRoute = JsonListParser.parseObject(data, VIOLATION_ROUTE.class);
        if (violationRoute != null) {
            // The decoded points come back as a raw List and are handed to the track unchanged.
            List points = PolylineDecoder.decodePolyline(violationRoute.getR_LINE());
            if (points != null && !points.isEmpty()) {
                ViolationTrack violationTrack = new ViolationTrack();
                violationTrack.setRoute(violationRoute);
                violationTrack.setPoints(points);
                setParseResult(violationTrack);
            }
            // This is reached even when no track was built, because the line decoded to nothing.
            return TaskStatus.SUCCEED;
        }

        return null;
    }

    /**
     * GetUserViolationLine 参数
     */
    public static class ViolationLineQuery extends FlagEntity {

        private int userId = 0;                                                                                    // 用户ID
        private Date date = null;                                                                                // 时间
        private int type = 0;                                                                                    // 类型

        public void setType(int type) {
            this.type = type;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            // A JSONException is swallowed, so a failing put leaves the later keys missing and the
            // object partly filled.
            try {
                jsonObject.put("U_ID", userId);
                jsonObject.put("TVR_TYPE", type);
                JsonModel.putTime(jsonObject, "TVR_DATE", date);
            } catch (JSONException ex) {

            }
        }

    }

}
