/*
 * Builds a mirror-style home screen for the vehicle returned by VehicleController.getShowVehicle.
 * The screen has three vehicle-state slots, a vehicle-health card, a road card, a grid of tool
 * shortcuts and a connect button. onCreate checks login, then initView wires the views, registers
 * a broadcast receiver and attaches a DataHandler listener. Each onStart reloads the shown vehicle
 * into mVehicle, and loadVehicleAllState decides which slot shows which kind of data before asking
 * DataHandler to load it. Listener callbacks then find the slot by type through
 * getVehicleStateView, so slot types must be assigned before results arrive. Concrete subclasses
 * supply the screens opened for vehicle, tire and settings.
 */
package com.prirevan.gooddriver.ui.activity.mirror;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.PushTagManager;
import com.prirevan.gooddriver.module.rearview.ActivityBroadcastBinder;
import com.prirevan.gooddriver.module.rearview.BroadcastActions;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.CameraDictDownloadManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.BroadcastUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorAppUpdateFragment;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorRouteLocalFragment;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.deepCheck.MirrorDeepCheckMainFragment;
import com.prirevan.gooddriver.ui.activity.mirror.handler.CacheHandler;
import com.prirevan.gooddriver.ui.activity.mirror.handler.ConnectHandler;
import com.prirevan.gooddriver.ui.activity.mirror.handler.DataHandler;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.IndexCardAutoConnectDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 镜面
 */
public abstract class MirrorMainActivity_ extends BaseActivity implements View.OnClickListener, ActivityBroadcastBinder.Connectable {

    /**
     * Package name of an external navigation app. initView adds the navigation grid entry (type 1)
     * only when this package is installed, and clicking that entry launches it.
     */
    private static final String PACKAGE_AUTO_NAVI = "com.autonavi.amapautolite";// 高德导航

    /**
     * Hook opened when the vehicle-health card is clicked, receiving the current vehicle's UV_ID.
     */
    protected abstract void toVehicle(int vid);

    /**
     * Hook opened when a slot currently of TYPE_TIRE is clicked, receiving the current vehicle's
     * UV_ID.
     */
    protected abstract void toTire(int vid);

    /**
     * Hook opened by the grid entry of type 6 ("more").
     */
    protected abstract void toSetting();

    /**
     * Wraps one of three fixed layout slots, each made of a container, a label with a top icon and
     * a state text. The slot remembers which kind of data it shows (mType). setType swaps the
     * label and icon, setTitle overrides the label, and setResult writes the state text.
     */
    private class VehicleStateView implements View.OnClickListener {
        /**
         * Selects which trio of view ids initView binds; any other value makes initView throw
         * IllegalArgumentException.
         */
        private static final int INDEX_CENTER_TOP = 0;
        private static final int INDEX_LEFT_BOTTOM = 1;
        private static final int INDEX_RIGHT_BOTTOM = 2;

        private View mView = null;
        private TextView mTypeTextView = null;
        private TextView mStateTextView = null;

        /**
         * Kinds of content a slot can show. TYPE_NONE hides the slot, and getVehicleStateView
         * matches callbacks to slots by these values.
         */
        private static final int TYPE_NONE = 0;
        private static final int TYPE_TIRE = 1;
        private static final int TYPE_MAINTAIN_MILEAGE = 2;
        private static final int TYPE_LEFT_MILEAGE = 3;

        /**
         * Starts at TYPE_NONE, so the first setType to a real kind is seen as a change and makes
         * the container visible.
         */
        private int mType = TYPE_NONE;
        private final int mIndex;

        public int getType() {
            return mType;
        }

