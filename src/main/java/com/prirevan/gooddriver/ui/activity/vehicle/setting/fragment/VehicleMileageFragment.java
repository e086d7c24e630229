/*
 * Asks the driver to confirm or correct the vehicle's current mileage, uploads the chosen value,
 * and closes the screen. The constructor wires the title bar's right action, then loads the
 * vehicle and shows its mileage. Confirming, by button or by back press, submits the rounded
 * current mileage with no loading handler and closes at once. Adjusting opens an input dialog;
 * that value is submitted with a loading handler and closes only on success. If an upload does not
 * succeed, the mileage and the current time are stored in the local mileage history under the
 * vehicle's ID.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.config.VehiclePromptConfig;
import com.prirevan.gooddriver.common.UnitFormatter;
import com.prirevan.gooddriver.common.UserConfig;
import com.prirevan.gooddriver.cache.user.MileageHistoryStore;
import com.prirevan.gooddriver.web.task.BaseTask;
import com.prirevan.gooddriver.web.task.handler.LoadingTaskHandler;
import com.prirevan.gooddriver.web.task.UpdateMileageTask;
import com.prirevan.gooddriver.voice.VoicePromptManager;
import com.prirevan.gooddriver.model.bean.USER_MILEAGE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.JsonUtil;
import com.prirevan.gooddriver.tool.ToastUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.VehicleMileageInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.Date;

public class VehicleMileageFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Builds the shared vehicle intent for this fragment class with the given vehicle ID, marks it
     * as having no scroll view, and starts it.
     */
    public static void start(Context context, int UV_ID)
    {
        ActivityHelper.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehicleMileageFragment.class, UV_ID)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private USER_VEHICLE mVehicle = null;

        private TextView mMileageTextView = null;
        private Button mSameButton = null;
        private Button mAdjustButton = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_mileage_update);

            initView();

            VehicleMileageFragment.this.setTopView("确认车辆里程", "不再提醒", true);
            VehicleMileageFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Stores prompt type 1 for this vehicle, then closes the same way a submit
                    // does. mVehicle is assigned after this listener is registered, but the
                    // listener only reads it when clicked.
                    VehiclePromptConfig.getInstance(getContext()).setPromptType(mVehicle.getUV_ID(), 1);
                    onFinish();
                }
            });

            mVehicle = VehicleMileageFragment.this.getVehicle();
            mMileageTextView.setText(UnitFormatter.formatMileage(mVehicle.getUV_CURRENT_MILEAGE()));
        }

        private void initView()
        {
            mMileageTextView = (TextView) findViewById(R.id.fragment_vehicle_mileage_update_value_tv);
            mSameButton = (Button) findViewById(R.id.fragment_vehicle_mileage_update_same_bt);
            mAdjustButton = (Button) findViewById(R.id.fragment_vehicle_mileage_update_adjust_bt);

            mSameButton.setOnClickListener(this);
            mAdjustButton.setOnClickListener(this);
        }

        private void onFinish()
        {
            // Plays the voice prompt for the current user before the activity is finished, so
            // every path through onFinish ends with a prompt.
            VoicePromptManager vpm = new VoicePromptManager(getContext());
            vpm.play(UserConfig.current());

            VehicleMileageFragment.this.getActivity().finish();
        }

        private void setSame()
        {
            // Rounds half up by adding 0.5 before truncating: 12345.6 becomes 12346.1 and then
            // 12346, while 12345.4 becomes 12345. Passing true selects the path with no loading
            // handler.
            updateMileage((int) (mVehicle.getUV_CURRENT_MILEAGE() + 0.5f), true);
        }

        /**
         * isModify true leaves mHandler null, so the task starts without a loading handler and the
         * screen closes right away. false builds a handler that shows a toast and closes only when
         * the task succeeds.
         */
        private void updateMileage(final int mileage, boolean isModify)
        {
            LoadingTaskHandler mHandler = null;
            if (!isModify)
            {
                mHandler = new LoadingTaskHandler(getContext(), R.string.common_submiting)
                {
                    @Override
                    public void onSucceed(Object result)
                    {
                        ToastUtil.showToast("校准成功");
                        FragmentView.this.onFinish();
                    }
                };
            }

            UpdateMileageTask.Param param = new UpdateMileageTask.Param();
            param.setData(mVehicle);
            param.setMileage(mileage);
            param.setStat(true);

            new UpdateMileageTask(param)
            {
                @Override
                protected void onTaskResult(BaseTask.TaskStatus task_status, Object result)
                {
                    // keep the mileage locally when the upload did not succeed
                    if (task_status != BaseTask.TaskStatus.SUCCEED)
                    {
                        USER_MILEAGE_HISTORY ish = new USER_MILEAGE_HISTORY();
                        // The record holds only the mileage and the current time. It is serialized
                        // to JSON before storing.
                        ish.setUMH_MILEAGE(mileage);
                        ish.setUMH_TIME(new Date());
                        MileageHistoryStore.saveMileageHistory(FragmentView.this.mVehicle.getUV_ID(), JsonUtil.toJson(ish));
                    }
                }
            }.start(mHandler);

            // With no handler, the screen closes without waiting for the upload's outcome.
            if (mHandler == null)
                onFinish();
        }

        @Override
        protected boolean onBackPressed()
        {
            // Back press submits the unchanged current mileage, as the same-mileage button does,
            // before the default back handling runs.
            setSame();
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v)
        {
            if (v == mSameButton)
            {
                setSame();
            } else if (v == mAdjustButton)
            {
                // Captured once before the dialog opens. It is both the dialog's starting value
                // and the fallback when the dialog reports a negative mileage.
                final int mileage2 = (int) (mVehicle.getUV_CURRENT_MILEAGE() + 0.5f);

                VehicleMileageInputDialog d = new VehicleMileageInputDialog(getContext());
                d.setOnVehicleMileageChangedLitener(new VehicleMileageInputDialog.OnVehicleMileageChangedLitener()
                {
                    @Override
                    public void onMileageChanged(int old_mileage, int mileage)
                    {
                        // Zero counts as a valid mileage. Only negative values fall back to the
                        // rounded current mileage.
                        if (mileage >= 0)
                        {
                            updateMileage(mileage, false);
                        } else
                        {
                            updateMileage(mileage2, false);
                        }
                    }
                });
                d.showDialog(0, mileage2);
            }
        }
    }
}
