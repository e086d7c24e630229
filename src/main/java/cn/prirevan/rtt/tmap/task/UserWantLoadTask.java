package cn.prirevan.rtt.tmap.task;

import cn.prirevan.rtt.tmap.bean.ROAD_USER_WANT;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.WebTask;

import java.util.ArrayList;

/**
 * Fetches the roads the user follows and stores them, so the favourites screens and the message
 * count use the server's list; the listener receives the stored list.
 */
public class UserWantLoadTask extends WebTask {

    public UserWantLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        ArrayList<ROAD_USER_WANT> wants = parseList(get("TrafficServices/GetUserWants/" + UserHelper.getUserId()), ROAD_USER_WANT.class);
        FavoriteStore.saveUserWants(wants);
        return wants;
    }
}
