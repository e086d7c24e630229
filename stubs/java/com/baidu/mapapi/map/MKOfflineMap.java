// Stand-in for the Baidu map SDK: the offline map manager. No server is reached: the city lists are
// empty unless cities are added with addCity, and downloads wait until they are reported with setProgress.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;

    private static final ArrayList<MKOLSearchRecord> CITIES = new ArrayList<>();
    private final ArrayList<MKOLUpdateElement> downloads = new ArrayList<>();
    private MKOfflineMapListener listener;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** Offers a city for download (the list the server would give). */
    public static void addCity(MKOLSearchRecord record) {
        CITIES.add(record);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<>(CITIES);
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(CITIES);
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> result = new ArrayList<>();
        for (MKOLSearchRecord r : CITIES) {
            if (r.cityName != null && r.cityName.contains(name)) result.add(r);
        }
        return result;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(downloads);
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        for (MKOLUpdateElement e : downloads) {
            if (e.cityID == cityID) return e;
        }
        return null;
    }

    public boolean start(int cityID) {
        MKOLUpdateElement e = getUpdateInfo(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            MKOLSearchRecord r = find(CITIES, cityID);
            if (r != null) {
                e.cityName = r.cityName;
                e.serversize = r.size;
            }
            downloads.add(e);
        }
        if (e.status != MKOLUpdateElement.FINISHED) e.status = MKOLUpdateElement.WAITING;
        if (listener != null) listener.onGetOfflineMapState(TYPE_NEW_OFFLINE, cityID);
        return true;
    }

    /** Reports download progress of a city (0..100), as the downloader would. */
    public void setProgress(int cityID, int ratio) {
        MKOLUpdateElement e = getUpdateInfo(cityID);
        if (e == null) return;
        e.ratio = ratio;
        e.status = ratio >= 100 ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.DOWNLOADING;
        if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = getUpdateInfo(cityID);
        if (e == null || e.status == MKOLUpdateElement.FINISHED) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityID) {
        MKOLUpdateElement e = getUpdateInfo(cityID);
        return e != null && downloads.remove(e);
    }

    public boolean update(int cityID) {
        return start(cityID);
    }

    public int scan() {
        return 0;
    }

    private static MKOLSearchRecord find(ArrayList<MKOLSearchRecord> list, int cityID) {
        if (list == null) return null;
        for (MKOLSearchRecord r : list) {
            if (r.cityID == cityID) return r;
            MKOLSearchRecord c = find(r.childCities, cityID);
            if (c != null) return c;
        }
        return null;
    }
}
