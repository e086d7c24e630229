/*
 * Shows a prompt telling the user that a firmware upgrade unlocks the feature whose id arrives as
 * the KEY_DFF_ID extra, with a button that opens the device update screen for a result. The
 * vehicle's FirmwareVersionConfig is looked up on a background thread when the view is built. If
 * it is still null when the button is tapped, it is fetched with GetLastFirmwareVersionTask under
 * a loading dialog before the update screen starts. When the update screen returns RESULT_OK with
 * a non-baseline version, the code opens the screen for feature id 1, 2 or 3 and finishes this
 * activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVehicleConfig;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.firmware.GetLastFirmwareVersionTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.DeepCheckClearFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceUpdateFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * @category 升级推广提示
 */
public class FirmwareUpdateGuideFragment extends VehicleCommonActivity.BaseVehicleFragment {
    private static final String KEY_DFF_ID = "dffId";//功能ID

    /**
     * Builds the vehicle intent for this fragment, adds the feature id, and wraps it with
     * setNoScrollView before launching, so callers need only the vehicle id and feature id.
     */
    public static void start(Context context, int uvId, int dffId) {
        Intent getIntent = VehicleCommonActivity.getVehicleIntent(context, FirmwareUpdateGuideFragment.class, uvId);
        getIntent.putExtra(KEY_DFF_ID, dffId);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(getIntent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("升级提示");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Passed by both launch paths (the cached config and the fetched config) and checked again
         * in onActivityResult.
         */
        private final static int REQUEST_CODE_UPDATE = 1;

        private USER_VEHICLE mVehicle;
        private FirmwareVersionConfig mFirmwareVersionConfig;
        /**
         * Feature id from the intent, or -1 when the extra is missing; it picks both the tip text
         * and the screen opened after a successful update.
         */
        private int DFF_ID;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, com.prirevan.gooddriver.ui.mirror.R.layout.fragment_function_advertise);

            // Both fields are set before initView runs, because initView reads DFF_ID at once to
            // build the tip text.
            mVehicle = FirmwareUpdateGuideFragment.this.getVehicle();
            DFF_ID = FirmwareUpdateGuideFragment.this.getActivity().getIntent().getIntExtra(KEY_DFF_ID, -1);

            initView();

            // The lookup runs off the UI thread and assigns the field only when it finishes, so an
            // early tap can still see null; that case is handled by loadVersion.
            new Thread() {
                @Override
                public void run() {
                    mFirmwareVersionConfig = FirmwareVersionConfig.findByVehicle(mVehicle);
                }
            }.start();
        }

        private void initView() {
            findViewById(R.dimen.navi_footer_height).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null means the background lookup has not finished or found nothing, so the
                    // latest version is requested from the server instead.
                    if (mFirmwareVersionConfig == null) {
                        loadVersion(mVehicle);
                    } else
                        FirmwareUpdateGuideFragment.this.startActivityForResult(DeviceUpdateFragment.getIntent(getContext(), mVehicle.getUV_ID(), mFirmwareVersionConfig), REQUEST_CODE_UPDATE);
                }
            });

            TextView func_tips = (TextView) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.func_tips);
            func_tips.setText("升级后即可使用" + FirmwareFeature.getTypeName(DFF_ID) + "功能");
        }

        private void loadVersion(USER_VEHICLE vehicle) {
            new GetLastFirmwareVersionTask(vehicle).start(new DialogTaskListener(getContext(), com.prirevan.gooddriver.ui.mirror.R.string.common_loading) {
                @Override
                public void onSucceed(Object result) {
                    // A null result opens nothing; the user stays on this screen and can tap
                    // again.
                    if (result != null) {
                        FirmwareVersionConfig firmwareVersionConfig = (FirmwareVersionConfig) result;
                        // Cached so that a later tap goes straight to the update screen without a
                        // second request.
                        mFirmwareVersionConfig = firmwareVersionConfig;
                        FirmwareUpdateGuideFragment.this.startActivityForResult(DeviceUpdateFragment.getIntent(FragmentView.this.getContext(), mVehicle.getUV_ID(), firmwareVersionConfig), REQUEST_CODE_UPDATE);
                    }
                }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled update, another request code or a missing data intent is ignored, and
            // the guide stays open.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_UPDATE && data != null) {
                // The update screen returns the installed version as JSON under the class-name
                // key; JsonModel turns it back into a FirmwareVersionConfig.
                FirmwareVersionConfig firmwareVersionConfig = JsonModel.parseObject(data.getStringExtra(FirmwareVersionConfig.class.getName()), FirmwareVersionConfig.class);
                // A baseline version does not move on to a feature screen, so the guide stays
                // open.
                if (firmwareVersionConfig != null && !firmwareVersionConfig.isBaseline()) {
                    switch (DFF_ID) {
                        case 1://车辆检测
                            VehicleCheckGuideFragment.start(getContext(), mVehicle.getUV_ID());
                            break;

                        case 2://智能升窗
                            // The window screen also needs the vehicle config for this feature,
                            // which is looked up here with the same feature id (2).
                            FirmwareWindowFragment.start(getContext(), mVehicle.getUV_ID(), FirmwareVehicleConfig.findConfig(mVehicle, DFF_ID));
                            break;

                        case 3://深度清除
                            DeepCheckClearFragment.start(getContext(), mVehicle.getUV_ID());
                            break;

                        // Any other feature id returns here, so the activity is not finished.
                        default:
                            return;
                    }
                    // Reached only after one of the three feature screens has been started, which
                    // replaces the guide.
                    FirmwareUpdateGuideFragment.this.getActivity().finish();
                }
            }
        }
    }
}
