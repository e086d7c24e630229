package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.TroubleCodeDetectThread;
import com.prirevan.gooddriver.prefs.TempConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The codes read after the clear: the clear is recorded (codes before, codes left) and uploaded,
 * and the page unlocks with the result.
 */
public class DetectCallback implements TroubleCodeDetectThread.DetectListener {
    private final DetectTroubleCodeClearActivity activity;

    public DetectCallback(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onDetectSucceed(final List<String> codes) {
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        ArrayList<String> before = vehicle == null ? null : TempConfig.getDtcs(activity, vehicle.getUV_ID());
        USER_CLEAR_HISTORY history = new USER_CLEAR_HISTORY();
        history.setU_ID(UserUtils.getUserId());
        if (vehicle != null) {
            history.setUV_ID(vehicle.getUV_ID());
        }
        history.setUCH_BEFORE(before == null ? "" : android.text.TextUtils.join(",", before));
        history.setUCH_AFTER(codes == null ? "" : android.text.TextUtils.join(",", codes));
        history.setUCH_TIME(new Date());
        DetectTroubleCodeClearActivity.uploadClearHistory(history);
        final int left = codes == null ? 0 : codes.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetectTroubleCodeClearActivity.updateClearState(activity, true,
                        left == 0 ? "故障码已清除" : "清除后仍有" + left + "个故障码");
            }
        });
    }

    @Override
    public void onDetectFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetectTroubleCodeClearActivity.updateClearState(activity, true, message == null ? "读取故障码失败" : message);
            }
        });
    }
}
