// Stand-in for the AMap offline-map SDK: there is no map server here, so the catalogue of
// offline packages is empty, nothing is downloaded, and asking for an unknown city fails.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>(provinces);
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince p : provinces) cities.addAll(p.getCityList());
        return cities;
    }

    /** Packages fully downloaded: none, as nothing can be fetched. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    /** Packages being downloaded: none. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>();
    }

    public void downloadByCityName(String cityName) throws AMapException {
        if (findCity(cityName) == null) throw new AMapException("无此城市");
    }

    public void downloadByProvinceName(String provinceName) throws AMapException {
        for (OfflineMapProvince p : provinces) {
            if (p.getProvinceName().equals(provinceName)) return;
        }
        throw new AMapException("无此省份");
    }

    public void updateOfflineCityByName(final String cityName) throws AMapException {
        if (findCity(cityName) == null) throw new AMapException("无此城市");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCheckUpdate(false, cityName);
            }
        });
    }

    public void remove(final String cityName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(false, cityName, "没有下载此城市");
            }
        });
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }

    private OfflineMapCity findCity(String name) {
        for (OfflineMapCity c : getOfflineMapCityList()) {
            if (c.getCity().equals(name)) return c;
        }
        return null;
    }
}
