/*
 * Binds the abstract mirror settings screen to the mirror main activity and the mirror settings
 * fragment, and opens it through the base class launcher.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;

import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity_;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingMainFragmentMirror;

public class MirrorSettingFragment extends MirrorSettingFragment_ {
    public static void start(Context context) {
        MirrorSettingFragment_._start(context, MirrorSettingFragment.class);
    }

    @Override
    protected Class<? extends MirrorMainActivity_> getMainActivity() {
        // Activity started after a confirmed logout.
        return MirrorMainActivity.class;
    }

    @Override
    protected Class<? extends SettingCommonActivity.BaseSettingFragment> getSettingFragment() {
        // Fragment opened from the more-settings row.
        return SettingMainFragmentMirror.class;
    }
}
