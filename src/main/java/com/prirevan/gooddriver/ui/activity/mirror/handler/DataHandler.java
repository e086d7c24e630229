/*
 * Coordinates data loading for a screen that shows one vehicle's state, and follows the lifecycle
 * of that screen. The state moves from NONE to CREATE to START, between START and STOP, and
 * finally to DESTROY; onCreate(Activity) must come first and throws otherwise. The firmware,
 * maintenance, tire and vehicle-state loads read local data on a background ResultTask, pass it to
 * the OnDataChangedListener, then ask CacheHandler for a web refresh whose callback runs the load
 * again, so the listener gets cached data first and newer data later. Many callbacks check
 * isDestroy, so work that ends after onDestroy does not touch the handlers that onDestroy releases
 * and nulls.
 */
package com.prirevan.gooddriver.ui.activity.mirror.handler;

import android.app.Activity;
import android.content.Context;

import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.json.drivesetting.record.RouteTroubleDetail;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.ActivityBroadcastBinder;
import com.prirevan.gooddriver.module.rearview.DelayBroadcastReceiver;
import com.prirevan.gooddriver.module.rearview.RearviewAppManager;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.UserInfoByUserIdTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.ClassConfig;

import java.util.List;

public final class DataHandler {
    /**
     * Lifecycle states. Only onCreate(Activity), onStart(), onStop() and onDestroy() change
     * mState, and each of them checks the current state first.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CREATE = 1;
    private static final int STATE_START = 2;
    private static final int STATE_STOP = 3;
    private static final int STATE_DESTROY = 4;

    private int mState = STATE_NONE;

    private LocationHandler mLocationHandler;
    /**
     * Both handlers are created eagerly and set to null in onDestroy, so calls that reach them
     * after destroy depend on the isDestroy guards.
     */
    private CacheHandler mCacheHandler = new CacheHandler();
    private ActionHandler mActionHandler = new ActionHandler();
    /**
     * Created and registered only when DeviceType.isHebu is true, and unregistered in onDestroy.
     */
    private ActivityBroadcastBinder mHebuMainBroadcastHandler;

    /**
     * Set in onCreate(Activity) and cleared in onDestroy; loadTire, loadRoad and
     * onCreate(USER_VEHICLE) use it, so they assume onCreate(Activity) has already run.
     */
    private Activity mActivity;

    public DataHandler(Context context) {
        mLocationHandler = new LocationHandler(context);
        mState = STATE_NONE;
    }

    private boolean isDestroy() {
        return mState == STATE_DESTROY;
    }

    /**
     * Forwards only while started; in any other state the call is ignored, so binding follows
     * onStart and onStop.
     */
    public void bindConnectListener(boolean isBind) {
        if (mState == STATE_START) {
            mActionHandler.bindConnectListener(isBind);
        }
    }

    public ActionHandler getActionHandler() {
        return mActionHandler;
    }

    public CacheHandler getCacheHandler() {
        return mCacheHandler;
    }

