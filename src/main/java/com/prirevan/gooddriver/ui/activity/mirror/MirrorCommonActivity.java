/*
 * Builds intents that open a BaseMirrorFragment subclass inside MirrorCommonActivity, adding the
 * vehicle id as the "UV_ID" extra only when it is positive. The activity hides its top bar right
 * after the main view is created, and every mirror fragment returns false from requestStat.
 */
package com.prirevan.gooddriver.ui.activity.mirror;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

/**
 * 后视镜Activity
 */
public class MirrorCommonActivity extends VehicleCommonActivity {
    /**
     * 获取后视镜的Intent
     *
     * @param context  context
     * @param instance fragment类
     * @return Intent
     */
    public static Intent getMirrorIntent(Context context, Class<? extends BaseMirrorFragment> instance) {
        // Passes 0 as the vehicle id, so the resulting intent carries no UV_ID extra.
        return getMirrorIntent(context, instance, 0);
    }

    /**
     * 获取后视镜的Intent
     *
     * @param context  context
     * @param instance fragment类
     * @return Intent
     */
    public static Intent getMirrorIntent(Context context, Class<? extends BaseMirrorFragment> instance, int vehicleId) {
        Intent intent = CommonFragmentActivity.getCommonIntent(context, MirrorCommonActivity.class, instance);
        // Zero or negative ids are left out, so the target sees the extra as absent rather than as
        // an invalid id.
        if (vehicleId > 0) intent.putExtra("UV_ID", vehicleId);
        return intent;
    }

    /**
     * 后视镜Fragment基类
     */
    public static abstract class BaseMirrorFragment extends BaseVehicleFragment {
        /**
         * 是否请求状态页面
         */
        @Override
        protected boolean requestStat() {
            return false;
        }
    }

    @Override
    protected final void onCreateMainView() {
        super.onCreateMainView();
        setShowTop(false);
    }
}
