package com.prirevan.chat.push;

import android.app.Application;

import com.prirevan.gooddriver.push.PushHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Push binding of the logged-in chat user: an alias for the user's push tag and one tag per
 * conversation account, so that chat pushes reach this device.
 */
public class PushManager {
    private String alias;
    private final List<String> tags = new ArrayList<>();

    public static void init(Application application) {
        PushHelper.initPush(application);
    }

    public void bindUser(String pushTag) {
        if (pushTag == null || pushTag.equals(alias)) {
            return;
        }
        if (alias != null) {
            PushHelper.removeAlias2(alias);
        }
        alias = pushTag;
        PushHelper.addAlias2(pushTag);
    }

    /** Replaces the bound tags with the given ones; null leaves the current tags. */
    public void setTags(List<String> newTags) {
        if (newTags == null) {
            return;
        }
        List<String> removed = new ArrayList<>(tags);
        removed.removeAll(newTags);
        List<String> added = new ArrayList<>(newTags);
        added.removeAll(tags);
        if (!removed.isEmpty()) {
            PushHelper.unbindTag2(removed.toArray(new String[0]));
        }
        if (!added.isEmpty()) {
            PushHelper.bindTag2(added.toArray(new String[0]));
        }
        tags.clear();
        tags.addAll(newTags);
    }

    public void addTag(String tag) {
        if (tag == null || tags.contains(tag)) {
            return;
        }
        tags.add(tag);
        PushHelper.bindTag2(new String[]{tag});
    }

    /** Drops the alias and every tag bound for the chat user. */
    public void reset() {
        if (alias != null) {
            PushHelper.removeAlias2(alias);
            alias = null;
        }
        if (!tags.isEmpty()) {
            PushHelper.unbindTag2(tags.toArray(new String[0]));
            tags.clear();
        }
    }
}
