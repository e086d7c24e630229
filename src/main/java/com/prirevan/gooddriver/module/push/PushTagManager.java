package com.prirevan.gooddriver.module.push;

import android.app.Application;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.module.push.tag.PushTags;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.push.PushHelper;

import app.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class PushTagManager {
    private static volatile PushTagManager instance;

    private PushTagManager() {
    }

    public static PushTagManager getInstance() {
        if (instance == null) {
            synchronized (PushTagManager.class) {
                if (instance == null) {
                    instance = new PushTagManager();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        ChatManager.init(application);
    }

    private int activeTagId = -1;
    private List<String> tagList;
    private final boolean rearviewMode = RearviewController.isEnabled(MainApp.mainApp);

    private String getTagPrefix() {
        return rearviewMode ? "Rearview_" : "Phone_";
    }

    private boolean hasActiveTag() {
        return getActiveTagId() > 0;
    }

    private void setActiveTagId(int tagId) {
        activeTagId = tagId;
    }

    private int getActiveTagId() {
        return activeTagId;
    }

    private void setTagList(List<String> tagList) {
        this.tagList = tagList;
        PushTags.logTags("setCacheTagList=", tagList);
    }

    private List<String> getTagList() {
        return tagList;
    }

    private void addTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

        List<String> cachedTags = getTagList();
        if (cachedTags != null && !cachedTags.isEmpty()) {
            for (int i = tags.size() - 1; i >= 0; i--) {
                if (cachedTags.contains(tags.get(i))) {
                    tags.remove(i);
                }
            }
        }

        if (tags.isEmpty()) {
            return;
        }

        if (cachedTags == null) {
            cachedTags = tags;
        } else {
            cachedTags.addAll(tags);
        }

        setTagList(cachedTags);

        unsubscribeTags(tags);
    }

    private void removeTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

        List<String> cachedTags = getTagList();
        if (cachedTags != null) {
            for (int i = tags.size() - 1; i >= 0; i--) {
                if (!cachedTags.contains(tags.get(i))) {
                    tags.remove(i);
                }
            }
        }

        if (tags.isEmpty()) {
            return;
        }

        if (cachedTags == null) {
            cachedTags = new ArrayList<>();
        } else {
            cachedTags.removeAll(tags);
        }

        setTagList(cachedTags);

        subscribeTags(tags);
    }

    private void unsubscribeTags(List<String> tags) {
        String[] tagArray = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            tagArray[i] = tags.get(i);
        }
        PushHelper.bindTag2(tagArray);
    }

    private void subscribeTags(List<String> tags) {
        String[] tagArray = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            tagArray[i] = tags.get(i);
        }
        PushHelper.unbindTag2(tagArray);
    }

    public void updateTags(int tagId, List<String> newTags) {
        if (!hasActiveTag()) {
            return;
        }

        if (tagId != getActiveTagId()) {
            return;
        }

        MainApp application = MainApp.mainApp;
        List<String> toRemoveList = new ArrayList<>();

        List<String> savedTags = PushTags.TagStore.getTagList(application, tagId);
        if (savedTags != null) {
            for (String tag : savedTags) {
                if (!newTags.contains(tag)) {
                    toRemoveList.add(tag);
                }
            }
        }

        removeTags(toRemoveList);
        addTags(newTags);

        PushTags.TagStore.saveTagList(application, tagId, getTagList());
    }

    public void switchActiveTag(int tagId) {
        if (tagId <= 0) {
            return;
        }

        if (tagId == getActiveTagId()) {
            return;
        }

        setActiveTagId(tagId);
        setTagList(null);
        PushHelper.bindAccount2(getTagPrefix() + tagId);
    }

    public void clearActiveTag() {
        if (!hasActiveTag()) {
            return;
        }

        setActiveTagId(0);
        PushHelper.unbindAccount2();
    }
}
