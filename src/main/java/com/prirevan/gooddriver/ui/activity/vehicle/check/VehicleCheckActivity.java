/*
 * Runs a deep diagnostic check of the user's vehicle over an OBD connection and shows its
 * progress, then hands the finished report to the report screen. onCreate binds the views and
 * starts ConnectVehicleUI. A successful connection calls onCheck, which starts a VehicleDeepCheck
 * on its own thread; that check's listener posts view changes through runOnUiThread. Ignition
 * events swap the "before" layout for the "after" layout and fill an eight-cell system grid, while
 * item callbacks add rows to a detail list. onResult stores the report and trouble record locally,
 * queues uploads unless the device is virtual, waits for a spoken "done", then opens the report
 * and finishes. The running check is shared through mVehicleCheck, which the scan thread, the exit
 * dialog and onDestroy each clear.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.json.FlagHolder;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.task.AddCheckReportTask;
import com.prirevan.gooddriver.net.task.AddOrUpdDeepCheckTask;
import com.prirevan.gooddriver.net.task.AddRouteTroubleTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.net.task.UploadBrandCommandsTask;
import com.prirevan.gooddriver.net.task.UploadVehicleCommandsTask;
import com.prirevan.gooddriver.net.task.UserSyncTask2;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask.VehicleCorrectionParam;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.CustomListCommand;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.PrefixedObdCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleDeepCheck;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ObdItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ReportItem;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.TroubleCodeGroup;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.ValueItem;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.speech.task.PlayTask.PlayListener;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.voice.engine.PhoneCallController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for the deep vehicle check; it implements OnClickListener only to catch taps on the exit
 * button.
 */
public class VehicleCheckActivity extends BaseCommonTopActivity implements OnClickListener
{
    /**
     * Opens this screen for the given vehicle through VehicleController; onCreate later asks
     * VehicleController.getVehicleFromIntent for that vehicle.
     */
    public static void start(Context context, int vehicleId)
    {
        VehicleController.startVehicleActivity(context, vehicleId, VehicleCheckActivity.class);
    }

    /**
     * Large vehicle picture shown while connecting and waiting for ignition; event 3 fades it out
     * and removes it.
     */
    private ImageView mVehicleImageView;

    /**
     * Pre-check layout whose title text reports the connect and ignition status; onFirOn hides it.
     */
    private View mBeforeView;
    private TextView mBeforeTitleTextView;
    /**
     * Check-phase layout, made visible by onFirOn; its title shows the item now being scanned,
     * built by getTitleSpannable.
     */
    private View mAfterView;
    private TextView mAfterTitleTextView;
    /**
     * Its selected state records whether the frame scan animation is running, so startAnimation
     * and stopAnimation act at most once each.
     */
    private ImageView mAfterVehicleImageView;
    /**
     * Overlay picture for the system being scanned; onSystemStart sets it, and the end of system 8
     * hides it.
     */
    private ImageView mAfterVehicleSystemImageView;

    /**
     * One cell per system; it stays invisible and disabled until onFirOn shows it.
     */
    private GridView mSystemGridView;

    /**
     * Exit button that stays invisible until the check phase begins; a tap goes through
     * showConfirm.
     */
    private Button mOutButton = null;

    private SystemGridAdapter mSystemGridAdapter = null;
    /**
     * The adapter shares this list by reference, so changes show up after notifyDataSetChanged;
     * onFirOn fills it with types 1 to 8.
     */
    private List<SystemData> mSystemDataList = null;

    private DetailListAdapter mDetailListAdapter;
    private ListView mDetailListView;
    /**
     * Rows of the detail list; while an item is being scanned, the last element is its loading
     * row.
     */
    private List<ReportItem> mDetailDataList = null;

    /**
     * Check now running, or null; the exit dialog and onDestroy stop it, and the scan thread
     * clears it when start() returns.
     */
    private VehicleDeepCheck mVehicleCheck;
    /**
     * Vehicle taken from the intent; showError uses it for the device test and the deep-check
     * task.
     */
    private USER_VEHICLE mVehicle;

    /**
     * Voice and phone helper, created only after startConnect succeeds; callers check it for null,
     * and onDestroy releases it.
     */
    private PhoneCallController mPlayEngineHelper = null;

