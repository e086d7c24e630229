/*
 * Shows the vehicle's brand and series with an unbind button for its rearview mirror. Tapping the
 * button opens a two-button confirmation dialog. Only callback index 1 sends UnbindRearviewRequest
 * for the vehicle read at construction. On success a toast is shown and the host activity
 * finishes; other outcomes are left to LoadingRequestCallback.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.UnbindRearviewRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class RearviewLogoutFragment extends VehicleCommonActivity.BaseVehicleFragment {
    public static Fragment newInstance(int uv_id) {
        // Creates the fragment and returns whatever bindVehicle gives back for the given vehicle
        // id.
        return new RearviewLogoutFragment().bindVehicle(uv_id);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mVehicleTextView = null;
        private View mUnbindView = null;

        /**
         * Taken once in the constructor and used for both the label and the unbind request.
         */
        private USER_VEHICLE mVehicle;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_rearview_logout);
            RearviewLogoutFragment.this.getVehicleActivity().setTopView("优驾车镜");

            mVehicle = RearviewLogoutFragment.this.getVehicle();

            initView();
            // setData needs the views from initView, so it must come after it.
            setData(mVehicle);
        }

        private void initView() {
            mVehicleTextView = (TextView) findViewById(R.id.rearview_logout_vehicle_tv);
            mUnbindView = findViewById(R.id.rearview_logout_bt);

            mUnbindView.setOnClickListener(this);
        }

        private void setData(USER_VEHICLE mUserVehicle) {
            mVehicleTextView.setText(mUserVehicle.getBrandSeries());
        }

        private void unbind(USER_VEHICLE mUserVehicle) {
            // The whole USER_VEHICLE is passed to the request, and the callback shows a loading
            // message while the request runs.
            new UnbindRearviewRequest(mUserVehicle).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    PromptUtils.showToast("解除绑定成功");

                    // Finishing the activity leaves this screen right after a successful unbind.
                    RearviewLogoutFragment.this.getActivity().finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Clicks from views other than the unbind button are ignored.
            if (v == mUnbindView) {
                PromptUtils.showChoiceDialog(getContext(), "解除绑定", "解除绑定将失去后视镜专属功能，确定要解除吗？", "确定解除", "取消",new PromptUtils.TwoButtonCallback() {
                    @Override
                    public void onCallback(int index) {
                        // Any callback index other than 1 leaves the binding untouched.
                        switch (index) {
                            case 1:
                                unbind(mVehicle);
                                break;
                        }
                    }
                });
            }
        }
    }
}
