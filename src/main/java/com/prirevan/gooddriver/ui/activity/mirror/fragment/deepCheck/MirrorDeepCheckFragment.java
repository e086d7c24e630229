/*
 * Runs a deep vehicle check over the connected OBD channel, shows its progress live, and then
 * builds, saves and uploads a diagnosis report. FragmentView starts a VehicleDeepCheck on a
 * background thread. Its callback chooses the vehicle's own command list or the brand list, and
 * posts system and item progress to the UI thread, where DetailListAdapter shows each item with a
 * spinner until it stops. When brand commands were used, the scan results become the vehicle's
 * stored list. The final result fills a DiagnosisRecord and a route-trouble record, and starts
 * server tasks when the device is not virtual, before the report opens. mVehicleCheck is shared
 * between the UI thread and the check thread, so an exit can stop a running check.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment.deepCheck;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.AddRouteTroubleTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.UploadBrandCommandsTask;
import com.prirevan.gooddriver.net.task.UploadVehicleCommandsTask;
import com.prirevan.gooddriver.net.task.UserSyncTask2;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.PrefixedObdCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleDeepCheck;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ObdItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ReportItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.TroubleCodeGroup;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ValueItem;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 深度检测
 */
public class MirrorDeepCheckFragment extends BaseMirrorDeepCheckFragment {
    //返回检测首页
    private void back2Index() {
        // Returns to the parent deep-check fragment; if no parent is found, nothing happens and
        // the user stays on this screen.
        MirrorDeepCheckMainFragment f = getDeepCheckParentFragment();
        if (f != null)
            f.back();
    }

    /**
     * Maps system numbers 1 to 8 to their icon drawables. Any other value yields 0, which
     * onSystemStart passes unchanged to setImageResource.
     */
    private static int getSystemRes(int system) {
        switch (system) {
            case 1:
                return R.drawable.mirror_deep_check_system_vehicle_normal;
            case 2:
                return R.drawable.mirror_deep_check_system_obd_normal;
            case 3:
                return R.drawable.mirror_deep_check_system_power_normal;
            case 4:
                return R.drawable.mirror_deep_check_system_safe_normal;
            case 5:
                return R.drawable.mirror_deep_check_system_body_normal;
            case 6:
                return R.drawable.mirror_deep_check_system_elec_normal;
            case 7:
                return R.drawable.mirror_deep_check_system_comfortable_normal;
            case 8:
                return R.drawable.mirror_deep_check_system_data_normal;
        }
        return 0;
    }

