package cn.prirevan.rtt.tmap.task;

import cn.prirevan.rtt.tmap.bean.ROAD_CONSTRUCTION;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.task.WebTask;

import java.util.ArrayList;

/**
 * Fetches the current road constructions (TYPE 0) and stores them for the map's construction overlay; the
 * listener receives the stored list.
 */
public class ConstructionLoadTask extends WebTask {

    private volatile boolean running = true;

    public ConstructionLoadTask(WebRequestListener listener) {
        super(listener);
    }

    /** True from construction until the request has ended. */
    public final boolean isRunning() {
        return running;
    }

    @Override
    protected Object doRequest() throws Exception {
        try {
            ArrayList<ROAD_CONSTRUCTION> events = parseList(get("TrafficServices/GetRoadConstructions"), ROAD_CONSTRUCTION.class);
            FavoriteStore.saveEvents(0, events);
            return events;
        } finally {
            running = false;
        }
    }
}
