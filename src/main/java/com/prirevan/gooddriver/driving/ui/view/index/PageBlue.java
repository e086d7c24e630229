/*
 * Blue-themed dashboard page built from a landscape or a portrait layout. showWithCallback
 * restarts the page in three steps. It cancels any values the centre layout still has pending and
 * clears running animations. It then has the centre layout load its pending values through a
 * PageBlueCallback that wraps the caller's callback, and runs a four-second zero-opacity animation
 * on the ECT, tire and DTC views, reporting its events to a PageBlueAnimationListener.
 * startEntryAnimation, package-private like clearAnimations, fades and slides those three views
 * into place, and the other setters forward values to the matching child views.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.view.index.v2.CenterLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v2.DtcView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.EctView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.FliTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.MatchHeightTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.RouteTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.TireLayout;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

import java.util.Date;

/**
 * 蓝色页面显示效果
 */
public class PageBlue extends FrameLayout
{
    private MatchHeightTextView timeView;
    private EctView ectView;
    private FliTextView fliView;
    private DtcView dtcView;
    /**
     * Package-private, unlike the other child fields, so classes in this package can reach it
     * directly.
     */
    CenterLayout centerLayout;
    private TireLayout tireLayout;

    private RouteTextView routeView;

    /**
     * Fixed at construction: 1 picks the landscape layout and the landscape entry animation, and 0
     * the portrait ones.
     */
    private final int orientation;

    public PageBlue(@NonNull Context context, int orientation)
    {
        super(context);
        this.orientation = orientation;
        initView();
    }

    public PageBlue(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.orientation = AttrsConfig.getOrientation(context, attrs);
        initView();
    }

    public PageBlue(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.orientation = AttrsConfig.getOrientation(context, attrs);
        initView();
    }

    /**
     * 透明状态效果入口动画
     */
    private void startBlankAnimation()
    {
        // Opacity stays at 0 from start to end, so the three views stay invisible for the 4000 ms
        // the animation runs; one instance is shared by all three.
        Animation alphaAnimation = new AlphaAnimation(0.0f, 0.0f);
        alphaAnimation.setDuration(4000);
        alphaAnimation.setAnimationListener(new PageBlueAnimationListener(this));

        ectView.startAnimation(alphaAnimation);
        tireLayout.startAnimation(alphaAnimation);
        dtcView.startAnimation(alphaAnimation);
    }

    /**
     * 显示的入口动画
     */
    final void startEntryAnimation()
    {
        Animation animation;
        Animation translateAnimation;

        AnimationSet right_animationSet;

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);

        AnimationSet animationSet;
        switch (orientation)
        {
            case 1:// 横屏
                animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                // Starts half the parent's width to the right and ends at the view's laid-out
                // position, fading in over the same 1000 ms.
                translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(1000);
                animationSet.addAnimation(translateAnimation);

                ectView.startAnimation(animationSet);

                // In landscape the ECT view, the tire layout and the DTC view all share this one
                // set, so all three come in from the right.
                right_animationSet = animationSet;
                break;
            case 0:// 竖屏
                animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                // In portrait the ECT view comes in from the left, half the parent's width away.
                translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(1000);
                animationSet.addAnimation(translateAnimation);

                ectView.startAnimation(animationSet);

                // Fades in like the ECT set but starts half the parent's width to the right; this
                // set goes to the tire and DTC views.
                AnimationSet left_animationSet = new AnimationSet(true);
                left_animationSet.addAnimation(alphaAnimation);
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(1000);
                left_animationSet.addAnimation(animation);

                right_animationSet = left_animationSet;
                break;
            // Any orientation other than 0 or 1 returns here without starting an animation.
            default:
                return;
        }

        tireLayout.startAnimation(right_animationSet);
        dtcView.startAnimation(right_animationSet);
    }

    final void clearAnimations()
    {
        // Every method in this class that starts an animation starts it on all three views
        // together, so an animation on ectView is taken to mean that all three may need clearing.
        if (ectView.getAnimation() != null)
        {
            ectView.clearAnimation();
            tireLayout.clearAnimation();
            dtcView.clearAnimation();
        }
    }

    private void initView()
    {
        inflate(getContext(), orientation == 1 ? R.layout.page_driving_index_v2_landscape : R.layout.page_driving_index_v2_portrait, this);

        centerLayout = (CenterLayout) findViewById(R.id.driving_index_v2_center_layout);

        tireLayout = (TireLayout) findViewById(R.id.driving_index_v2_tire_layout);

        ectView = (EctView) findViewById(R.id.driving_index_v2_ect_view);

        timeView = (MatchHeightTextView) findViewById(R.id.driving_index_v2_time_tv);

        fliView = (FliTextView) findViewById(R.id.driving_index_v2_fli_view);
        // Stays hidden until setFliValue first supplies values.
        fliView.setVisibility(View.GONE);

        dtcView = (DtcView) findViewById(R.id.driving_index_v2_dtc_view);

        routeView = (RouteTextView) findViewById(R.id.driving_index_v2_route_view);
    }

    public void resetView()
    {
        // Drops whatever the centre layout still has queued, so that a new show starts without it.
        if (centerLayout.hasPending())
            centerLayout.cancelPending();
        clearAnimations();
    }

    public void setFliValue(float flikValue, float unit100kmFuel)
    {
        fliView.setValues(flikValue, unit100kmFuel);
        // The values are set first, so the view does not appear with old ones.
        if (fliView.getVisibility() != View.VISIBLE)
            fliView.setVisibility(View.VISIBLE);
    }

    public void setRouteData(long timeLength, float oilWearValue, float odoValue, float costValue)
    {
        routeView.setData(timeLength, oilWearValue, odoValue, costValue);
    }

    public void showWithCallback(Callback<Boolean> callback)
    {
        resetView();

        // The centre layout starts loading before the blank animation begins, and the caller's
        // callback is reached only through PageBlueCallback.
        centerLayout.loadPendingValues(new PageBlueCallback(this, callback));
        startBlankAnimation();
    }

    public CenterLayout getCenterLayout()
    {
        return centerLayout;
    }

    public View getDtcLayout()
    {
        return dtcView;
    }

    public EctView getEctView()
    {
        return ectView;
    }

    public TireLayout getTireLayout()
    {
        return tireLayout;
    }

    public void setDtcCount(int dtcCount)
    {
        this.dtcView.setDtcCount(dtcCount);
    }

    public void setEctValue(float ectValue)
    {
        this.ectView.setEctValue(ectValue);
    }

    public void setTime(Date dateTime)
    {
        // Shows 24-hour hours and minutes.
        timeView.setText(DateUtils.formatDate(dateTime, "HH:mm"));
    }
}
