/*
 * Caches dictionary entries per lookup key and lets callers wait for a load. load starts at most
 * one DictLoadTask per key and stores an empty list at once. The task later fills that list and
 * calls the callbacks that register queued for the same key in the shared static pendingCallbacks,
 * so load must come before register.
 */
package com.prirevan.gooddriver.database.dict.model;

import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.task.Callback;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryData extends Bean implements Serializable {
    /**
     * Maps "word" or "prefix:word" to its list. This class only adds entries, so a key whose load
     * returned null keeps an empty list and is not loaded again.
     */
    private static Map<String, List<DictionaryData>> cache = new HashMap<>();
    static List<PendingCallback> pendingCallbacks = new ArrayList<>();

    private String type = null;
    private String explain = null;
    private String source = null;
    private String pinyin = null;
    private String category = null;
    private String word = null;
    private String note = null;
    private int priority = -1;

    /**
     * Key example: load("P0101", "VW") uses "VW:P0101", while load("P0101", null) uses "P0101".
     */
    public static List<DictionaryData> load(String word, String prefix) {
        // 同一关键字只发起一次加载：缓存中没有时新建列表放入缓存并启动加载任务，本次返回 null
        // 加载完成后填充该列表，并回调已注册的对象
        String key;
        if (null == prefix) {
            key = word;
        } else {
            key = prefix + ":" + word;
        }
        List<DictionaryData> data = cache.get(key);
        if (null == data) {
            // 新建
            List<DictionaryData> newData = new ArrayList<>();
            cache.put(key, newData);
            DictLoadTask task = new DictLoadTask(prefix, word, newData, key);
            task.execute();
        }
        return data;
    }

    /**
     * Returns false when load has not been called for this key. It also returns false when the
     * same callback object is already queued under any key, since the scan compares identity only.
     * Otherwise it queues the callback and returns true, pruning cleared entries along the way.
     */
    public static boolean register(String word, String prefix, Callback<List<DictionaryData>> callback) {
        if (null != prefix) {
            word = prefix + ":" + word;
        }
        if (!cache.containsKey(word)) {
            return false;
        }
        int i;
        boolean exists = false;
        for (i = pendingCallbacks.size() - 1; i >= 0; --i) {
            PendingCallback pending = pendingCallbacks.get(i);
            Callback instance = pending.callback.get();
            if (null == instance) {
                // 值已经被移除，仅保留key则无意义
                pendingCallbacks.remove(i);
                continue;
            }
            if (instance == callback) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            pendingCallbacks.add(new PendingCallback(word, callback));
            return true;
        }
        return false;
    }

    /**
     * Sorts in place. For example, ["C1234", "P0300", "B0001", "P0101"] becomes ["P0101", "P0300",
     * "B0001", "C1234"]. A null or empty element can make the comparator throw.
     */
    public static void sort(List<String> words) {
        if (null == words) {
            return;
        }
        Collections.sort(words, new PFirstComparator());
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPriority() {
        return priority;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getExplain() {
        return explain;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Pairs a cache key with a softly held callback that the garbage collector may clear; register
     * and the load task drop cleared entries.
     */
    static class PendingCallback {
        String key;
        SoftReference<Callback<List<DictionaryData>>> callback;

        public PendingCallback(String key, Callback<List<DictionaryData>> callback) {
            this.key = key;
            this.callback = new SoftReference<>(callback);
        }
    }
}
