/*
 * Shows one centred, content-sized image overlay with either the engine or the VIN guide drawable,
 * and tapping it clears the image and removes the overlay. The same ImageView serves both guides,
 * so each show call is expected to be followed by a tap that removes it.
 */
package com.prirevan.gooddriver.ui.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;

public class GuideVehicleWindowView extends BaseWindowView implements View.OnClickListener {
    private ImageView mGuideImageView;

    public GuideVehicleWindowView(Context context) {
        super(context);
        setWindowParam(Gravity.CENTER, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mGuideImageView = new ImageView(context);
        mGuideImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing the background first drops the guide drawable before the view leaves the
        // window.
        mGuideImageView.setBackgroundResource(0);
        removeView(mGuideImageView);
    }

    public void showEngineGuide() {
        mGuideImageView.setBackgroundResource(R.drawable.guide_vehicle_engine);
        addView(mGuideImageView);
    }

    public void showVinGuide() {
        mGuideImageView.setBackgroundResource(R.drawable.guide_vehicle_vin);
        addView(mGuideImageView);
    }
}
