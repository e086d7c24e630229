/*
 * Builds a layered gauge: every child is added with the same match-parent FrameLayout params, and
 * later children draw over earlier ones, from the background and the looping ring up to the gauge
 * view. The ect and fli arc views stay hidden until their setter first gets a changed value, and
 * each setter sends the value both to its arc and to the gauge view. getClickRectType maps a touch
 * to one of four area codes by its distance from the center and its quadrant.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.custom.v2.DrivingDstOutImageView;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;

public class IndexLeftLayout extends AbsIndexLayout {

    private DrivingDstOutImageView ectView;
    private DrivingDstOutImageView fliView;

    private _IndexLeftView gaugeView;

    public IndexLeftLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public IndexLeftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexLeftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A single params object is shared by all children; the order of the addView calls sets
        // the drawing order.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView bgView = new ImageView(getContext());
        bgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bgView.setImageResource(R.drawable.driving_index_vss_bg);
        addView(bgView, lp);

        ValueToDegrees ringValues = ValueToDegrees.createDefault();

        // Loops with a duration of 10000 whatever value the other views receive.
        CustomRotateImageView ringView = new CustomRotateImageView(getContext(), ringValues);
        ringView.setLoopAnimation(true);
        ringView.setAnimationDuration(10000);
        ringView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ringView.setImageResource(R.drawable.driving_index_vss_ring);
        addView(ringView, lp);

        ValueToDegrees.Builder builder;

        builder = new ValueToDegrees.Builder();
        // Range -40 to 140 against degrees -12 to -90, starting at 140.
        builder.setMinValue(-40);
        builder.setMaxValue(140);
        builder.setFromDegrees(-12);
        builder.setToDegrees(-90);
        builder.setCurrentValue(140);
        ValueToDegrees ectValues = builder.build();

        ectView = new DrivingDstOutImageView(getContext(), 1, ectValues);
        ectView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ectView.setImageResource(R.drawable.driving_index_ect_top);
        ectView.setVisibility(View.GONE);
        addView(ectView, lp);

        builder = new ValueToDegrees.Builder();
        // Range 0 to 100 against degrees 90 to 12, starting at 100.
        builder.setMinValue(0);
        builder.setMaxValue(100);
        builder.setFromDegrees(90);
        builder.setToDegrees(12);
        builder.setCurrentValue(100);
        ValueToDegrees fliValues = builder.build();

        fliView = new DrivingDstOutImageView(getContext(), 1, fliValues);
        fliView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fliView.setImageResource(R.drawable.driving_index_fli_top);
        fliView.setVisibility(View.GONE);
        addView(fliView, lp);

        gaugeView = new _IndexLeftView(getContext());
        addView(gaugeView, lp);

        // Sends an initial 0 to the gauge view once every child exists.
        setVssValue(0);
    }

    public void setFliValues(float percent, float fuel, float fuelPerHour) {
        // Only a changed percent updates anything, compared exactly as floats: a call that changes
        // fuel or fuelPerHour but repeats the percent is ignored.
        if (percent != fliView.getViewParams().getCurrentValue()) {
            fliView.setValue(percent);
            gaugeView.setFuelData(percent, fuel, fuelPerHour);
            if (fliView.getVisibility() != View.VISIBLE) {
                fliView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getClickRectType(MotionEvent event) {
        // The half sizes give the center; the distance stays squared and is compared with squared
        // bounds, so no square root is needed.
        float widthHalf = getWidth() / 2f;
        float heightHalf = getHeight() / 2f;

        float pointX = event.getX();
        float pointY = event.getY();

        float radius = gaugeView.getRadius();
        // The ring band runs from 0.8 to 1.15 times the gauge radius: with radius 100, a touch 90
        // px from the center in the upper right returns 2 if the ect view is visible, else 4, and
        // a touch 50 px away returns 1.
        float dMax = radius + radius * 0.15f;
        float dMin = radius - radius * 0.2f;

        double distance = (pointX - widthHalf) * (pointX - widthHalf) + (pointY - heightHalf) * (pointY - heightHalf);
        if (distance > dMin * dMin && distance < dMax * dMax) {//在扇形内
            // Touches in the left half of the band, or exactly on the horizontal center line, fall
            // through to 4.
            if (pointX > widthHalf) {
                if (pointY < heightHalf) {//右上
                    return (ectView.getVisibility() == View.VISIBLE) ? 2 : 4;
                } else if (pointY > heightHalf) {//右下
                    return (fliView.getVisibility() == View.VISIBLE) ? 3 : 4;
                }
            }
        } else if (distance < dMin * dMin) {//在小圆内
            return 1;
        }
        return 4;
    }

    public void setEctValue(float value) {
        // Same rule as setFliValues: an exact change check, then update, forward and reveal.
        if (value != ectView.getViewParams().getCurrentValue()) {
            ectView.setValue(value);
            // The cast truncates toward zero, so 89.7 becomes 89 and -3.5 becomes -3.
            gaugeView.setEctValue((int) value);
            if (ectView.getVisibility() != View.VISIBLE) {
                ectView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFliPercent(float percent) {
        // Passes -1 for both fuel figures; the call still does nothing unless the percent has
        // changed.
        setFliValues(percent, -1, -1);
    }

    public void setVssValue(int value) {
        gaugeView.setVssValue(value);
    }
}
