/*
 * Loading view built from the rearview loading layout, whose onInit hook gives the frame a dark
 * translucent backdrop.
 */
package com.prirevan.gooddriver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.R;

public class LoadingViewRearview extends BaseLoadingView {

    public LoadingViewRearview(Context context) {
        super(context, R.layout.dialog_common_loading_rearview);
    }

    @Override
    protected void onInit(final FrameLayout layout) {
        // ARGB string: alpha DD is 221 of 255, so the black is about 87% opaque.
        layout.setBackgroundColor(Color.parseColor("#DD000000"));
    }

}
