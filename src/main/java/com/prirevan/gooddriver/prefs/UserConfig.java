package com.prirevan.gooddriver.prefs;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

public class UserConfig {

    private static final String KEY_USER_MAINTAINS = "USER_MAINTAINS_KEY_";

    /** Stores the current user (with the changes made to it) and syncs it. */
    public static void saveUser() {
        UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
    }

    /** The current user's maintenance records not yet uploaded; an empty list when there are none. */
    public static ArrayList<USER_MAINTAIN> getUserMaintains() {
        String json = MainApp.instance.getSharedPreferences("USERCONFIG", Context.MODE_PRIVATE)
                .getString(KEY_USER_MAINTAINS + UserHelper.getUserId(), null);
        return JsonParser.parseList(json, USER_MAINTAIN.class);
    }
}
