/*
 * Builds the settings menu for a rearview-mirror layout. It is an abstract base: subclasses supply
 * the screen classes for the about-us, camera, driving-assistance and driving-page entries through
 * four getter methods. onCreateFragmentView sets the title and creates the inner FragmentView.
 * That view inflates layout_setting_main_rearview, hides the rows this variant does not use and
 * sends the remaining rows to one click handler. Each click opens either a vehicle-scoped screen,
 * which gets the UV_ID of the vehicle read once at construction, or a plain settings screen, and
 * the about-us badge is refreshed every time the view is shown.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.ConnectFragmentRearview;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingAssFragmentRearview_;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingPageFragment_;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VoicePlayFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public abstract class SettingMainFragmentMirror_ extends SettingCommonActivity.BaseSettingFragment {
    /**
     * Subclasses return the concrete screen opened from the about row; the bound limits it to
     * AboutUsFragmentNew_ or a subclass of it.
     */
    protected abstract Class<? extends AboutUsFragmentNew_> getAboutUsFragment();

    /**
     * Screen opened as a plain settings page from the camera row, with no vehicle id attached.
     */
    protected abstract Class<? extends CameraMainFragmentRearview_> getCameraFragment();

    /**
     * Screen opened from the driving-assistance row as a vehicle screen keyed by the shown
     * vehicle's UV_ID.
     */
    protected abstract Class<? extends DrivingAssFragmentRearview_> getDrivingAssFragment();

    /**
     * Screen opened from the driving row, also as a vehicle screen keyed by UV_ID.
     */
    protected abstract Class<? extends DrivingPageFragment_> getDrivingPageFragment();

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Captured once in the constructor, so vehicle-scoped clicks keep using this vehicle's
         * UV_ID until the view is built again.
         */
        private USER_VEHICLE mVehicle = null;

        private View mDrivingView = null;
        private View mVoiceView = null;
        private View mCameraView = null;
        private View mVPRSView = null;
        private View mRouteView = null;
        private View mConnectView = null;

        private View mAboutView = null;
        private View mAboutNewView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_setting_main_rearview);
            mVehicle = VehicleController.getShowVehicle();

            initView();
        }

        private void initView() {
            ((View) findViewById(R.id.setting_main_record_tv).getParent()).setVisibility(View.GONE);
            findViewById(R.id.setting_main_network_state_tv).setVisibility(View.GONE);
            findViewById(R.id.setting_main_cover_fl).setVisibility(View.GONE);

            ((View) findViewById(R.id.setting_main_hud_tv).getParent()).setVisibility(View.GONE);

            mDrivingView = findViewById(R.id.setting_main_driving_tv);
            mVoiceView = findViewById(R.id.setting_main_voice_tv);
            mCameraView = findViewById(R.id.setting_main_camera_tv);
            mVPRSView = findViewById(R.id.setting_main_vprs_tv);
            mRouteView = findViewById(R.id.setting_main_route_tv);
            mConnectView = findViewById(R.id.setting_main_connect_tv);

            mAboutView = findViewById(R.id.setting_main_about_us_fl);
            mAboutNewView = findViewById(R.id.setting_main_about_us_new_iv);

            // Only the six rows and the about frame get this listener; mAboutNewView is just a
            // badge and is given none.
            mDrivingView.setOnClickListener(this);
            mVoiceView.setOnClickListener(this);
            mCameraView.setOnClickListener(this);
            mVPRSView.setOnClickListener(this);
            mRouteView.setOnClickListener(this);
            mConnectView.setOnClickListener(this);

            mAboutView.setOnClickListener(this);
        }

        private void updateVersionNewView() {
            // The badge is shown only when AppVersion reports an available update; GONE also
            // removes it from layout instead of leaving a gap.
            mAboutNewView.setVisibility(AppVersion.isUpdateAvailable(getContext()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by identity against the stored views: driving, voice, driving-assistance
            // and connect open vehicle screens with mVehicle's UV_ID, while camera, route and
            // about open settings screens without a vehicle.
            if (v == mDrivingView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), getDrivingPageFragment(), mVehicle.getUV_ID());
            } else if (v == mVoiceView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), VoicePlayFragment.class, mVehicle.getUV_ID());
            } else if (v == mCameraView) {
                SettingCommonActivity.toSettingActivity(getContext(), getCameraFragment());
            } else if (v == mVPRSView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), getDrivingAssFragment(), mVehicle.getUV_ID());
            } else if (v == mRouteView) {
                SettingCommonActivity.toSettingActivity(getContext(), RouteSettingFragmentRearview.class);
            } else if (v == mConnectView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), ConnectFragmentRearview.class, mVehicle.getUV_ID());
            } else if (v == mAboutView) {
                // The outer-instance qualification makes explicit that the enclosing fragment's
                // overridden getter supplies the class.
                SettingCommonActivity.toSettingActivity(getContext(), SettingMainFragmentMirror_.this.getAboutUsFragment());
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Runs on every show rather than once in initView, so the badge follows the current
            // update state each time the page reappears.
            updateVersionNewView();
        }
    }
}
