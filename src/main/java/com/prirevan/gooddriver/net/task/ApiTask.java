/*
 * Base for tasks that call map web services. It sends GET requests through NetworkTask, with the
 * AMAP_URL host replaceable by a system property, and offers helpers that check a JSON reply's
 * status and pick request keys at random.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度API请求Task
 */
public abstract class ApiTask extends NetworkTask<Void>
{
    private static final String AMAP_URL = "http://restapi.amap.com/";

    ApiTask(String url)
    {
        super(url);
    }

    // the map web service address may be set in place of the one the tasks name
    @Override
    public String get(String url) throws IOException, ApiResultException
    {
        // When the gooddriver.server.amap property is unset, the replacement is AMAP_URL itself,
        // so the URL is left unchanged; only that exact prefix text is swapped.
        return super.get(url.replace(AMAP_URL, System.getProperty("gooddriver.server.amap", AMAP_URL)));
    }

    public static boolean isStatusOk(JSONObject jso) throws JSONException
    {
        // Both fields must be present: a missing "status" or "info" makes getInt or getString
        // throw JSONException instead of returning false.
        return jso.getInt("status") == 1 && jso.getString("info").equals("OK");
    }

    public static String randomAppKey()
    {
        Random random = new Random();
        switch (random.nextInt(4))
        {
            case 0:
                return "YOUR_APP_KEY_1";
            case 1:
                return "YOUR_APP_KEY_2";
            case 2:
                return "YOUR_APP_KEY_3";
            case 3:
                return "YOUR_APP_KEY_4";
        }
        return "YOUR_APP_KEY_5";
    }

    public static String randomSecretKey()
    {
        Random random = new Random();
        // nextInt(20) yields 0 to 19. The first key comes up 1 time in 20, the second, third and
        // fourth 3 in 20 each, and the fifth, through the fall-through return, the remaining 10 in
        // 20.
        switch (random.nextInt(20))
        {
            case 0:
                return "YOUR_SECRET_KEY_1";
            case 1:
            case 2:
            case 3:
                return "YOUR_SECRET_KEY_2";
            case 4:
            case 5:
            case 6:
                return "YOUR_SECRET_KEY_3";
            case 7:
            case 8:
            case 9:
                return "YOUR_SECRET_KEY_4";
        }
        return "YOUR_SECRET_KEY_5";
    }
}
