/*
 * Asks the server to create a message covering a list of a user's routes for one day. The
 * constructor that takes routes builds the request body from them. The reply is parsed as an
 * M_MESSAGE and is used only to decide success; no parse result is set.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRouteMessageTask extends ServiceTask {

    private CreateRouteMessageParams params = null;

    public CreateRouteMessageTask(CreateRouteMessageParams params) {
        super("RouteServices/CreateNewMessagebyUserRIds");
        this.params = params;
    }

    public CreateRouteMessageTask(List<ROUTE> routes) {
        this(buildParams(routes));
    }

    /**
     * The user ID and day come from the first route only, and every route contributes its R_ID.
     * For example, routes with IDs 1000, 2000 and 3000 give "1000,2000,3000". An empty list leaves
     * params null.
     */
    private static CreateRouteMessageParams buildParams(List<ROUTE> routes) {
        CreateRouteMessageParams params = null;
        StringBuilder builder = null;
        for (ROUTE route : routes) {
            if (params == null) {
                params = new CreateRouteMessageParams();
                params.setUserId(route.getU_ID());
                params.setDay(route.getR_START_TIME());
                builder = new StringBuilder();
            } else {
                builder.append(",");
            }
            builder.append(route.getR_ID());
        }
        if (params != null) {
            params.setRouteIds(builder.toString());
        }
        return params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(params.toJson());
        // Success depends only on whether the reply parses into a non-null M_MESSAGE. The message
        // itself is discarded.
        M_MESSAGE message = JsonListParser.parseObject(data, M_MESSAGE.class);
        if (message != null) {
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    /**
     * 创建某日行程列表消息参数
     */
    public static class CreateRouteMessageParams extends FlagEntity {
        // 用户ID
        private int userId = 0;
        // 行程ID列表 1000,2000,3000,4000
        private String routeIds = null;
        // 日期 yyyy-MM-dd
        private Date day = null;

        public CreateRouteMessageParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public CreateRouteMessageParams setRouteIds(String routeIds) {
            this.routeIds = routeIds;
            return this;
        }

        public CreateRouteMessageParams setDay(Date day) {
            this.day = day;
            return this;
        }

        /**
         * The day is written as yyyy-MM-dd under R_DAY. A JSONException is swallowed, so a failed
         * put just leaves that key out of the body.
         */
        @Override
        protected void toJson(JSONObject job) {
            try {
                job.put("U_ID", userId);
                job.put("R_ID_LIST", routeIds);
                JsonModel.putTime(job, "R_DAY", day, "yyyy-MM-dd");
            } catch (JSONException e) {
            }
        }

    }

}