    /**
     * Finds the first cell whose type matches, sets its state, raises flag 1 so GridItemView
     * reloads its image, and sets flag 2 while loading or clears it otherwise. Example:
     * onSystemStart(3) leaves cell 3 as LOADING with flags 1 and 2; onSystemStop(3) with a clean
     * result makes it NORMAL with only flag 1 set. The adapter is notified even when no cell
     * matched, for example before onFirOn fills the list.
     */
    private void changedSystemState(int system, int state, boolean loading)
    {
        for (SystemData data : mSystemDataList)
        {
            if (data.getType() != system)
                continue;

            data.setState(state);
            data.addFlags(1);
            if (loading)
                data.addFlags(2);
            else
                data.clearFlags(2);
            break;
        }
        mSystemGridAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a two-line title: the item name plus a "scanning" suffix at 18dp, then the detail
     * line at 14dp (the true flag means dip units). Example: itemName "X" gives a first line
     * "X扫描中\n" of 5 chars, so the spans cover 0..5 and 5..end.
     */
    private static Spannable getTitleSpannable(String itemName, String detail)
    {
        String t1 = itemName + "扫描中\n";
        String t2 = "正在扫描" + detail + "...";
        Spannable s = new SpannableString(t1 + t2);
        s.setSpan(new AbsoluteSizeSpan(18, true), 0, t1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(14, true), t1.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Binds every view and sets the waiting state: the before layout is visible, the check-phase
     * widgets are hidden, and both lists get empty adapters that keep the field lists as their
     * data.
     */
    private void initView()
    {
        mVehicleImageView = (ImageView) findViewById(R.id.vehicle_check_vehicle_image);

        mBeforeView = findViewById(R.id.vehicle_check_before_layout);
        mBeforeTitleTextView = (TextView) findViewById(R.id.vehicle_check_before_title_text);

        mAfterView = findViewById(R.id.vehicle_check_after_layout);
        mAfterTitleTextView = (TextView) findViewById(R.id.vehicle_check_after_title_text);
        mAfterVehicleImageView = (ImageView) findViewById(R.id.vehicle_check_after_vehicle_image);
        // INVISIBLE rather than GONE keeps the space these images take, so showing them later does
        // not move the layout.
        mAfterVehicleImageView.setVisibility(View.INVISIBLE);
        mAfterVehicleSystemImageView = (ImageView) findViewById(R.id.vehicle_check_after_system_image);
        mAfterVehicleSystemImageView.setVisibility(View.INVISIBLE);

        mSystemGridView = (GridView) findViewById(R.id.vehicle_check_system_grid);
        mSystemGridView.setVisibility(View.INVISIBLE);
        // The grid and the list are disabled so their rows do not respond while they only report
        // progress.
        mSystemGridView.setEnabled(false);
        mSystemDataList = new ArrayList<SystemData>();
        mSystemGridAdapter = new SystemGridAdapter(this, mSystemDataList);
        mSystemGridView.setAdapter(mSystemGridAdapter);

        mDetailListView = (ListView) findViewById(R.id.vehicle_check_detail_list);
        mDetailListView.setEnabled(false);
        // Same pattern as the grid: the adapter keeps a reference to this list, and onItemChanged
        // edits it in place.
        mDetailDataList = new ArrayList<DiagnosisRecord.ReportItem>();
        mDetailListAdapter = new DetailListAdapter(this, mDetailDataList);
        mDetailListView.setAdapter(mDetailListAdapter);

        mOutButton = (Button) findViewById(R.id.vehicle_check_out_button);
        mOutButton.setVisibility(View.INVISIBLE);
        mOutButton.setOnClickListener(this);

        mVehicleImageView.setVisibility(View.VISIBLE);

        mBeforeView.setVisibility(View.VISIBLE);
        // Cleared here; the ConnectVehicleUI callbacks fill it with connect status.
        mBeforeTitleTextView.setText(null);

        mAfterView.setVisibility(View.GONE);
        // Preset to system 1 with the VIN label, so the title has text before the first
        // onItemStart arrives.
        mAfterTitleTextView.setText(getTitleSpannable(DiagnosisRecord.getItemName(1), VinCommand.getLabel()));
    }

    /**
     * Creates the check on the connected channel, builds an empty report of type 2, installs the
     * listener and runs the check on a new thread. The listener's view updates are posted with
     * runOnUiThread, while its waits and storage work stay on whatever thread calls it.
     */
    private void onCheck(final ObdChannel channel)
    {
        final VehicleDeepCheck vehicleCheck = new VehicleDeepCheck(channel);
        // Saved so the exit dialog and onDestroy can stop this check.
        mVehicleCheck = vehicleCheck;

        final DiagnosisRecord report = new DiagnosisRecord();
        report.setType(2);
        // The vehicle is looked up by the value channel.getDataConfig().getRetryCount() returns;
        // when none is found, vehicle is null and onStart sets no ids and loads no command list.
        final USER_VEHICLE vehicle = VehicleController.getVehicleById(channel.getDataConfig().getRetryCount());

        vehicleCheck.setListener(new VehicleDeepCheck.CheckListener()
        {
            // Bit values for from: which stored command list onStart loaded into the check, or 0
            // when neither was used.
            private static final int FROM_VEHICLE = 0x1;
            private static final int FROM_BRAND = 0x2;
            private int from = 0;
            // Brand command library version read in onStart; onScanResult marks it done, and
            // onResult reports its name.
            private BrandDataCommand.Version mCommandVersion = null;

            @Override
            public boolean isCancel()
            {
                // Reports cancellation once the activity is finishing, for example after the exit
                // dialog or an error dialog calls finish.
                return isFinishing();
            }

            @Override
            public void onError(final ObdError error)
            {
                // Errors during the check pass deepShow false, so the offer of a later check never
                // appears for them.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mBeforeTitleTextView.setText(null);
                        showError(error, false);
                    }
                });
            }

            @Override
            public void onItemStart(final int system, final PrefixedObdCommand command)
            {
                // Commands that yield no item or no title get no row; flag 1 marks the row as
                // loading, so ListItemView shows its spinner.
                final ReportItem result = ReportItem.fromSource(command);
                if (result == null || result.getTitle() == null)
                    return;

                result.addFlags(1);
                // The title is built on the calling thread, and only the view updates are posted.
                final Spannable spannable = getTitleSpannable(DiagnosisRecord.getItemName(system), result.getTitle());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mAfterTitleTextView.setText(spannable);
                        onItemChanged(system, result, true);
                    }
                });
            }

