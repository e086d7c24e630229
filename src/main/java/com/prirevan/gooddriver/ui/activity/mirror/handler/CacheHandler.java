/*
 * Starts server requests and local route loading for a screen and hands their results to
 * callbacks, using a list of string keys so that the same request is not started twice. Each
 * guarded loader returns early if its key is present. Otherwise it adds the key in onPreExecute,
 * adds it again in onSucceed and removes one copy in onPostExecute, so, provided each hook runs
 * once, a success leaves the key behind and a failure clears it. Binding an activity with onCreate
 * and dropping it with onDestroy drives the isCancel check of every NoOpTaskListener here.
 * clearIfTimeOut empties the keys at most once an hour, while loadNaviRoad caches its last
 * RoadData instead of using a key.
 */
package com.prirevan.gooddriver.ui.activity.mirror.handler;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.json.drivesetting.record.RouteTroubleDetail;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.task.AddRearviewDeviceTask;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;
import com.prirevan.gooddriver.net.task.CameraDictVersionTask;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.GetLastAppVersionTask;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;
import com.prirevan.gooddriver.net.task.GetUserVehicleLastTireTask;
import com.prirevan.gooddriver.net.task.GetUserVehicleSettingTask;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.net.task.SyncServerTimeTask;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;
import com.prirevan.gooddriver.net.task.UserAnalysisLoadTask;
import com.prirevan.gooddriver.net.task.UserCameraListTask;
import com.prirevan.gooddriver.net.task.UserNaviTask;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.route.UserLineRecommender;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaders are package-private. Until onCreate binds an activity, isFinishing reports true, so
 * every task started with a NoOpTaskListener is told to cancel.
 */
public class CacheHandler {
    /**
     * Guard keys for requests that are running or have succeeded since the last clear. Duplicates
     * are allowed and remove drops only the first match, which is what lets the add, add, remove
     * sequence in each loader leave exactly one copy after a success.
     */
    private List<String> mCacheList = null;
    private Activity mActivity;
    /**
     * Last RoadData produced by loadNaviRoad, possibly null. It is read at the start of the next
     * route load so that an unchanged recommendation can be returned without recalculating.
     */
    private RoadData mCacheRoadData;
    /**
     * Uptime in milliseconds at the last clear. Because it starts at zero, the first
     * clearIfTimeOut call clears only if the device has been up for more than an hour.
     */
    private long preCacheTime = 0;

    /**
     * CAMERA_DICT, APP_VERSION, CURRENT_TIME and USER_ROAD_LINE are used as they are, so those
     * requests are guarded once per handler even though loadRoadLine takes a vehicle. The other
     * loaders append the vehicle's UV_ID, so VEHICLE_TIRE_KEY with id 42 becomes
     * VEHICLE_TIRE_KEY42 and each vehicle is guarded separately.
     */
    private static final String CAMERA_DICT_KEY = "CAMERA_DICT";
    private static final String APP_VERSION_KEY = "APP_VERSION";
    private static final String CURRENT_TIME_KEY = "CURRENT_TIME";
    private static final String USER_ROAD_LINE_KEY = "USER_ROAD_LINE";
    private static final String VEHICLE_FIRMWARE = "VEHICLE_FIRMWARE";
    private static final String VEHICLE_TROUBLECODE_KEY = "VEHICLE_TROUBLECODE_KEY";
    private static final String VEHICLE_SETTING = "VEHICLE_SETTING";
    private static final String VEHICLE_DETECT_KEY = "VEHICLE_DETECT_KEY";
    private static final String VEHICLE_CAN_COMMAND_KEY = "VEHICLE_CAN_COMMAND";
    private static final String VEHICLE_LOGOUT_OUT = "VEHICLE_LOGOUT_OUT";
    private static final String VEHICLE_TIRE_KEY = "VEHICLE_TIRE_KEY";
    private static final String VEHICLE_VOLTAGE_KEY = "VEHICLE_VOLTAGE_KEY";
    private static final String MAINTAIN_MANUAL_KEY = "MAINTAIN_MANUAL_KEY";
    private static final String MAINTAIN_RECOMMAND_KEY = "MAINTAIN_RECOMMAND_KEY";
    private static final String VEHICLE_TROUBLECODE_IGNORE_KEY = "VEHICLE_TROUBLECODE_IGNORE";
    private static final String VEHICLE_DEVICE_KEY = "VEHICLE_DEVICE";

