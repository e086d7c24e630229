/*
 * Fetches a page of activity news for a member and caches it. A NewsPageListRequest builds the
 * JSON body. The reply is parsed into ACTIVITY_BASEINFO items, which are stamped with the member
 * id, filtered for incomplete entries and sorted newest first by NewsPublishDateComparator. They
 * are then written to CacheDatabaseAgent. A request with no publish date is taken as a fresh first
 * page, so the cached news for that member and shop is cleared before the new items are added.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.capture.FlagEntity;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取活动消息列表
 */
public class NewsPageListTask extends ApiBaseTask {

    private NewsPageListRequest request = null;

    public NewsPageListTask(NewsPageListRequest request) {
        super("GooddriverServices/GetNewsPageList");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String response = postData(request.toJson());

        List<ACTIVITY_BASEINFO> activities = JsonListParser.parseList(response, ACTIVITY_BASEINFO.class);
        if (activities != null) {
            //数据完整性验证
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).setMB_ID(request.getMemberId());
                switch (activities.get(i).getAB_TYPE()) {
                    case 2:
                        if (activities.get(i).getACTIVITY_MEMBER() == null) {
                            activities.remove(i);
                        }
                        break;
                    case 3:
                        if (activities.get(i).getACTIVITY_FAVOURABLE() == null) {
                            activities.remove(i);
                        }
                        break;
                }
            }
            Collections.sort(activities, new NewsPublishDateComparator(this));

            // The delete runs before the insert so the new page is not wiped, and it also runs
            // when the filtered list ends up empty.
            if (request.getPublishDate() == null) {
                CacheDatabaseAgent.deleteNews(request.getMemberId(), request.getShopId());
            }
            if (!activities.isEmpty()) {
                CacheDatabaseAgent.addNews(activities);
            }
            setParseResult(activities);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    /**
     * 请求对象
     */
    public static class NewsPageListRequest extends FlagEntity {

        private int userId = 0;// 用户编号
        private long memberId = 0;// 当前会员对象编号
        private long shopId = 0;// 当前商店编号
        /**
         * Page size, sent as AB_LEN; no setter changes it, so each request asks for 10 items.
         */
        private int pageLength = 10;

        private Date publishDate = null;
        /**
         * Sent as SORT, and only when a publish date is set.
         */
        private int sortOrder = 2;

        public NewsPageListRequest setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public NewsPageListRequest setMemberId(long memberId) {
            this.memberId = memberId;
            return this;
        }

        public NewsPageListRequest setPublishDate(Date publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public NewsPageListRequest setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public NewsPageListRequest setShopId(long shopId) {
            this.shopId = shopId;
            return this;
        }

        public Date getPublishDate() {
            return publishDate;
        }


        public long getMemberId() {
            return memberId;
        }

        public int getPageLength() {
            return pageLength;
        }

        public long getShopId()
        {
            return shopId;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("U_ID", userId);
                json.put("MB_ID", memberId);
                json.put("SP_ID", shopId);

                json.put("AB_LEN", pageLength);

                // Date and sort order are added together, so a request without a publish date, for
                // example a first page, sends only U_ID, MB_ID, SP_ID and AB_LEN.
                if (publishDate != null) {
                    JsonModel.putTime(json, "AB_PUBLISH_DATE", publishDate);
                    json.put("SORT", sortOrder);
                }

            } catch (JSONException e) {
            }
        }

    }

}
