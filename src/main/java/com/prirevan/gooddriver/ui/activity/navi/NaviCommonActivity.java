/*
 * Hosts navigation fragments in the shared vehicle activity. The static helpers build an intent
 * naming this activity and the fragment class to show, can add a vehicle id, and start the
 * activity. BaseNaviFragment gives those fragments loading-indicator calls that forward to the
 * hosting head activity.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

public final class NaviCommonActivity extends VehicleCommonActivity {

    public static Intent getNaviIntent(Context context,
                                       Class<? extends NaviCommonActivity.BaseNaviFragment> cls) {
        return CommonFragmentActivity.getCommonIntent(context, NaviCommonActivity.class, cls);
    }

    /**
     * Stores the id under the extra key UV_ID, on the intent built by the two-argument overload.
     */
    public static Intent getNaviIntent(Context context,
                                       Class<? extends NaviCommonActivity.BaseNaviFragment> cls,
                                       int uvId) {
        Intent intent = getNaviIntent(context, cls);
        intent.putExtra("UV_ID", uvId);
        return intent;
    }

    public static void toNaviActivity(Context context,
                                      Class<? extends NaviCommonActivity.BaseNaviFragment> cls,
                                      int uvId) {
        ActivityUtil.startActivity(context, getNaviIntent(context, cls, uvId));
    }

    /**
     * The generic bound on the helpers above means any fragment class passed to them must extend
     * this type.
     */
    public abstract static class BaseNaviFragment extends BaseVehicleFragment {

        /**
         * Both loading methods are final and do nothing when getHeadActivity returns null, so
         * callers need no null check of their own.
         */
        public final void hideLoading() {
            CommonTopFragmentActivity activity = getHeadActivity();
            if (activity == null) {
                return;
            }

            activity.hideLoading();
        }

        public final void showLoading(String message) {
            CommonTopFragmentActivity activity = getHeadActivity();
            if (activity == null) {
                return;
            }

            activity.showLoading(message);
        }
    }
}
