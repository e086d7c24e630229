/*
 * Shows a URL in a message web-view activity that is found by reflection, passing along an
 * optional Message2. The URL comes from "URL". The message is set only through setExtra and is
 * never serialized, so it has to be set after parsing and before perform.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;

import com.prirevan.gooddriver.message.Message2;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在消息网页界面中打开URL
 *
 */
public class OpenWebUrlAction extends BaseAction {

    private String url;

    /**
     * Resolves MessageWebViewActivity under the context's package and calls its static
     * start(Context, String, Message2). It returns true only if invoke returns normally. Each of
     * the four reflection failures is logged and gives false.
     */
    private static boolean startWebView(Context context, String url, Message2 m) {
        try {
            Class.forName(context.getPackageName() + ".ui.activity.user.MessageWebViewActivity")
                    .getMethod("start", Context.class, String.class, Message2.class)
                    .invoke(null, context, url, m);
            return true;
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

    /**
     * May stay null; in that case null is passed to the activity's start method.
     */
    private Message2 m;

    /**
     * 设置 消息内容
     */
    public void setExtra(Message2 m) {
        this.m = m;
    }

    @Override
    public boolean perform(Context context) {
        if (null == url) {//不执行
            return false;
        }

        return startWebView(context, url, m);
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);

        url = getString(json, "URL");
    }

    @Override
    protected void toJson(JSONObject json) {
        // Only UV_ID and URL are written; the Message2 set through setExtra is not.
        super.toJson(json);

        try {
            json.put("URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