    /**
     * Builds a two-line title: the first line ends with a newline, so the subtitle always starts
     * on the second line. A null subtitle leaves only "..." there; for example, title "X" with
     * subtitle null gives "X扫描中\n...".
     */
    private static Spannable getTitleSpannable(String title, String subtitle) {
        String strTitle = title + "扫描中\n";
        String strSubtitle = (subtitle == null ? "" : ("正在扫描" + subtitle)) + "...";
        Spannable spannable = new SpannableString(strTitle + strSubtitle);
        // 设置字号
        spannable.setSpan(new AbsoluteSizeSpan(24, true), 0, strTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts exactly where the first ends and runs to the end of the text, so
        // the spans never overlap. Both use dip units because the second argument is true.
        spannable.setSpan(new AbsoluteSizeSpan(16, true), strTitle.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each created view is a new FragmentView, and its constructor starts the check at once.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Wraps the same list object that FragmentView changes; onItemChanged calls
     * notifyDataSetChanged after each change so the rows redraw.
     */
    private static class DetailListAdapter extends BaseCommonAdapter<ReportItem> {

        DetailListAdapter(Context context, List<ReportItem> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<ReportItem>.BaseCommonItemView {
            /**
             * Java runs these field initializers after the super constructor call with the item
             * layout returns, so each lookup relies on that constructor having set up the row
             * view.
             */
            private TextView mNameTextView = (TextView) findViewById(R.id.item_mirror_deep_check_detail_name_tv);
            private TextView mResultTextView = (TextView) findViewById(R.id.item_mirror_deep_check_detail_result_tv);
            private ImageView mResultImageView = (ImageView) findViewById(R.id.item_mirror_deep_check_detail_result_iv);
            /**
             * One spin animation per row view, reused each time the row is bound again.
             */
            private Animation mLoadingAnimation = AnimationUtil.createSpinAnimation(1000L);

            public ListItemView() {
                super(R.layout.item_mirror_deep_check_detail);
            }

            @Override
            public void setData(ReportItem data, int position) {
                mNameTextView.setText(data.getTitle());
                // Flag 1 marks a running item. The image view's selected state records that the
                // spinner is already running, so repeated binds during notifyDataSetChanged do not
                // restart the animation.
                if (data.containFlags(1)) {//正在执行
                    mResultTextView.setVisibility(View.GONE);
                    if (!mResultImageView.isSelected()) {
                        mResultImageView.setSelected(true);
                        mResultImageView.setVisibility(View.VISIBLE);
                        mResultImageView.setImageResource(R.drawable.mirror_deep_check_result_loading);
                        mResultImageView.startAnimation(mLoadingAnimation);
                    }
                } else {
                    // Rows are recycled, so a view that spun for a running item has its animation
                    // stopped here when it is bound to a finished item.
                    if (mResultImageView.isSelected()) {
                        mResultImageView.setSelected(false);
                        mResultImageView.clearAnimation();
                    }
                    if (data.isSupported()) {
                        // OBD and value items show their subtitle as text. Trouble-code groups
                        // show the error icon when they have codes and the normal icon otherwise.
                        // Any other ReportItem type throws.
                        if (data instanceof ObdItem || data instanceof ValueItem) {
                            mResultTextView.setVisibility(View.VISIBLE);
                            mResultImageView.setVisibility(View.GONE);
                            mResultTextView.setText(data.getSubtitle());
                        } else if (data instanceof TroubleCodeGroup) {
                            mResultTextView.setVisibility(View.GONE);
                            mResultImageView.setVisibility(View.VISIBLE);
                            mResultImageView.setImageResource(((TroubleCodeGroup) data).hasCodes() ? R.drawable.mirror_deep_check_result_error : R.drawable.mirror_deep_check_result_normal);
                        } else {
                            throw new RuntimeException();
                        }
                    } else {
                        // Unsupported items of any type show the text "不支持" instead of an icon.
                        mResultTextView.setVisibility(View.VISIBLE);
                        mResultImageView.setVisibility(View.GONE);
                        mResultTextView.setText("不支持");
                    }
                }
            }
        }
    }

    /**
     * Owns the screen's views, starts the check and turns its callbacks into UI updates. It also
     * handles exit through the back button and the back key.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        // 退出按钮
        private View mBackView = null;
        // 设备检测状态
        private ImageView mLoadingImageView = null;
        // 设备检测项目
        private TextView mMessageTextView = null;
        // 系统图标
        private ImageView mSystemTypeImageView = null;
        // 系统加载进度图标
        private ImageView mSystemLoadingImageView = null;
        // 系统名称
        private TextView mSystemTypeTextView = null;
        // 下方数据信息
        private ListView mListView = null;
        // 下方数据适配器
        private BaseAdapter mDetailListAdapter = null;
        // 下方数据信息
        private List<ReportItem> mDetailDataList = null;
        /**
         * Set on the UI thread in onCheck. The check thread clears it when start returns, but only
         * if it still holds that same check; showOut clears it after stopping the check.
         */
        private VehicleDeepCheck mVehicleCheck;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_deep_check);
            initView();

            // With no device connection, the screen returns to the index at once and no check
            // thread is created.
            ObdChannel channel = AutoConnectManager.getInstance().getDeviceConnect();
            if (channel == null) {
                back2Index();
            } else {
                onCheck(channel);
            }
        }

        private void initView() {
            mBackView = findViewById(R.id.mirror_deep_check_out_tv);
            mBackView.setOnClickListener(this);

            mLoadingImageView = (ImageView) findViewById(R.id.mirror_deep_check_loading_iv);
            mLoadingImageView.setVisibility(View.INVISIBLE);
            mMessageTextView = (TextView) findViewById(R.id.mirror_deep_check_loading_tv);

            mSystemTypeImageView = (ImageView) findViewById(R.id.mirror_deep_check_system_type_iv);
            mSystemLoadingImageView = (ImageView) findViewById(R.id.mirror_deep_check_system_loading_iv);
            mSystemLoadingImageView.setVisibility(View.INVISIBLE);
            mSystemTypeTextView = (TextView) findViewById(R.id.mirror_deep_check_system_type_tv);

            // The list is disabled because only check progress drives it, not the user.
            mListView = (ListView) findViewById(R.id.mirror_deep_check_lv);
            mListView.setEnabled(false);
            mDetailDataList = new ArrayList<ReportItem>();
            mDetailListAdapter = new DetailListAdapter(getContext(), mDetailDataList);
            mListView.setAdapter(mDetailListAdapter);

            // Both spinners start here and are stopped only by showError; a successful run leaves
            // them spinning until toReport moves on.
            mLoadingImageView.setVisibility(View.VISIBLE);
            mLoadingImageView.startAnimation(AnimationUtil.createSpinAnimation(2000L));

            mMessageTextView.setText(null);

            mSystemLoadingImageView.setVisibility(View.VISIBLE);
            mSystemLoadingImageView.startAnimation(AnimationUtil.createSpinAnimation(2000L));
            mSystemTypeTextView.setText(null);
        }

        private void onCheck(final ObdChannel channel) {
            mMessageTextView.setText("正在检测...");
            mSystemTypeTextView.setText("正在检测...");
            final VehicleDeepCheck vehicleCheck = new VehicleDeepCheck(channel);
            mVehicleCheck = vehicleCheck;

            // The record is filled in stages: user, vehicle and time in onStart, then items,
            // trouble groups and ids in onResult.
            final DiagnosisRecord report = new DiagnosisRecord();
            report.setType(2);
            final USER_VEHICLE vehicle = VehicleController.getVehicleById(channel.getDataConfig().getRetryCount());
            vehicleCheck.setListener(new VehicleDeepCheck.Callback() {
                // 指令来源：FROM_VEHICLE 或 FROM_BRAND
                private int from = 0;
                // from stays 0 when the vehicle is null or both command lists are empty after
                // removeInvalid; in that case setDataItems is never called.
                private static final int FROM_VEHICLE = 1;
                private static final int FROM_BRAND = 2;
                // Loaded in onStart, marked done in onScanResult, and shown as a version item in
                // onResult.
                private BrandDataCommand.Version mCommandVersion = null;

                @Override
                public boolean isCancel() {
                    // The check polls this; it turns true once the host is finishing, for example
                    // after showOut calls finish.
                    return isFinishing();
                }

                @Override
                public void onError(final ObdError e) {
                    // Check callbacks may arrive off the UI thread, so every view change is posted
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(e);
                        }
                    });
                }

                @Override
                public void onEvent(final int what) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only events 1 and 2 change the message; any other value is ignored.
                            switch (what) {
                                case 1:
                                    mMessageTextView.setText("正在检测车辆点火状态...");
                                    break;
                                case 2:
                                    mMessageTextView.setText("请点火启动，请勿行驶...");
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onStart(VehicleChannel channel) {
                    // The vehicle's own list (type 0) is used only when the brand command version
                    // exists and is done. Otherwise, or when that list is empty, the brand list
                    // (type 1) is tried. For example, a done version with an empty type-0 list
                    // leaves from at 0, so the type-1 list is loaded.
                    if (vehicle != null) {
                        report.setUserId(vehicle.getU_ID());
                        report.setVehicleId(vehicle.getUV_ID());
                        report.setRecordTime(new Date());

                        // 获取车辆的指令版本
                        mCommandVersion = BrandCommandStore.getBrandCommand(report.getUV_ID());
                        if (mCommandVersion != null) {
                            LogHelper.write("深度检测指令库版本：" + mCommandVersion.getVersionName());
                        }
                        if (mCommandVersion != null && mCommandVersion.isDone()) {
                            List<ObdCommand> commands = VehicleCommandAgent.getCommandListType0(vehicle);
                            ObdCommand.removeInvalid(commands);
                            if (commands != null && (!commands.isEmpty())) {
                                vehicleCheck.setDataItems(commands);
                                from = FROM_VEHICLE;
                            }
                        }
                        // 车辆指令不可用时，使用品牌指令
                        if (from != FROM_VEHICLE) {
                            List<ObdCommand> commands = VehicleCommandAgent.getCommandListType1(vehicle);
                            ObdCommand.removeInvalid(commands);
                            if (commands != null && (!commands.isEmpty())) {
                                from = FROM_BRAND;
                                vehicleCheck.setDataItems(commands);
                            }
                        }
                    }
                    // A short pause before the check goes on; it ends early if the check is
                    // cancelled.
                    vehicleCheck.sleepUnlessCanceled(100);
                }

                @Override
                public void onSystemStart(int system) {
                    // The name, title and icon are computed before posting, so the runnable
                    // captures only final values.
                    final String systemName = DiagnosisRecord.getItemName(system);
                    final Spannable title = getTitleSpannable(systemName, null);
                    final int resId = getSystemRes(system);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMessageTextView.setText(title);
                            mSystemTypeImageView.setImageResource(resId);
                            mSystemTypeTextView.setText(systemName);
                        }
                    });
                }

