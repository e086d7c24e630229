/*
 * Holds one USER_COMMON row: user id, vehicle id, type key and JSON text. UserCommonDao builds it
 * with the full constructor for writes, and fills it from a cursor through the empty constructor
 * and the setters.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.db.BaseEntity;

class UserCommonRecord extends BaseEntity {
    private int userId, uvId;
    private String type, json;

    UserCommonRecord() {
    }

    UserCommonRecord(int userId, int uvId, String type, String json) {
        this.userId = userId;
        this.uvId = uvId;
        this.type = type;
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Pairs with getUV_ID; both use the same field.
     */
    public void setUvId(int uvId) {
        this.uvId = uvId;
    }

    public int getUV_ID() {
        return uvId;
    }
}
