/*
 * Opens a WeChat mini program by id through a helper class found by reflection under the app's
 * package name. The page path can gain query parameters chosen by FLAG: a user id, the base
 * class's vehicle id and a token. These values come from JSON keys or from the setters. perform
 * rebuilds the path on every call, so setters called after parsing still take effect.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;

import com.prirevan.gooddriver.json.FlagHolder;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开微信小程序
 *
 */
public class OpenWeixinMiniProgramAction extends BaseAction {

    private String id;
    private String path;

    private int flag = 0;
    private int uId;
    private String token = null;

    /**
     * Example: with path "pages/a", uId 5, vehicle id 9, token "t", and hasFlag true for 1, 2 and
     * 4, the result is "pages/a?uid=5&uvid=9&token=t".
     */
    private String buildUrl() {
        String url = path;
        // A null path or a flag of zero or less returns the path unchanged.
        if (null == url || flag <= 0) {
            return path;
        }

        // uvid and token are appended only inside this block, so without flag 1 and a positive
        // user id neither is added. They start with "&" because "?uid=" is already present.
        if (hasFlag(1) && getUId() > 0) {
            url += "?uid=" + getUId();

            if (hasFlag(2) && getUV_ID() > 0) {
                url += "&uvid=" + getUV_ID();
            }

            if (hasFlag(4) && null != getToken()) {
                url += "&token=" + getToken();
            }
        }
        return url;
    }

    private static boolean openMiniProgram(Context context, String id, String path) {
        // A missing id fails before any reflection is attempted.
        if (null == id) {
            return false;
        }

        try {
            // The helper's Object result is cast and unboxed to boolean. A reflection failure
            // falls through to false.
            return (boolean) Class.forName(context.getPackageName() + ".share.weixin.WeixinOpen")
                    .getMethod("openMiniProgram", Context.class, String.class, String.class)
                    .invoke(null, context, id, path);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getToken() {
        return token;
    }

    /**
     * 设置 token
     */
    public final void setToken(String token) {
        this.token = token;
    }

    private int getUId() {
        return uId;
    }

    /**
     * 设置 用户id
     */
    public final void setUId(int uId) {
        this.uId = uId;
    }

    private boolean hasFlag(int flag) {
        return FlagHolder.containFlags(this.flag, flag);
    }

    @Override
    public boolean perform(Context context) {
        return openMiniProgram(context, id, buildUrl());
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);

        id = getString(json, "ID");
        path = getString(json, "PATH");
        flag = getInt(json, "FLAG", flag);
        uId = getInt(json, "U_ID", uId);
        // The token key is "_token", unlike the other upper-case keys.
        token = getString(json, "_token");
    }

    @Override
    protected void toJson(JSONObject json) {
        super.toJson(json);
        try {
            json.put("ID", id);
            json.put("PATH", path);
            // FLAG is always written, even when it is zero.
            json.put("FLAG", flag);

            // The user id and token are written only when positive or non-null, matching how the
            // base class treats UV_ID.
            if (uId > 0) {
                json.put("U_ID", uId);
            }

            if (null != token) {
                json.put("_token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
