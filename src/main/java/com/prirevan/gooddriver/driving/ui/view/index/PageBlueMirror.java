/*
 * Lays out a driving page frame that shows either a route summary or a turn instruction in the
 * same slot, plus tire, DtcView, center and bottom views. startWithCallback drives the main
 * sequence: stop cancels any pending center-layout load and clears animations, the center layout
 * starts loading pending values, and fadeOut keeps the side panels transparent for four seconds.
 * When that animation ends, PageBlueMirrorAnimationListener calls slideIn if values are still
 * pending, and PageBlueMirrorCallback clears the animations once the load reports true.
 * setDirection and updateRoute toggle the road layout and the route view as a pair, so one is
 * shown while the other is gone.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.view.index.v2.CenterLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v2.DtcView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.MirrorBottomTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.MirrorRouteTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v2.TireLayout;
import com.prirevan.gooddriver.task.Callback;

public class PageBlueMirror extends FrameLayout
{
    public PageBlueMirror(
            @NonNull Context context) {
        super(context);
        initViews();
    }

    public PageBlueMirror(
            @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageBlueMirror(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Package-private so the animation listener and callback in this package can call hasPending
     * on it.
     */
    CenterLayout centerLayout;
    private TireLayout tireLayout;
    private DtcView dtcView;
    private MirrorRouteTextView routeView;
    private MirrorBottomTextView mirrorBottomView;

    /**
     * Runs a four-second alpha animation from 0 to 0, so the tire layout, DtcView and the route
     * view's parent stay fully transparent for that time; its end event reaches the listener that
     * decides whether slideIn follows. One animation instance is started on all three views.
     */
    private void fadeOut()
    {
        // 隐藏动画
        AlphaAnimation animation = new AlphaAnimation(0.0f, 0.0f);
        animation.setDuration(4000);
        animation.setAnimationListener(new PageBlueMirrorAnimationListener(this));
        tireLayout.startAnimation(animation);
        dtcView.startAnimation(animation);
        ((View) routeView.getParent()).startAnimation(animation);
    }

    /**
     * Fades the panels in over one second while sliding them: the route view's parent starts half
     * the parent's width to the left, the tire layout and DtcView start half the parent's width to
     * the right, and all end at their laid-out positions.
     */
    final void slideIn()
    {
        // 显示动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        ((View) routeView.getParent()).startAnimation(animationSet);
        // A fresh set is built because the right-side panels need the opposite start offset; the
        // alpha animation is shared by both sets.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        tireLayout.startAnimation(animationSet);
        dtcView.startAnimation(animationSet);
    }

    /**
     * Uses the tire layout's animation as the sign that all three panels are animating, since
     * fadeOut and slideIn start them together; if the tire layout has none, no view is cleared.
     */
    final void clearAnimations()
    {
        if (tireLayout.getAnimation() != null)
        {
            tireLayout.clearAnimation();
            dtcView.clearAnimation();
            ((View) routeView.getParent()).clearAnimation();
        }
    }

    /**
     * Inflates the layout, binds the child views, then resets the display; roadLayout must be
     * bound before setDirection, which reads its visibility.
     */
    private void initViews()
    {
        View.inflate(getContext(), R.layout.page_driving_index_v2_mirror, this);
        routeView = (MirrorRouteTextView) findViewById(R.id.driving_index_v2_mirror_route_view);
        routeView.setVisibility(View.VISIBLE);
        roadLayout = findViewById(R.id.driving_index_v2_road_ll);
        roadLayout.setVisibility(View.GONE);
        directIcon = (ImageView) findViewById(R.id.driving_index_v2_direct_iv);
        directText = (TextView) findViewById(R.id.driving_index_v2_direct_tv);
        addressText = (TextView) findViewById(R.id.driving_index_v2_address_tv);
        centerLayout = (CenterLayout) findViewById(R.id.driving_index_v2_center_layout);
        tireLayout = (TireLayout) findViewById(R.id.driving_index_v2_tire_layout);
        dtcView = (DtcView) findViewById(R.id.driving_index_v2_dtc_view);
        mirrorBottomView = (MirrorBottomTextView) findViewById(R.id.driving_index_v2_mirror_bottom_view);
        // With a null road name this leaves the route view shown and the road layout gone;
        // updateRoute then fills the route view with zeros.
        setDirection(0, -1, null);
        updateRoute(0, 0, 0);
    }

    /**
     * Cancels the center layout's pending load only when one exists, then clears any panel
     * animations; startWithCallback calls this first so a previous run does not overlap the new
     * one.
     */
    public void stop()
    {
        if (centerLayout.hasPending()) centerLayout.cancelPending();
        clearAnimations();
    }

    private View roadLayout;
    private ImageView directIcon;
    private TextView directText;
    private TextView addressText;

    /**
     * A null road name switches back to the route view and returns without touching the direction
     * views; otherwise the road layout replaces the route view and the address gets a
     * two-character prefix at 14 dp in grey, then a line break and the road name.
     */
    public void setDirection(int direct, int distance, String roadName)
    {
        if (roadName == null)
        {
            if (roadLayout.getVisibility() != View.GONE)
            {
                roadLayout.setVisibility(View.GONE);
                routeView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (roadLayout.getVisibility() != View.VISIBLE)
        {
            roadLayout.setVisibility(View.VISIBLE);
            routeView.setVisibility(View.GONE);
        }
        SpannableString spannableString = new SpannableString("进入\n" + roadName);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.driving_grey_v2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressText.setText(spannableString);
        String dTxt = null;
        // Codes 1 to 4 pick a label and an icon; any other code shows the straight icon and leaves
        // the label empty.
        switch (direct)
        {
        case 1:
            dTxt = "直行";
            directIcon.setImageResource(R.drawable.index_v2_road_straight);
            break;
        case 2:
            dTxt = "向左转弯";
            directIcon.setImageResource(R.drawable.index_v2_road_turn_left);
            break;
        case 3:
            dTxt = "向右转弯";
            directIcon.setImageResource(R.drawable.index_v2_road_turn_right);
            break;
        case 4:
            dTxt = "掉头";
            directIcon.setImageResource(R.drawable.index_v2_road_left_back);
            break;
        default:
            directIcon.setImageResource(R.drawable.index_v2_road_straight);
            break;
        }
        // With a positive distance the number is drawn at 30 dp and the next three characters (a
        // space and a two-character unit) at 14 dp; for distance 250 the spans cover indices 0–3
        // and 3–6, followed by a line break and the label. Zero or negative distance shows the
        // label alone.
        if (dTxt != null)
        {
            if (distance <= 0) directText.setText(dTxt);
            else
            {
                String disTxt = String.valueOf(distance);
                spannableString = new SpannableString(disTxt + " 米后\n" + dTxt);
                spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, disTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), disTxt.length(), disTxt.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                directText.setText(spannableString);
            }
        }
        else directText.setText(null);
    }

    /**
     * Sets the route data on every call and, if the road layout was showing, switches back to the
     * route view, so a route update overrides any turn instruction.
     */
    public void updateRoute(
            long time, float distance, float remaining)
    {
        routeView.setData(time, distance, remaining);
        if (routeView.getVisibility() != View.VISIBLE)
        {
            routeView.setVisibility(View.VISIBLE);
            roadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: stop clears the previous run, loading starts with a callback that clears
     * animations on a true status, and fadeOut then begins the hide-then-reveal sequence.
     */
    public void startWithCallback(Callback<Boolean> cb)
    {
        stop();
        centerLayout.loadPendingValues(new PageBlueMirrorCallback(this, cb));
        fadeOut();
    }

    public CenterLayout getCenterLayout()
    {
        return centerLayout;
    }

    public View getDtcLayout()
    {
        return dtcView;
    }

    public MirrorBottomTextView getMirrorBottomTextView()
    {
        return mirrorBottomView;
    }

    public TireLayout getTireLayout()
    {
        return tireLayout;
    }

    public void setDtcCount(int errorCount)
    {
        dtcView.setDtcCount(errorCount);
    }
}