                @Override
                public void onItemStart(final int system, final PrefixedObdCommand command) {
                    // A command with no result item or no title is skipped. The stop path removes
                    // the last list entry, so start and stop need to pass these checks for the
                    // same commands.
                    final ReportItem result = ReportItem.fromSource(command);
                    if (result == null || result.getTitle() == null)
                        return;
                    // Flag 1 tells the adapter to show the spinner for this row.
                    result.addFlags(1);
                    final Spannable title = getTitleSpannable(DiagnosisRecord.getItemName(system), result.getTitle());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMessageTextView.setText(title);
                            onItemChanged(system, result, true);
                        }
                    });
                }

                @Override
                public void onScanResult(List<BaseObdCommand> commands) {
                    // Scan results are stored only when the commands did not come from the vehicle
                    // itself. Both uploads are skipped for a virtual device.
                    if (vehicle == null || commands == null || commands.isEmpty())
                        return;

                    // 指令已来自车辆本身
                    if (from == FROM_VEHICLE)
                        return;

                    if (!vehicleCheck.getDeviceConnect().isVirtual()) {
                        // 上传品牌支持指令
                        new UploadBrandCommandsTask(vehicle, commands).start();
                    }
                    // 只过滤支持
                    List<BaseObdCommand> supportedCommands = ObdCommand.filterSupported(commands);
                    // The supported commands replace the stored type-0 list by delete then add.
                    // For example, 40 scanned commands with 12 supported store 12 dictionary
                    // commands and call markDone(12). With none supported, the stored list is left
                    // alone, but the version is still marked done with 0.
                    if (!supportedCommands.isEmpty()) {

                        if (!vehicleCheck.getDeviceConnect().isVirtual()) {
                            // 上传车辆当前可支持指令
                            new UploadVehicleCommandsTask(vehicle, supportedCommands).start();
                        }

                        List<ObdCommand> dictCommands = new ArrayList<ObdCommand>();
                        for (BaseObdCommand command : supportedCommands)
                            dictCommands.add(command.getListener());

                        VehicleCommandAgent.deleteCommandListType0(vehicle);
                        // 添加此车辆的新指令
                        VehicleCommandAgent.addCommandListType0(dictCommands, vehicle);
                    }

                    if (mCommandVersion != null) {
                        mCommandVersion.markDone(supportedCommands.size());
                        BrandCommandStore.saveBrandCommand(mCommandVersion);
                    }
                }

                @Override
                public void onItemStop(final int system, final PrefixedObdCommand command) {
                    // A new ReportItem is built from the command after it has run, so it carries
                    // the result; it replaces the running placeholder row.
                    final ReportItem result = ReportItem.fromSource(command);
                    if (result == null || result.getTitle() == null)
                        return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onItemChanged(system, result, false);
                        }
                    });
                }

                @Override
                public void onSystemStop(int system, List<PrefixedObdCommand> commands) {
                }

                @Override
                public void onStop(VehicleChannel channel) {
                }

                @Override
                public void onResult(VersionCommand versionCommand, VinCommand vinCommand, List<PidItem> pidItemList, List<String> obdCodeList, List<BaseObdCommand> canCommandList) {
                    // The OBD items come from the PID list plus the VIN, and the value items come
                    // from the CAN commands.
                    report.setObdItems(ObdItem.fromPidList(pidItemList, vinCommand));
                    report.setCanItems(ValueItem.fromList(canCommandList));
                    // The device version and command-library version items are appended only when
                    // the CAN item list exists.
                    if (report.getCanItems() != null) {
                        report.getCanItems().add(ValueItem.fromCommand(versionCommand));
                        report.getCanItems().add(ValueItem.fromVersion(mCommandVersion == null ? null : mCommandVersion.getVersionName()));
                    }
                    report.setDtcGroups(TroubleCodeGroup.buildGroups(obdCodeList, canCommandList));
                    // 先保存到本地
                    report.setLocalId(CheckReportAgent.addReport(report));//添加检修报告

                    // 故障
                    VEHICLE_ROUTE_TROUBLE trouble = VEHICLE_ROUTE_TROUBLE.toTrouble(obdCodeList, canCommandList, vehicle);
                    // The trouble record is built from the same codes and stamped with the
                    // report's time and ids, so the two match. It is added locally whether or not
                    // the device is virtual.
                    trouble.setVRT_TIME(report.getRecordTime());
                    trouble.setU_ID(report.getUserId());
                    trouble.setUV_ID(report.getUV_ID());
                    RouteTroubleManager.addTrouble(trouble);

                    if (!vehicleCheck.getDeviceConnect().isVirtual()) {
                        HttpTask<Void> task;
                        // A trouble count above 0 uploads the trouble record; otherwise a status
                        // record for the user and vehicle is sent instead.
                        if (trouble.getVRT_CODE_COUNT() > 0) {
                            // 添加故障信息
                            task = new AddRouteTroubleTask(trouble);
                        } else {
                            // 添加健康信息
                            UserStatus lastRecord = new UserStatus();
                            lastRecord.setUserVehicleId(report.getUV_ID());//车辆
                            lastRecord.setUserId(report.getUserId());//用户
                            lastRecord.markFault();
                            lastRecord.setRunTime(trouble.getVRT_TIME());//状态时间
                            task = new UserSyncTask2(lastRecord);
                        }
                        task.start();

                        if (canCommandList != null) {
                            for (BaseObdCommand cc : canCommandList) {
                                // Only the first supported numeric command named "001" is used.
                                // Its value is cast to int, saved as the local atkm setting, and
                                // sent as a mileage correction; break stops the search after it.
                                if (cc instanceof NumericObdCommand && cc.isSupport() && "001".equals(cc.getName())) {
                                    // 保存该值到本地配置
                                    CommonConfigStore.setAtkm(getContext(), report.getUV_ID(), (int) cc.getValue());
                                    // 校准车辆信息
                                    VehicleCorrectionTask.VehicleCorrectionParam param = new VehicleCorrectionTask.VehicleCorrectionParam();
                                    param.setUserId(report.getUserId());
                                    param.setVehicleId(report.getUV_ID());
                                    param.setMileage((int) cc.getValue());
                                    param.setAtkm(true);
                                    new VehicleCorrectionTask(param).start();
                                    break;
                                }
                            }
                        }

                        // 上传检修报告
                        new AddCheckReportTask(report).doTaskSync();
                    } else {
                        // A virtual device uploads nothing. The local id becomes the record id, so
                        // the stored report still has an id before it opens.
                        report.setRecordId(report.getLocalId());
                        CheckReportAgent.updateReport(report);
                    }
                    // On the real-device path, doTaskSync blocks until the report upload returns,
                    // so toReport runs only after it.
                    toReport(report);
                }
            });

            // 在后台线程中运行检测
            Thread checkThread = new Thread() {
                @Override
                public void run() {
                    // The thread is named so that the start and stop log lines can be told apart.
                    this.setName("VehicleCheck Thread");
                    LogHelper.write(getName() + " start");
                    vehicleCheck.start();
                    LogHelper.write(getName() + " stop");

                    // The identity check stops a finished thread from clearing a field that now
                    // holds a different check.
                    if (mVehicleCheck == vehicleCheck)
                        mVehicleCheck = null;
                }
            };
            checkThread.start();
        }

        /**
         * start true appends the running row. start false swaps the last row, which is the running
         * one, for the finished result.
         */
        private void onItemChanged(int system, ReportItem item, boolean start) {
            if (start) {
                mDetailDataList.add(item);
                mDetailListAdapter.notifyDataSetChanged();
                final int index = mDetailDataList.size() - 1;
                // No scroll for the first row, since it is already in view. The delayed runnable
                // rechecks the size because the list may shrink within the 50 ms.
                if (index > 0) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDetailDataList.size() > index)
                                mListView.smoothScrollToPosition(index);
                        }
                    }, 50L);
                }
            } else {
                // 移除最后一个（正在执行的项）
                mDetailDataList.remove(mDetailDataList.size() - 1);
                // Systems 1 and 2 keep every finished item, while systems 3 to 8 keep only
                // supported ones. Any other system value drops the item and leaves only the
                // removal.
                switch (system) {
                    case 1:
                    case 2:
                        mDetailDataList.add(item);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (item.isSupported()) {// 只保留支持的项
                            mDetailDataList.add(item);
                        }
                        break;
                }
                mDetailListAdapter.notifyDataSetChanged();
            }
        }

        private void showError(ObdError error) {
            // A cancelled check returns straight to the index with no dialog and no view changes.
            if (error == ObdError.CanceledException) {
                back2Index();
                return;
            }

            // The error text is shown on screen and also in the dialog below; the spinners stop so
            // the screen no longer looks busy.
            mMessageTextView.setText(ObdError.formatMessage(error));

            mLoadingImageView.setVisibility(View.INVISIBLE);
            mLoadingImageView.clearAnimation();
            mSystemLoadingImageView.setVisibility(View.INVISIBLE);
            mSystemLoadingImageView.clearAnimation();

            // Confirming the dialog returns to the index; the check has already ended with this
            // error.
            MessageHelper.showConfirmDialog(getContext(), "提示", ObdError.formatMessage(error), new Callback<Void>() {
                @Override
                public void callback(Void value) {
                    back2Index();
                }
            });
        }

        private void showOut() {
            MessageHelper.showConfirmDialog(
                    getContext(),
                    "提示",
                    "确定退出检测？",
                    new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int index) {
                            // Only button index 1 exits. The check is stopped before finish, and
                            // finish also makes isCancel return true for any later poll.
                            if (index == 1) {
                                VehicleDeepCheck check = mVehicleCheck;
                                if (check != null) {
                                    check.stop();
                                    mVehicleCheck = null;
                                }
                                finish();
                            }
                        }
                    }
            );
        }

        @Override
        protected boolean onBackPressed() {
            // The back key is always consumed, so leaving requires the confirm dialog.
            showOut();
            return true;
        }

        @Override
        public void onClick(final View v) {
            // Only the exit view is handled; clicks from other views are ignored.
            if (v == mBackView) {
                showOut();
            }
        }
    }
}