        /**
         * TYPE_NONE hides the slot. A real kind makes the slot visible only when the previous kind
         * was NONE, and rewrites label and icon only when the kind differs from the current one.
         * For example, a slot already showing TIRE that gets setType(TIRE) again keeps any title
         * set through setTitle. A value outside the four kinds changes no view but is still
         * stored.
         */
        public void setType(int type) {
            if (type == TYPE_NONE) {
                mView.setVisibility(View.GONE);
            } else {
                switch (type) {
                    case TYPE_TIRE:
                        // Visibility is touched only when leaving NONE; switching between two real
                        // kinds keeps the container as it was.
                        if (mType == TYPE_NONE)
                            mView.setVisibility(View.VISIBLE);
                        // Compares against the old mType, which is only overwritten after the
                        // switch.
                        if (type != mType) {
                            mTypeTextView.setText("胎压");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_index_data_tire, 0, 0);
                        }
                        break;
                    case TYPE_MAINTAIN_MILEAGE:
                        if (mType == TYPE_NONE)
                            mView.setVisibility(View.VISIBLE);
                        if (type != mType) {
                            mTypeTextView.setText("距离下次保养");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_index_data_maintain_mileage, 0, 0);
                        }
                        break;
                    case TYPE_LEFT_MILEAGE:
                        if (mType == TYPE_NONE)
                            mView.setVisibility(View.VISIBLE);
                        if (type != mType) {
                            mTypeTextView.setText("续航里程");
                            mTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_index_data_fli_mileage, 0, 0);
                        }
                        break;
                }
            }

            // Stored last so the comparisons above still see the previous kind.
            mType = type;
        }

        /**
         * Must be constructed after setContentView, because initView looks the views up through
         * the activity's findViewById. The closing setType(TYPE_NONE) hides the slot until
         * loadVehicleAllState assigns a kind.
         */
        public VehicleStateView(int index) {
            mIndex = index;

            initView();

            setType(TYPE_NONE);
        }

        private void initView() {
            switch (mIndex) {
                case INDEX_CENTER_TOP:
                    mView = findViewById(R.id.mirror_main_vehicle_centertop_ll);
                    mTypeTextView = (TextView) findViewById(R.id.mirror_main_vehicle_centertop_tv);
                    mStateTextView = (TextView) findViewById(R.id.mirror_main_vehicle_centertop_state_tv);
                    break;
                case INDEX_LEFT_BOTTOM:
                    mView = findViewById(R.id.mirror_main_vehicle_leftbottom_ll);
                    mTypeTextView = (TextView) findViewById(R.id.mirror_main_vehicle_leftbottom_tv);
                    mStateTextView = (TextView) findViewById(R.id.mirror_main_vehicle_leftbottom_state_tv);
                    break;
                case INDEX_RIGHT_BOTTOM:
                    mView = findViewById(R.id.mirror_main_vehicle_rightbottom_ll);
                    mTypeTextView = (TextView) findViewById(R.id.mirror_main_vehicle_rightbottom_tv);
                    mStateTextView = (TextView) findViewById(R.id.mirror_main_vehicle_rightbottom_state_tv);
                    break;
                default:
                    throw new IllegalArgumentException("illegal index " + mIndex);
            }

            // The slot is its own click listener; see onClick below.
            mView.setOnClickListener(this);
        }

        /**
         * Overrides the label text chosen by setType. setLeftFuel and setMaintain use it to switch
         * titles within one kind, and a later setType with a different kind resets it.
         */
        public void setTitle(String title) {
            mTypeTextView.setText(title);
        }

        /**
         * Levels that callers pass along with a result: no data, good, or needs attention.
         */
        private static final int RESULT_NONE = 0;
        private static final int RESULT_GOOD = 1;
        private static final int RESULT_SUBHEALTHY = 2;

        /**
         * Writes the result string into the state text view; callers embed "\n" to get two-line
         * output.
         */
        public void setResult(String result, int level, Object object) {
            mStateTextView.setText(result);
        }

        @Override
        public void onClick(View view) {
            // Only a slot currently holding TYPE_TIRE navigates. It uses mVehicle, which onStart
            // sets.
            if (view == mView) {
                if (mType == TYPE_TIRE) {
                    toTire(mVehicle.getUV_ID());
                }
            }
        }
    }

    /**
     * Created in initView in this fixed order; getVehicleStateView searches them in the same
     * order.
     */
    private VehicleStateView mCenterTopView = null;
    private VehicleStateView mLeftBottomView = null;
    private VehicleStateView mRightBottomView = null;

    /**
     * Manual-connect button. The ring image spins while setManualConnect(false) is in effect, and
     * the guide text is shown when driving alerts are off.
     */
    private ImageView mConnectImageView = null;
    private ImageView mConnectRingImageView = null;
    private TextView mGuideConnectTextView = null;

    private TextView mVehicleTitleTextView = null;
    private TextView mVehicleResultTextView = null;
    private TextView mVehicleTipsTextView = null;
    private View mVehicleStateView = null;

    /**
     * Views of the road card, filled by setRoadData.
     */
    private ImageView mRoadImageView = null;
    private TextView mRoadTitleTextView = null;
    private TextView mRoadAddressTextView = null;
    private TextView mRoadTimeTextView = null;
    private TextView mRoadInfoTextView = null;

    /**
     * Tool shortcut grid and its adapter over mCommonLocalDataList.
     */
    private GridView mToolGridView = null;
    private ToolGridAdapter mGridAdapter = null;

    /**
     * MenuItem type codes used throughout: 1 navigation, 2 route upload, 3 electronic eye, 4 deep
     * check, 5 about, 6 more. subType holds the local route count for type 2, and -1 (update
     * available, shows badge) or -2 (no badge) for type 3. This list is handed to ToolGridAdapter,
     * and callbacks edit it in place, calling notifyDataSetChanged after each edit.
     */
    private List<MenuItem> mCommonLocalDataList = null;

    /**
     * Set to null in onDestroy; delayed and asynchronous callbacks check it before use.
     */
    private DataHandler mDataHandler = null;

    /**
     * Registered at the end of initView and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Runs only from onCreate after a successful login check and after setContentView, since every
     * lookup depends on the inflated layout.
     */
    private void initView() {
        mCenterTopView = new VehicleStateView(VehicleStateView.INDEX_CENTER_TOP);
        mLeftBottomView = new VehicleStateView(VehicleStateView.INDEX_LEFT_BOTTOM);
        mRightBottomView = new VehicleStateView(VehicleStateView.INDEX_RIGHT_BOTTOM);

        mGuideConnectTextView = (TextView) findViewById(R.id.mirror_main_guide_connect_tv);
        // Stays hidden until onStart calls setConnectGuide with the vehicle's alert setting.
        mGuideConnectTextView.setVisibility(View.GONE);

        mVehicleStateView = findViewById(R.id.mirror_main_card_vehicle_ll);
        mVehicleStateView.setOnClickListener(this);
        mVehicleTitleTextView = (TextView) findViewById(R.id.mirror_main_card_vehicle_title_tv);
        mVehicleResultTextView = (TextView) findViewById(R.id.mirror_main_card_vehicle_result_tv);
        mVehicleTipsTextView = (TextView) findViewById(R.id.mirror_main_card_vehicle_advice_tv);

        mRoadTitleTextView = (TextView) findViewById(R.id.mirror_main_card_road_title_tv);
        mRoadAddressTextView = (TextView) findViewById(R.id.mirror_main_card_road_address_tv);
        mRoadTimeTextView = (TextView) findViewById(R.id.mirror_main_card_road_time_tv);
        mRoadInfoTextView = (TextView) findViewById(R.id.mirror_main_card_road_tv);
        mRoadImageView = (ImageView) findViewById(R.id.mirror_main_card_road_iv);

        mToolGridView = (GridView) findViewById(R.id.mirror_main_card_tool_gv);
        // Insertion order is 1, 3, 2, 5, 6. Type 4 is added later by onNewFirmwareData, which
        // re-sorts the list with MenuItem.sort.
        mCommonLocalDataList = new ArrayList<>();
        if (AppUtils.isInstalled(getContext(), PACKAGE_AUTO_NAVI))
            mCommonLocalDataList.add(new MenuItem(1));// 导航
        mCommonLocalDataList.add(new MenuItem(3));// 电子眼
        mCommonLocalDataList.add(new MenuItem(2));// 行程上传
        mCommonLocalDataList.add(new MenuItem(5));// 关于优驾
        mCommonLocalDataList.add(new MenuItem(6));// 更多
        mGridAdapter = new ToolGridAdapter(this, mCommonLocalDataList);
        mToolGridView.setAdapter(mGridAdapter);

        mConnectRingImageView = (ImageView) findViewById(R.id.mirror_main_connect_ring_iv);
        // Invisible rather than gone while idle; setManualConnect compares against VISIBLE to
        // decide whether to start or stop the spin.
        mConnectRingImageView.setVisibility(View.INVISIBLE);

        mConnectImageView = (ImageView) findViewById(R.id.mirror_main_connect_iv);
        mConnectImageView.setOnClickListener(this);
        // Long press lazily creates the auto-connect dialog, shows it, and passes it the negation
        // of DrivingAlertConfig.isEnabledFor for the current vehicle. Returning true consumes the
        // gesture so no click follows.
        mConnectImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                initAutoConnectDialog();

                mAutoConnectDialog.show();
                mAutoConnectDialog.onSettingAutoConnect(!DrivingAlertConfig.isEnabledFor(getContext(), mVehicle));
                return true;
            }
        });
        // On release or cancel, waits 50 ms and then tells an existing dialog to cancel auto
        // connect. Returning false leaves click and long-click handling intact.
        mConnectImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mConnectRingImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A disabled button means a manual connect is running
                            // (setManualConnect(false)), so a release during that time does not
                            // cancel anything.
                            if (mConnectImageView.isEnabled())
                                if (mAutoConnectDialog != null)
                                    mAutoConnectDialog.onCancelAutoConnect();
                        }
                    }, 50);
                }
                return false;
            }
        });

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles five actions. Each comparison calls equals on the received action, so an
                // intent without an action would throw here.
                final String action = intent.getAction();
                // After auto connect succeeds, opens the driving activity named by ClassConfig.
                if (action.equals(AutoConnectManager.getAutoConnectSucceedAction(context))) {
                    ActivityUtil.startActivity(getContext(), ClassConfig.getDrivingActivity());
                } else if (action.equals(BroadcastSender.getRouteDataChangedAction(context))) {
                    // Route data changed: recount local routes without the upload-success toast.
                    onGridDataSetChanged(getContext(), false);
                } else if (action.equals(BroadcastSender.getRouteUploadAction(context))) {
                    // Only the upload-success event recounts with isAfterUpload true, which allows
                    // the toast and the follow-up check in onGridDataSetChanged.
                    final String routeUploadEvent = intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA");
                    if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED".equals(routeUploadEvent)) {
                        onGridDataSetChanged(getContext(), true);
                    }
                } else if (action.equals(CameraDictDownloadManager.getUpdateSucceedAction(context))) {
                    // Camera dictionary updated: clears the "new" badge on the first type 3 entry
                    // by setting subType -2.
                    for (MenuItem menuItem : mCommonLocalDataList) {
                        if (menuItem.getType() == 3) {
                            menuItem.setSubType(-2);
                            mGridAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (action.equals(PushBroadcaster.getInstance(getContext()).getHebuLogoutAction())) {
                    // Logout action: relaunches the activity class from
                    // ClassConfig.getMirrorMainActivity and finishes this instance.
                    ActivityUtil.startActivity(getContext(), new Intent(getContext(), ClassConfig.getMirrorMainActivity()));
                    finish();
                }
            }
        };
        // The same five actions tested in onReceive; an action added there must also be added
        // here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastSender.getRouteDataChangedAction(this));
        intentFilter.addAction(BroadcastSender.getRouteUploadAction(this));
        intentFilter.addAction(AutoConnectManager.getAutoConnectSucceedAction(this));
        intentFilter.addAction(CameraDictDownloadManager.getUpdateSucceedAction(this));
        intentFilter.addAction(PushBroadcaster.getInstance(getContext()).getHebuLogoutAction());
        registerReceiver(mBroadcastReceiver, intentFilter);

        // DataHandler reports loaded data through this listener, and each callback updates one
        // card or slot.
        mDataHandler = new DataHandler(this);
        mDataHandler.setOnDataChangedListener(new DataHandler.OnDataChangedListener() {
            @Override
            public void onNewRoadData(USER_VEHICLE v, CacheHandler.RoadData roadData) {
                setRoadData(v, roadData);
            }

            @Override
            public void onNewVehicleStateData(USER_VEHICLE v, CacheHandler.VehicleStateData vehicleStateData) {
                setVehicleState(vehicleStateData);
            }

            @Override
            public void onNewVehicleTireResult(USER_VEHICLE v, TireGroup tireGroup) {
                // Looks the slot up by type. The result is null when loadVehicleAllState gave no
                // slot this kind, and the data is then dropped.
                VehicleStateView tireView = getVehicleStateView(VehicleStateView.TYPE_TIRE);
                if (tireView != null) setTire(tireView, tireGroup);
            }

            @Override
            public void onNewMaintainData(USER_VEHICLE v, CacheHandler.MaintainData maintainData) {
                VehicleStateView maintainView = getVehicleStateView(VehicleStateView.TYPE_MAINTAIN_MILEAGE);
                if (maintainView != null) setMaintain(maintainView, v, maintainData);
            }

            @Override
            public void onNewCamera(UpdatePackage updatePackage) {
                // The badge state comes from UpdatePackage.shouldUpdate, not from the
                // updatePackage argument. subType -1 shows the badge and -2 hides it, and the grid
                // refreshes only when the value actually changes.
                boolean visible = UpdatePackage.shouldUpdate(getContext());
                final int subType = visible ? -1 : -2;
                for (MenuItem menuItem : mCommonLocalDataList) {
                    if (menuItem.getType() == 3) {
                        if (menuItem.getSubType() != subType) {
                            menuItem.setSubType(subType);
                            mGridAdapter.notifyDataSetChanged();
                        }

                        break;
                    }
                }
            }

            @Override
            public void onNewFirmwareData(USER_VEHICLE vehicle, boolean firmwareExist) {
                // Keeps the type 4 entry present exactly when firmwareExist is true. If it is
                // present and firmware exists, or absent and none exists, the method returns
                // without refreshing. If present and no firmware exists, the entry is removed. If
                // absent and firmware exists, it is appended.
                boolean hasData = false;
                for (MenuItem menuItem : mCommonLocalDataList) {
                    if (menuItem.getType() == 4) {
                        hasData = true;

                        break;
                    }
                }
                if (hasData) {
                    if (firmwareExist)
                        return;

                    // An Iterator is used so the entry can be removed during traversal without
                    // ConcurrentModificationException.
                    Iterator<MenuItem> menuItemIterator = mCommonLocalDataList.iterator();
                    while (menuItemIterator.hasNext()) {
                        MenuItem menuItem = menuItemIterator.next();
                        if (menuItem.getType() == 4) {
                            menuItemIterator.remove();
                            break;
                        }
                    }
                } else {
                    if (!firmwareExist)
                        return;

                    mCommonLocalDataList.add(new MenuItem(4));
                    // Appending puts type 4 at the end; sorting places it back among the other
                    // entries.
                    MenuItem.sort(mCommonLocalDataList);
                }

                mGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * For each type 2 entry, counts offline routes on a background IntTask and stores the count as
     * subType. The grid then shows it as a badge through setData. The context argument is not
     * used.
     */
    private void onGridDataSetChanged(Context context, final boolean isAfterUpload) {
        for (final MenuItem menuItem : mCommonLocalDataList) {
            if (menuItem.getType() == 2) {
                new IntTask() {//查询本地离线行程
                    @Override
                    protected int doInBackground() {
                        return VehicleRouteDatabaseOperation.getLocalRouteCount(true);
                    }

                    @Override
                    protected void onPostExecute(int integer) {
                        // The count may arrive after the activity started finishing, so view
                        // updates are skipped then.
                        if (isFinishing())
                            return;

                        menuItem.setSubType(integer);
                        mGridAdapter.notifyDataSetChanged();

                        // A zero count right after an upload-success event means every route was
                        // uploaded. For example, a count of 3 after the event shows the badge "3"
                        // and no toast. After 500 ms the action handler runs its post-upload app
                        // check, provided the data handler still exists.
                        if (integer == 0 && isAfterUpload) {// 行程上传成功
                            MessageHelper.showToast("行程上传成功");

                            mToolGridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDataHandler != null)
                                        mDataHandler.getActionHandler().checkInstallAppWhileUploadRouteResult();
                                }
                            }, 500);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Returns the first slot, checked in the order center, left, right, whose kind equals type, or
     * null. Callers pass only real kinds; TYPE_NONE would match a hidden slot.
     */
    private VehicleStateView getVehicleStateView(int type) {
        if (mCenterTopView.getType() == type) return mCenterTopView;
        if (mLeftBottomView.getType() == type) return mLeftBottomView;
        if (mRightBottomView.getType() == type) return mRightBottomView;
        return null;
    }

    /**
     * Refreshed on every onStart and read by clicks, the dialog task and the connect handler; null
     * before the first onStart.
     */
    private USER_VEHICLE mVehicle = null;

    /**
     * The guide is shown only when driving alerts are off for the vehicle.
     */
    private void setConnectGuide(boolean isDriving) {
        mGuideConnectTextView.setVisibility(isDriving ? View.GONE : View.VISIBLE);
    }

    /**
     * Order matters: the data handler is started for the vehicle first, then the slots are laid
     * out and data is requested.
     */
    private void onStart(USER_VEHICLE vehicle) {
        mDataHandler.onStart(vehicle);

        setConnectGuide(DrivingAlertConfig.isEnabledFor(getContext(), vehicle));
        // 加载所有状态
        loadVehicleAllState(vehicle);

        // On Hebu devices a background service is also started for this vehicle.
        if (DeviceType.isHebu)
            ServiceLauncher.startService(this, vehicle);
    }

    /**
     * Counts the values beyond maintenance: 1 if the device type carries flag B (tire data) and 1
     * more if oil data exists. With 0, only the center slot shows maintenance. With 1, left shows
     * maintenance and right shows tire or range. With 2, center shows tire, left maintenance and
     * right range. For example, a tire device without oil data gives a count of 1, so left shows
     * maintenance and right shows tire. Tire and maintenance results arrive later through the
     * listener.
     */
    private void loadVehicleAllState(USER_VEHICLE vehicle) {
        final boolean isTire = DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(vehicle.getDEVICE()));
        int valueCount = isTire ? 1 : 0;

        VehicleOilRecord oilRecord = VehicleDataHelper.getOilInfo(getContext(), vehicle);
        if (oilRecord.hasOilData()) valueCount++;

        if (valueCount == 0) {
            mCenterTopView.setType(VehicleStateView.TYPE_MAINTAIN_MILEAGE);
            mLeftBottomView.setType(VehicleStateView.TYPE_NONE);
            mRightBottomView.setType(VehicleStateView.TYPE_NONE);
        } else if (valueCount == 1) {
            mCenterTopView.setType(VehicleStateView.TYPE_NONE);
            mLeftBottomView.setType(VehicleStateView.TYPE_MAINTAIN_MILEAGE);
            mRightBottomView.setType(isTire ? VehicleStateView.TYPE_TIRE : VehicleStateView.TYPE_LEFT_MILEAGE);
        } else {
            mCenterTopView.setType(VehicleStateView.TYPE_TIRE);
            mLeftBottomView.setType(VehicleStateView.TYPE_MAINTAIN_MILEAGE);
            mRightBottomView.setType(VehicleStateView.TYPE_LEFT_MILEAGE);
        }

        if (isTire) mDataHandler.loadTire(vehicle);
        mDataHandler.loadMaintain(vehicle);// 所有都有保养

        // Range is filled directly here from the oil record; it is not loaded through DataHandler.
        if (oilRecord.hasOilData()) loadLeftFuel(vehicle, oilRecord);
    }

    /**
     * Fills whichever slot holds TYPE_LEFT_MILEAGE, if any.
     */
    private void loadLeftFuel(USER_VEHICLE vehicle, VehicleOilRecord oilData) {
        VehicleStateView leftMileageView = getVehicleStateView(VehicleStateView.TYPE_LEFT_MILEAGE);
        if (leftMileageView != null)
            setLeftFuel(leftMileageView, oilData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user, checkLogin finishes the activity and nothing below runs.
        // Android then skips onStart, so the later unguarded use of mDataHandler is not reached.
        if (checkLogin()) {
            LogHelper.write("MirrorMainActivity onCreate");
            setContentView(R.layout.activity_mirror_main);

            initView();

            // The handler receives the activity first and the shown vehicle second.
            mDataHandler.onCreate(this);

            USER_VEHICLE vehicle = VehicleController.getShowVehicle();
            // Switches the active push tag to the shown vehicle's U_ID.
            PushTagManager.getInstance().switchActiveTag(vehicle.getU_ID());
            mDataHandler.onCreate(vehicle);
            handleIntent(getIntent());

            // 登录发送广播到UI
            Intent intent = new Intent("android.intent.action.LOGIN");
            // Restricting the package keeps the login broadcast inside this app.
            intent.setPackage(getPackageName());
            BroadcastUtil.sendBroadcast(getContext(), intent);
        }
    }

    /**
     * Returns false after redirecting to MirrorLoginActivity and finishing when no current user
     * exists.
     */
    private boolean checkLogin() {
        if (UserHelper.getCurrentUser() == null) {
            ActivityUtil.startActivity(this, MirrorLoginActivity.class);
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // New intents are handled only while a user is logged in.
        if (checkLogin())
            handleIntent(intent);
    }

    /**
     * Null intents are ignored; only Hebu actions are currently handled.
     */
    private void handleIntent(Intent intent) {
        if (intent == null)
            return;

        if (handleHebuIntent(intent))
            return;
    }

    /**
     * Returns true when the action is recognized. The connect action simulates a tap on the
     * connect button after 1000 ms. The detecting action is consumed without any work.
     */
    private boolean handleHebuIntent(Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            if (action.equals(BroadcastActions.getConnectAction(this))) {
                mConnectImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick(mConnectImageView);
                    }
                }, 1000);
                return true;
            } else if (action.equals(BroadcastActions.getDetectingAction(this))) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        mDataHandler.onStart();
        // The shown vehicle is read again each time the activity becomes visible, so a vehicle
        // switch made on another screen appears here.
        mVehicle = VehicleController.getShowVehicle();

        onStart(mVehicle);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mDataHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mDataHandler != null) {
            mDataHandler.onDestroy();
            mDataHandler = null;
        }

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; ActivityUtil.exitOnDoubleBack handles it.
        ActivityUtil.exitOnDoubleBack(this);
    }

    @Override
    public void connect() {
        onClick(mConnectImageView);
    }

    /**
     * A positive estimated value is shown as range in kilometres with RESULT_GOOD. Otherwise the
     * best percent is shown as remaining fuel with a "%" suffix. For example, estimated 0 and best
     * 42.5 gives the title "剩余油量" and the formatted 42.5 followed by "%".
     */
    private void setLeftFuel(VehicleStateView leftMileageView, VehicleOilRecord oilData) {
        float trueFuel = oilData.getEstimatedPercent();
        float bestFuel = oilData.getBestPercent();
        // 优先显示续航里程
        if (trueFuel <= 0) {
            leftMileageView.setTitle("剩余油量");
            leftMileageView.setResult(NumberFormatter.formatShortest1(bestFuel) + "%", VehicleStateView.RESULT_NONE, oilData);
        } else {
            leftMileageView.setTitle("续航里程");
            leftMileageView.setResult(NumberFormatter.formatShortest1(trueFuel) + " 公里", VehicleStateView.RESULT_GOOD, oilData);
        }
    }

    /**
     * Reports the first problem in priority order: no data ("未检测"), tire state errors, front or
     * rear pressure imbalance, sensor errors, and otherwise "胎压正常". A single error names that
     * wheel or sensor with its text, and several errors give a generic message. For example, two
     * tires in an error state give "轮胎异常" with RESULT_SUBHEALTHY.
     */
    private void setTire(VehicleStateView tireView, TireGroup tireGroup) {
        if (tireGroup == null) {
            tireView.setResult("未检测", VehicleStateView.RESULT_NONE, null);
            return;
        }
        String result;
        int errorCount = tireGroup.getStateErrorCount();
        if (errorCount > 0) {
            if (errorCount == 1) {
                TirePressure stateErrorTire = tireGroup.getOnlyStateErrorTire();
                result = ObdCodeFormatter.getWheelName(stateErrorTire.getIndex()) + "\n" + stateErrorTire.getStatusText();
            } else {
                result = "轮胎异常";
            }
            tireView.setResult(result, VehicleStateView.RESULT_SUBHEALTHY, tireGroup);
        } else if (tireGroup.hasDiffExceeded()) {// 针对同轮胎
            if (tireGroup.isFrontDiffExceeded() && tireGroup.isRearDiffExceeded())
                result = "左右轮胎\n胎压不平衡";
            else if (tireGroup.isFrontDiffExceeded())
                result = "前左右轮胎\n胎压不平衡";
            else
                result = "后左右轮胎\n胎压不平衡";

            tireView.setResult(result, VehicleStateView.RESULT_SUBHEALTHY, tireGroup);
        } else {
            // errorCount is reused here for sensor errors, which are checked only after state and
            // balance checks pass.
            errorCount = tireGroup.getErrorCount();
            if (errorCount > 0) {
                if (errorCount == 1) {
                    TirePressure onlyErrorTire = tireGroup.getSingleErrorTire();
                    result = ObdCodeFormatter.getSensorName(onlyErrorTire.getIndex()) + "\n" + onlyErrorTire.getErrorText();
                } else {
                    result = "传感器异常";
                }
                tireView.setResult(result, VehicleStateView.RESULT_SUBHEALTHY, tireGroup);
            } else {
                tireView.setResult("胎压正常", VehicleStateView.RESULT_GOOD, tireGroup);
            }
        }
    }

    /**
     * 距离下次保养
     */
    private void setMaintain(VehicleStateView maintainView, USER_VEHICLE vehicle, CacheHandler.MaintainData maintainData) {
        // Without a manual the slot asks the user to set one. With a manual but no recommendation
        // it shows "-- 公里". Otherwise it subtracts the current mileage from the estimated
        // maintenance mileage. For example, an estimate of 10000 and a mileage of 9200 give 800 km
        // remaining with RESULT_GOOD. A mileage of 10300 gives -300, shown as 300 km overdue with
        // RESULT_SUBHEALTHY.
        USER_MANUAL userManual = maintainData.getUserManual();
        USER_MAINTAIN_RECOMMEND maintainRecommend = maintainData.getMaintainRecommend();
        if (userManual == null) {
            maintainView.setTitle("距离下次保养");
            maintainView.setResult("请设置保养手册", VehicleStateView.RESULT_NONE, null);
        } else if (maintainRecommend == null) {
            maintainView.setTitle("距离下次保养");
            maintainView.setResult("-- 公里", VehicleStateView.RESULT_NONE, userManual);
        } else {
            final float mileage = VehicleDataHelper.getMileage(this, vehicle);
            float differMileage = maintainRecommend.getUMR_ESTIMATE_MILEAGE() - mileage;
            int state; // 1：正常 2：保养超时
            String title;
            String result;
            if (differMileage >= 0) {
                title = "距离下次保养";
                result = DisplayFormatter.formatPrecise(differMileage) + " 公里";
                state = VehicleStateView.RESULT_GOOD;
            } else {
                differMileage = Math.abs(differMileage);
                title = "超过下次保养";
                result = DisplayFormatter.formatPrecise(differMileage) + " 公里";
                state = VehicleStateView.RESULT_SUBHEALTHY;
            }
            maintainView.setTitle(title);
            maintainView.setResult(result, state, maintainRecommend);
        }
    }

    /**
     * A path in roadData shows destination, duration and traffic. Without a path, the learning
     * illustration is shown: non-null roadData shows the learned mileage and null shows the "still
     * learning" prompt. Each branch sets the visibility of the address, time and image views so
     * switching between states leaves no stale views.
     */
    private void setRoadData(USER_VEHICLE vehicle, CacheHandler.RoadData roadData) {
        final boolean isHasLearned = roadData != null;
        RoutePlan routePlan = roadData == null ? null : roadData.getPath();
        if (routePlan != null) {
            mRoadAddressTextView.setText("去" + routePlan.getAddress());
            mRoadTimeTextView.setText(USER_NAVI.formatShowTime(routePlan.getDuration()));
            RouteStep routeStep = routePlan.getMostCongestedStep();
            // With no congested step the road is reported as clear in cyan. Otherwise the step's
            // traffic text is shown, in red when congestion level exceeds 2 and yellow for levels
            // up to 2.
            if (routeStep == null) {
                mRoadInfoTextView.setText("畅通");
                mRoadTimeTextView.setTextColor(getResources().getColor(R.color.mirror_common_cyan));
            } else {
                mRoadInfoTextView.setText(routeStep.getTrafficStatus());
                if (routeStep.getCongestionLevel() > 2) {
                    mRoadTimeTextView.setTextColor(getResources().getColor(R.color.mirror_common_red));
                } else {
                    mRoadTimeTextView.setTextColor(getResources().getColor(R.color.mirror_common_yellow));
                }
            }

            mRoadAddressTextView.setVisibility(View.VISIBLE);
            mRoadTimeTextView.setVisibility(View.VISIBLE);

            mRoadImageView.setVisibility(View.GONE);

            mRoadTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_road_navi, 0, 0, 0);
        } else {
            if (isHasLearned) {
                mRoadImageView.setImageResource(R.drawable.mirror_index_road_learn);
                // The learned mileage comes from the vehicle's UV_T_MILEAGE, formatted as a whole
                // number.
                mRoadInfoTextView.setText("已学习" + NumberFormatter.formatWhole(vehicle.getUV_T_MILEAGE())
                        + "公里行程\n" + "陪伴您越多 我会越聪明");
            } else {
                mRoadImageView.setImageResource(R.drawable.mirror_index_road_learning);
                mRoadInfoTextView.setText("捎上我上下班3天\n我就可能进化成智能体");
            }

            mRoadAddressTextView.setVisibility(View.GONE);
            mRoadTimeTextView.setVisibility(View.GONE);
            mRoadImageView.setVisibility(View.VISIBLE);
            mRoadTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_road_none, 0, 0, 0);
        }
    }

    /**
     * Picks one state in priority order: no data, fault codes, system-detect result, voltage
     * result, and otherwise "车况良好". Every branch sets the title icon, title, result and tip
     * visibility so nothing from the previous state remains.
     */
    private void setVehicleState(CacheHandler.VehicleStateData vehicleStateData) {
        if (vehicleStateData == null) {// 无数据
            mVehicleTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_vehicle_state_normal, 0, 0, 0);
            mVehicleTitleTextView.setText("汽车未检测");
            mVehicleResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_index_vehicle_result_uncheck, 0, 0);
            mVehicleResultTextView.setText(null);

            mVehicleTipsTextView.setVisibility(View.GONE);
        } else if (vehicleStateData.getDtcCount() > 0) {// 有故障码
            VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = vehicleStateData.getVehicleRouteTrouble();
            mVehicleTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_vehicle_state_faultcode, 0, 0, 0);
            mVehicleTitleTextView.setText("发现故障码");

            mVehicleTipsTextView.setVisibility(View.VISIBLE);// 有故障码显示小贴士

            Spannable spannable;
            final int color;
            // High-level codes use red and urge repair; other codes use yellow. In both cases the
            // code count and level word are shown in large colored text.
            if (vehicleRouteTrouble.isLevelHigh()) {
                spannable = new SpannableString(vehicleRouteTrouble.getVRT_CODE_COUNT() + "个\n危险级别");
                color = R.color.mirror_common_red;
                mVehicleTipsTextView.setText("可能影响正常驾驶\n" + "请尽早验修");
            } else {
                spannable = new SpannableString(vehicleRouteTrouble.getVRT_CODE_COUNT() + "个\n普通级别");
                color = R.color.mirror_common_yellow;
                mVehicleTipsTextView.setText("不影响正常驾驶\n" + "建议尽早处理");
            }
            // Both spans cover the whole text: the chosen color and 30 dp (AbsoluteSizeSpan with
            // dip true).
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(30, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mVehicleResultTextView.setText(spannable);
            mVehicleResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {// 无健康体检数据显示电压数据
            VoltageRecord voltageCheckData = vehicleStateData.getVehicleVoltage();
            VEHICLE_SYSTEM_DETECT vehicleSystemDetect = vehicleStateData.getDetect();
            if (vehicleSystemDetect == null && voltageCheckData == null) {
                mVehicleTipsTextView.setVisibility(View.GONE);// 状态无数据隐藏小贴士

                mVehicleTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_vehicle_state_normal, 0, 0, 0);
                mVehicleTitleTextView.setText("车况良好");
                mVehicleResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_index_vehicle_result_normal, 0, 0);
                mVehicleResultTextView.setText(null);
                return;
            }

            // A detect result takes precedence over voltage data when both exist.
            if (vehicleSystemDetect != null)
                setVehicleDetectData(vehicleSystemDetect);
            else
                setVehicleVoltageData(voltageCheckData);
        }
    }

    /**
     * Maps the detect number to a system: 1 or 2 idle, 3 intake (local level 1 is mild, anything
     * else severe), 4 cooling, 7 emissions. Any other number throws RuntimeException, so callers
     * may pass only these. The result text is the measured value, a blank line and a short
     * diagnosis.
     */
    private void setVehicleDetectData(VEHICLE_SYSTEM_DETECT vehicleSystemDetect) {
        mVehicleTipsTextView.setVisibility(View.VISIBLE);

        mVehicleTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_vehicle_state_subhealth, 0, 0, 0);

        Spannable spannable;
        int color;
        String result1;
        String result2;
        switch (vehicleSystemDetect.getNum()) {
            case 1:
            case 2:
                mVehicleTitleTextView.setText("怠速系统异常");

                result1 = DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()) + " " + getResources().getString(R.string.unit_rpmin);
                color = R.color.mirror_common_yellow;
                result2 = "怠速过高";

                mVehicleTipsTextView.setText("容易造成性能下降\n请尽早检修");
                break;
            case 3:
                mVehicleTitleTextView.setText("进气系统异常");

                result1 = DisplayFormatter.formatRounded(vehicleSystemDetect.getCurrent()) + " " + getResources().getString(R.string.unit_percent);
                if (vehicleSystemDetect.getLocalLevel() == 1) {
                    color = R.color.mirror_common_yellow;
                    result2 = "节气门轻微积碳";

                    mVehicleTipsTextView.setText("建议留意\n节气门情况");
                } else {
                    color = R.color.mirror_common_red;
                    result2 = "节气门严重积碳";

                    mVehicleTipsTextView.setText("请尽早清洗");
                }
                break;
            case 4:
                mVehicleTitleTextView.setText("冷却系统异常");

                result1 = DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()) + " " + getResources().getString(R.string.unit_c);
                color = R.color.mirror_common_red;
                result2 = "水温偏高";

                mVehicleTipsTextView.setText("容易造成水箱开锅\n请尽早检修");
                break;
            case 7:
                mVehicleTitleTextView.setText("排放系统异常");

                result1 = DisplayFormatter.formatPrecise(vehicleSystemDetect.getCurrent()) + " " + getResources().getString(R.string.unit_c);
                color = R.color.mirror_common_red;
                result2 = "三元催化器温度\n偏高";

                mVehicleTipsTextView.setText("容易造成熄火\n请尽早检修");
                break;
            default:
                throw new RuntimeException();
        }
        // The split point is result1.length(). For example, if result1 has 6 characters,
        // characters 0 to 5 get 34 dp in the state color, and the blank line and diagnosis from
        // index 6 onward get 16 dp in white.
        spannable = new SpannableString(result1 + "\n\n" + result2);
        spannable.setSpan(new AbsoluteSizeSpan(34, true), 0, result1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, result1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_white)), result1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), result1.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVehicleResultTextView.setText(spannable);
        mVehicleResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);// 有体检数据不显示结果图标
    }

    /**
     * Overdue detection wins over level. When isThresholdReached is true for the value from
     * minutesSince, that value appears in the overdue text. Otherwise level 1 means high voltage
     * (yellow), level 3 with isForcedAbnormal means an aging battery (red), and every other case
     * is reported as low charge (yellow).
     */
    private void setVehicleVoltageData(VoltageRecord voltageCheckData) {
        mVehicleTipsTextView.setVisibility(View.VISIBLE);

        mVehicleTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mirror_index_vehicle_state_battery, 0, 0, 0);
        mVehicleTitleTextView.setText("蓄电池异常");

        Spannable spannable;
        int color;
        int minutes = voltageCheckData.minutesSince(System.currentTimeMillis());
        if (voltageCheckData.isThresholdReached(minutes)) {
            spannable = new SpannableString("超过" + minutes + "天\n未检测");
            color = R.color.mirror_common_yellow;

            mVehicleTipsTextView.setText("请尽早检测");
        } else {
            int voltageLevel = voltageCheckData.getWorstLevel();
            if (voltageLevel == 1) {
                spannable = new SpannableString("电压过高");
                color = R.color.mirror_common_yellow;

                mVehicleTipsTextView.setText("近期需留意\n" + "蓄电池情况");
            } else if (voltageLevel == 3 && voltageCheckData.isForcedAbnormal()) {
                spannable = new SpannableString("蓄电池老化");
                color = R.color.mirror_common_red;

                mVehicleTipsTextView.setText("请尽早更换");
            } else {
                spannable = new SpannableString("亏电");
                color = R.color.mirror_common_yellow;

                mVehicleTipsTextView.setText("避免长时间静置\n" + "车辆");
            }
        }

        // Same whole-text styling as the fault-code branch: color plus 30 dp.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(30, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVehicleResultTextView.setText(spannable);
        mVehicleResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);// 不显示结果图标
    }

    @Override
    public void onClick(View v) {
        // Plays the click sound, then starts a ConnectHandler for mVehicle. Its onStart disables
        // the button and spins the ring. Success and failure re-enable it on the UI thread, and
        // failure also shows the handler's error message.
        if (v == mConnectImageView) {
            LogHelper.write("用户点击连接按钮");

            mDataHandler.getActionHandler().playClickSound();

            new ConnectHandler() {
                @Override
                protected Context getContext() {
                    return MirrorMainActivity_.this.getContext();
                }

                @Override
                protected boolean isFinishing() {
                    return MirrorMainActivity_.this.isFinishing();
                }

                @Override
                protected void onStart() {
                    setManualConnect(false);
                }

                @Override
                protected void onSucceed() {
                    // The callback touches views and the toast, so the work is posted with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageHelper.showToast("连接成功！");
                            setManualConnect(true);
                        }
                    });
                }

                @Override
                protected void onFailed(final ObdError obdError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setManualConnect(true);

                            // The activity may have been destroyed while connecting, which nulls
                            // mDataHandler.
                            if (mDataHandler != null)
                                mDataHandler.getActionHandler().showConnectFailedMessage(obdError);
                        }
                    });
                }
            }.startConnect(mVehicle);
        } else if (v == mVehicleStateView) {
            // The vehicle-health card opens the subclass's vehicle screen.
            toVehicle(mVehicle.getUV_ID());
        }
    }

    /**
     * Disabling shows and spins the ring with a 1000 ms spin animation; enabling stops and hides
     * it. The visibility checks keep repeated calls from restarting or clearing an animation
     * twice. The disabled state also stops the touch listener's delayed cancel.
     */
    private void setManualConnect(boolean isEnabled) {
        mConnectImageView.setEnabled(isEnabled);

        if (isEnabled) {
            if (mConnectRingImageView.getVisibility() == View.VISIBLE) {// 旋转时
                mConnectRingImageView.clearAnimation();
                mConnectRingImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mConnectRingImageView.getVisibility() != View.VISIBLE) {// 连接时
                mConnectRingImageView.setVisibility(View.VISIBLE);
                mConnectRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000L));
            }
        }
    }

    /**
     * Created lazily on the first long press and reused afterwards.
     */
    private IndexCardAutoConnectDialog mAutoConnectDialog = null;

    private void initAutoConnectDialog() {
        if (mAutoConnectDialog == null) {
            mAutoConnectDialog = new IndexCardAutoConnectDialog(getContext());
            mAutoConnectDialog.setOnRingRotateListener(new IndexCardAutoConnectDialog.OnRingRotateListener() {

                @Override
                public void onRotateCancel(IndexCardAutoConnectDialog _dialog) {

                }

                @Override
                public void onRotateStop(final IndexCardAutoConnectDialog dialog, final boolean isAutoConnect) {
                    new ResultTask<Void>() {

                        @Override
                        protected Void doInBackground() {
                            // A new config is filled from the vehicle's current settings, and only
                            // the accident flag changes before upload.
                            DrivingAlertConfig alertConfig = new DrivingAlertConfig();
                            alertConfig.copyFrom(DrivingAlertConfig.fromVehicle(getContext(), mVehicle));
                            alertConfig.setAccidentEnabled(isAutoConnect);
                            alertConfig.uploadVehicle(getContext(), mVehicle);

                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {

                            }

                            // Applied after the upload and a 50 ms pause; an interrupted sleep is
                            // ignored and the task continues.
                            MainApp.instance.applyVehicle(mVehicle);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            if (isFinishing())
                                return;

                            setConnectGuide(isAutoConnect);

                            dialog.showConnectGuideResult(isAutoConnect);

                            if (mDataHandler != null)
                                mDataHandler.bindConnectListener(isAutoConnect);
                        }

                    }.execute();
                }

            });
        }
    }

    /**
     * Grid adapter over MenuItem; each cell is a GridItemView that both renders and handles
     * clicks.
     */
    private class ToolGridAdapter extends BaseCommonAdapter<MenuItem> {

        ToolGridAdapter(Context context, List<MenuItem> dataList) {
            super(context, dataList);
        }

        @Override
        public BaseCommonItemView findView() {
            return new GridItemView();
        }

        private class GridItemView extends BaseCommonItemView implements View.OnClickListener {

            private ImageView mTypeImageView = null;
            private TextView mTypeTextView = null;
            private TextView mNumTextView = null;
            private View mNewView = null;

            /**
             * Inflates the cell layout and makes the whole cell view its click target.
             */
            public GridItemView() {
                super(R.layout.item_mirror_main_tool);

                mTypeImageView = (ImageView) findViewById(R.id.item_mirror_main_tool_type_iv);
                mTypeTextView = (TextView) findViewById(R.id.item_mirror_main_tool_type_tv);
                mNumTextView = (TextView) findViewById(R.id.item_mirror_main_tool_num_tv);
                mNewView = findViewById(R.id.item_mirror_main_tool_new_iv);

                getView().setOnClickListener(this);
            }

            @Override
            public void setData(final MenuItem menuItem, int position) {
                switch (menuItem.getType()) {
                    case 2:// 行程上传
                        mTypeTextView.setText("行程上传");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_upload);
                        break;
                    case 3:// 电子眼
                        mTypeTextView.setText("电子眼");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_camera);
                        break;
                    case 6:// 更多
                        mTypeTextView.setText("更多");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_setting);
                        break;
                    case 5:// 关于优驾
                        mTypeTextView.setText("关于优驾");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_version);
                        break;
                    case 4:// 深度检测
                        mTypeTextView.setText("深度检测");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_deep_check);
                        break;
                    case 1:// 导航
                        mTypeTextView.setText("导航");
                        mTypeImageView.setImageResource(R.drawable.mirror_tool_type_navi);
                        break;
                    default:
                        throw new RuntimeException("type=" + menuItem.getType());
                }

                switch (menuItem.getType()) {
                    case 2:
                        if (menuItem.getSubType() > 0) {// 本地有保存行程
                            mNumTextView.setVisibility(View.VISIBLE);
                            // For example, a subType of 3 from onGridDataSetChanged shows a count
                            // badge formatted by DisplayFormatter.formatCount.
                            mNumTextView.setText(DisplayFormatter.formatCount(menuItem.getSubType()));
                        } else {
                            mNumTextView.setVisibility(View.GONE);
                        }
                        mNewView.setVisibility(View.GONE);
                        break;
                    case 3:
                        mNumTextView.setVisibility(View.GONE);
                        mNewView.setVisibility(menuItem.getSubType() == -1 ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        mNumTextView.setVisibility(View.GONE);
                        mNewView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                // Dispatches on the cell's MenuItem type. The electronic eye passes isForceUpdate
                // when its badge is on. Deep check uses mVehicle's UV_ID. Navigation shows a toast
                // when the external app cannot be launched.
                if (v == getView()) {
                    MenuItem menuItem = getData();
                    switch (menuItem.getType()) {
                        case 3:
                            boolean isForceUpdate = menuItem.getSubType() == -1;
                            mDataHandler.getActionHandler().checkCamera(isForceUpdate);
                            break;
                        case 2:
                            MirrorRouteLocalFragment.start(getContext());
                            break;
                        case 6:
                            toSetting();
                            break;
                        case 5:
                            MirrorAppUpdateFragment.start(getContext());
                            break;
                        case 4:
                            MirrorDeepCheckMainFragment.start(getContext(), mVehicle.getUV_ID());
                            break;
                        case 1:
                            if (!AppUtils.launchApp(getContext(), PACKAGE_AUTO_NAVI))
                                MessageHelper.showToast("请安装高德导航app");
                            break;
                    }
                }
            }

        }

    }

}
