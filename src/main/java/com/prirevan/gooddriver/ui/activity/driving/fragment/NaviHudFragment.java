/*
 * Shows the navigation HUD page full-screen inside a layout that a vertical swipe in either
 * direction toggles between normal and reflected display. The page comes from the vehicle's HUD
 * setting when both a route and a navi page exist, and otherwise from a default navigation page.
 * Its item views are built up front and added once the grid accepts them. Tapping the grid toggles
 * a back label that hides itself after five seconds. Tapping that label, or pressing back while it
 * is hidden, leaves through showNaviOut. Refreshes pass the recorder to ItemViewHelp for the grid.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;
import com.prirevan.gooddriver.ui.view.hud.BaseDrivingHudItemNaviView;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

public class NaviHudFragment extends BaseNaviFragment {
    public static NaviHudFragment newInstance() {
        return new NaviHudFragment();
    }

    @Override
    protected NaviFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends NaviFragmentView implements View.OnClickListener {
        private ReflectFrameLayout mReflectView = null;
        private TextView mBackTextView = null;
        private CustomHudGridFrameLayout mCustomHudGridFrameLayout = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_navi_hud);
            initView();
        }

        private CustomHudGridFrameLayout getPageView(final US_HUD_PAGE page) {
            final CustomHudGridFrameLayout pagerView = new CustomHudGridFrameLayout(getContext(), page);
            // The grid updates itself and ignores long clicks on its items.
            pagerView.setItemLongClickable(false);
            pagerView.setAutoUpdate(true);
            final List<View> list = new ArrayList<>();
            // One status flag object, marked visible, is shared by every item view created below.
            StatusFlags sf = new StatusFlags(true);
            sf.setVisible(true);
            for (final US_HUD_ITEM hi : page.getUS_HUD_ITEMs()) list.add(ItemViewHelp.createItemView(getContext(), page, hi, sf));
            // Retry until the layout is ready to accept the item views
            pagerView.post(new Runnable() {
                @Override
                public void run() {
                    // Retrying stops once the fragment is finishing. Otherwise, while
                    // postAddAllView returns false, the same runnable is posted again after 100
                    // ms.
                    if (isFinishing()) return;
                    if (!pagerView.postAddAllView(list)) pagerView.postDelayed(this, 100);
                }
            });
            // Only the first item view tagged as a navigation item view gets the click that opens
            // the navigation map; the loop stops there.
            for (View itemView : list) {
                if (itemView.getTag() instanceof BaseDrivingHudItemNaviView) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NaviHudFragment.this.toNaviMap();
                        }
                    });
                    break;
                }
            }
            return pagerView;
        }

        private void initView() {
            mReflectView = (ReflectFrameLayout) findViewById(R.id.fragment_driving_navi_hud_reflect_fl);
            mReflectView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
                @Override
                public boolean fromDownToUp(MotionEvent e1, MotionEvent e2) {
                    // Swapping the two events routes an upward swipe into the downward handler, so
                    // both directions toggle the reflection.
                    return fromUpToDown(e2, e1);
                }

                @Override
                public boolean fromUpToDown(MotionEvent e1, MotionEvent e2) {
                    mReflectView.setShowReflect(!mReflectView.isShowReflect());
                    return true;
                }
            });
            mBackTextView = (TextView) findViewById(R.id.fragment_driving_navi_hud_back_tv);
            mBackTextView.setOnClickListener(this);
            DrivingRecorder drivingRecorder = NaviHudFragment.this.getLocalRoute();
            // With no recorder there is no setting, and the default navigation page below is used;
            // the same happens when the setting has no navi page.
            US_HUD_SETTING hudSetting = drivingRecorder == null ? null : HudSetting.buildHudSetting(
                    HudSetting.fromVehicle(getContext(), drivingRecorder.getVehicle()), drivingRecorder.getVehicle());
            US_HUD_PAGE naviPage = hudSetting == null ? null : hudSetting.getNaviPage();
            if (naviPage == null) naviPage = HudPageFactory.createNavigationPage();
            // Items are sorted by row before their views are built, so the views are created in
            // row order.
            US_HUD_ITEM.sortPageItemBaseRow(naviPage.getUS_HUD_ITEMs());
            mCustomHudGridFrameLayout = getPageView(naviPage);
            // Anything already in the reflect layout is cleared, so it holds only this page grid.
            mReflectView.removeAllViews();
            mReflectView.addView(mCustomHudGridFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mCustomHudGridFrameLayout.setOnClickListener(this);
        }

        private Runnable mHideBackRunnable = null;

        private void showBack(boolean isShow) {
            // Showing cancels any pending hide before posting again, so only one hide is queued
            // and the five-second countdown restarts. For example, if the label is shown at 0 s
            // and again at 3 s, it hides at 8 s.
            if (isShow) {
                mBackTextView.setVisibility(View.VISIBLE);
                if (mHideBackRunnable != null) {
                    mBackTextView.removeCallbacks(mHideBackRunnable);
                } else {
                    mHideBackRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the field as the runnable fires lets the next
                            // showBack(true) build a new runnable.
                            mHideBackRunnable = null;
                            mBackTextView.setVisibility(View.GONE);
                        }
                    };
                }
                mBackTextView.postDelayed(mHideBackRunnable, 5000);
            } else {
                // Hiding also cancels any pending hide, so no queued runnable fires after the
                // label has been hidden explicitly.
                if (mHideBackRunnable != null) {
                    mBackTextView.removeCallbacks(mHideBackRunnable);
                    mHideBackRunnable = null;
                }
                mBackTextView.setVisibility(View.GONE);
            }
        }

        @Override
        protected boolean onBackPressed() {
            // A back press first hides a visible label and consumes the event; once the label is
            // hidden, the press goes to showNaviOut.
            if (mBackTextView.getVisibility() == View.VISIBLE) {
                showBack(false);
                return true;
            } else return NaviHudFragment.this.showNaviOut();
        }

        @Override
        public void onClick(View v) {
            if (v == mCustomHudGridFrameLayout) {
                // Tapping the grid toggles the label, showing it when it is gone and hiding it
                // otherwise; this code only ever sets it to VISIBLE or GONE.
                showBack(mBackTextView.getVisibility() == View.GONE);
            } else if (v == mBackTextView) {
                showBack(false);
                NaviHudFragment.this.showNaviOut();
            }
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            if (drivingRecorder != null) ItemViewHelp.onDataChanged(mCustomHudGridFrameLayout, drivingRecorder);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Each show displays the label, starts its five-second hide and, when a route exists,
            // marks the HUD as showing in the recorder's flags.
            showBack(true);
            DrivingRecorder drivingRecorder = NaviHudFragment.this.getLocalRoute();
            if (drivingRecorder != null) drivingRecorder.getFlags().setHudShowing(true);
        }
    }
}
