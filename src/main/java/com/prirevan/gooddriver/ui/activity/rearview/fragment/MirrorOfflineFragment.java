/*
 * Shows a screen telling the user that a rear-view mirror service can't be used, with a title,
 * icon, message and button chosen by an integer type code passed in the intent. The start method
 * stores the type and the device as JSON. onCreateFragmentView rejects unknown types and sets the
 * title. FragmentView reads the device back, fills in the texts and sends its button to capture
 * history or usage, depending on the type. Codes 20 to 22 share one layout, 23 depends on the
 * device's offline state, and -23 has a fixed message.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class MirrorOfflineFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * A null device is stored as a null extra; the type goes under the key "_type".
     */
    public static void start(Context context, UserDevice userIOTData, int type) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MirrorOfflineFragment.class);
        intent.putExtra("_type", type);
        intent.putExtra(UserDevice.class.getName(), userIOTData == null ? null : userIOTData.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Wrapper that uses the type code -23.
     */
    public static void startOfCaptureWhileStop(Context context, UserDevice userIOTData) {
        start(context, userIOTData, -23);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing extra reads as 0, which the switch below rejects.
        int type = getActivity().getIntent().getIntExtra("_type", 0);

        String tip;
        // Types 23 and -23 share a title; any code other than 20, 21, 22, 23 or -23 throws before
        // a view is built.
        switch (type) {
            case 20:
                tip = "车辆位置";
                break;
            case 21:
                tip = "预设导航";
                break;
            case 22:
                tip = "微信接人";
                break;
            case 23:
                tip = "远程抓拍";
                break;
            case -23:
                tip = "远程抓拍";
                break;
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }

        BaseCommonTopFragmentActivity activity = getHeadActivity();
        activity.setTopView(tip);

        return new FragmentView(inflater, container, savedInstanceState, type);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private UserDevice mUserIOTData = null;
        private Button mOfflineButton;

        private final int mType;

        /**
         * The order matters: the device must be parsed before setData reads isOffline for type 23
         * and before onClick reads its id.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int type) {
            super(inflater, container, savedInstanceState, 2131296491);
            mType = type;

            getDataFromIntent();
            initView();
            setData(type);
        }

        /**
         * Rebuilds the device from the JSON string stored by start, through parseJson on a fresh
         * instance.
         */
        private void getDataFromIntent() {
            UserDevice userIOTData = new UserDevice();
            mUserIOTData = (UserDevice) userIOTData.parseJson(MirrorOfflineFragment.this.getActivity().getIntent().getStringExtra(UserDevice.class.getName()));
        }

        private void initView() {
            mOfflineButton = (Button) findViewById(R.id.mo_offline_Button);
            mOfflineButton.setOnClickListener(this);
        }

        /**
         * Types 20 to 22 get the same button text, icon and numbered reasons. Type 23 picks its
         * icon and tip from isOffline. Type -23 shows a fixed two-line tip with a blank reason.
         */
        private void setData(int type) {
            TextView tipView = (TextView) findViewById(R.id.mo_tip_TextView);
            TextView reasonView = (TextView) findViewById(R.id.mo_reason_TextView);

            String reason;
            switch (type) {
                case 20:
                case 21:
                case 22:
                    mOfflineButton.setText("流量查询");

                    tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_offline_tip_icon, 0, 0);
                    tipView.setText("后视镜离线，无法提供服务");

                    reason = "离线的原因可能是\n1.汽车位于通讯信号较差的地方\n2.后视镜流量卡余额或流量不足\n\n";
                    break;
                case 23:
                    mOfflineButton.setText("历史记录");

                    String tip;
                    if (mUserIOTData.isOffline()) {
                        tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_offline_state_icon, 0, 0);
                        tip = "后视镜处于离线状态";
                    } else {
                        tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_power_off_icon, 0, 0);
                        tip = "后视镜关机中";
                    }
                    tipView.setText(tip);
                    reason = "无法提供远程抓拍\n";
                    break;
                case -23:
                    mOfflineButton.setText("历史记录");

                    tipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_offline_tip_icon, 0, 0);
                    tipView.setText("绑带式车镜取电方式\n不支持在停车时抓拍");

                    reason = "\n\n";
                    break;
                default:
                    // Not reached in practice, since onCreateFragmentView has already rejected any
                    // other type.
                    throw new IllegalArgumentException("illegal type:" + mType);
            }

            reasonView.setText(reason);
        }

        @Override
        public void onClick(View v) {
            // For the capture types 23 and -23, it opens capture history; otherwise it opens
            // usage. Both use the device's UV id, and the screen then closes.
            if (v == mOfflineButton) {
                if (mType == -23 || mType == 23) {
                    RemoteCaptureHistoryFragment.start(getContext(), mUserIOTData.getUV_ID());
                } else {
                    MirrorUsageFragment.start(getContext(), mUserIOTData.getUV_ID());
                }

                MirrorOfflineFragment.this.finish();
            }
        }
    }

}
