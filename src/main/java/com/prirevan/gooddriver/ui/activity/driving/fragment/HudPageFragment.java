/*
 * Shows one HUD page: the page is stored as JSON in the fragment arguments, parsed back when the
 * inner view is built, and turned into a grid layout holding one view per page item. The inner
 * FragmentView owns that grid, and the outer setShowReflect and updateColor only forward to it
 * when a fragment view exists. Item views are created and colored first, then attached later by a
 * posted runnable that retries until the grid accepts them. Refreshes push recorder data into the
 * items, and each show sets the reflect strip from the recorder's flags.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.phone.display.DisplayConfig;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectHudGridFrameLayout;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

public class HudPageFragment extends BaseHudFragment {

    /**
     * Serializes the page with toJson under the US_HUD_PAGE class name; initView reads the same
     * key back, so fragments must be created through this method.
     */
    public static HudPageFragment newInstance(US_HUD_PAGE hudPage) {
        HudPageFragment fragment = new HudPageFragment();

        Bundle args = new Bundle();
        args.putString(US_HUD_PAGE.class.getName(), hudPage.toJson());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void setShowReflect(boolean isShowReflect) {
        // When no fragment view is present the call is dropped, and the value is not kept for
        // later.
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) {
            fragmentView.setShowReflect(isShowReflect);
        }
    }

    public void updateColor(int color) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) {
            fragmentView.updataColor(color);
        }
    }

    private class FragmentView extends DrivingChildFragmentView {

        /**
         * Built once in initView during construction; later callbacks use it without a null check.
         */
        private ReflectHudGridFrameLayout mHudPageView = null;

        public FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.fragment_driving_hud_page);

            initView();
        }

        private ReflectHudGridFrameLayout getPageView(US_HUD_PAGE hudPage) {
            // Sorting the shared item list by column first means item views are created, and later
            // added, in column order.
            US_HUD_ITEM.sortPageItemBaseColumn(hudPage.getUS_HUD_ITEMs());

            final ReflectHudGridFrameLayout pagerView = new ReflectHudGridFrameLayout(getContext(), hudPage);
            pagerView.setAutoUpdate(true);
            boolean isFullPageTire = hudPage.isFullPageTire();

            final List<View> itemViews = new ArrayList<>();
            // One flags object, marked visible, is passed to every item view created below.
            StatusFlags statusFlags = new StatusFlags(true);
            statusFlags.setVisible(true);
            for (US_HUD_ITEM hudItem : hudPage.getUS_HUD_ITEMs()) {
                View itemView = ItemViewHelp.createItemView(getContext(), hudPage, hudItem, statusFlags);

                if (!isFullPageTire) {
                    //不是全页车胎就需要设置放大
                    float itemWidthFlags = (hudItem.getR_H() * 1.0f / hudPage.getR_H());
                    // Multiplying by 1.0f makes the division floating-point. The zoom grows with
                    // the item's height share of the page: an item with R_H 2 on a page with R_H 4
                    // gives 0.5, so the zoom is 1.0 + 0.5 × 1.5 = 1.75.
                    ItemViewHelp.onItemViewZoom(itemView, 1.0f + itemWidthFlags * 1.5f);
                }

                itemViews.add(itemView);
            }

            // postAddAllView returns false while the grid cannot take the views yet, and the same
            // runnable then re-posts itself after 100 ms until it succeeds.
            pagerView.post(new Runnable() {
                @Override
                public void run() {
                    // Ends the retry loop once the view is finishing, so views are not added to a
                    // discarded grid.
                    if (FragmentView.this.isFinishing()) {
                        return;
                    }

                    if (!pagerView.postAddAllView(itemViews)) {
                        //如果还没有加载好，重试
                        pagerView.postDelayed(this, 100);
                    }
                }
            });

            // The parent fragment must be a MainHudFragmentNew or this cast throws. Day and night
            // both call onItemColorChanged(itemView, 1, true) on the still-unattached views; a
            // null level or any other level leaves their colors unchanged.
            DisplayConfig.DisplayLevel displayLevel = ((MainHudFragmentNew) HudPageFragment.this.getParentFragment()).getLightSensorLevel();
            if (displayLevel != null) {
                switch (displayLevel) {
                    case LEVEL_DAY:
                        for (View itemView : itemViews) {
                            ItemViewHelp.onItemColorChanged(itemView, 1, true);
                        }
                        break;
                    case LEVEL_NIGHT:
                        for (View itemView : itemViews) {
                            ItemViewHelp.onItemColorChanged(itemView, 1, true);
                        }
                        break;
                }
            }

            return pagerView;
        }

        private void initView() {
            Bundle bundle = HudPageFragment.this.getArguments();
            // Bundle is only set by newInstance; without it this line fails.
            String jsonString = bundle.getString(US_HUD_PAGE.class.getName());
            US_HUD_PAGE hudPage = JsonModel.parseObject(jsonString, US_HUD_PAGE.class);

            mHudPageView = getPageView(hudPage);

            // The root of fragment_driving_hud_page must be a FrameLayout for this cast; the grid
            // fills it in both directions.
            FrameLayout frameLayout = (FrameLayout) getView();
            frameLayout.addView(mHudPageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onConfigurationChanged(Configuration config) {
            super.onConfigurationChanged(config);

            // Orientation is read from the fragment's current resources rather than from the
            // passed config.
            mHudPageView.setOrientation(HudPageFragment.this.getResources().getConfiguration().orientation);
        }

        @Override
        protected void onRefreshView(DrivingRecorder recorder) {
            // A null recorder skips the refresh; otherwise item values are updated first and the
            // grid redraws afterwards.
            if (recorder != null) {
                ItemViewHelp.onDataChanged(mHudPageView, recorder);
                mHudPageView.updateView();
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            DrivingRecorder recorder = HudPageFragment.this.getLocalRoute();
            // Without a recorder the reflect strip keeps its previous state.
            if (recorder != null) {
                //设置是否显示反光条
                mHudPageView.setShowReflect(recorder.getFlags().isShowReflect());
            }
        }

        public void setShowReflect(boolean isShowReflect) {
            mHudPageView.setShowReflect(isShowReflect);
        }

        public void updataColor(int color) {
            // Applies the given color to the whole grid through ItemViewHelp.
            ItemViewHelp.onColorAutoChanged(mHudPageView, color);
        }
    }
}
