/*
 * Routes app start to the next screen, then closes itself. It first adjusts the rearview layout
 * for the display resolution. If AutoConnection already holds a connection, it opens the mirror
 * login when the rearview mode is enabled and the regular login otherwise. With no held connection
 * it opens the welcome screen.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.os.Bundle;

import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.manager.AutoConnection;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;

public class LoadingActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RearviewController.adjustByResolution(this, 3);

        if (AutoConnection.getInstance().isConnectionHeld())
        {
            if (RearviewController.isEnabled(this))
                ScreenLauncher.start(this, MirrorLoginActivity.class);
            else
                ScreenLauncher.start(this, LoginActivity.class);
        }
        else
            ScreenLauncher.start(this, WelcomeActivity.class);

        // Finishing right after the launch keeps this screen out of the back stack, so pressing
        // back from the next screen does not return to it.
        finish();
    }

    @Override
    protected boolean requestStat()
    {
        return false;
    }
}
