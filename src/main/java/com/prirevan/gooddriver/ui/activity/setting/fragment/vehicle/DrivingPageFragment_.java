/*
 * Shows the driving-page settings screen in forced sensor landscape, where the user picks one of
 * three start screens (HUD, cool dashboard or road) and can open the HUD, road or theme settings.
 * The constructor finds the views, loads the vehicle's AlarmSetting into its own instance, then
 * marks the stored log state and fills the theme preview. A tab tap writes the new state into that
 * instance and uploads it with the vehicle. Opening the road screen sets a flag, and the next
 * onShow refills the settings from storage. The mirror flag and the HUD action come from
 * subclasses.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.vehicle.AlarmSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.driving.fragment.ThemeChangeView;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 行车页
 *
 */
public abstract class DrivingPageFragment_ extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Sets the title and asks the host activity for sensor landscape before building the view, so
     * every subclass screen opens in landscape.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("驾驶界面");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return new FragmentView(layoutInflater, viewGroup, savedInstanceState);
    }

    /**
     * Subclass switch: when true the HUD settings entry is hidden, the road screen is started
     * without the landscape extra, and the theme view loads mirror data.
     */
    protected abstract boolean isMirror();

    /**
     * Runs when the HUD settings entry is tapped; where it goes is left to the subclass.
     */
    protected abstract void toHud(Context context, USER_VEHICLE vehicle);

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private USER_VEHICLE mVehicle;

        /**
         * A new AlarmSetting filled through copyFrom rather than the loaded object; onShow refills
         * this same instance in place, which is why the field can stay final.
         */
        private final AlarmSetting mUvsDriving;

        private TextView mHudTextView = null;
        private TextView mCoolTextView = null;
        private TextView mRoadTextView = null;

        private TextView mThemeTitleTextView = null;
        private View mHudSettingView = null;
        private View mRoadSettingView = null;
        private View mThemeChangeTextView = null;
        private ImageView mThemePreviewImageView = null;

        /**
         * Set when the road settings screen is opened and cleared by the next onShow, so settings
         * are reloaded only after that trip.
         */
        private boolean reloadDriving = false;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.fragment_setting_driving_page);
            // Must run before setPage and loadTheme, which write to the views it looks up.
            initView();
            this.mVehicle = getVehicle();
            AlarmSetting uvs = new AlarmSetting();
            uvs.copyFrom(AlarmSetting.load(getContext(), mVehicle));
            this.mUvsDriving = uvs;
            setPage(mUvsDriving.getLogState());
            loadTheme();
        }

        private void initView() {
            mHudTextView = (TextView) findViewById(R.id.driving_page_hud_tv);
            mCoolTextView = (TextView) findViewById(R.id.driving_page_cool_tv);
            mRoadTextView = (TextView) findViewById(R.id.driving_page_road_tv);
            mThemeTitleTextView = (TextView) findViewById(R.id.driving_page_theme_title_tv);
            mHudSettingView = findViewById(R.id.driving_page_hud_setting_tv);
            mHudSettingView.setVisibility(isMirror() ? View.GONE : View.VISIBLE);
            mRoadSettingView = findViewById(R.id.driving_page_road_setting_tv);
            mThemeChangeTextView = findViewById(R.id.driving_page_theme_change_tv);
            mThemePreviewImageView = (ImageView) findViewById(R.id.driving_page_theme_preview_iv);
            mHudTextView.setOnClickListener(this);
            mCoolTextView.setOnClickListener(this);
            mRoadTextView.setOnClickListener(this);
            mHudSettingView.setOnClickListener(this);
            mRoadSettingView.setOnClickListener(this);
            mThemeChangeTextView.setOnClickListener(this);
            // The theme change entry starts hidden, though its click listener is still registered
            // above.
            mThemeChangeTextView.setVisibility(View.GONE);
        }

        private void loadTheme() {
            mThemeTitleTextView.setText("炫酷仪表");
            mThemePreviewImageView.setImageResource(R.drawable.driving_theme_preview_default_landscape);
        }

        // state: -1 HUD, 1 road, anything else the cool dashboard
        private void setPage(int state) {
            // Exactly one tab ends up selected: state -1 selects HUD, 1 selects road, and 0 or any
            // other value, such as 5, selects the cool tab.
            mHudTextView.setSelected(state == -1);
            mCoolTextView.setSelected(state != -1 && state != 1);
            mRoadTextView.setSelected(state == 1);

            // Each label is chosen from the selection just set, so the selected tab always shows
            // the "already set" text and the others the "set as" text.
            if (mHudTextView.isSelected()) mHudTextView.setText("已设启动屏");
            else mHudTextView.setText("设为启动屏");
            if (mCoolTextView.isSelected()) mCoolTextView.setText("已设启动屏");
            else mCoolTextView.setText("设为启动屏");
            if (mRoadTextView.isSelected()) mRoadTextView.setText("已设启动屏");
            else mRoadTextView.setText("设为启动屏");
        }

        /**
         * The tabs are redrawn first, then the state is stored on the settings object, then the
         * whole object is uploaded for this vehicle.
         */
        private void onDataSetChanged(int state) {
            setPage(state);
            mUvsDriving.setLogState(state);
            mUvsDriving.uploadVehicle(getContext(), mVehicle);
        }

        @Override
        public void onClick(View view) {
            if (view == mHudTextView) {
                // Tapping a tab that is already selected returns here, so no redundant upload is
                // made.
                if (mHudTextView.isSelected()) return;
                onDataSetChanged(-1);
            } else if (view == mCoolTextView) {
                if (mCoolTextView.isSelected()) return;
                // The cool tab always stores 0, although setPage would treat any value other than
                // -1 and 1 the same way.
                onDataSetChanged(0);
            } else if (view == mRoadTextView) {
                if (mRoadTextView.isSelected()) return;
                onDataSetChanged(1);
            } else if (view == mHudSettingView) {
                toHud(getContext(), mVehicle);
            } else if (view == mRoadSettingView) {
                DrivingPageRoadFragment.start(getContext(), mVehicle.getUV_ID(), !isMirror());
                // The flag makes onShow reload the settings when this page comes back, since the
                // road screen saves its own changes to the same settings.
                reloadDriving = true;
            } else if (view == mThemeChangeTextView) {
                showThemeChangeView();
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            if (reloadDriving) {
                reloadDriving = false;
                // Refills the shared instance from storage so later tab uploads from this page
                // start from the values the road screen saved.
                mUvsDriving.copyFrom(AlarmSetting.load(getContext(), mVehicle));
            }
        }

        private ThemeChangeView mThemeChangeView = null;

        private void initThemeChangeView() {
            // The ViewStub belongs to the host activity; it is given its layout and inflated once,
            // and the null check in showThemeChangeView keeps this from running again.
            ViewStub commonFragmentVS = (ViewStub) DrivingPageFragment_.this.getActivity().findViewById(R.id.common_fragment_vs);
            commonFragmentVS.setLayoutResource(R.layout.fragment_driving_main_theme_change);
            mThemeChangeView = new ThemeChangeView(commonFragmentVS.inflate(), false);
            mThemeChangeView.setOnThemeChangeListener(new ThemeChangeView.OnThemeChangeListener() {
                @Override
                public void onThemeChangeStart(int theme) {
                    // The chosen theme is applied through the vehicle's own theme setting, with
                    // the host activity as context.
                    mVehicle.getVehicleSetting().getThemeSetting().changeTheme(DrivingPageFragment_.this.getActivity(), mVehicle, theme);
                }

                @Override
                public void onThemeChangeFinish() {
                    // Refreshes the title and preview once the change finishes; loadTheme always
                    // sets the fixed title and the default landscape preview.
                    loadTheme();
                }
            });
        }

        public void showThemeChangeView() {
            if (mThemeChangeView == null) initThemeChangeView();
            // Data is reloaded on every show with the current vehicle and mirror flag, so the
            // theme list reflects the latest state.
            mThemeChangeView.loadData(mVehicle, isMirror(), false);
            if (mThemeChangeView.canShowView()) {
                mThemeChangeView.showView();
            } else {
                // With no theme to switch to, a dialog offers to unlock more instead of showing
                // the view.
                MessageHelper.showCallbackDialog(getContext(), "提示", "当前无主题可换，是否解锁更多？", "去解锁", "取消", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {

                    }
                });
            }
        }
    }
}
