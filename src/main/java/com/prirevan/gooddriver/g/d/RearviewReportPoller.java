package com.prirevan.gooddriver.g.d;

import android.content.Context;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.RefreshLoader;

/**
 * Polls the mirror's report of a vehicle while the screen shows it (see {@link RefreshLoader}).
 */
public class RearviewReportPoller {

    /** Told of each report and of the wait before the next one. */
    public interface Listener {
        void onRefreshResult(MirrorReport data);

        void onRefreshing();

        void onRefreshWait(int second);
    }

    private final RefreshLoader loader;
    private Listener listener;
    private final RefreshLoader.RefreshListener relay = new RefreshLoader.RefreshListener() {
        @Override
        public void onRefreshResult(UserDevice userDevice) {
            Listener l = listener;
            if (l != null) l.onRefreshResult(MirrorReport.of(userDevice));
        }

        @Override
        public void onRefreshing() {
            Listener l = listener;
            if (l != null) l.onRefreshing();
        }

        @Override
        public void onRefreshWait(int waitSeconds) {
            Listener l = listener;
            if (l != null) l.onRefreshWait(waitSeconds);
        }
    };

    public RearviewReportPoller(Context context) {
        loader = new RefreshLoader(context);
    }

    /** Starts the loader. */
    public void start() {
        loader.start();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        loader.setListener(listener == null ? null : relay);
    }

    public void setVehicle(USER_VEHICLE vehicle) {
        loader.setVehicle(vehicle);
    }

    /** Asks again now. */
    public void refreshNow() {
        loader.wakeUp();
    }

    /** Resumes polling. */
    public void resume() {
        loader.resume();
    }

    /** Pauses polling. */
    public void pause() {
        loader.stop();
    }

    public void destroy() {
        loader.destroy();
    }
}
