/*
 * Fetches maintenance-manual recommendations for a vehicle, using its user, vehicle and DVN ids as
 * the request path, and flattens them into one list of user manuals. Dictionary manuals are
 * converted through ManualHelper and placed first, followed by the user manuals from the reply.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.util.ArrayList;
import java.util.List;

public class GetUserManualRecommendsTask extends ServiceTask {

    public GetUserManualRecommendsTask(USER_VEHICLE vehicle) {
        super("MaintainServices/GetUserManualRecommends/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID() + "/" + vehicle.getDVN_ID());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String data = getData();
            USER_MANUAL_RECOMMEND result = JsonListParser.parseObject(data, USER_MANUAL_RECOMMEND.class);
            if (result != null) {
                // Missing lists are replaced by empty ones so the checks and loop below need no
                // null guards.
                if (result.getDICT_MANUALs() == null) {
                    result.setDICT_MANUALs(new ArrayList<>());
                }
                if (result.getUSER_MANUALs() == null) {
                    result.setUSER_MANUALs(new ArrayList<>());
                }
                // A reply with both lists empty is handled like a null parse: it returns a null
                // status and sets no result.
                if (!result.getDICT_MANUALs().isEmpty()
                        || !result.getUSER_MANUALs().isEmpty()) {
                    List<USER_MANUAL> r = new ArrayList<>();
                    for (DICT_MANUAL dict : result.getDICT_MANUALs()) {
                        r.add(ManualHelper.toUserManual(dict));
                    }
                    r.addAll(result.getUSER_MANUALs());
                    setParseResult(r);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException e) {
            // An expired login counts as success with no result set; every other API error is
            // rethrown.
            if (e.getResult().isLoginExpired()) {
                return TaskStatus.SUCCEED;
            }
            throw e;
        }
    }

}
