package com.prirevan.gooddriver.g.d;

import android.content.Context;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.RefreshLoader;

/**
 * Polls the mirror's report of a vehicle while the screen shows it (see {@link RefreshLoader}).
 */
public class ev {

    /** Told of each report and of the wait before the next one. */
    public interface b {
        void onRefreshResult(MirrorReport data);

        void onRefreshing();

        void onRefreshWait(int second);
    }

    private final RefreshLoader loader;
    private b listener;
    private final RefreshLoader.RefreshListener relay = new RefreshLoader.RefreshListener() {
        @Override
        public void onRefreshResult(UserDevice userDevice) {
            b l = listener;
            if (l != null) l.onRefreshResult(MirrorReport.of(userDevice));
        }

        @Override
        public void onRefreshing() {
            b l = listener;
            if (l != null) l.onRefreshing();
        }

        @Override
        public void onRefreshWait(int waitSeconds) {
            b l = listener;
            if (l != null) l.onRefreshWait(waitSeconds);
        }
    };

    public ev(Context context) {
        loader = new RefreshLoader(context);
    }

    /** Starts the loader. */
    public void a() {
        loader.start();
    }

    public void a(b listener) {
        this.listener = listener;
        loader.setListener(listener == null ? null : relay);
    }

    public void a(USER_VEHICLE vehicle) {
        loader.setVehicle(vehicle);
    }

    /** Asks again now. */
    public void b() {
        loader.wakeUp();
    }

    /** Resumes polling. */
    public void c() {
        loader.resume();
    }

    /** Pauses polling. */
    public void d() {
        loader.stop();
    }

    public void e() {
        loader.destroy();
    }
}
