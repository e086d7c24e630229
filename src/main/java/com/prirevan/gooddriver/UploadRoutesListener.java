package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.List;

/**
 * The routes of the uploaded route's day from the server: the uploaded one's details open.
 */
public class UploadRoutesListener extends ScreenRequestListener {
    private final UserMsgUploadActivity activity;

    public UploadRoutesListener(UserMsgUploadActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserMsgUploadActivity.setControlsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof ROUTE && ((ROUTE) o).getR_ID() == activity.routeId) {
                    UserMsgUploadActivity.showRouteDetail(activity, (ROUTE) o);
                    return;
                }
            }
        }
        ToastUtils.show("找不到该行程");
    }

    @Override
    public void onPostExecute() {
        UserMsgUploadActivity.setControlsEnabled(activity, true);
    }
}