            @Override
            public void onItemStop(final int system, final PrefixedObdCommand command)
            {
                // Uses the same filter as onItemStart, so a stop replaces the row its start added;
                // the new item lacks flag 1 and so shows its result.
                final ReportItem result = ReportItem.fromSource(command);
                if (result == null || result.getTitle() == null)
                    return;

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onItemChanged(system, result, false);
                    }
                });
            }

            @Override
            public void onStart(VehicleChannel channel)
            {
                // Nothing is set up without a vehicle. Otherwise the vehicle's own list is tried
                // first, but only if the brand version exists and is done; failing that, the brand
                // list is used. Example: a version that is not yet done skips the first list; a
                // non-empty brand list sets from to FROM_BRAND, so onScanResult will later save
                // the supported commands as the vehicle's list.
                if (vehicle != null)
                {
                    report.setUserId(vehicle.getU_ID());
                    report.setVehicleId(vehicle.getUV_ID());
                    report.setRecordTime(new Date());

                    // Looked up by the vehicle id just copied into the report, so setVehicleId
                    // must come first.
                    mCommandVersion = BrandCommandStore.getBrandCommand(report.getUV_ID());
                    if (mCommandVersion != null)
                        LogHelper.write("深度检测指令库版本：" + mCommandVersion.getVersionName());

                    if (mCommandVersion != null && mCommandVersion.isDone())
                    {
                        List<ObdCommand> dataList = VehicleCommandAgent.getCommandListType0(vehicle);
                        // Invalid commands are removed before the empty test, so a list of only
                        // invalid entries counts as empty.
                        ObdCommand.removeInvalid(dataList);
                        if (dataList != null && !dataList.isEmpty())
                        {
                            vehicleCheck.setDataItems(dataList);
                            from = FROM_VEHICLE;
                        }
                    }

                    // Also reached when the vehicle's list was skipped or was empty after
                    // filtering.
                    if (this.from != FROM_VEHICLE)
                    {
                        List<ObdCommand> dataList = VehicleCommandAgent.getCommandListType1(vehicle);
                        ObdCommand.removeInvalid(dataList);
                        if (dataList != null && !dataList.isEmpty())
                        {
                            this.from = FROM_BRAND;
                            vehicleCheck.setDataItems(dataList);
                        }
                    }
                }

                // Pauses the check for 100 ms after setup unless it has been canceled.
                vehicleCheck.sleepUnlessCanceled(100);
            }

            // Event 1 speaks the warning and shows the ignition probe, event 2 asks for ignition,
            // and event 3 fades out the vehicle picture. Only the switch is posted to the UI
            // thread; the waits after it hold the calling thread.
            @Override
            public void onEvent(final int event)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switch (event)
                        {
                        case 1:
                            if (mPlayEngineHelper != null)
                            {
                                //准备为你深度检测汽车，请点火启动，检测过程请勿驾驶汽车。
                                mPlayEngineHelper.getEngine().enqueue(PlayTask.createTextDefault("准备为你深度检测汽车，请点火启动，检测过程请勿驾驶汽车。"));
                            }
                            mBeforeTitleTextView.setText("正在检测车辆点火状态...");
                            break;
                        case 2:
                            mBeforeTitleTextView.setText("请点火启动，请勿行驶...");
                            break;
                        case 3:
                            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                            animation.setAnimationListener(new AnimationListener()
                            {
                                @Override
                                public void onAnimationStart(Animation animation)
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation)
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation)
                                {
                                    // Swaps the pictures only after the fade, so the two never
                                    // show at once.
                                    mVehicleImageView.setVisibility(View.GONE);
                                    mAfterVehicleImageView.setVisibility(View.VISIBLE);
                                    mAfterVehicleSystemImageView.setVisibility(View.VISIBLE);
                                }
                            });
                            mVehicleImageView.startAnimation(animation);
                            break;
                        }
                    }
                });
                // Gives the fade 1 s, posts onFirOn to build the grid, then waits another 1 s
                // before returning to the check; either wait ends early if the check is canceled.
                if (event == 3)
                {
                    vehicleCheck.sleepUnlessCanceled(1000);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onFirOn();
                        }
                    });
                    vehicleCheck.sleepUnlessCanceled(1000);
                }
            }

            // Fills the report from the PID, VIN, custom and DTC results, stores it and the
            // matching trouble record, then syncs them. It is not posted to the UI thread, so the
            // 10 s wait below blocks whichever thread calls it.
            @Override
            public void onResult(VersionCommand versionCommand, VinCommand vinCommand, List<PidItem> pidItems, List<String> dtc, final List<BaseObdCommand> customS22Items)
            {
                report.setObdItems(ObdItem.fromPidList(pidItems, vinCommand));
                report.setCanItems(ValueItem.fromList(customS22Items));
                // Two version rows are appended only when custom items exist: the device version
                // command and the command library version name (null when no version was loaded).
                if (report.getCanItems() != null)
                {
                    report.getCanItems().add(ValueItem.fromCommand(versionCommand));
                    report.getCanItems().add(ValueItem.fromVersion(mCommandVersion == null ? null : mCommandVersion.getVersionName()));
                }
                report.setDtcGroups(TroubleCodeGroup.buildGroups(dtc, customS22Items));

                // The local id returned by storage later keys the upload task and, on a virtual
                // device, becomes the record id.
                report.setLocalId(CheckReportAgent.addReport(report));

                // Time, user and vehicle ids are copied from the report so both records agree;
                // they stay unset if onStart found no vehicle.
                VEHICLE_ROUTE_TROUBLE trouble = VEHICLE_ROUTE_TROUBLE.toTrouble(dtc, customS22Items, vehicle);
                trouble.setVRT_TIME(report.getRecordTime());
                trouble.setU_ID(report.getUserId());
                trouble.setUV_ID(report.getUV_ID());
                RouteTroubleManager.addTrouble(trouble);

                // On a virtual device nothing is sent over the network.
                if (!vehicleCheck.getDeviceConnect().isVirtual())
                {
                    final HttpTask<Void> task;
                    AddCheckReportTask addReportTask = new AddCheckReportTask(report);
                    // Tasks are keyed by the local id as a string.
                    TaskScheduler.getInstance().addTask(addReportTask, report.getLocalId() + "");
                    // Exactly one follow-up task runs: a trouble upload when codes were counted,
                    // or otherwise a user status sync carrying markFault and the trouble time.
                    if (trouble.getVRT_CODE_COUNT() > 0)
                        task = new AddRouteTroubleTask(trouble);
                    else
                    {
                        UserStatus status = new UserStatus();
                        status.setUserVehicleId(report.getUV_ID());
                        status.setUserId(report.getUserId());
                        status.markFault();
                        status.setRunTime(trouble.getVRT_TIME());
                        task = new UserSyncTask2(status);
                    }
                    task.start();

                    // Only the first supported numeric item named "001" is used; its value, cast
                    // to int (12345.7 becomes 12345), is saved with setAtkm and sent as a mileage
                    // correction.
                    if (customS22Items != null)
                    {
                        for (BaseObdCommand item : customS22Items)
                        {
                            if (item instanceof NumericObdCommand && item.isSupport() && "001".equals(item.getName()))
                            {
                                CommonConfigStore.setAtkm(getContext(), report.getUV_ID(), (int) item.getValue());

                                VehicleCorrectionParam param = new VehicleCorrectionParam();
                                param.setUserId(report.getUserId());
                                param.setVehicleId(report.getUV_ID());
                                param.setMileage((int) item.getValue());
                                param.setAtkm(true);
                                new VehicleCorrectionTask(param).start();
                                break;
                            }
                        }
                    }
                } else
                {
                    // With no upload, the report takes its local id as its record id and is saved
                    // again.
                    report.setRecordId(report.getLocalId());
                    CheckReportAgent.updateReport(report);
                }

                if (mPlayEngineHelper != null)
                {
                    // Both onPlayStop and onPlayCancel notify the task's own monitor, which wakes
                    // the wait below.
                    final PlayTask playEnqueue = PlayTask.createTextDefault("检测完毕");
                    playEnqueue.setListener(new PlayListener()
                    {
                        @Override
                        public void onPlayStart(PlayTask task)
                        {

                        }

                        @Override
                        public void onPlayStop(PlayTask task)
                        {
                            synchronized (playEnqueue)
                            {
                                playEnqueue.notify();
                            }
                        }

                        @Override
                        public void onPlayCancel(PlayTask task)
                        {
                            synchronized (playEnqueue)
                            {
                                playEnqueue.notify();
                            }
                        }
                    });
                    mPlayEngineHelper.getEngine().enqueue(playEnqueue);
                    // 等待播报结束，最多10秒
                    synchronized (playEnqueue)
                    {
                        try
                        {
                            // wait releases the monitor and returns on notify or after 10000 ms;
                            // an interrupt is printed and the flow goes on.
                            playEnqueue.wait(10000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                // Opens the report screen, then returns RESULT_OK to the caller and closes this
                // screen.
                VehicleCheckReportActivity.toReport(getContext(), report);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onScanResult(List<BaseObdCommand> obdItems)
            {
                // Scan results are kept only when a vehicle exists, items were found, and the
                // vehicle's own list was not used for this check.
                if (vehicle == null || obdItems == null || obdItems.isEmpty() || this.from == FROM_VEHICLE)
                    return;

                // The full scan list goes to the brand upload before filtering; only the supported
                // subset is uploaded and stored for the vehicle.
                if (!vehicleCheck.getDeviceConnect().isVirtual())
                    new UploadBrandCommandsTask(vehicle, obdItems).start();

                // Reassigns obdItems, so markDone below counts only supported items. Example: 40
                // scanned and 12 supported upload 40 and 12, then call markDone(12).
                obdItems = ObdCommand.filterSupported(obdItems);
                if (!obdItems.isEmpty())
                {
                    if (!vehicleCheck.getDeviceConnect().isVirtual())
                        new UploadVehicleCommandsTask(vehicle, obdItems).start();

                    List<ObdCommand> commandList = new ArrayList<ObdCommand>();
                    for (BaseObdCommand item : obdItems)
                        commandList.add(item.getListener());

                    // The stored vehicle list is replaced, not merged; with no supported items the
                    // old list is kept.
                    VehicleCommandAgent.deleteCommandListType0(vehicle);
                    VehicleCommandAgent.addCommandListType0(commandList, vehicle);
                }

                if (mCommandVersion != null)
                {
                    // Marking the version done lets the next onStart choose the vehicle's own
                    // list.
                    mCommandVersion.markDone(obdItems.size());
                    BrandCommandStore.saveBrandCommand(mCommandVersion);
                }
            }

            // Nothing to do when the check stops; cleanup happens in the scan thread and in
            // onDestroy.
            @Override
            public void onStop(VehicleChannel channel)
            {
            }

            // Marks the cell as loading and shows the overlay for systems 1 to 8; any other value
            // leaves the overlay unchanged.
            @Override
            public void onSystemStart(final int system)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changedSystemState(system, SystemData.STATE_LOADING, true);
                        switch (system)
                        {
                        case 1:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_1);
                            break;
                        case 2:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_2);
                            break;
                        case 3:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_3);
                            break;
                        case 4:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_4);
                            break;
                        case 5:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_5);
                            break;
                        case 6:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_6);
                            break;
                        case 7:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_7);
                            break;
                        case 8:
                            mAfterVehicleSystemImageView.setImageResource(R.drawable.vehicle_check_system_overlay_8);
                            break;
                        default:
                            break;
                        }
                    }
                });
            }

            // Works out the final cell state on the calling thread, then posts it. A null or empty
            // list gives UNKNOWN. Systems 1 and 8 give NORMAL, and system 2 goes by the codes of
            // its first item. Systems 3 to 7 look only at supported single-frame DTC commands. An
            // empty result sets NORMAL and scanning goes on, while the first one with values sets
            // ERROR and stops. Example: [unsupported, empty, with codes] goes UNKNOWN, then
            // NORMAL, then ERROR. Any other system number throws.
            @Override
            public void onSystemStop(final int system, List<PrefixedObdCommand> items)
            {
                int state;
                if (items == null || items.isEmpty())
                    state = SystemData.STATE_UNKNOWN;
                else
                {
                    switch (system)
                    {
                    case 1:
                    case 8:
                        state = SystemData.STATE_NORMAL;
                        break;
                    case 2:
                        // Expects the first item of system 2 to be a CustomListCommand; null codes
                        // mean the codes could not be read.
                        CustomListCommand customItem = (CustomListCommand) items.get(0);
                        if (customItem.getCodes() == null)
                        {
                            state = SystemData.STATE_UNKNOWN;
                        } else
                        {
                            if (customItem.getCodes().isEmpty())
                                state = SystemData.STATE_NORMAL;
                            else
                                state = SystemData.STATE_ERROR;
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        state = SystemData.STATE_UNKNOWN;
                        for (PrefixedObdCommand item : items)
                        {
                            if (item instanceof AbstractDtcCommand && item.isSupport())
                            {
                                AbstractDtcCommand dtcCommand = (AbstractDtcCommand) item;
                                if (!dtcCommand.isMultiFrame())
                                {
                                    if (dtcCommand.getValues() == null || dtcCommand.getValues().isEmpty())
                                    {
                                        state = SystemData.STATE_NORMAL;
                                        continue;
                                    }

                                    state = SystemData.STATE_ERROR;
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        throw new IllegalArgumentException();
                    }
                }
                final int resultState = state;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changedSystemState(system, resultState, false);

                        // When system 8 ends, the frame scan animation starts on the vehicle
                        // picture and the overlay is hidden.
                        if (system == 8)
                        {
                            startAnimation();
                            mAfterVehicleSystemImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        // start() blocks this thread for the whole check. Afterwards the field is cleared only if
        // it still holds this check, so a check already cleared by the exit dialog or onDestroy is
        // not touched.
        Thread scanThread = new Thread()
        {
            @Override
            public void run()
            {
                this.setName("VehicleCheck Thread");

                LogHelper.write(this.getName() + " start");
                vehicleCheck.start();
                LogHelper.write(this.getName() + " stop");

                if (mVehicleCheck == vehicleCheck)
                    mVehicleCheck = null;
            }
        };
        scanThread.start();
    }

    /**
     * Swaps to the check layout, fades in the grid and the exit button, and rebuilds the cells for
     * types 1 to 8 in order. Clearing first means a repeated event 3 adds no duplicate cells.
     */
    private void onFirOn()
    {
        mBeforeView.setVisibility(View.GONE);
        mAfterView.setVisibility(View.VISIBLE);

        mSystemGridView.setVisibility(View.VISIBLE);
        mSystemGridView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));

        mOutButton.setVisibility(View.VISIBLE);
        mOutButton.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));

        mSystemDataList.clear();
        mSystemDataList.add(new SystemData(1));
        mSystemDataList.add(new SystemData(2));
        mSystemDataList.add(new SystemData(3));
        mSystemDataList.add(new SystemData(4));
        mSystemDataList.add(new SystemData(5));
        mSystemDataList.add(new SystemData(6));
        mSystemDataList.add(new SystemData(7));
        mSystemDataList.add(new SystemData(8));
        mSystemGridAdapter.notifyDataSetChanged();
    }

    /**
     * On start, appends the loading row and scrolls to it 50 ms later; the first row needs no
     * scroll, and the size check skips the scroll if the list has shrunk since. On stop, the last
     * row is taken as this item's loading row and is replaced. Systems 1 and 2 keep every result,
     * and systems 3 to 8 keep only supported ones. Example: an unsupported item in system 5
     * vanishes, while in system 1 it stays and reads "不支持".
     */
    private void onItemChanged(int system, ReportItem item, boolean add)
    {
        if (add)
        {
            mDetailDataList.add(item);
            mDetailListAdapter.notifyDataSetChanged();

            final int index = mDetailDataList.size() - 1;
            if (index > 0)
            {
                mDetailListView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mDetailDataList.size() > index)
                            mDetailListView.smoothScrollToPosition(index);
                    }
                }, 50);
            }
        } else
        {
            mDetailDataList.remove(mDetailDataList.size() - 1);

            switch (system)
            {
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
                if (item.isSupported())
                    mDetailDataList.add(item);
                break;
            }
            mDetailListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only button value 1 stops the check, clears the field and closes the screen; any other value
     * leaves the check running.
     */
    private void showConfirm()
    {
        MessageHelper.showConfirmDialog(getContext(), "提示", "确定退出检测？", new ButtonCallback()
        {
            @Override
            public void onCallback(int which)
            {
                if (which == 1)
                {
                    if (mVehicleCheck != null)
                    {
                        mVehicleCheck.stop();
                        mVehicleCheck = null;
                    }

                    finish();
                }
            }
        });
    }

    /**
     * A cancel closes the screen at once. For connect failures with deepShow set, and only when
     * DeviceInfo.isTypeTwoUsable allows it, a modal dialog offers to run the check from the car
     * mirror next time. Button 1 queues AddOrUpdDeepCheckTask, and either answer closes the
     * screen. In every other case a plain message dialog is shown, and its callback closes the
     * screen.
     */
    private void showError(final ObdError error, boolean deepShow)
    {
        if (error == ObdError.CanceledException)
            finish();
        else
        {
            if (deepShow)
            {
                switch (error)
                {
                case ConnectScanFailed:
                case ConnectFailedNormal:
                case ConnectFailed:
                    if (DeviceInfo.isTypeTwoUsable(getContext(), mVehicle.getUV_ID()))
                    {
                        Dialog dialog = MessageHelper.showCallbackDialog(getContext(), "连接失败", ObdError.formatMessage(error) + "\n未能连接到您的汽车，是否下次在车镜上为您深度检测汽车？", "好的", "不用", new ButtonCallback()
                        {
                            @Override
                            public void onCallback(int which)
                            {
                                if (which == 1)
                                {
                                    // 下次从车镜上进行检测！
                                    new AddOrUpdDeepCheckTask(mVehicle, 0).start();
                                }
                                finish();
                            }
                        });
                        if (dialog != null)
                        {
                            // The dialog cannot be dismissed by a back press or an outside tap, so
                            // the user must pick an answer, which finishes the screen.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            // Returns only when the offer dialog exists, so the plain message is
                            // not stacked on top of it.
                            return;
                        }
                    }
                    break;
                default:
                    break;
                }
            }

            MessageHelper.showMessageDialog(getContext(), "提示", ObdError.formatMessage(error), new Callback<Void>()
            {
                @Override
                public void callback(Void result)
                {
                    finish();
                }
            });
        }
    }

    /**
     * The selected flag keeps the frame animation from being set up twice; the cast depends on
     * that drawable resource being an AnimationDrawable.
     */
    private void startAnimation()
    {
        if (!mAfterVehicleImageView.isSelected())
        {
            mAfterVehicleImageView.setSelected(true);
            mAfterVehicleImageView.setImageResource(R.drawable.vehicle_check_scan_animation);
            ((AnimationDrawable) mAfterVehicleImageView.getDrawable()).start();
        }
    }

    /**
     * Maps connect progress to the status text. After the box connects, the right-hand top text
     * appears as the exit control handled by onRightClick. If tryStart refuses the channel, the
     * screen closes. Failures pass deepShow true, so connect errors can get the later-check offer.
     * The boolean from connectUI.startConnect decides in onCreate whether the screen stays open.
     */
    private boolean startConnect(USER_VEHICLE vehicle)
    {
        ConnectVehicleUI connectUI = new ConnectVehicleUI()
        {
            @Override
            protected void onScan()
            {
                mBeforeTitleTextView.setText("正在搜索智行盒子...");
            }

            @Override
            protected void onConnect()
            {
                mBeforeTitleTextView.setText("正在连接智行盒子...");
            }

            @Override
            protected void onSucceed()
            {
                mBeforeTitleTextView.setText("正在连接汽车...");
                getRightTextView().setVisibility(View.VISIBLE);
                getRightTextView().setText("退出检测");
            }

            @Override
            protected void onConnectSucceed(ObdChannel channel)
            {
                if (channel.tryStart())
                    onCheck(channel);
                else
                    finish();
            }

            @Override
            protected void onFailed(ObdError error)
            {
                mBeforeTitleTextView.setText(null);
                showError(error, true);
            }

            @Override
            protected boolean isConnectCanceled()
            {
                return isFinishing();
            }
        };
        return connectUI.startConnect(getContext(), vehicle);
    }

    /**
     * The drawable is cast only after startAnimation has set the animation resource, since the
     * selected flag is set only there.
     */
    private void stopAnimation()
    {
        if (mAfterVehicleImageView.isSelected())
        {
            mAfterVehicleImageView.setSelected(false);
            ((AnimationDrawable) mAfterVehicleImageView.getDrawable()).stop();
        }
    }

    /**
     * The back arrow, hardware back, the exit button and the right-hand text all go through
     * showConfirm, so these exits always ask first.
     */
    @Override
    protected void onBackClick()
    {
        showConfirm();
    }

    @Override
    public void onBackPressed()
    {
        showConfirm();
    }

    @Override
    public void onClick(View v)
    {
        if (v == mOutButton)
            showConfirm();
    }

    /**
     * initView must run before startConnect, because the connect callbacks write to
     * mBeforeTitleTextView. When startConnect fails, the screen closes without creating the voice
     * helper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vehicle_check);
        this.setTopView("深度检测");

        initView();

        mVehicle = VehicleController.getVehicleFromIntent(this);
        if (!startConnect(mVehicle))
            finish();
        else
        {
            mPlayEngineHelper = new PhoneCallController(this);
            mPlayEngineHelper.startPhoneWatch();
        }
    }

    /**
     * Stops the frame animation, stops any check still running, and releases the voice helper,
     * clearing each field so later callbacks see null.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stopAnimation();
        if (mVehicleCheck != null)
        {
            mVehicleCheck.stop();
            mVehicleCheck = null;
        }

        if (mPlayEngineHelper != null)
        {
            mPlayEngineHelper.release();
            mPlayEngineHelper = null;
        }
    }

    @Override
    protected void onRightClick()
    {
        showConfirm();
    }

    /**
     * State of one grid cell: a system type from 1 to 8 and a scan state that goes from NONE to
     * LOADING and ends in ERROR, NORMAL or UNKNOWN; the flags come from FlagHolder.
     */
    private static class SystemData extends FlagHolder
    {
        private static final int FLAG_STATE_CHANGED = 0x1; //状态改变后 立即为true
        private static final int FLAG_LOADING = 0x2; //正在扫描中为true 其余为false

        private static final int STATE_NONE = 0x0; //待机状态
        private static final int STATE_LOADING = 0x1; //正在扫描中
        private static final int STATE_ERROR = 0x2; //扫描完毕后 发现错误
        private static final int STATE_NORMAL = 0x3; //扫描完毕后 正常
        private static final int STATE_UNKNOWN = 0x4; //扫描完毕后 无法确定状态
        /**
         * Dark grey is for cells not yet scanned or left undetermined, and near-black for the
         * others; see getTextColor.
         */
        private final int TEXT_COLOR_DARK = Color.parseColor("#888888");
        private final int TEXT_COLOR_BLACK = Color.parseColor("#111111");
        private final int type;
        private int state = STATE_NONE;

        private SystemData(int type)
        {
            this.type = type;
        }

        /**
         * Any state outside the five constants throws IllegalArgumentException.
         */
        private int getTextColor()
        {
            switch (getState())
            {
            case STATE_LOADING:
            case STATE_ERROR:
            case STATE_NORMAL:
                return TEXT_COLOR_BLACK;
            case STATE_NONE:
            case STATE_UNKNOWN:
                return TEXT_COLOR_DARK;
            }
            throw new IllegalArgumentException();
        }

        /**
         * Maps type and state to a drawable. LOADING reuses the normal image. Types 1 and 8 use
         * their none image for UNKNOWN, while types 2 to 7 have their own unknown image. A type
         * outside 1 to 8, or an unlisted state, throws.
         */
        public int getResId()
        {
            switch (getType())
            {
            case 1:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_1_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_1_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_1_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_1_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_1_none;
                }
                break;
            case 2:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_2_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_2_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_2_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_2_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_2_unknown;
                }
                break;
            case 3:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_3_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_3_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_3_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_3_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_3_unknown;
                }
                break;
            case 4:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_4_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_4_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_4_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_4_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_4_unknown;
                }
                break;
            case 5:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_5_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_5_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_5_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_5_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_5_unknown;
                }
                break;
            case 6:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_6_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_6_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_6_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_6_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_6_unknown;
                }
                break;
            case 7:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_7_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_7_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_7_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_7_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_7_unknown;
                }
                break;
            case 8:
                switch (getState())
                {
                case STATE_NONE:
                    return R.drawable.vehicle_check_system_8_none;
                case STATE_LOADING:
                    return R.drawable.vehicle_check_system_8_normal;
                case STATE_NORMAL:
                    return R.drawable.vehicle_check_system_8_normal;
                case STATE_ERROR:
                    return R.drawable.vehicle_check_system_8_error;
                case STATE_UNKNOWN:
                    return R.drawable.vehicle_check_system_8_none;
                }
                break;
            }
            throw new IllegalArgumentException();
        }

        public int getState()
        {
            return state;
        }

        public int getType()
        {
            return type;
        }

        /**
         * No check is made here; a bad value throws later in getTextColor or getResId.
         */
        public void setState(int state)
        {
            this.state = state;
        }
    }

    /**
     * Adapter for the detail rows, one ReportItem per row.
     */
    private static class DetailListAdapter extends BaseCommonAdapter<ReportItem>
    {
        DetailListAdapter(Context context, List<ReportItem> dataList)
        {
            super(context, dataList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        /**
         * Java runs these field initializers right after the super constructor, so super must
         * inflate item_vehicle_check_detail before the findViewById calls.
         */
        private class ListItemView extends BaseCommonItemView
        {
            private TextView mNameTextView = (TextView) findViewById(R.id.vehicle_check_detail_name_text);
            private TextView mResultTextView = (TextView) findViewById(R.id.vehicle_check_detail_result_text);
            private ImageView mResultImageView = (ImageView) findViewById(R.id.vehicle_check_detail_result_image);
            private Animation mLoadingAnimation = AnimationUtil.createSpinAnimation(1000);

            public ListItemView()
            {
                super(R.layout.item_vehicle_check_detail);

                // The spin animation's length is set to 30000 ms here.
                mLoadingAnimation.setDuration(30000);
            }

            /**
             * Flag 1 marks a loading row. The image's selected state records that the spinner is
             * running, so binding the same loading row again does not restart it. For finished
             * rows, supported ObdItem and ValueItem rows show their subtitle, and TroubleCodeGroup
             * rows show an icon for codes found or none. Any other supported type throws, and
             * unsupported rows read "不支持".
             */
            @Override
            public void setData(ReportItem data, int position)
            {
                mNameTextView.setText(data.getTitle());
                if (data.containFlags(1))
                {
                    mResultTextView.setVisibility(View.GONE);

                    if (!mResultImageView.isSelected())
                    {
                        mResultImageView.setSelected(true);
                        mResultImageView.setVisibility(View.VISIBLE);
                        mResultImageView.setImageResource(R.drawable.vehicle_check_detail_loading);
                        mResultImageView.startAnimation(mLoadingAnimation);
                    }
                } else
                {
                    if (mResultImageView.isSelected())
                    {
                        mResultImageView.setSelected(false);
                        mResultImageView.clearAnimation();
                    }
                    if (data.isSupported())
                    {
                        if (data instanceof ObdItem || data instanceof ValueItem)
                        {
                            mResultTextView.setVisibility(View.VISIBLE);
                            mResultImageView.setVisibility(View.GONE);
                            mResultTextView.setText(data.getSubtitle());
                        } else if (data instanceof TroubleCodeGroup)
                        {
                            mResultTextView.setVisibility(View.GONE);
                            mResultImageView.setVisibility(View.VISIBLE);
                            mResultImageView.setImageResource(((TroubleCodeGroup) data).hasCodes() ? R.drawable.vehicle_check_detail_codes_found : R.drawable.vehicle_check_detail_no_codes);
                        } else
                            throw new RuntimeException();
                    } else
                    {
                        mResultTextView.setVisibility(View.VISIBLE);
                        mResultImageView.setVisibility(View.GONE);
                        mResultTextView.setText("不支持");
                    }
                }
            }
        }
    }

    /**
     * Adapter for the system grid, one SystemData per cell.
     */
    private static class SystemGridAdapter extends BaseCommonAdapter<SystemData>
    {
        SystemGridAdapter(Context context, List<SystemData> dataList)
        {
            super(context, dataList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new GridItemView();
        }

        /**
         * Same field-initializer order as ListItemView: super must inflate
         * item_vehicle_check_system before these lookups run.
         */
        private class GridItemView extends BaseCommonItemView
        {
            private static final int ANIMATION_DURATION = 1000;
            private ImageView mTypeImageView = (ImageView) findViewById(R.id.vehicle_check_system_type_image);
            private ImageView mLoadingImageView = (ImageView) findViewById(R.id.vehicle_check_system_loading_image);
            private TextView mTypeTextView = (TextView) findViewById(R.id.vehicle_check_system_type_text);

            private Animation mLoadingAnimation;

            private GridItemView()
            {
                super(R.layout.item_vehicle_check_system);

                // The loading ring starts hidden and unselected, and its selected state records
                // whether it is showing.
                mLoadingImageView.setSelected(false);
                mLoadingImageView.setVisibility(View.GONE);
            }

            /**
             * Change and show use the same 0.5 to 1.0 fade over 1000 ms.
             */
            private Animation getChangeAnimation()
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                return alphaAnimation;
            }

            private Animation getHideAnimation()
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setRepeatCount(0);
                return alphaAnimation;
            }

            /**
             * Made once per view with 2 * 1000 = 2000; this one instance is placed in both the
             * show and hide sets.
             */
            private Animation getLoadingAnimation()
            {
                if (mLoadingAnimation == null)
                    mLoadingAnimation = AnimationUtil.createSpinAnimation(2 * ANIMATION_DURATION);
                return mLoadingAnimation;
            }

            private Animation getShowAnimation()
            {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
                alphaAnimation.setDuration(ANIMATION_DURATION);
                alphaAnimation.setRepeatCount(0);
                return alphaAnimation;
            }

            /**
             * Flag 1 is consumed here: the image's selected state is reset so the next non-NONE
             * bind loads the new image and fades it in, and clearing the flag stops a later rebind
             * from replaying it. Example: cell 3 becomes LOADING and shows its normal image,
             * fading in while the ring spins in. Later it turns NORMAL, the image fades in again,
             * and the ring fades out over 1000 ms and is then hidden.
             */
            @Override
            public void setData(SystemData data, int position)
            {
                if (data.containFlags(1))
                {
                    data.clearFlags(1);
                    mTypeImageView.setSelected(false);
                    mTypeImageView.clearAnimation();
                }

                mTypeTextView.setText(DiagnosisRecord.getItemName(data.getType()));
                mTypeTextView.setTextColor(data.getTextColor());

                if (data.getState() != SystemData.STATE_NONE)
                {
                    if (!mTypeImageView.isSelected())
                    {
                        mTypeImageView.setSelected(true);
                        mTypeImageView.setImageResource(data.getResId());
                        mTypeImageView.clearAnimation();
                        mTypeImageView.startAnimation(getChangeAnimation());
                    }
                } else
                {
                    // NONE cells set their image on every bind, with no animation.
                    mTypeImageView.setImageResource(data.getResId());
                }
                switch (data.getState())
                {
                case SystemData.STATE_NONE:
                    if (mLoadingImageView.isSelected())
                    {
                        mLoadingImageView.setSelected(false);
                        mLoadingImageView.setVisibility(View.GONE);
                    }
                    break;
                case SystemData.STATE_LOADING:
                    if (!mLoadingImageView.isSelected())
                    {
                        mLoadingImageView.setSelected(true);
                        mLoadingImageView.setVisibility(View.VISIBLE);

                        AnimationSet animationSet = new AnimationSet(false);
                        animationSet.addAnimation(getLoadingAnimation());
                        animationSet.addAnimation(getShowAnimation());

                        mLoadingImageView.startAnimation(animationSet);
                    }
                    break;
                case SystemData.STATE_ERROR:
                case SystemData.STATE_NORMAL:
                case SystemData.STATE_UNKNOWN:
                    if (mLoadingImageView.isSelected())
                    {
                        mLoadingImageView.setSelected(false);

                        Animation hideAnimation = getHideAnimation();
                        hideAnimation.setAnimationListener(new AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // If a LOADING bind selected the ring again during the fade, it is
                                // left visible.
                                if (!mLoadingImageView.isSelected())
                                {
                                    mLoadingImageView.clearAnimation();
                                    mLoadingImageView.setVisibility(View.GONE);
                                }
                            }
                        });

                        AnimationSet animationSet = new AnimationSet(false);
                        animationSet.addAnimation(getLoadingAnimation());
                        animationSet.addAnimation(hideAnimation);

                        mLoadingImageView.startAnimation(animationSet);
                    }
                    break;
                default:
                    // Any state outside the five constants throws.
                    throw new IllegalArgumentException();
                }
            }
        }
    }
}
