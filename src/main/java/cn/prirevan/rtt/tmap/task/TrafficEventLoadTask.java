package cn.prirevan.rtt.tmap.task;

import cn.prirevan.rtt.tmap.bean.ROAD_TRAFFIC_EVENT;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.task.WebTask;

import java.util.ArrayList;

/**
 * Fetches the current traffic events (TYPE 1) and stores them for the map's event overlay; the
 * listener receives the stored list.
 */
public class TrafficEventLoadTask extends WebTask {

    private volatile boolean running = true;

    public TrafficEventLoadTask(WebRequestListener listener) {
        super(listener);
    }

    /** True from construction until the request has ended. */
    public final boolean isRunning() {
        return running;
    }

    @Override
    protected Object doRequest() throws Exception {
        try {
            ArrayList<ROAD_TRAFFIC_EVENT> events = parseList(get("TrafficServices/GetTrafficEvents"), ROAD_TRAFFIC_EVENT.class);
            FavoriteStore.saveEvents(1, events);
            return events;
        } finally {
            running = false;
        }
    }
}
