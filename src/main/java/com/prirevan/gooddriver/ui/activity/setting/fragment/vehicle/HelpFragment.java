/*
 * Builds a vehicle-bound help screen with a header (account, app version, bound device number and
 * firmware version) and a grid of action tiles. FragmentView sets the title and reads the vehicle
 * once in its constructor. It then links the grid to a tile list that it shares with the adapter,
 * and fills that list. The header is refreshed on every onShow. Tile clicks dispatch on each
 * tile's type code to log upload, settings sync, sensor matching, feedback or help docs, and a
 * successful sync rebuilds the tile list after applying the reloaded settings.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.AppInfoUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.g.d.UserDataReloadRequest;
import com.prirevan.gooddriver.g.d.UploadLogRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.TileItem;
import com.prirevan.gooddriver.obd.d.ServerSettingApplier;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.FeedbackFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpDocFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireLearnMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Creates the fragment and returns whatever bindVehicle gives back for the given vehicle id.
     */
    public static Fragment newInstance(int uv_id) {
        return new HelpFragment().bindVehicle(uv_id);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new FragmentView is built on each call, so the tile list and isLimitLogSize start over
        // with every created view.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the header views, the tile list and the vehicle, and serves as the grid's item click
     * listener.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener {
        private TextView mAccountTextView = null;
        private TextView mAppVersionTextView = null;
        private TextView mDeviceNumberTextView = null;
        private LinearLayout mDeviceVersionLinearLayout = null;
        private TextView mDeviceVersionTextView = null;

        private GridView mGridView = null;
        /**
         * The adapter is handed this same list instance, so later changes must clear and refill it
         * rather than assign a new list, or the grid would stop tracking it.
         */
        private List<TileItem> mCommonLocalDatas = null;
        private MenuGridAdapter mMenuGridAdapter = null;

        /**
         * Read once in the constructor; every later action uses this snapshot, including header
         * refreshes and device-type checks.
         */
        private USER_VEHICLE mVehicle = null;

        /**
         * This is false until the first successful log upload in this view, and after that every
         * upload passes true to UploadLogRequest.setLimitSize. It starts again as false whenever a new FragmentView is
         * built.
         */
        private boolean isLimitLogSize = false;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_help);
            HelpFragment.this.getVehicleActivity().setTopView("客服帮助");

            mVehicle = HelpFragment.this.getVehicle();

            // initView must run before loadGridData, because it creates the list and adapter that
            // loadGridData fills and notifies; in the other order both are still null.
            initView();

            loadGridData();
        }

        private void initView() {
            mAccountTextView = (TextView) findViewById(R.id.setting_help_account_tv);
            mAppVersionTextView = (TextView) findViewById(R.id.setting_help_app_version_tv);
            mDeviceNumberTextView = (TextView) findViewById(R.id.setting_help_device_number_tv);
            mDeviceVersionLinearLayout = (LinearLayout) findViewById(R.id.setting_help_device_version_ll);
            mDeviceVersionTextView = (TextView) findViewById(R.id.setting_help_device_version_tv);

            mGridView = (GridView) findViewById(R.id.setting_help_gv);

            mGridView.setOnItemClickListener(this);

            mCommonLocalDatas = new ArrayList<>();
            mMenuGridAdapter = new MenuGridAdapter(getContext(), mCommonLocalDatas);
            mGridView.setAdapter(mMenuGridAdapter);
        }

        /**
         * Called from onShow, so the header is re-read each time the view is shown, not only when
         * it is built.
         */
        private void loadData() {
            // The name is shown when LoginUserUtils.g() is true; otherwise the account is shown.
            if (LoginUserUtils.g()) {
                mAccountTextView.setText(LoginUserUtils.getCurrentUser().getName());
            } else {
                mAccountTextView.setText(LoginUserUtils.getCurrentUser().getU_ACCOUNT());
            }
            // The version name gets a "V" prefix; for example "2.3.0" is shown as "V2.3.0".
            mAppVersionTextView.setText("V" + AppInfoUtils.getVersionName(getContext()));
            DEVICE device = mVehicle.getDEVICE();
            // With no bound device, the number field shows a fixed text and the firmware version
            // row is hidden.
            if (device == null) {
                mDeviceNumberTextView.setText("未绑定");
                mDeviceVersionLinearLayout.setVisibility(View.GONE);
            } else {
                mDeviceNumberTextView.setText(device.getD_NUMBER());

                mDeviceVersionLinearLayout.setVisibility(View.VISIBLE);
                // The later branch decides the row's final visibility: a non-null D_ATI_VERSION
                // such as "1.4" shows "V1.4", and null hides the row.
                String ati_version = device.getD_ATI_VERSION();
                if (ati_version != null) {
                    mDeviceVersionLinearLayout.setVisibility(View.VISIBLE);
                    mDeviceVersionTextView.setText("V" + ati_version);
                } else {
                    mDeviceVersionLinearLayout.setVisibility(View.GONE);
                }
            }
        }

        // 1 上传日志, 2 同步设置, 8 传感器匹配, 6 意见反馈, 7 帮助文档
        private void loadGridData() {
            // Clearing first keeps repeat calls, such as the one after a settings sync, from
            // adding duplicate tiles.
            mCommonLocalDatas.clear();
            mCommonLocalDatas.add(new TileItem(1));
            mCommonLocalDatas.add(new TileItem(2));

            // The grid position indexes straight into this list, so the order matters. Without
            // tile 8, position 2 is feedback (6); with tire pressure support, position 2 becomes
            // sensor matching (8).
            int deviceTypeFlag = com.prirevan.gooddriver.b.DeviceTypeUtils.getDeviceType(mVehicle.getDEVICE());
            if (com.prirevan.gooddriver.b.DeviceTypeUtils.isTirePressureSupported(deviceTypeFlag)) {
                mCommonLocalDatas.add(new TileItem(8));
            }
            mCommonLocalDatas.add(new TileItem(6));
            mCommonLocalDatas.add(new TileItem(7));

            mMenuGridAdapter.notifyDataSetChanged();
        }

        /**
         * The request is keyed by the vehicle's user id. The callback shows a loading message
         * while the request runs, and failures fall to LoadingRequestCallback's default handling.
         */
        private void loadSetting(USER_VEHICLE mUserVehicle) {
            new UserDataReloadRequest(mUserVehicle.getU_ID()).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), "正在同步设置信息\n请稍候...") {
                @Override
                public void onSucceed(Object result) {
                    LogWriter.write("同步设置信息成功");
                    // The reloaded settings are applied before the success dialog is shown and
                    // before the tiles are rebuilt from the device type.
                    ServerSettingApplier.applyChangedSettings(FragmentView.this.getContext());

                    showMessage("同步设置信息成功");

                    loadGridData();
                }
            });
        }

        private void showMessage(String message) {
            PromptUtils.showMessageDialog(getContext(), "提示", message);
        }

        private void uploadLog() {
            // The first upload in this view passes false, and every upload after a success passes
            // true.
            new UploadLogRequest().setLimitSize(isLimitLogSize).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    isLimitLogSize = true;
                    // A null result means there was nothing to send and shows a different message;
                    // either way the size limit is now switched on.
                    if (result != null) showMessage("日志上传成功");
                    else showMessage("没有更多日志，无需上传");
                }
            });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatch uses the tile's type code, not its position, and a type with no case is
            // ignored.
            switch (mCommonLocalDatas.get(position).getTileType()) {
                case 1:
                    uploadLog();
                    break;
                case 2:
                    loadSetting(mVehicle);
                    break;
                case 8:
                    // Opens tire sensor learning for this vehicle's UV_ID in PAGE_NORMAL mode.
                    VehicleTireLearnMainFragment.start(getContext(), mVehicle.getUV_ID(), VehicleTireLearnMainFragment.PAGE_NORMAL);
                    break;
                case 6:
                    SettingCommonActivity.toSettingActivity(getContext(), FeedbackFragment.class);
                    break;
                case 7:
                    HelpDocFragment.start(getContext());
                    break;
            }
        }

        @Override
        protected void onShow() {
            // The base onShow runs before the header is refreshed.
            super.onShow();
            loadData();
        }

        /**
         * Supplies one GridItemView per tile through findView and fills it with setData.
         */
        private class MenuGridAdapter extends BaseCommonAdapter<TileItem> {
            MenuGridAdapter(Context context, List<TileItem> data) {
                super(context, data);
            }

            @Override
            public GridItemView findView() {
                return new GridItemView();
            }

            private class GridItemView extends BaseCommonAdapter<TileItem>.BaseCommonItemView {
                private TextView mTypeTextView = null;

                GridItemView() {
                    super(R.layout.layout_setting_help_item);

                    mTypeTextView = (TextView) findViewById(R.id.setting_help_item_tv);
                }

                @Override
                public void setData(TileItem data) {
                    // These type codes must match the ones in onItemClick and loadGridData; a new
                    // tile type needs a case in all three places.
                    switch (data.getTileType()) {
                        case 1:
                            mTypeTextView.setText("上传日志");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_log_upload, 0, 0); //显示顶部图片
                            break;
                        case 2:
                            mTypeTextView.setText("同步设置");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_setting_load, 0, 0); //显示顶部图片
                            break;
                        case 8:
                            mTypeTextView.setText("传感器匹配");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_tire_learn, 0, 0); //显示顶部图片
                            break;
                        case 6:
                            mTypeTextView.setText("意见反馈");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_feedback, 0, 0); //显示顶部图片
                            break;
                        case 7:
                            mTypeTextView.setText("帮助文档");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_help_doc, 0, 0); //显示顶部图片
                            break;
                    }
                }
            }
        }
    }
}
