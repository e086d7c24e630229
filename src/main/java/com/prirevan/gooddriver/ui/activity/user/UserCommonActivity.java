/*
 * Hosts user-section fragments in a shared top-bar activity. getUserIntent builds the intent
 * through CommonFragmentActivity.getCommonIntent, naming the fragment class, and toUserActivity
 * starts it. BaseUserFragment gives those fragments a typed accessor back to this activity.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;

public final class UserCommonActivity extends CommonTopFragmentActivity {
    /**
     * The bound restricts callers to BaseUserFragment subclasses, so the fragment's
     * getUserActivity cast matches its host.
     */
    public static Intent getUserIntent(Context context, Class<? extends BaseUserFragment> fragmentClass) {
        return CommonFragmentActivity.getCommonIntent(context, UserCommonActivity.class, fragmentClass);
    }

    public static void toUserActivity(Context context, Class<? extends BaseUserFragment> fragmentClass) {
        ActivityUtil.startActivity(context, getUserIntent(context, fragmentClass));
    }

    /**
     * Base class for the fragments this activity hosts.
     */
    public static abstract class BaseUserFragment extends BaseCommonFragment {
        /**
         * The hosting UserCommonActivity; valid only while attached to one.
         */
        public final UserCommonActivity getUserActivity() {
            // Throws ClassCastException if the fragment is hosted by any other activity type.
            return (UserCommonActivity) getActivity();
        }
    }
}
