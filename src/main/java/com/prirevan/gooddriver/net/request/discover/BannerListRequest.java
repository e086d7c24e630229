/*
 * Fetches the top banner list of the discover page and parses it into DiscoverHeadline items. With
 * parameters it posts the user id, banner position and tag list as JSON; with null parameters it
 * falls back to a plain GET on the same service path. A parsed list becomes the parse result and
 * the task reports SUCCEED.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现-顶部Banner列表
 */
public class BannerListRequest extends DiscoverRequest {

    /**
     * Built with the banner position, then filled through chained setters that each return this.
     */
    public static class BannerListParams extends FlagEntity {

        private int position;
        private int userId;
        private List<String> tagList;

        public BannerListParams(int position) {
            this.position = position;
        }

        public BannerListParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public BannerListParams setTagList(List<String> tagList) {
            this.tagList = tagList;
            return this;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                // U_ID is always written, so an unset user id goes out as 0.
                jsonObject.put("U_ID", userId);
                jsonObject.put("DB_POSITION", position);
                jsonObject.put("TagList", JsonModel.stringList2JsonArray(tagList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private BannerListParams params;

    public BannerListRequest(BannerListParams params) {
        super("DiscoverServices/GetBannerListOfUser");
        this.params = params;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        String json = null;
        if (params != null) {
            json = postData(params.toJson());
        } else {
            json = getData();
        }
        List<DiscoverHeadline> list = JsonModel.parseList(json, DiscoverHeadline.class);
        // A response that does not parse as a list yields null and leaves the parse result unset.
        if (list == null) return null;

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
