package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own camera changes from the server are kept (for this process) and drawn on the map.
 * A later load (not the first) says when there are none.
 */
public class CameraLoadCallback extends ScreenRequestListener {
    /** The cameras last loaded. */
    static final ArrayList<USER_CAMERADATA> LAST = new ArrayList<USER_CAMERADATA>();

    private final SettingCameraModifyMapActivity activity;
    private final boolean isInit;

    public CameraLoadCallback(SettingCameraModifyMapActivity activity, boolean isInit) {
        super(activity);
        this.activity = activity;
        this.isInit = isInit;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<USER_CAMERADATA> list = new ArrayList<USER_CAMERADATA>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof USER_CAMERADATA) {
                    list.add((USER_CAMERADATA) o);
                }
            }
        }
        synchronized (LAST) {
            LAST.clear();
            LAST.addAll(list);
        }
        if (list.isEmpty() && !isInit) {
            ToastUtils.show("没有修改过的电子眼");
        }
        activity.showUserCameras(list);
    }
}
