/*
 * Models a launch-screen ad that is read from and written to JSON with AL_-prefixed keys. It is
 * cached as one string under "app_loading" in a temporary PreferenceStore: load parses that string
 * and save replaces it. createMessage checks the ad's time window against the device clock. If the
 * ad is live, its fields are copied into a read PushMessageItem; otherwise the result is null.
 */
package com.prirevan.gooddriver.capture;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.message.PushMessageItem;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchAd extends JsonModel {

    private int id;
    private int screenType;
    private String imagePath = null;

    private String highImagePath = null;
    private Date startTime = null;
    private Date endTime = null;
    private String imageLink = null;
    /**
     * Timestamp carried in the ad's own JSON, which isActiveAt uses as a reference point; without
     * it the ad is never shown.
     */
    private Date currentTime = null;
    private String extra = null;

    /**
     * -1 means no display time was given, and getShowTime then reports 4000.
     */
    private int showTime = -1;
    private String title = null;

    public int getScreenType() {
        return screenType;
    }

    private static PreferenceStore prefs(Context context) {
        // load and save both go through this method, so they use the same store and key.
        return PreferenceStore.createTemp(context);
    }

    public static LaunchAd load(Context context) {
        String json = prefs(context).getString("app_loading", null);
        // When no string is cached, the result is null rather than an empty ad.
        return json == null ? null : (LaunchAd) new LaunchAd().parseJson(json);
    }

    public static boolean save(Context context, LaunchAd ad) {
        // Passing null writes null in place of the ad JSON.
        return prefs(context).putString("app_loading", ad == null ? null : ad.toJson());
    }

    private boolean isActiveAt(long ms) {
        if (currentTime == null) {
            return false;
        } else if ((startTime != null || endTime != null) && (currentTime.getTime() > ms + 1000 * 60 * 60)) {
            return false;
        } else if (startTime == null) {
            // With no start, only the end bounds the window, inclusively; with neither bound set,
            // the ad is always active.
            return endTime == null || ms <= endTime.getTime();
        } else {
            // Both bounds are inclusive, so an ms equal to startTime or endTime still counts as
            // active.
            return ms >= startTime.getTime() && (endTime == null || ms <= endTime.getTime());
        }
    }

    private String getImagePath(long ms) {
        return isActiveAt(ms) ? imagePath : null;
    }

    private String getHighImagePath(long ms) {
        return isActiveAt(ms) ? highImagePath : null;
    }

    public final PushMessageItem createMessage() {
        String path;
        // The high-density image is used only for screen type 1 on a high-density device. Either
        // path is null when the ad is outside its window.
        if (getScreenType() == 1 && MainApp.instance.isHighDensity()) {
            path = getHighImagePath(System.currentTimeMillis());
        } else {
            path = getImagePath(System.currentTimeMillis());
        }
        if (path != null) {
            PushMessageItem item = new PushMessageItem();
            // The item is marked read and titled with the ad id, and the ad title goes into the
            // content field.
            item.setReadState(true);
            item.setTitle("欢迎页:" + id);
            item.setExtra(extra);
            item.setLinkUrl(imageLink);
            item.setImageUrl(path);
            item.setContent(title);
            return item;
        }
        return null;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Missing numeric keys keep their current values, so showTime stays -1 when AL_SHOW_TIME
        // is absent.
        id = getInt(json, "AL_ID", id);
        screenType = getInt(json, "AL_SCREEN_TYPE", screenType);
        imagePath = getString(json, "AL_IMGPATH");
        highImagePath = getString(json, "AL_IMGPATH_HIGH");
        startTime = getTime(json, "AL_STARTTIME");
        endTime = getTime(json, "AL_ENDTIME");
        currentTime = getTime(json, "AL_CURRENT_TIME");
        imageLink = getString(json, "AL_IMGLINK");
        extra = getString(json, "AL_EXTRA");
        title = getString(json, "AL_TITLE");
        showTime = getInt(json, "AL_SHOW_TIME", showTime);
    }

    public int getShowTime() {
        return showTime == -1 ? 4000 : showTime;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("AL_ID", id);
            json.put("AL_SCREEN_TYPE", screenType);
            json.put("AL_IMGPATH", imagePath);
            json.put("AL_IMGPATH_HIGH", highImagePath);
            putTime(json, "AL_STARTTIME", startTime);
            putTime(json, "AL_ENDTIME", endTime);
            putTime(json, "AL_CURRENT_TIME", currentTime);
            json.put("AL_IMGLINK", imageLink);
            json.put("AL_EXTRA", extra);
            json.put("AL_TITLE", title);
            // Writes the raw showTime, so -1 is stored rather than the 4000 default.
            json.put("AL_SHOW_TIME", showTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
