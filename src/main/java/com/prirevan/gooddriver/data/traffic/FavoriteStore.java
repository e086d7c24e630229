package com.prirevan.gooddriver.data.traffic;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;
import cn.prirevan.rtt.tmap.bean.ROAD_CONSTRUCTION;
import cn.prirevan.rtt.tmap.bean.ROAD_HW;
import cn.prirevan.rtt.tmap.bean.ROAD_TRAFFIC_EVENT;
import cn.prirevan.rtt.tmap.bean.ROAD_USER_WANT;
import cn.prirevan.rtt.tmap.util.RoadEventCopier;

/**
 * 路况数据: the road events last loaded (type 0 road works, type 1 traffic events), the events the
 * user keeps as favorites and the roads the user follows, kept as JSON in the "traffic" store.
 */
public class FavoriteStore {
    private static final String KEY_EVENTS = "events_";
    private static final String KEY_FAVORITES = "favorites_";
    private static final String KEY_WANTS = "user_wants";

    private static PreferenceStore store() {
        return new PreferenceStore(MainApp.instance, "traffic");
    }

    private static Class<? extends BaseRoadEvent> eventClass(int type) {
        return type == 0 ? ROAD_CONSTRUCTION.class : ROAD_TRAFFIC_EVENT.class;
    }

    private static <T> ArrayList<T> readList(String key, Class<T> cls) {
        String json = store().getString(key);
        ArrayList<T> result = new ArrayList<>();
        if (json == null)
            return result;
        try {
            Collection<T> items = JsonHelper.fromJsonArray(json, ArrayList.class, cls);
            if (items != null)
                result.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void writeList(String key, List<?> list) {
        store().putString(key, JsonHelper.toJson(list == null ? new ArrayList<>() : list));
    }

    /** The stored events of the type (0 road works, 1 traffic events); empty when none. */
    public static synchronized ArrayList<BaseRoadEvent> getEvents(int type) {
        return new ArrayList<BaseRoadEvent>(readList(KEY_EVENTS + type, eventClass(type)));
    }

    /** Replaces the stored events of the type. */
    public static synchronized void saveEvents(int type, List<? extends BaseRoadEvent> events) {
        List<BaseRoadEvent> copies = new ArrayList<>();
        if (events != null) {
            for (BaseRoadEvent event : events)
                copies.add(RoadEventCopier.copyWithoutGeoPoints(event));
        }
        writeList(KEY_EVENTS + type, copies);
    }

    /** The favorite events, both types, road works first. */
    public static synchronized ArrayList<BaseRoadEvent> getFavorites() {
        ArrayList<BaseRoadEvent> result = new ArrayList<>();
        result.addAll(readList(KEY_FAVORITES + 0, eventClass(0)));
        result.addAll(readList(KEY_FAVORITES + 1, eventClass(1)));
        return result;
    }

    /** Adds the event to the favorites; an event of the same type and id is replaced. */
    public static synchronized void saveFavorite(BaseRoadEvent event) {
        if (event == null)
            return;
        int type = event.getTYPE();
        List<BaseRoadEvent> favorites = new ArrayList<BaseRoadEvent>(readList(KEY_FAVORITES + type, eventClass(type)));
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getID() == event.getID())
                favorites.remove(i);
        }
        favorites.add(RoadEventCopier.copyWithoutGeoPoints(event));
        writeList(KEY_FAVORITES + type, favorites);
    }

    /** Replaces the roads the user follows. */
    public static synchronized void saveUserWants(List<ROAD_USER_WANT> wants) {
        writeList(KEY_WANTS, wants);
    }

    /** Sets whether the user follows the road of the want (by road code). */
    public static synchronized void saveUserWant(ROAD_USER_WANT want) {
        if (want == null || want.getROAD_CODE() == null)
            return;
        List<ROAD_USER_WANT> wants = readList(KEY_WANTS, ROAD_USER_WANT.class);
        for (int i = wants.size() - 1; i >= 0; i--) {
            if (want.getROAD_CODE().equals(wants.get(i).getROAD_CODE()))
                wants.remove(i);
        }
        wants.add(want);
        writeList(KEY_WANTS, wants);
    }

    private static Set<String> wantedRoadCodes() {
        Set<String> codes = new HashSet<>();
        for (ROAD_USER_WANT want : readList(KEY_WANTS, ROAD_USER_WANT.class)) {
            if (want.getIS_WANT() && want.getROAD_CODE() != null)
                codes.add(want.getROAD_CODE());
        }
        return codes;
    }

    /** The unread stored events on the roads the user follows. */
    public static synchronized int getFavoriteMessageCount() {
        Set<String> codes = wantedRoadCodes();
        int count = 0;
        for (int type = 0; type <= 1; type++) {
            for (BaseRoadEvent event : readList(KEY_EVENTS + type, eventClass(type))) {
                if (!event.getIS_READ() && codes.contains(event.getROAD_CODE()))
                    count++;
            }
        }
        return count;
    }

    /**
     * The roads named in the stored events whose code, label or name contains the text (all of
     * them for an empty text), each marked whether the user follows it.
     */
    public static synchronized ArrayList<ROAD_HW> getRoads(String text) {
        Set<String> codes = wantedRoadCodes();
        Map<String, ROAD_HW> roads = new LinkedHashMap<>();
        for (int type = 0; type <= 1; type++) {
            for (BaseRoadEvent event : readList(KEY_EVENTS + type, eventClass(type))) {
                String code = event.getROAD_CODE();
                if (code == null || roads.containsKey(code) || !matches(event, text))
                    continue;
                ROAD_HW road = new ROAD_HW();
                road.setROAD_CODE(code);
                road.setROAD_CODE_LABEL(event.getROAD_CODE_LABEL());
                road.setROAD_NAME(event.getROAD_NAME());
                road.setIS_WANT(codes.contains(code));
                roads.put(code, road);
            }
        }
        return new ArrayList<>(roads.values());
    }

    private static boolean matches(BaseRoadEvent event, String text) {
        if (text == null || text.isEmpty())
            return true;
        return contains(event.getROAD_CODE(), text) || contains(event.getROAD_CODE_LABEL(), text)
                || contains(event.getROAD_NAME(), text);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.contains(text);
    }
}
