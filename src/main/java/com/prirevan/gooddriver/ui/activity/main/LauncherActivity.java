/*
 * Routes app start to the first real screen and then closes itself. While AutoConnectManager
 * reports a connection in progress, it opens the driving activity from ClassConfig if rearview
 * mode is enabled, otherwise LoginActivity. When not connecting it opens WelcomeActivity.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.content.Context;
import android.os.Bundle;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;

public class LauncherActivity extends BaseActivity {

    @Override
    protected boolean requestStat() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RearviewController.adjustByResolution(this,3);
        Context context;
        Class<?> c;
        // Connection state is checked before the rearview setting, e.g. connecting with rearview
        // disabled leads to LoginActivity.
        if (AutoConnectManager.getInstance().isConnecting()) {
            if (!RearviewController.isEnabled(getContext())) {
                context = getContext();
                c = LoginActivity.class;
            } else {
                context = getContext();
                c = ClassConfig.getDrivingActivity();
            }
        } else {
            context = getContext();
            c = WelcomeActivity.class;
        }
        ActivityUtil.startActivity(context, c);
        // Finishing takes the launcher off the back stack, so Back from the chosen screen does not
        // return here.
        finish();
    }

}
