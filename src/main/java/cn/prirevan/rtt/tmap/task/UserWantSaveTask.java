package cn.prirevan.rtt.tmap.task;

import cn.prirevan.rtt.tmap.bean.ROAD_HW;
import cn.prirevan.rtt.tmap.bean.ROAD_USER_WANT;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Sends whether the user follows a road, then stores it, so the road list shows the new state.
 * The listener receives the stored record.
 */
public class UserWantSaveTask extends WebTask {

    private final ROAD_USER_WANT want = new ROAD_USER_WANT();

    public UserWantSaveTask(ROAD_HW road, WebRequestListener listener) {
        super(listener);
        want.setU_ID(UserHelper.getUserId());
        want.setROAD_CODE(road.getROAD_CODE());
        want.setIS_WANT(road.getIS_WANT());
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("TrafficServices/SaveUserWant", want));
        FavoriteStore.saveUserWant(want);
        return want;
    }
}
