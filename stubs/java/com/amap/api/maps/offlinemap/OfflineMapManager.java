// Stand-in for the AMap offline-map SDK: the offline package manager. Its map data source is a
// directory named by the setting amap.offline.source (none: an empty catalogue), holding one folder
// per province with one package file per city ("<city>.dat"); a province folder with a single
// package of its own name is a municipality. Downloading copies a package, in steps with progress,
// into the app's files (amap/offline/<city>.dat); downloaded packages are those found there.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    /** Package states (as the SDK numbers them). */
    static final int LOADING = 0;
    static final int WAITING = 2;
    static final int PAUSE = 3;
    static final int SUCCESS = 4;
    static final int ERROR = -1;

    private static final int STEP = 64 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File source;
    private final File storage;
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
    /** Cities queued or being copied, in order, with the bytes copied so far. */
    private final Map<String, Long> downloading = new LinkedHashMap<String, Long>();
    private OfflineMapDownloadListener listener;
    private boolean paused;

    private final Runnable copyStep = new Runnable() {
        @Override
        public void run() {
            if (paused || downloading.isEmpty()) return;
            String name = downloading.keySet().iterator().next();
            OfflineMapCity city = findCity(name);
            long done = downloading.get(name);
            try {
                done += copy(new File(city.getUrl()), new File(storage, name + ".dat"), done);
            } catch (IOException e) {
                downloading.remove(name);
                city.setState(ERROR);
                notifyDownload(ERROR, 0, name);
                handler.post(this);
                return;
            }
            if (done >= city.getSize()) {
                downloading.remove(name);
                city.setState(SUCCESS);
                city.setCompleteCode(100);
                notifyDownload(SUCCESS, 100, name);
            } else {
                downloading.put(name, done);
                city.setState(LOADING);
                city.setCompleteCode((int) (done * 100 / city.getSize()));
                notifyDownload(LOADING, city.getcompleteCode(), name);
            }
            handler.postDelayed(this, 100);
        }
    };

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        String dir = System.getProperty("amap.offline.source");
        this.source = dir == null ? null : new File(dir);
        this.storage = new File(context.getFilesDir(), "amap/offline");
        loadCatalogue();
    }

    private void loadCatalogue() {
        File[] folders = source == null ? null : source.listFiles(File::isDirectory);
        if (folders == null) return;
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] packages = folder.listFiles((d, n) -> n.endsWith(".dat"));
            if (packages == null) continue;
            Arrays.sort(packages);
            OfflineMapProvince province = new OfflineMapProvince();
            province.setProvinceName(folder.getName());
            ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
            long size = 0;
            boolean all = packages.length > 0;
            for (File p : packages) {
                OfflineMapCity city = new OfflineMapCity();
                city.setCity(p.getName().substring(0, p.getName().length() - 4));
                city.setUrl(p.getPath());
                city.setSize(p.length());
                boolean have = new File(storage, p.getName()).length() == p.length();
                city.setState(have ? SUCCESS : 6);
                city.setCompleteCode(have ? 100 : 0);
                all &= have;
                size += p.length();
                cities.add(city);
            }
            province.setCityList(cities);
            province.setSize(size);
            province.setState(all ? SUCCESS : 6);
            province.setCompleteCode(all ? 100 : 0);
            provinces.add(province);
        }
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>(provinces);
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
        for (OfflineMapProvince p : provinces) cities.addAll(p.getCityList());
        return cities;
    }

    /** Packages fully downloaded. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : getOfflineMapCityList()) if (c.getState() == SUCCESS) cities.add(c);
        return cities;
    }

    /** Packages queued or being downloaded. */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
        for (String name : downloading.keySet()) cities.add(findCity(name));
        return cities;
    }

    public void downloadByCityName(String cityName) throws AMapException {
        OfflineMapCity city = findCity(cityName);
        if (city == null) throw new AMapException("无此城市");
        queue(city);
    }

    public void downloadByProvinceName(String provinceName) throws AMapException {
        for (OfflineMapProvince p : provinces) {
            if (p.getProvinceName().equals(provinceName)) {
                for (OfflineMapCity c : p.getCityList()) queue(c);
                return;
            }
        }
        throw new AMapException("无此省份");
    }

    private void queue(OfflineMapCity city) {
        if (city.getState() == SUCCESS || downloading.containsKey(city.getCity())) return;
        storage.mkdirs();
        downloading.put(city.getCity(), 0L);
        city.setState(WAITING);
        paused = false;
        handler.removeCallbacks(copyStep);
        handler.post(copyStep);
    }

    /** Copies one step of from into to, starting at offset; returns the bytes copied. */
    private static long copy(File from, File to, long offset) throws IOException {
        byte[] buffer = new byte[STEP];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to, offset > 0)) {
            long skipped = 0;
            while (skipped < offset) skipped += in.skip(offset - skipped);
            int n = in.read(buffer);
            if (n <= 0) throw new IOException("package ended early");
            out.write(buffer, 0, n);
            return n;
        }
    }

    public void updateOfflineCityByName(final String cityName) throws AMapException {
        OfflineMapCity city = findCity(cityName);
        if (city == null) throw new AMapException("无此城市");
        final boolean hasNew = city.getState() == SUCCESS && new File(storage, cityName + ".dat").lastModified() < new File(city.getUrl()).lastModified();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCheckUpdate(hasNew, cityName);
            }
        });
    }

    public void remove(final String cityName) {
        OfflineMapCity city = findCity(cityName);
        downloading.remove(cityName);
        final boolean removed = city != null && new File(storage, cityName + ".dat").delete();
        if (city != null) {
            city.setState(6);
            city.setCompleteCode(0);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(removed, cityName, removed ? "" : "没有下载此城市");
            }
        });
    }

    public void pause() {
        paused = true;
        for (String name : downloading.keySet()) findCity(name).setState(PAUSE);
    }

    public void stop() {
        pause();
        downloading.clear();
    }

    public void destroy() {
        handler.removeCallbacks(copyStep);
        listener = null;
    }

    private void notifyDownload(int status, int completeCode, String name) {
        if (listener != null) listener.onDownload(status, completeCode, name);
    }

    private OfflineMapCity findCity(String name) {
        for (OfflineMapCity c : getOfflineMapCityList()) {
            if (c.getCity().equals(name)) return c;
        }
        return null;
    }
}