    /**
     * Delivers the package loaded by UpdatePackage.loadCurrent at once, then again when the cache
     * handler finishes loading the camera dictionary.
     */
    public void loadCamera() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onNewCamera(UpdatePackage.loadCurrent(mActivity));
        }
        mCacheHandler.loadCameraDict(new Callback<UpdatePackage>() {

            @Override
            public void callback(UpdatePackage updatePackage) {
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewCamera(updatePackage);
                }
            }

        });
    }

    public void loadFirmware(final USER_VEHICLE userVehicle) {
        new ResultTask<Boolean>() {

            @Override
            protected Boolean doInBackground() {
                // The result is true only if the vehicle is type-one supported and firmware type 1
                // is offered for it; when the first check is false the second does not run.
                return VehicleDataHelper.isTypeOneSupported(userVehicle) && FirmwareVersionConfig.isOfferedFor(userVehicle, 1);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (isDestroy()) return;
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewFirmwareData(userVehicle, result);
                }

                // One callback serves both web loads, so each load that completes runs
                // loadFirmware again, which reports the local result anew and asks for both web
                // loads once more.
                Callback<Void> callback = new Callback<Void>() {
                    @Override
                    public void callback(Void result) {
                        loadFirmware(userVehicle);
                    }
                };

                mCacheHandler.loadWebFirmware(userVehicle, callback);
                mCacheHandler.loadWebVehicleCommand(userVehicle, callback);
            }

        }.execute();
    }

    public void loadMaintain(final USER_VEHICLE userVehicle) {
        new ResultTask<CacheHandler.MaintainData>() {

            @Override
            protected CacheHandler.MaintainData doInBackground() {
                // The recommendation and the manual are both looked up by the vehicle's UV_ID and
                // sent together as a single MaintainData.
                USER_MAINTAIN_RECOMMEND recommend = MaintainRecommendStore.getMaintainRecommend(userVehicle.getUV_ID());
                USER_MANUAL manual = UserManualStore.getUserManual(userVehicle.getUV_ID());
                return new CacheHandler.MaintainData(recommend, manual);
            }

            @Override
            protected void onPostExecute(CacheHandler.MaintainData result) {
                if (isDestroy()) return;
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewMaintainData(userVehicle, result);
                }
                // The manual refresh and the recommendation refresh each run loadMaintain again
                // when done, and that re-reads both stores.
                mCacheHandler.loadWebManual(userVehicle, new Callback<USER_MANUAL>() {

                    @Override
                    public void callback(USER_MANUAL result) {
                        loadMaintain(userVehicle);
                    }

                });
                mCacheHandler.loadWebRecommend(userVehicle, new Callback<USER_MAINTAIN_RECOMMEND>() {

                    @Override
                    public void callback(USER_MAINTAIN_RECOMMEND result) {
                        loadMaintain(userVehicle);
                    }

                });
            }

        }.execute();
    }

    public void loadRoad(final USER_VEHICLE userVehicle) {
        // Shared by both location passes below, so the listener can get road data once for each
        // pass.
        final Callback<CacheHandler.RoadData> map = new Callback<CacheHandler.RoadData>() {

            @Override
            public void callback(CacheHandler.RoadData result) {
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewRoadData(userVehicle, result);
                }
            }

        };
        //先定位下
        mLocationHandler.loadLocation(false, new LocationHandler.OnLocationCallback() {

            @Override
            public void callback(ShiftedPoint location, boolean isRefresh) {
                if (isDestroy()) return;
                mCacheHandler.loadNaviRoad(mActivity, userVehicle, location, isRefresh, map);
            }

        });
        //加载路
        mCacheHandler.loadRoadLine(userVehicle, new Callback<Void>() {

            @Override
            public void callback(Void result) {
                if (isDestroy()) return;
                mLocationHandler.loadLocation(false, new LocationHandler.OnLocationCallback() {

                    @Override
                    public void callback(ShiftedPoint location, boolean isRefresh) {
                        if (isDestroy()) return;
                        mCacheHandler.loadNaviRoad(mActivity, userVehicle, location, isRefresh, map);
                    }

                });
            }

        });
    }

    public void loadTire(final USER_VEHICLE userVehicle) {
        // The application context is taken on the calling thread, before the background work
        // starts.
        final Context context = mActivity.getApplicationContext();
        new ResultTask<TireGroup>() {
            @Override
            protected TireGroup doInBackground() {
                return VehicleDataHelper.createTireStatus(context, userVehicle);
            }

            @Override
            protected void onPostExecute(TireGroup result) {
                if (isDestroy()) return;
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewVehicleTireResult(userVehicle, result);
                }
                // Only the tire refresh runs loadTire again; loadWebLastTire gets no callback
                // here, so its result does not trigger a reload.
                mCacheHandler.loadWebTire(userVehicle, new Callback<List<TirePressureRecord>>() {
                    @Override
                    public void callback(List<TirePressureRecord> result) {
                        if (isDestroy()) return;
                        loadTire(userVehicle);
                    }
                });
                mCacheHandler.loadWebLastTire(userVehicle);
            }
        }.execute();
    }

    public void loadVehicleState(final USER_VEHICLE userVehicle) {
        new ResultTask<CacheHandler.VehicleStateData>() {

            @Override
            protected CacheHandler.VehicleStateData doInBackground() {
                VEHICLE_ROUTE_TROUBLE routeTrouble = RouteTroubleManager.getLastTrouble(userVehicle.getUV_ID());
                VoltageRecord voltageRecord = VoltageDatabaseAgent.getLastVoltage(userVehicle.getUV_ID());
                List<VEHICLE_SYSTEM_DETECT> systemDetects = DetectingStore.getVehicleDetect(userVehicle.getUV_ID());
                // A null result is returned only when all three sources are null; an empty
                // detection list is not null, so that case still builds a result.
                if (routeTrouble == null && voltageRecord == null && systemDetects == null) {
                    return null;
                }
                VEHICLE_SYSTEM_DETECT detect = null;
                if (systemDetects != null && !systemDetects.isEmpty()) {
                    for (VEHICLE_SYSTEM_DETECT d : systemDetects) {
                        // Only detection items numbered 1, 2, 3, 4 and 7 are considered; all
                        // others are skipped.
                        switch (d.getNum()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 7:
                                break;
                            default:
                                continue;
                        }
                        int localLevel = d.getLocalLevel();
                        // Keeps the item with the highest positive local level and breaks ties by
                        // the later time. Example: level 2 at t=100, level 3 at t=50 and level 3
                        // at t=80 give the level-3 item at t=80.
                        if (localLevel > 0) {
                            if (detect != null) {
                                int maxLevel = detect.getLocalLevel();
                                if (localLevel > maxLevel) {
                                    detect = d;
                                } else if (localLevel == maxLevel && d.getTime().getTime() > detect.getTime().getTime()) {
                                    detect = d;
                                }
                            } else {
                                detect = d;
                            }
                        }
                    }
                }
                // A voltage record whose worst level is 0 is dropped, so it never competes with a
                // detection item.
                if (voltageRecord != null && voltageRecord.getWorstLevel() == 0) {
                    voltageRecord = null;
                }
                if (detect != null && voltageRecord != null) {
                    // 那个更新用哪个
                    if (voltageRecord.getVoltageTime().getTime() > detect.getTime().getTime()) {
                        detect = null;
                    } else {
                        voltageRecord = null;
                    }
                }
                return new CacheHandler.VehicleStateData(routeTrouble, detect, voltageRecord);
            }

            @Override
            protected void onPostExecute(CacheHandler.VehicleStateData result) {
                if (isDestroy()) return;
                // The listener may receive null, and the trouble-code count is set only on a
                // non-null result.
                if (result != null) {
                    result.setDtcCount(VehicleDataHelper.getTroubleCodeCount(mActivity, userVehicle, result.getVehicleRouteTrouble()));
                }
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onNewVehicleStateData(userVehicle, result);
                }
                // The web refreshes run only when the vehicle has a last start time; each one that
                // completes runs loadVehicleState again.
                if (userVehicle.getR_LAST_START_TIME() != null) {
                    mCacheHandler.loadWebFaultCode(userVehicle, new Callback<VEHICLE_ROUTE_TROUBLE>() {

                        @Override
                        public void callback(VEHICLE_ROUTE_TROUBLE result) {
                            loadVehicleState(userVehicle);
                        }

                    });
                    mCacheHandler.loadWebVoltage(userVehicle, new Callback<List<VoltageRecord>>() {

                        @Override
                        public void callback(List<VoltageRecord> result) {
                            loadVehicleState(userVehicle);
                        }

                    });
                    mCacheHandler.loadWebDetect(userVehicle, new Callback<RouteTroubleDetail>() {

                        @Override
                        public void callback(RouteTroubleDetail result) {
                            loadVehicleState(userVehicle);
                        }

                    });
                }
            }

        }.execute();
    }

    // 生命周期

    public void onCreate(Activity activity) {
        // Calling it a second time, or after destroy, throws, because the state is then no longer
        // NONE.
        if (mState != STATE_NONE) {
            throw new IllegalStateException("Illegal State=" + mState);
        }
        // 初始化
        mActivity = activity;
        mState = STATE_CREATE;
        if (mCacheHandler != null) {
            mCacheHandler.onCreate(mActivity);
        }
        if (mActionHandler != null) {
            mActionHandler.onCreate(mActivity);
        }
        if (DeviceType.isHebu) {
            mHebuMainBroadcastHandler = new ActivityBroadcastBinder(activity);
            mHebuMainBroadcastHandler.register();
        }
        RearviewAppManager.onActivityCreate(activity);
    }

    /**
     * Second-stage create for a vehicle. It uses mActivity and mCacheHandler, so
     * onCreate(Activity) must run before it.
     */
    public void onCreate(USER_VEHICLE userVehicle) {
        CacheHandler.initUserData();
        new UserInfoByUserIdTask(userVehicle.getU_ID()).start();//重新获取最新的用户信息
        //  检测登录态
        mCacheHandler.checkLogin(mActivity, userVehicle);
        mCacheHandler.loadWebTroubleIgnore(userVehicle);
        mCacheHandler.loadWebVehicleSetting(userVehicle);
        loadFirmware(userVehicle);
        DelayBroadcastReceiver.connectVehicle(mActivity, userVehicle);
        if (DeviceType.isHebu) {
            ServiceLauncher.startService(mActivity, userVehicle);
        }
    }

    /**
     * Acts only from CREATE or STOP. If a connection is in progress it opens the driving screen;
     * otherwise it binds the connect listener, but only when auto-connect is on.
     */
    public void onStart() {
        if (mState == STATE_CREATE || mState == STATE_STOP) {
            mState = STATE_START;
            RearviewAppManager.onActivityStart(mActivity);
            if (AutoConnectManager.getInstance().isConnecting()) {
                ActivityUtil.startActivity(mActivity, ClassConfig.getDrivingActivity());
            } else {
                if (ConnectAgent.getInstance(mActivity).isAutoConnectOn()) {
                    mActionHandler.bindConnectListener(true);
                }
            }
        }
    }

    /**
     * Refreshes caches and reloads vehicle state, road, firmware and camera each time it is
     * called, and passes the app-version result to the action handler unless destroyed.
     */
    public void onStart(USER_VEHICLE userVehicle) {
        mCacheHandler.clearIfTimeOut();
        mCacheHandler.loadTime();
        mCacheHandler.loadAppVersion(new Callback<AppVersion>() {
            @Override
            public void callback(AppVersion result) {
                if (isDestroy()) return;
                mActionHandler.handleAppUpdateResult(result);
            }
        });
        //  检测登录态
        mCacheHandler.checkLogin(mActivity, userVehicle);
        mCacheHandler.loadWebTroubleIgnore(userVehicle);
        mCacheHandler.loadWebVehicleSetting(userVehicle);
        loadVehicleState(userVehicle);
        loadRoad(userVehicle);
        loadFirmware(userVehicle);
        loadCamera();
    }

    /**
     * Acts only from START: it moves to STOP, tells RearviewAppManager, and unbinds the connect
     * listener.
     */
    public void onStop() {
        if (mState == STATE_START) {
            mState = STATE_STOP;
            RearviewAppManager.onActivityStop(mActivity);
            mActionHandler.bindConnectListener(false);
        }
    }

    public void onDestroy() {
        // A repeat call returns early. The state is set before anything is released, so isDestroy
        // guards in callbacks see the destroy at once.
        if (mState == STATE_DESTROY) return;
        mState = STATE_DESTROY;
        if (mCacheHandler != null) {
            mCacheHandler.onDestroy();
            mCacheHandler = null;
        }
        if (mActionHandler != null) {
            mActionHandler.onDestroy();
            mActionHandler = null;
        }
        if (mLocationHandler != null) {
            mLocationHandler.release();
            mLocationHandler = null;
        }
        if (mHebuMainBroadcastHandler != null) {
            mHebuMainBroadcastHandler.unregister();
            mHebuMainBroadcastHandler = null;
        }
        if (mActivity != null) {
            RearviewAppManager.onActivityDestroy(mActivity);
            mActivity = null;
        }
        mOnDataChangedListener = null;
    }

    // 数据监听器
    private OnDataChangedListener mOnDataChangedListener;

    public interface OnDataChangedListener {
        /**
         * The boolean passed here is the combined result from loadFirmware, type-one support
         * together with the firmware offer.
         */
        void onNewFirmwareData(USER_VEHICLE userVehicle, boolean isTypeOneSupported);

        void onNewCamera(UpdatePackage updatePackage);

        void onNewRoadData(USER_VEHICLE userVehicle, CacheHandler.RoadData result);

        void onNewVehicleTireResult(USER_VEHICLE userVehicle, TireGroup result);

        void onNewVehicleStateData(USER_VEHICLE userVehicle, CacheHandler.VehicleStateData vehicleStateData);

        void onNewMaintainData(USER_VEHICLE userVehicle, CacheHandler.MaintainData result);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

}