    /**
     * Starts with an empty key list, so every guarded loader may run on its first call.
     */
    CacheHandler() {
        mCacheList = new ArrayList<>();
    }

    /**
     * Registers the vehicle's device with the server at most once per vehicle until the keys are
     * cleared; a null vehicle does nothing. The login token is copied from stored device info only
     * when DeviceType.hebu is set, and otherwise the request carries a null token.
     */
    void checkLogin(Context context, final USER_VEHICLE mChangeVehicle) {
        if (null == mChangeVehicle) return;
        final String key = VEHICLE_LOGOUT_OUT + mChangeVehicle.getUV_ID();
        if (containsKey(key)) return;

        DeviceInfo deviceInfo = null;
        if (DeviceType.hebu) deviceInfo = DeviceInfo.getDevice(context, mChangeVehicle.getUV_ID());

        // Built fresh on each call and filled from the context; the stored record read above
        // contributes only its login token.
        DeviceInfo d = new DeviceInfo();
        d.setUserId(mChangeVehicle.getU_ID());
        d.setVehicleId(mChangeVehicle.getUV_ID());
        d.setState(1);
        d.fillDeviceInfo(context);
        d.setLoginToken(deviceInfo == null ? null : deviceInfo.getLoginToken());

        // Key lifecycle shared by every guarded loader: onPreExecute adds the key, onSucceed adds
        // a second copy and onPostExecute removes one. Add, add, remove leaves one copy, and so
        // does add, remove, add, so a success blocks later calls whatever the order of the last
        // two hooks. A failure removes the only copy, so a later call retries.
        new AddRearviewDeviceTask(d).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                // Asks the task to cancel when the bound activity is gone or finishing, which also
                // holds before onCreate.
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
            }
        });
    }

    /**
     * True when no activity is bound, which is the state before onCreate and after onDestroy, or
     * when the bound activity is finishing.
     */
    private boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Pairs a maintenance recommendation with a user manual. Either may be null, because the
     * constructor stores whatever it is given.
     */
    public static class MaintainData {
        private USER_MAINTAIN_RECOMMEND mMaintainRecommend = null;
        private USER_MANUAL mUserManual = null;

        MaintainData(USER_MAINTAIN_RECOMMEND maintainRecommend, USER_MANUAL userManual) {
            mMaintainRecommend = maintainRecommend;
            mUserManual = userManual;
        }

        public USER_MAINTAIN_RECOMMEND getMaintainRecommend() {
            return mMaintainRecommend;
        }

        public USER_MANUAL getUserManual() {
            return mUserManual;
        }
    }

    /**
     * Holds the vehicle's latest trouble record, system detection and voltage reading. It also
     * holds a trouble-code count, which the constructor leaves at zero and setDtcCount fills in
     * later.
     */
    public static class VehicleStateData {
        private VoltageRecord vehicleVoltage = null;
        private VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = null;
        private VEHICLE_SYSTEM_DETECT detect = null;
        private int dtcCount = 0;

        VehicleStateData(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble, VEHICLE_SYSTEM_DETECT detect, VoltageRecord vehicleVoltage) {
            this.vehicleRouteTrouble = vehicleRouteTrouble;
            this.detect = detect;
            this.vehicleVoltage = vehicleVoltage;
        }

        public VoltageRecord getVehicleVoltage() {
            return vehicleVoltage;
        }

        public VEHICLE_ROUTE_TROUBLE getVehicleRouteTrouble() {
            return vehicleRouteTrouble;
        }

        public VEHICLE_SYSTEM_DETECT getDetect() {
            return detect;
        }

        public int getDtcCount() {
            return dtcCount;
        }

        void setDtcCount(int dtcCount) {
            this.dtcCount = dtcCount;
        }
    }

    /**
     * Result of loadNaviRoad: a calculated path and the recommended group it came from. The group
     * is kept only when a path exists, so a RoadData without a group never matches the reuse test.
     */
    public static class RoadData {
        private RoutePlan mPath;
        private RoutePlanner mGroup;

        RoadData(RoutePlan path) {
            mPath = path;
        }

        /**
         * Returns this, so creating the object and assigning its group fit in one expression; a
         * null group is allowed.
         */
        final RoadData cacheGroup(RoutePlanner group) {
            mGroup = group;
            return this;
        }

        final RoutePlanner getGroup() {
            return mGroup;
        }

        public RoutePlan getPath() {
            return mPath;
        }
    }

    /**
     * Overwrites the cached road even with null, so a load that finds no routes also drops the
     * previous cache.
     */
    private void cacheRoad(RoadData roadData) {
        this.mCacheRoadData = roadData;
    }

    private RoadData getRoadData() {
        return this.mCacheRoadData;
    }

    /**
     * Fetches the newest app version once per clear period and passes it to the callback only on
     * success. The cast assumes the task delivers an AppVersion and throws ClassCastException
     * otherwise.
     */
    final void loadAppVersion(final Callback<AppVersion> callback) {
        if (containsKey(APP_VERSION_KEY)) return;
        new GetLastAppVersionTask().start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(APP_VERSION_KEY);
            }

            @Override
            public void onPostExecute() {
                removeKey(APP_VERSION_KEY);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(APP_VERSION_KEY);
                callback.callback((AppVersion) object);
            }
        });
    }

    /**
     * Uses the same guard as loadAppVersion under the camera dictionary key; the callback sees
     * only a successful UpdatePackage.
     */
    void loadCameraDict(final Callback<UpdatePackage> callback) {
        if (containsKey(CAMERA_DICT_KEY)) return;
        new CameraDictVersionTask().start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(CAMERA_DICT_KEY);
            }

            @Override
            public void onPostExecute() {
                removeKey(CAMERA_DICT_KEY);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(CAMERA_DICT_KEY);
                callback.callback((UpdatePackage) object);
            }
        });
    }

    /**
     * Recommends a line near the current point and calculates its path. It reuses the cached
     * RoadData when the same group is recommended again and reRecommend is false. It has no key
     * guard, so overlapping calls each run, and the vehicle must be non-null because its user id
     * is read before any check.
     */
    void loadNaviRoad(final Context context, final USER_VEHICLE vehicle, final ShiftedPoint latLng, final boolean reRecommend, final Callback<RoadData> callback) {
        new ResultTask<RoadData>() {
            private RoadData mRoadData;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Snapshot of the cache taken before doInBackground, so the comparison below uses
                // the value present when this load began.
                mRoadData = getRoadData();
            }

            @Override
            protected RoadData doInBackground() {
                List<RouteBase> allRoutes = RouteLoader.loadRouteList(vehicle.getU_ID());
                // With no saved routes this returns null, which onPostExecute then caches and
                // passes on, clearing any earlier road.
                if (!(allRoutes != null && !allRoutes.isEmpty())) return null;

                RoutePlanner group = null;
                RoutePlan path = null;

                // Without a location, both path and group stay null, which produces a RoadData
                // with neither.
                if (latLng != null) {
                    // The current point and the vehicle's last station go to nearerPoint, and its
                    // result is the reference point used to pick the first line from all the
                    // routes.
                    group = UserLineRecommender.recommendFirstLine(allRoutes, UserLineRecommender.nearerPoint(latLng.toGeoPoint(), VehicleDataHelper.getLastStation(context, vehicle)), false);
                    if (group != null) {
                        // reuse the cached road while the recommended group is unchanged
                        if (mRoadData != null && mRoadData.getGroup() != null && mRoadData.getGroup().getGroupId() == group.getGroupId() && !reRecommend) {
                            return mRoadData;
                        }

                        // The path comes from the group's first visible route. If this returns
                        // null, the group is dropped on the return line below.
                        path = RouteCalculator2.calculate(group.getFirstVisibleRoute());
                    }
                }

                // Trace: group 7 is recommended while the cache holds group 5, so a path is
                // calculated and, if non-null, stored with group 7. If no group is recommended,
                // the result is RoadData(null) with no group.
                return new RoadData(path).cacheGroup(path == null ? null : group);
            }

            @Override
            protected void onPostExecute(RoadData roadData) {
                // The cache is updated before the callback, so a callback that starts another load
                // sees this result as the cached road.
                cacheRoad(roadData);
                callback.callback(roadData);
            }
        }.execute();
    }

    /**
     * Loads the user's road analysis once per clear period. The callback fires from onPostExecute,
     * so it runs whenever that hook runs, success or not, but never when the key blocks the call.
     */
    final void loadRoadLine(USER_VEHICLE vehicle, final Callback<Void> callback) {
        if (containsKey(USER_ROAD_LINE_KEY)) return;
        new UserAnalysisLoadTask(vehicle.getU_ID()).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(USER_ROAD_LINE_KEY);
            }

            @Override
            public void onPostExecute() {
                removeKey(USER_ROAD_LINE_KEY);
                callback.callback(null);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(USER_ROAD_LINE_KEY);
            }
        });
    }

    /**
     * Synchronizes server time with no callback. A success keeps the key, so later calls are
     * skipped until clearIfTimeOut empties the list.
     */
    final void loadTime() {
        if (containsKey(CURRENT_TIME_KEY)) return;
        new SyncServerTimeTask().start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(CURRENT_TIME_KEY);
            }

            @Override
            public void onPostExecute() {
                removeKey(CURRENT_TIME_KEY);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(CURRENT_TIME_KEY);
            }
        });
    }

    /**
     * Loads condition details for one vehicle, guarded per vehicle id; the callback gets the cast
     * RouteTroubleDetail on success only.
     */
    final void loadWebDetect(final USER_VEHICLE vehicle, final Callback<RouteTroubleDetail> callback) {
        final String key = VEHICLE_DETECT_KEY + vehicle.getUV_ID();
        if (containsKey(key)) return;
        new VehicleConditionTask(vehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((RouteTroubleDetail) object);
            }
        });
    }

    /**
     * Loads the latest route trouble for one vehicle. The callback receives the object cast to
     * VEHICLE_ROUTE_TROUBLE, and only on success.
     */
    final void loadWebFaultCode(final USER_VEHICLE mUserVehicle, final Callback<VEHICLE_ROUTE_TROUBLE> callback) {
        final String key = VEHICLE_TROUBLECODE_KEY + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new GetLastRouteTroubleTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((VEHICLE_ROUTE_TROUBLE) object);
            }
        });
    }

    /**
     * Runs the firmware task for the vehicle. The callback carries no value and signals only
     * success.
     */
    final void loadWebFirmware(USER_VEHICLE mUserVehicle, final Callback<Void> callback) {
        final String key = VEHICLE_FIRMWARE + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new FirmwareTaskStackTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback(null);
            }
        });
    }

    /**
     * Has no key guard and empty handlers: each call starts a new request, and only the cancel
     * check does anything.
     */
    final void loadWebLastTire(USER_VEHICLE user_vehicle) {
        new GetUserVehicleLastTireTask(user_vehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
            }

            @Override
            public void onSucceed(Object object) {
            }
        });
    }

    /**
     * Per-vehicle manual fetch: success is reported through the callback and blocks repeats until
     * the next clear.
     */
    final void loadWebManual(USER_VEHICLE mUserVehicle, final Callback<USER_MANUAL> callback) {
        final String key = MAINTAIN_MANUAL_KEY + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new GetUserManualTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((USER_MANUAL) object);
            }
        });
    }

    /**
     * Per-vehicle maintenance recommendation fetch, using the same guard and success-only callback
     * as the manual loader.
     */
    final void loadWebRecommend(USER_VEHICLE mUserVehicle, final Callback<USER_MAINTAIN_RECOMMEND> callback) {
        final String key = MAINTAIN_RECOMMAND_KEY + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new GetVehicleRecommendTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((USER_MAINTAIN_RECOMMEND) object);
            }
        });
    }

    /**
     * The cast to List<TirePressureRecord> is unchecked, so a wrong element type is not caught
     * here and shows up only where the records are read.
     */
    final void loadWebTire(USER_VEHICLE user_vehicle, final Callback<List<TirePressureRecord>> callback) {
        final String key = VEHICLE_TIRE_KEY + user_vehicle.getUV_ID();
        if (containsKey(key)) return;
        new LastDayTireTask(user_vehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((List<TirePressureRecord>) object);
            }
        });
    }

    /**
     * Fetches the vehicle's ignored trouble codes and takes no callback; only the key records that
     * it succeeded.
     */
    final void loadWebTroubleIgnore(USER_VEHICLE user_vehicle) {
        final String key = VEHICLE_TROUBLECODE_IGNORE_KEY + user_vehicle.getUV_ID();
        if (containsKey(key)) return;
        new TroubleCodeIgnoreListTask(user_vehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
            }
        });
    }

    /**
     * Loads brand commands for the vehicle and calls back with null on success.
     */
    final void loadWebVehicleCommand(USER_VEHICLE mUserVehicle, final Callback<Void> callback) {
        final String key = VEHICLE_CAN_COMMAND_KEY + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new BrandCommandLoadTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback(null);
            }
        });
    }

    /**
     * Loads the vehicle's settings with no callback, guarded per vehicle id.
     */
    final void loadWebVehicleSetting(USER_VEHICLE mUserVehicle) {
        final String key = VEHICLE_SETTING + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        new GetUserVehicleSettingTask(mUserVehicle).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
            }
        });
    }

    /**
     * Requests voltage history for this user and vehicle with a page size of 1. The callback
     * receives the list, unchecked like the tire list, only on success.
     */
    final void loadWebVoltage(USER_VEHICLE mUserVehicle, final Callback<List<VoltageRecord>> callback) {
        final String key = VEHICLE_VOLTAGE_KEY + mUserVehicle.getUV_ID();
        if (containsKey(key)) return;
        GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams mParams = new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
        mParams.setUserId(mUserVehicle.getU_ID());
        mParams.setUvId(mUserVehicle.getUV_ID());
        mParams.setPageSize(1);
        new GetBatteryVoltageHistoryTask(mParams).start(new NoOpTaskListener() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                addKey(key);
            }

            @Override
            public void onPostExecute() {
                removeKey(key);
            }

            @Override
            public void onSucceed(Object object) {
                addKey(key);
                callback.callback((List<VoltageRecord>) object);
            }
        });
    }

    /**
     * Does not check for an existing copy. The second copy added by onSucceed is what keeps a key
     * in place after onPostExecute removes one.
     */
    private void addKey(String key) {
        mCacheList.add(key);
    }

    private boolean containsKey(String key) {
        return mCacheList.contains(key);
    }

    /**
     * Removes only the first matching copy. Removing a key that is already gone, for example after
     * clearIfTimeOut, does nothing.
     */
    private void removeKey(String key) {
        mCacheList.remove(key);
    }

    /**
     * Empties all guards once more than 3,600,000 ms of uptime have passed since the last clear.
     * For example, after a clear at 5,000,000, a call at 7,000,000 keeps the keys and a call at
     * 8,700,000 clears them. A clear during a running request drops its key, so that request can
     * start again before the first one finishes.
     */
    public void clearIfTimeOut() {
        long current = SystemClock.elapsedRealtime();
        if (current - preCacheTime > 60 * 60 * 1000) {
            preCacheTime = current;
            mCacheList.clear();
        }
    }

    /**
     * Binds the activity whose finishing state cancels the tasks; loaders started before this call
     * see a cancel request.
     */
    public void onCreate(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Unbinding makes isFinishing true, so tasks still running see a cancel request. The keys stay
     * in the list.
     */
    public void onDestroy() {
        this.mActivity = null;
    }

    /**
     * On a new thread, requests the user's cameras and navigation entries from the server only
     * when the local lists are empty; a null list triggers no request. It uses no keys and no
     * activity, so every call checks again.
     */
    static void initUserData() {
        new Thread() {
            @Override
            public void run() {
                int userId = UserHelper.getUserId();
                List<CameraDictItem> cameraList = CameraDatabaseAgent.getUserCameraAllList(userId);
                if (cameraList != null && cameraList.isEmpty()) new UserCameraListTask(userId).start();
                List<USER_NAVI> navis = UserNaviOperation.getNavis(userId);
                if (navis != null && navis.isEmpty()) new UserNaviTask(userId).start();
            }
        }.start();
    }
}
