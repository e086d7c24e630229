package com.prirevan.gooddriver.data.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.SYSTEM_MESSAGE;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices pushed to the phone, kept on the phone (newest first, at most MAX_COUNT) for
 * the notice center.
 */
public class NetworkApi {

    private static final String PREFS = "system_messages";
    private static final String KEY = "messages";
    private static final int MAX_COUNT = 100;

    private static SharedPreferences prefs() {
        Context context = MainApp.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept notices, newest first; empty when none. */
    public static synchronized List<SYSTEM_MESSAGE> getSystemMessages() {
        SharedPreferences prefs = prefs();
        if (prefs == null) return new ArrayList<SYSTEM_MESSAGE>();
        return JsonUtil.parseList(prefs.getString(KEY, null), SYSTEM_MESSAGE.class);
    }

    /**
     * Keeps the notice in front of the others (one with the same SM_ID is replaced). Returns 1 when
     * kept, 0 otherwise.
     */
    public static synchronized int saveSystemMessage(SYSTEM_MESSAGE message) {
        SharedPreferences prefs = prefs();
        if (message == null || prefs == null) return 0;
        List<SYSTEM_MESSAGE> messages = getSystemMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (message.getSM_ID() != 0 && messages.get(i).getSM_ID() == message.getSM_ID()) messages.remove(i);
        }
        messages.add(0, message);
        while (messages.size() > MAX_COUNT) messages.remove(messages.size() - 1);
        String json = JsonUtil.toJson(messages);
        return json != null && prefs.edit().putString(KEY, json).commit() ? 1 : 0;
    }
}
