/*
 * Shows HUD setting guides once, as full-screen image overlays gated by flags in GuideFlagStore.
 * showIndexGuide steps through three images on successive taps, then removes the overlay and
 * records flag 1024. showItemGuide shows one image and removes it on a tap, recording flag 2048.
 * Each show call skips its guide while hasFlag reports the matching flag.
 */
package com.prirevan.gooddriver.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.ui.mirror.R;

public class SettingHudGuideWindowView extends BaseWindowView {
    private ImageView mGuideImageView = null;

    public SettingHudGuideWindowView(Context context) {
        super(context);
        mGuideImageView = new ImageView(context);
    }

    public void showIndexGuide() {
        // Both guides share one ImageView, and each show call replaces its click listener, so the
        // listener set last decides what a tap does.
        if (!GuideFlagStore.create(mGuideImageView.getContext()).hasFlag(1024)) {
            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid1);
            addView(mGuideImageView);
            mGuideImageView.setOnClickListener(new View.OnClickListener() {
                // count lives inside this listener, so a new call to showIndexGuide starts again
                // from the first image.
                private int count = 0;

                @Override
                public void onClick(View v) {
                    // The first and second taps swap in images two and three, and the third tap
                    // removes the overlay and stores the flag.
                    switch (count) {
                        case 0:
                            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid2);
                            count++;
                            break;
                        case 1:
                            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid3);
                            count++;
                            break;
                        case 2:
                            mGuideImageView.setBackgroundResource(0);
                            removeView(mGuideImageView);
                            // The flag is stored only after the last image is dismissed, so a
                            // sequence that is left unfinished is shown again in full on the next
                            // call.
                            GuideFlagStore.create(mGuideImageView.getContext()).addFlag(1024);
                            break;
                    }
                }
            });
        }
    }

    public void showItemGuide() {
        if (!GuideFlagStore.create(mGuideImageView.getContext()).hasFlag(2048)) {
            mGuideImageView.setBackgroundResource(R.drawable.setting_driving_hud_guid4);
            addView(mGuideImageView);
            mGuideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideImageView.setBackgroundResource(0);
                    removeView(mGuideImageView);
                    GuideFlagStore.create(mGuideImageView.getContext()).addFlag(2048);
                }
            });
        }
    }
}
