/*
 * Runs on a worker thread: it sends the request map over HTTP, turns the JSON reply into a message
 * code, adds the outcome fields to the same map and posts it to the checker's main-thread handler.
 */
package com.pelrovan.hudble.check;

import android.os.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceCheckCallback implements RequestTask.Callback {
    final DeviceChecker checker;
    DeviceCheckCallback(DeviceChecker checker) {
        this.checker =checker;
    }

    @Override
    public void onResult(Map<String, String> params) {
        // The hud.check.url system property can replace the default endpoint.
        String url = System.getProperty("hud.check.url", "http://203.0.113.10:8086/hud-app/hud/equipment/checkIsValid?");
        String response=HttpUtils.request(url,params,"UTF-8");
        Message msg =Message.obtain();
        JSONObject result =null;
        // A null or empty reply, like a JSONException below, gives code -5 and adds no softType to
        // the map.
        if (response==null||response.equals("")) {
            msg.what=-5;
        } else {
            try {
                result = new JSONObject(response);
                boolean success =result.optBoolean("success",false);
                // If success is true the code is 5. Otherwise an errorCode of "100" gives 6 and
                // any other value gives -5, and both errorCode and errorMsg go into the map,
                // defaulting to "0" and a fixed message when absent.
                if (success) {
                    msg.what=5;
                }else {
                    String errorCode =result.optString("errorCode","0");
                    String errorMsg =result.optString("errorMsg","该设备没有认证");
                    if (errorCode.equals("100")){
                        msg.what=6;
                    } else {
                        msg.what=-5;
                    }
                    params.put("errorCode",errorCode);
                    params.put("errorMsg",errorMsg);
                }
                JSONObject dataObj =result.optJSONObject("data");
                // Defaults to 1 when data or its softType is missing. It is added for every reply
                // that parses, so ResultHandler can read it for codes 5 and 6.
                int softType =dataObj!=null?dataObj.optInt("softType",1):1;
                params.put("softType",String.valueOf(softType));
            }catch (JSONException ex) {
                msg.what=-5;
            }
        }
        // ResultHandler casts obj to HashMap; DeviceChecker builds the map as a HashMap.
        msg.obj=params;
        checker.handler.sendMessage(msg);
    }
}
