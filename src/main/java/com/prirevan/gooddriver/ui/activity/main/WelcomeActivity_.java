/*
 * Base for the launch screen. It runs full screen, ignores the back key, returns false from
 * requestStat, and provides setStaticView, which fills the whole window with one image.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirevan.gooddriver.ui.activity.base.BaseActivity;

public abstract class WelcomeActivity_ extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Final and empty, so the back key never leaves the launch screen and subclasses cannot change
     * that.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    protected boolean requestStat() {
        return false;
    }

    final void setStaticView(int resource) {
        FrameLayout bootWelcomeLayout = new FrameLayout(getContext());
        ImageView bootWelcomeScreen = new ImageView(getContext());
        // FIT_XY stretches the image to the window without keeping its aspect ratio.
        bootWelcomeScreen.setScaleType(ImageView.ScaleType.FIT_XY);
        bootWelcomeLayout.addView(bootWelcomeScreen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bootWelcomeScreen.setImageResource(resource);
        setContentView(bootWelcomeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
