/*
 * Common base for jump actions. It carries a vehicle id stored under "UV_ID" and leaves perform to
 * each subclass, whose fromJson and toJson call super first so the id travels with their own keys.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public abstract class BaseAction extends JsonModel {

    private int uvId;

    /**
     * 设置车辆id
     *
     * @param uvId 车辆id
     */
    public final void setUvId(int uvId) {
        this.uvId = uvId;
    }

    /**
     * 执行
     *
     * @param context 上下文
     * @return 执行是否成功
     */
    public abstract boolean perform(Context context);

    @Override
    protected void fromJson(JSONObject json) {
        // The current uvId is passed as the third argument, so a value set earlier through setUvId
        // is what getInt is given to fall back on.
        uvId = getInt(json, "UV_ID", uvId);
    }

    final int getUV_ID() {
        return uvId;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // Zero or negative ids are left out, so only a positive id is written.
            if (uvId > 0) {
                json.put("UV_ID", uvId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
