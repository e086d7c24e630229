/*
 * Shows the camera alarm settings and the camera data version, letting the user toggle alarm
 * types, open the camera map editor and fetch newer camera data. The inner view loads the current
 * AlarmSetting, mirrors it into the checkboxes and writes each click back into that same object.
 * It saves that object on back only when a change flag was set. The update row compares the stored
 * package with the latest known one: tapping it either offers a known download or asks the server,
 * and a broadcast after a finished download refreshes the row. The receiver is registered while
 * the view is built and removed in onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.setting.upload.AlarmSetting;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.CameraDictVersionTask;
import com.prirevan.gooddriver.net.task.CameraDictDownloadManager;
import com.prirevan.gooddriver.net.task.SyncServerTimeTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class CameraMainFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static Fragment newInstance()
    {
        return new CameraMainFragment();
    }

    /**
     * Holds the view references and the single AlarmSetting object that every click edits, and
     * acts as click listener for every checkbox and row.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private CheckBox mCameraCheckBox = null;

        private View mCameraUpdateView = null;
        private TextView mCameraUpdateTextView = null;

        private View mCameraView = null;
        private CheckBox mSpeedIntervalCheckBox = null;
        private CheckBox mSpeedLimitCheckBox = null;
        private CheckBox mCaptureCheckBox = null;
        private CheckBox mTrafficLightCheckBox = null;
        private CheckBox mSpeedVariableCheckBox = null;
        private CheckBox mRoadSignCheckBox = null;
        private CheckBox mMonitorCheckBox = null;

        private View mModifyView = null;

        /**
         * Loaded once in the constructor and edited in place by onClick; only onBackPressed writes
         * it back.
         */
        private AlarmSetting mCamera;
        /**
         * Registered in initView and unregistered in onDestroy; both calls must stay paired or the
         * receiver stays registered after the view is gone.
         */
        private BroadcastReceiver mBroadcastReceiver = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_camera_main);
            // Views must be bound before setData and loadCameraVersion touch them, so initView
            // runs first.
            initView();
            mCamera = AlarmSetting.loadCurrent();
            setData(mCamera);
            // Seeds the update row from the package stored as latest, which may be null; with null
            // the row offers an update only if no current package exists.
            loadCameraVersion(UpdatePackage.loadLatest(getContext()));
        }

        private void initView()
        {
            mCameraCheckBox = (CheckBox) findViewById(R.id.setting_camera_main_cb);
            mCameraCheckBox.setOnClickListener(this);

            mCameraUpdateView = findViewById(R.id.setting_camera_main_update_fl);
            mCameraUpdateView.setOnClickListener(this);
            mCameraUpdateTextView = (TextView) findViewById(R.id.setting_camera_main_update_tv);

            mCameraView = findViewById(R.id.setting_camera_detail_ll);
            mSpeedIntervalCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_interval_cb);
            mSpeedIntervalCheckBox.setOnClickListener(this);
            mSpeedLimitCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_limit_cb);
            mSpeedLimitCheckBox.setOnClickListener(this);
            mCaptureCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_capture_cb);
            mCaptureCheckBox.setOnClickListener(this);
            mTrafficLightCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_traffic_light_cb);
            mTrafficLightCheckBox.setOnClickListener(this);
            mSpeedVariableCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_variable_cb);
            mSpeedVariableCheckBox.setOnClickListener(this);
            mRoadSignCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_road_sign_cb);
            mRoadSignCheckBox.setOnClickListener(this);
            mMonitorCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_monitor_cb);
            mMonitorCheckBox.setOnClickListener(this);

            mModifyView = findViewById(R.id.setting_camera_detail_modify_fl);
            mModifyView.setOnClickListener(this);

            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // Passing null re-evaluates the row against the current package only, without
                    // storing any package.
                    if (intent.getAction().equals(CameraDictDownloadManager.getUpdateSucceedAction(context)))
                        loadCameraVersion(null);
                }
            };
            // The action string is derived from the context, so registration and the check above
            // build it the same way.
            getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(CameraDictDownloadManager.getUpdateSucceedAction(getContext())));
        }

        @Override
        protected boolean onBackPressed()
        {
            // Only clicks set this flag, so leaving without any toggle skips the write.
            if (mCamera.isFlagSet())
                mCamera.save(getContext());
            return super.onBackPressed();
        }

        /**
         * Copies every flag into the boxes; the detail group is shown only while the main camera
         * box is checked, so unchecking it hides the per-type options without clearing them.
         */
        private void setData(AlarmSetting camera)
        {
            mCameraCheckBox.setChecked(camera.isCamera());
            mCameraView.setVisibility(mCameraCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            mSpeedIntervalCheckBox.setChecked(camera.isSpeedInterval());
            mSpeedLimitCheckBox.setChecked(camera.isSpeedLimit());
            mCaptureCheckBox.setChecked(camera.isCapture());
            mTrafficLightCheckBox.setChecked(camera.isTrafficLight());
            mSpeedVariableCheckBox.setChecked(camera.isSpeedVariable());
            mRoadSignCheckBox.setChecked(camera.isRoadSign());
            mMonitorCheckBox.setChecked(camera.isMonitor());
        }

        /**
         * Example: a current code of 3 against a latest code of 5 gives true; the same current
         * with a null package or one of code 3 gives false.
         */
        private boolean isUpdate(UpdatePackage updatePackage)
        {
            // 当前为空 或 有最新的网络版本
            UpdatePackage currentPackage = UpdatePackage.loadCurrent(getContext());
            return currentPackage == null || (updatePackage != null && (currentPackage.getCode() < updatePackage.getCode()));
        }

        /**
         * Returns whether an update is offered and sets the row to match: the update text and
         * selected state when true, otherwise the last check date as yyyy-MM-dd. A package not yet
         * marked hidden is marked and passed to saveCurrent before the comparison runs.
         */
        private boolean loadCameraVersion(UpdatePackage updatePackage)
        {
            if (updatePackage != null && !updatePackage.isHidden())
            {
                updatePackage.markHidden();
                UpdatePackage.saveCurrent(getContext(), updatePackage);
            }
            boolean isUpdate;
            if ((isUpdate = isUpdate(updatePackage)))
                mCameraUpdateTextView.setText("可更新");
            else
                mCameraUpdateTextView.setText(DateUtils.formatDate(UpdatePackage.getLastCheckDate(getContext()), "yyyy-MM-dd"));
            // The selected state doubles as the update-available flag that onClick reads for the
            // update row.
            mCameraUpdateTextView.setSelected(isUpdate);
            return isUpdate;
        }

        private void showDownloadDialog(final UpdatePackage updatePackage)
        {
            MessageHelper.showConfirmDialog(getContext(), "电子眼数据更新", updatePackage.getUpdateMessage(), new ButtonCallback()
            {
                @Override
                public void onCallback(int which)
                {
                    // Only a which value of 1 starts the download; any other answer leaves
                    // everything as it was.
                    if (which == 1)
                        CameraDictDownloadManager.download(getContext(), updatePackage);
                }
            });
        }

        private void checkCameraVersion()
        {
            // The time sync is started alongside the version request, and its result is not
            // awaited here.
            new SyncServerTimeTask().start();
            new CameraDictVersionTask().start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    // Lets the dispatcher treat the request as cancelled once the host is
                    // finishing.
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    // Disabling the row stops repeated taps from starting a second check;
                    // onPostExecute enables it again.
                    mCameraUpdateView.setEnabled(false);
                    mCameraUpdateTextView.setText("加载中...");
                }

                @Override
                public void onPostExecute()
                {
                    mCameraUpdateView.setEnabled(true);
                }

                @Override
                public void onError(ApiResult result)
                {
                    // Neither failure path touches the selected state, so an earlier update flag
                    // survives a failed check.
                    mCameraUpdateTextView.setText("加载失败");
                    MessageHelper.showToast(ApiResult.formatError(result));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    mCameraUpdateTextView.setText(RequestError.messageOf(error));
                    MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The result is cast to UpdatePackage; the dialog appears only when that
                    // package is newer than the current one or no current package is stored.
                    final UpdatePackage updatePackage = (UpdatePackage) result;
                    if (loadCameraVersion(updatePackage))
                        showDownloadDialog(updatePackage);
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            // Each toggle sets the change flag, then copies the box state into the setting; these
            // branches fall through to setData below.
            if (v == mCameraCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setCamera(mCameraCheckBox.isChecked());
            } else if (v == mSpeedIntervalCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setSpeedInterval(mSpeedIntervalCheckBox.isChecked());
            } else if (v == mSpeedLimitCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setSpeedLimit(mSpeedLimitCheckBox.isChecked());
            } else if (v == mCaptureCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setCapture(mCaptureCheckBox.isChecked());
            } else if (v == mTrafficLightCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setTrafficLight(mTrafficLightCheckBox.isChecked());
            } else if (v == mSpeedVariableCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setSpeedVariable(mSpeedVariableCheckBox.isChecked());
            } else if (v == mRoadSignCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setRoadSign(mRoadSignCheckBox.isChecked());
            } else if (v == mMonitorCheckBox)
            {
                mCamera.markFlagSet();
                mCamera.setMonitor(mMonitorCheckBox.isChecked());
            } else if (v == mCameraUpdateView)
            {
                // a known newer version is offered directly, otherwise ask the server
                UpdatePackage updatePackage = UpdatePackage.loadLatest(getContext());
                // Both conditions are needed: the row can be selected because no current package
                // exists while no latest package is stored, and then the server is asked instead.
                if (mCameraUpdateTextView.isSelected() && updatePackage != null)
                    showDownloadDialog(updatePackage);
                else
                    checkCameraVersion();
                // Update and modify clicks return before setData since they change no setting.
                return;
            } else if (v == mModifyView)
            {
                CameraModifyMapFragment.start(getContext());
                return;
            } else
                return;
            // Redraws all boxes so the detail group follows the main camera box.
            setData(mCamera);
        }

        @Override
        protected void onDestroy()
        {
            // Undoes the registration made in initView, using the same context.
            getContext().unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Titles the host activity before the view is built.
        getHeadActivity().setTopView("电子眼");
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
