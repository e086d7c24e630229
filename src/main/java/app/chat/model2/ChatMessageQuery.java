/*
 * Paging parameters for chat message list requests, serialized as page_size, greater_than and an
 * optional cum_id.
 */
package app.chat.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageQuery extends ChatJsonModel {
    private int pageSize;
    private boolean greaterThan;

    private int cumId;

    public ChatMessageQuery() {
    }

    /**
     * Copies the three paging fields so the user and group queries can start from a shared base
     * query.
     */
    public ChatMessageQuery(ChatMessageQuery cloneModel) {
        setCumId(cloneModel.getCumId());
        setGreaterThan(cloneModel.isGreaterThan());
        setPageSize(cloneModel.getPageSize());
    }

    public int getCumId() {
        return cumId;
    }

    public ChatMessageQuery setCumId(int cumId) {
        this.cumId = cumId;
        return this;
    }

    public ChatMessageQuery setGreaterThan(boolean greaterThan) {
        this.greaterThan = greaterThan;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ChatMessageQuery setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public boolean isGreaterThan() {
        return greaterThan;
    }

    /**
     * greater_than is sent as 1 or 0, and cum_id only when it is positive; for example pageSize
     * 20, greaterThan true and cumId 0 give {"page_size":20,"greater_than":1}. A JSONException is
     * printed and swallowed, keeping any fields already put.
     */
    @Override
    protected void toJson(JSONObject jsonObject) {
        super.toJson(jsonObject);
        try {
            jsonObject.put("page_size", pageSize);
            jsonObject.put("greater_than", greaterThan ? 1 : 0);
            if (cumId > 0) jsonObject.put("cum_id", cumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
