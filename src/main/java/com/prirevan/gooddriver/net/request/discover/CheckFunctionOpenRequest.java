/*
 * Asks the discover service whether a given app function is open for a user and caches the answer
 * locally. The parameters are posted as JSON, and both a true and a false answer count as success,
 * producing an AfcInfo that holds the function id, the user id and the open state. That record is
 * stored with UserProfileStore.addAppFunction and also set as the parse result, so callers and the
 * local profile see the same value.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.AfcInfo;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.net.callback.ApiResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckFunctionOpenRequest extends ServiceTask {

    private CheckFunctionOpenParams params;

    public CheckFunctionOpenRequest(CheckFunctionOpenParams params) {
        super("DiscoverServices/CheckFunctionOpen");
        this.params = params;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        // params is dereferenced without a check, so the constructor must receive a non-null
        // object.
        String json = postData(params.toJson());

        // Any answer that is neither true nor false returns null and leaves the cache untouched.
        if (ApiResult.isTrue(json) || ApiResult.isFalse(json)) {
            AfcInfo mAfcInfo = new AfcInfo();
            mAfcInfo.setAfcId(params.functionId);
            mAfcInfo.setUserId(params.userId);
            mAfcInfo.setState(ApiResult.isTrue(json));

            UserProfileStore.addAppFunction(mAfcInfo);

            setParseResult(mAfcInfo);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }

    public static class CheckFunctionOpenParams extends FlagEntity {

        private int functionId;
        private int userId;
        private List<String> tagList;

        public CheckFunctionOpenParams(int functionId) {
            this.functionId = functionId;
        }

        public CheckFunctionOpenParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public CheckFunctionOpenParams setTagList(List<String> tagList) {
            this.tagList = tagList;
            return this;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                // U_ID is always written, as 0 when setUserId was never called.
                jsonObject.put("U_ID", userId);
                jsonObject.put("AFC_ID", functionId);
                jsonObject.put("TagList", JsonModel.stringList2JsonArray(tagList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
