/*
 * Builds the data for one vehicle's home-screen cards, such as parking, maintenance, tires,
 * detection, violations, check reports, messages, routes and traffic. Each load method starts an
 * anonymous UserIndexCardTask or UserIndexCardListTask. Its getCard or getCardList reads local
 * stores and databases and turns what it finds into UserIndexCard objects with a numeric category.
 * When local data is missing, it makes one synchronous network fetch and reads the store again.
 * The matching onGetCard or onGetCardList stamps the result with the vehicle's user and vehicle
 * ids, and some card types also save it. A shared key list limits each network fetch to one
 * success per cache period. A cached road card lets the traffic card skip route calculation, and
 * clearCache or clearCacheIfTimeOut resets both.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.route.UserLineRecommender;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.database2.UserIndexCardDatabaseOperation;
import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.GetSpAndMbTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;
import com.prirevan.gooddriver.module.push.action.CollisionWakeAction;
import com.prirevan.gooddriver.module.push.action.PushDataStore;
import com.prirevan.gooddriver.module.widget.WidgetUtil;
import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMessage;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the state its tasks share: the list of fetch keys and the last road card.
 * Each public load method is independent and may be called in any order after construction.
 */
class IndexCardDataLoader
{
    /**
     * Key prefixes for mCacheList. A prefix is joined with a vehicle id, or with a service member
     * id for CARD_SERVICE_MEMBER; for example, vehicle id 42 gives "CARD_VEHICLE_TIRE42".
     */
    private static final String CARD_MAINTAIN_RECOMMEND = "CARD_MAINTAIN_RECOMMEND";
    private static final String CARD_MAINTAIN_MANUAL = "CARD_MAINTAIN_MANUAL";
    private static final String CARD_VEHICLE_DETECT = "CARD_VEHICLE_DETECT";
    private static final String CARD_SERVICE_MEMBER = "CARD_SERVICE_MEMBER";
    private static final String CARD_VEHICLE_TIRE = "CARD_VEHICLE_TIRE";
    private static final String CARD_VEHICLE_BATTERY = "CARD_VEHICLE_BATTERY";

    /**
     * Elapsed-realtime timestamp of the last reset; clearCacheIfTimeOut measures the one-hour
     * period from it. It uses the monotonic clock, so changing the wall clock does not affect it.
     */
    private long preCacheTime = 0;
    /**
     * 86,400,000 ms. It is used for the collision-wake expiry, the three-day widget guide window
     * and the one-day study card window.
     */
    private static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Holds keys whose network fetch is in progress or has succeeded since the last reset. A key
     * is added before the request and removed only on failure, so a successful fetch is not
     * repeated until the next reset. While a request is in flight, another loader using the same
     * key skips the fetch.
     */
    private final List<String> mCacheList;
    /**
     * This helper and the two below each synchronize on the list itself, so tasks that run at the
     * same time never modify the ArrayList concurrently.
     */
    private void addKey(String key)
    {
        synchronized (mCacheList)
        {
            mCacheList.add(key);
        }
    }

    private boolean containsKey(String key)
    {
        synchronized (mCacheList)
        {
            return mCacheList.contains(key);
        }
    }

    private void removeKey(String key)
    {
        synchronized (mCacheList)
        {
            mCacheList.remove(key);
        }
    }

    private Context mApp;

    /**
     * Returns the application context captured in the constructor; tasks use it for helper calls
     * that need a Context.
     */
    private Context getContext()
    {
        return mApp;
    }

    IndexCardDataLoader(Context app)
    {
        // Keeps the application context instead of the one passed in, so a long-lived loader does
        // not hold a shorter-lived context such as an activity.
        mApp = app.getApplicationContext();
        mCacheList = new ArrayList<String>();
        // Starts the first cache period now, with no keys recorded and no road card cached.
        clearCache();
    }

    /**
     * Resets all shared state together: forgets which fetches succeeded, drops the cached road
     * card so the next traffic load recalculates, and records when the new period began.
     */
    private void baseCache(long preCacheTime)
    {
        synchronized (mCacheList)
        {
            mCacheList.clear();
        }
        mIndexCardRoad = null;
        this.preCacheTime = preCacheTime;
    }

    void clearCache()
    {
        // Unconditional reset: every network fallback may run again on the next load.
        baseCache(SystemClock.elapsedRealtime());
    }

    void clearCacheIfTimeOut()
    {
        long now = SystemClock.elapsedRealtime();
        // Resets only after more than one hour (3,600,000 ms). For example, with preCacheTime
        // 10,000 and now 3,610,000, the difference equals the limit and nothing happens; one
        // millisecond later, the cache resets.
        if (now - preCacheTime > (60 * 60 * 1000)) baseCache(now);
    }

    /**
     * Produces the parking card (category 1), showing where the car was left relative to the
     * current position. The card is saved to the index-card table when produced.
     */
    public void loadCarLocationData(final USER_VEHICLE vehicle, final ShiftedPoint nowLatLng, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    // Ties the card to this vehicle's user and vehicle before saving it, so later
                    // category lookups by vehicle id can find it.
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                // Without a current position, no distance can be shown, so no card is produced.
                if (nowLatLng == null) return null;
                GeoPoint nowLocation = nowLatLng.toGeoPoint();
                Date parkingTime = vehicle.getUV_LAST_STAYTIME();
                // Starts from the stored last station and stay time; the last route below can
                // replace both.
                GeoPoint carLocation = VehicleDataHelper.getLastStation(getContext(), vehicle);
                // 最后一条行程结束时间晚于停车时间时，以行程终点作为停车位置
                ROUTE route = VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID());
                // The route end replaces the stored values only when there is no stay time, or the
                // route ended more than one second after it. Example: stay time 12:00:00.500 and
                // route end 12:00:01.200 differ by 700 ms, so the stored station is kept.
                if (route != null && route.getR_END_TIME() != null && (parkingTime == null || route.getR_END_TIME().getTime() > parkingTime.getTime() + 1000))
                {
                    // Upload state 0 uses the locally recorded end point and state 1 uses the
                    // Baidu end point converted through parseFromLatLng. Both require R_GPS_DEAL of 0;
                    // any other state keeps the stored station and stay time.
                    if (route.getLR_UPLOAD() == 0)
                    {
                        if (route.getLR_END_POINT() != null && route.getR_GPS_DEAL() == 0)
                        {
                            carLocation = route.getEndLatLng();
                            parkingTime = route.getR_END_TIME();
                        }
                    } else if (route.getLR_UPLOAD() == 1 && route.getR_END_BAIDU() != null && route.getR_GPS_DEAL() == 0)
                    {
                        carLocation = GeoPoint.parseFromLatLng(route.getR_END_BAIDU());
                        parkingTime = route.getR_END_TIME();
                    }
                }
                // Either value can still be missing, for example with no stored station and no
                // usable route, and then no card is shown.
                if (parkingTime == null || carLocation == null) return null;
                IndexCardParking data = new IndexCardParking();
                data.setCarLocation(carLocation);
                data.setNowLocation(nowLocation);
                data.setParkingTime(parkingTime);
                // The card time is the parking time, so it changes whenever a newer stop is
                // detected.
                UserIndexCard card = new UserIndexCard(1);
                card.setObject(data);
                card.setUIC_UPDTIME(parkingTime);
                return card;
            }
        }.execute();
    }

    /**
     * Produces the firmware update card (category 22). It is stamped with ids but not saved here.
     */
    public void loadDeviceUpdateData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                // No config for this vehicle, or no features loaded from it, means no card.
                FirmwareVersionConfig config = FirmwareVersionConfig.findByVehicle(vehicle);
                UserIndexCard card = null;
                if (config != null)
                {
                    List<FirmwareFeature> updateList = config.loadFeatures(vehicle);
                    if (updateList != null && !updateList.isEmpty())
                    {
                        // Stores the loaded feature list on the config, so the card's object
                        // carries the features to display.
                        config.setFeatures(updateList);
                        UserIndexCard newCard = new UserIndexCard(22);
                        // The config's add time serves as the version marker that isSameTime
                        // compares against the saved card.
                        newCard.setUIC_UPDTIME(config.getAddTime());
                        newCard.setObject(config);
                        // The saved card of the same category holds the user's ignore flag. The
                        // new card is dropped only when a saved card exists, is marked ignored and
                        // has the same time. A config with a new add time therefore shows again
                        // after an earlier ignore.
                        UserIndexCard dbCard = UserIndexCardDatabaseOperation.getCardByCategory(vehicle.getUV_ID(), newCard.getUIC_CATEGORY());
                        // 已忽略的同一版本不再显示
                        if (dbCard == null || !dbCard.getUIC_IS_IGNORE_CATEGORY() || !newCard.isSameTime(dbCard))
                        {
                            card = newCard;
                        }
                    }
                }
                return card;
            }
        }.execute();
    }

    /**
     * Produces the maintenance reminder card (category 4) when the estimated service mileage is
     * close. It is stamped with ids but not saved here.
     */
    public void loadMaintainData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            // Returns true only if this call fetched the manual successfully. It returns false
            // when the key is already recorded, meaning a fetch succeeded earlier in this period
            // or is running now, and also when the request fails. In the failure case, the key is
            // removed so a later load can retry.
            private boolean loadWebManualData(USER_VEHICLE vehicle)
            {
                String loadKey = CARD_MAINTAIN_MANUAL + vehicle.getUV_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    if (new GetUserManualTask(vehicle).doTaskSync() == HttpTask.TaskStatus.SUCCEED) return true;
                    else removeKey(loadKey);
                }
                return false;
            }

            // Same once-per-period pattern as loadWebManualData, for the maintenance
            // recommendation; the caller reads the store again only after a true result.
            private boolean loadWebRecommendData(USER_VEHICLE vehicle)
            {
                String loadKey = CARD_MAINTAIN_RECOMMEND + vehicle.getUV_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    if (new GetVehicleRecommendTask(vehicle).doTaskSync() == HttpTask.TaskStatus.SUCCEED) return true;
                    else removeKey(loadKey);
                }
                return false;
            }

            @Override
            public UserIndexCard getCard()
            {
                USER_MAINTAIN_RECOMMEND userMaintainRecommend = MaintainRecommendStore.getMaintainRecommend(vehicle.getUV_ID());
                // Goes to the network only when the local store has nothing, then reads the store
                // again; this relies on the task having written its result into that store.
                if (userMaintainRecommend == null && loadWebRecommendData(vehicle)) userMaintainRecommend = MaintainRecommendStore.getMaintainRecommend(vehicle.getUV_ID());
                if (userMaintainRecommend == null) return null;
                float mileage = VehicleDataHelper.getMileage(getContext(), vehicle);
                // Remaining distance before the estimated service. Example: estimate 15,000 and
                // current 14,850 give 150, so a card is shown; current 14,700 gives 300, so no
                // card. A negative value (overdue) also shows the card.
                float leftMileage = userMaintainRecommend.getUMR_ESTIMATE_MILEAGE() - mileage;
                if (leftMileage >= 200) return null;
                UserIndexCard card = new UserIndexCard(4);
                // The card time is the recommendation's add time, not the current time, so the
                // card's date stays stable until a new recommendation arrives.
                card.setUIC_UPDTIME(userMaintainRecommend.getUMR_ADD_TIME());
                IndexCardMaintain data = new IndexCardMaintain();
                card.setObject(data);
                data.setUserMaintainRecommend(userMaintainRecommend);
                data.setLeftMileage(leftMileage);
                // The manual affects only the hasManual flag. It is looked up after the card is
                // decided, so the manual fetch happens only when a card will be shown.
                USER_MANUAL userManual = UserManualStore.getUserManual(vehicle.getUV_ID());
                if (userManual == null && loadWebManualData(vehicle)) userManual = UserManualStore.getUserManual(vehicle.getUV_ID());
                data.setHasManual(userManual != null);
                return card;
            }
        }.execute();
    }

    /**
     * Produces the tire warning card (category 11). It is saved when produced.
     */
    public void loadTireData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                }
            }

            // Same once-per-period fetch pattern with the condition inverted: a failure removes
            // the key, and a success returns true.
            private boolean loadWebTireData(USER_VEHICLE vehicle)
            {
                String loadKey = CARD_VEHICLE_TIRE + vehicle.getUV_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    if (new LastDayTireTask(vehicle).doTaskSync() != HttpTask.TaskStatus.SUCCEED) removeKey(loadKey);
                    else return true;
                }
                return false;
            }

            @Override
            public UserIndexCard getCard()
            {
                // Only device types with flag B report tire data. All other vehicles get no tire
                // card and never trigger the tire fetch.
                if (!DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(vehicle.getDEVICE()))) return null;
                TireGroup data = VehicleDataHelper.createTireStatus(getContext(), vehicle);
                if (data == null && loadWebTireData(vehicle)) data = VehicleDataHelper.createTireStatus(getContext(), vehicle);

                // Tire data alone is not enough; the card appears only when hasAnyIssue reports a
                // problem.
                if (data == null || !data.hasAnyIssue()) return null;

                UserIndexCard card = new UserIndexCard(11);
                card.setObject(data);
                // The card time follows the most recent tire check, so a new check moves the card.
                card.setUIC_UPDTIME(data.getLatestCheckDate());
                return card;
            }
        }.execute();
    }

    /**
     * Produces the fuel card (category 3) from local oil data. There is no network fallback, and
     * the card is not saved here.
     */
    public void loadFliData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                VehicleOilRecord oilInfo = VehicleDataHelper.getOilInfo(getContext(), vehicle);
                if (oilInfo.hasOilData())
                {
                    UserIndexCard card = new UserIndexCard(3);
                    card.setObject(oilInfo);
                    // Falls back to the current time when the oil record has no update time, so
                    // the card still has a time.
                    card.setUIC_UPDTIME(oilInfo.getUpdateTime() == null ? new Date() : oilInfo.getUpdateTime());
                    return card;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Produces up to five detection cards, each saved when produced. The battery card is category
     * 6. Detection numbers 1 or 2 give category 10, 4 gives 8, 7 gives 9 and 3 gives 7. Each card
     * carries the service user of the vehicle's checked service card.
     */
    public void loadDetectListData(final USER_VEHICLE vehicle, UserIndexCardListTask.CardListCallback callBack)
    {
        new UserIndexCardListTask(callBack)
        {

            @Override
            protected void onGetCardList(List<UserIndexCard> cardList)
            {
                if (cardList != null)
                {
                    for (UserIndexCard card : cardList)
                    {
                        if (card == null) continue;
                        card.setU_ID(vehicle.getU_ID());
                        card.setUV_ID(vehicle.getUV_ID());
                        UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                    }
                }
            }

            // Resolves the service user through the locally stored service member; it is null when
            // that member is not stored.
            private SERVICE_USER getServiceUser(long mb_id)
            {
                SERVICE_MEMBER member = CspMainDatabaseAgent.getServiceMember(mb_id);
                return member == null ? null : member.getServiceUser();
            }

            // Builds a card only for a detection whose local level is positive; a missing
            // detection or a level of 0 or less gives no card. The card time is the detection
            // time.
            private UserIndexCard getCard(int category, VEHICLE_SYSTEM_DETECT vsd)
            {
                if (vsd == null || vsd.getLocalLevel() <= 0) return null;

                UserIndexCard card = new UserIndexCard(category);

                card.setUIC_UPDTIME(vsd.getTime());

                IndexCardDetect data = new IndexCardDetect();
                card.setObject(data);
                data.setVehicleSystemDetect(vsd);

                return card;
            }

            // Keyed by service member id rather than vehicle, so vehicles that share a member
            // share one fetch per period. The request filter is filled from every id on the
            // checked service card.
            private boolean loadWebServiceMemberData(SERVICE_PORT_SIMPLE portSimple)
            {
                String loadKey = CARD_SERVICE_MEMBER + portSimple.getMB_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    ServiceStatusFilter serviceStatusFilter = new ServiceStatusFilter();
                    serviceStatusFilter.setUserId(portSimple.getU_ID());
                    serviceStatusFilter.setMbId(portSimple.getMB_ID());
                    serviceStatusFilter.setSpId(portSimple.getSP_ID());
                    serviceStatusFilter.setUserVehicleId(portSimple.getUV_ID());
                    serviceStatusFilter.setSsId(portSimple.getSS_ID());
                    // 重新获取一次
                    if (new GetSpAndMbTask(serviceStatusFilter).doTaskSync() == HttpTask.TaskStatus.SUCCEED) return true;
                    else removeKey(loadKey);
                }
                return false;
            }

            private boolean loadWebDetectData(USER_VEHICLE vehicle)
            {
                String loadKey = CARD_VEHICLE_DETECT + vehicle.getUV_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    if (new VehicleConditionTask(vehicle).doTaskSync() == HttpTask.TaskStatus.SUCCEED) return true;
                    else removeKey(loadKey);
                }
                return false;
            }

            // Requests a page size of 1: only the latest voltage record is needed for the battery
            // card.
            private boolean loadWebVoltageData(USER_VEHICLE vehicle)
            {
                String loadKey = CARD_VEHICLE_BATTERY + vehicle.getUV_ID();
                if (!containsKey(loadKey))
                {
                    addKey(loadKey);
                    GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params = new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
                    params.setUserId(vehicle.getU_ID());
                    params.setUvId(vehicle.getUV_ID());
                    params.setPageSize(1);
                    if (new GetBatteryVoltageHistoryTask(params).doTaskSync() == HttpTask.TaskStatus.SUCCEED) return true;
                    else removeKey(loadKey);
                }
                return false;
            }

            // Returns no card for a missing record, when isThresholdReached holds for the minutes
            // elapsed since the record, or when the worst level is 0.
            private UserIndexCard getVoltageCard(VoltageRecord vr)
            {
                if (vr == null) return null;
                long now = System.currentTimeMillis();
                if (vr.isThresholdReached(vr.minutesSince(now))) return null;
                if (vr.getWorstLevel() == 0) return null;
                UserIndexCard card = new UserIndexCard(6);
                card.setUIC_UPDTIME(vr.getVoltageTime());
                IndexCardDetect data = new IndexCardDetect();
                card.setObject(data);
                data.setVehicleVoltage(vr);
                return card;
            }

            @Override
            public List<UserIndexCard> getCardList()
            {
                List<UserIndexCard> cardList = new ArrayList<UserIndexCard>();
                SERVICE_USER serviceUser = null;
                // The checked service card is optional; without it, serviceUser stays null and the
                // cards carry no service user.
                SERVICE_PORT_SIMPLE portSimple = UserHelper.findCheckedCardForVehicle(vehicle);
                if (portSimple != null)
                {
                    serviceUser = getServiceUser(portSimple.getMB_ID());
                    if (serviceUser == null && loadWebServiceMemberData(portSimple)) serviceUser = getServiceUser(portSimple.getMB_ID());
                }
                // Each of the three sources (service user, detections, voltage) reads locally
                // first and fetches only when the result is null. An empty detection list is not
                // null, so it triggers no fetch.
                List<VEHICLE_SYSTEM_DETECT> mVsdList = DetectingStore.getVehicleDetect(vehicle.getUV_ID());
                if (mVsdList == null && loadWebDetectData(vehicle)) mVsdList = DetectingStore.getVehicleDetect(vehicle.getUV_ID());

                VoltageRecord voltageRecord = VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());
                if (voltageRecord == null && loadWebVoltageData(vehicle)) voltageRecord = VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());

                VEHICLE_SYSTEM_DETECT VSD03 = null, VSD04 = null, VSD07 = null, VSD01 = null;
                // When several detections share a number, the last one wins. Numbers 1 and 2 share
                // one slot, so whichever comes last fills it. Numbers other than 1, 2, 3, 4 and 7
                // are ignored.
                if (mVsdList != null && !mVsdList.isEmpty()) for (VEHICLE_SYSTEM_DETECT vsd : mVsdList)
                {
                    switch (vsd.getNum())
                    {
                        case 3:
                            VSD03 = vsd;
                            break;
                        case 4:
                            VSD04 = vsd;
                            break;
                        case 7:
                            VSD07 = vsd;
                            break;
                        case 1:
                        case 2:
                            VSD01 = vsd;
                            break;
                    }
                }
                UserIndexCard batteryCard = getVoltageCard(voltageRecord);
                UserIndexCard vsdCard01 = getCard(10, VSD01);
                UserIndexCard vsdCard04 = getCard(8, VSD04);
                UserIndexCard vsdCard07 = getCard(9, VSD07);
                UserIndexCard vsdCard03 = getCard(7, VSD03);
                // The list order is fixed: battery first, then detections 1/2, 4, 7 and 3.
                if (batteryCard != null) cardList.add(batteryCard);
                if (vsdCard01 != null) cardList.add(vsdCard01);
                if (vsdCard04 != null) cardList.add(vsdCard04);
                if (vsdCard07 != null) cardList.add(vsdCard07);
                if (vsdCard03 != null) cardList.add(vsdCard03);
                // Every card added above was built with an IndexCardDetect object, which this cast
                // relies on. All of them receive the same service user, possibly null.
                for (UserIndexCard card : cardList) ((IndexCardDetect) card.getObject()).setServiceUser(serviceUser);
                return cardList;
            }
        }.execute();
    }

    /**
     * Produces the violation card (category 13), saved when produced. A non-null location
     * restricts the card time to the violation city that matches it.
     */
    public void loadViolationData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack, final String location)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                List<USER_VEHICLE_VIOLATION> uvvs = ViolationOperation.getVehicles();
                // Only the first entry of the violation vehicle list is used, and only when its
                // UVV_TIMES count is positive; otherwise no card is shown.
                USER_VEHICLE_VIOLATION uvv = uvvs == null ? null : uvvs.size() <= 0 ? null : uvvs.get(0);
                uvv = uvv == null || uvv.getUVV_TIMES() <= 0 ? null : uvv;
                if (uvv != null)
                {
                    Date tvrUpTime = null;
                    ArrayList<USER_VEHICLE_VIOLATION_CITY> violationCities = uvv.getUSER_VEHICLE_VIOLATION_CITYs();
                    // Picks the first city whose name contains the location, or is contained in
                    // it, and stops there even if that city has no records. With a null location,
                    // the first city is taken. Example: location "Shanghai" matches "Shanghai
                    // City".
                    if (violationCities != null && !violationCities.isEmpty()) for (USER_VEHICLE_VIOLATION_CITY city : violationCities)
                    {
                        if (location != null)
                        {
                            String cityName = city.getDC_NAME();
                            if (cityName == null || !cityName.contains(location) && !location.contains(cityName)) continue;
                        }
                        List<TRAFFIC_VIOLATION_RECORD> recordList = city.getTRAFFIC_VIOLATION_RECORDs();
                        // Uses the date of the city's first record; with no matching city or no
                        // records, the card time falls back to now.
                        if (recordList != null && !recordList.isEmpty()) tvrUpTime = recordList.get(0).getTVR_DATE();
                        break;
                    }
                    UserIndexCard card = new UserIndexCard(13);
                    card.setObject(uvv);
                    card.setUIC_UPDTIME(tvrUpTime == null ? new Date() : tvrUpTime);
                    return card;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Produces the check-report cards as a fixed three-slot list: guide (16), simple report (20)
     * and deep report (19). Slots are null when that card is not shown, and onGetCardList skips
     * the nulls.
     */
    public void loadCheckReportData(final USER_VEHICLE vehicle, UserIndexCardListTask.CardListCallback callBack)
    {
        new UserIndexCardListTask(callBack)
        {
            // Reports any locally known vehicle problem: a voltage worst level other than 0, any
            // detection with a positive local level, or a tire issue on flag-B devices. It stops
            // at the first problem found and makes no network calls.
            private boolean _isError(USER_VEHICLE vehicle)
            {
                VoltageRecord vr = VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());
                boolean isError = vr != null && vr.getWorstLevel() != 0;
                if (!isError)
                {
                    List<VEHICLE_SYSTEM_DETECT> mVsdList = DetectingStore.getVehicleDetect(vehicle.getUV_ID());
                    if (mVsdList != null) for (VEHICLE_SYSTEM_DETECT vsd : mVsdList)
                    {
                        isError = vsd.getLocalLevel() > 0;
                        if (isError) break;
                    }
                }
                if (!isError && DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(vehicle.getDEVICE())))
                {
                    TireGroup tireGroup = VehicleDataHelper.createTireStatus(getContext(), vehicle);
                    isError = tireGroup != null && tireGroup.hasAnyIssue();
                }
                return isError;
            }

            /* 获取体检数据 */
            private DiagnosisRecord[] getCheckReport(boolean millionLoad)
            {
                // Sorts the latest report into simple and deep. When the latest one is deep (type
                // 2), it becomes the deep candidate and the last simple report is fetched
                // separately. Otherwise the last deep report is fetched. The deep report is kept
                // only when millionLoad is true. With no report at all, a simple record is built
                // from the last route trouble.
                DiagnosisRecord drDeep = null, drSimple = CheckReportAgent.getLastReport(vehicle.getUV_ID());
                // 类型 2 为深度体检
                if (drSimple != null) if (drSimple.getCheckType() != 2)
                {
                    drDeep = millionLoad ? CheckReportAgent.getLastDeepReport(vehicle.getUV_ID()) : null;
                } else
                {
                    drDeep = millionLoad ? drSimple : null;
                    drSimple = CheckReportAgent.getLastSimpleReport(vehicle.getUV_ID());
                } else drSimple = VehicleDataHelper.createObdRecord(getContext(), vehicle, RouteTroubleManager.getLastTrouble(vehicle.getUV_ID()));

                // Returns both records when the plan vehicle has no deep report, a deep report due
                // for refresh or one with DTCs, or when the simple record has DTCs. Otherwise it
                // returns null, which selects the guide card. Example: millionLoad false and a
                // simple record with 0 DTCs give null.
                boolean fullUpdate = millionLoad && (drDeep == null || drDeep.refreshDaysAgo() || drDeep.countDtcs() > 0);
                fullUpdate = fullUpdate || (drSimple != null && drSimple.countDtcs() > 0);
                if (fullUpdate) return new DiagnosisRecord[]{drSimple, drDeep};
                return null;
            }

            // Produces the guide card (category 16). Its time is the later of the online check
            // date and the last route end. With a time, the card's object is true, and the card is
            // suppressed when the saved card is ignored or _isError finds a problem. Without a
            // time, the card's object is false and is always returned.
            private UserIndexCard getGuideCard()
            {
                Date updateTime = vehicle.getUV_ONLINE_CHECK_DATE();
                ROUTE route = VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID());
                if (route != null && route.getR_END_TIME() != null && (updateTime == null || updateTime.getTime() < route.getR_END_TIME().getTime()))
                {
                    updateTime = route.getR_END_TIME();
                }
                if (updateTime != null)
                {
                    UserIndexCard card = UserIndexCardDatabaseOperation.getCardByCategory(vehicle.getUV_ID(), 16);
                    // Evaluates as (saved card exists and is ignored) or (vehicle has an error),
                    // because && binds tighter than ||.
                    if (card != null && card.getUIC_IS_IGNORE_CATEGORY() || _isError(vehicle)) return null;
                    UserIndexCard guideCard = new UserIndexCard(16);
                    guideCard.setUIC_UPDTIME(updateTime);
                    guideCard.setObject(true);
                    return guideCard;
                }
                UserIndexCard card = new UserIndexCard(16);
                card.setObject(false);
                UserIndexCard oldCard = UserIndexCardDatabaseOperation.getCardByCategory(vehicle.getUV_ID(), card.getUIC_CATEGORY());
                // Without a time, the card keeps the saved card's time. The first time, it takes
                // the register date and is saved, so later loads reuse that same time.
                if (oldCard != null) card.setUIC_UPDTIME(oldCard.getUIC_UPDTIME());
                else
                {
                    card.setUIC_UPDTIME(UserHelper.getRegisterDate());
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                }
                return card;
            }

            @Override
            public List<UserIndexCard> getCardList()
            {
                UserIndexCard guideCard = null, simpleCard = null, deepCard = null;
                // isTypeOneSupported decides whether deep reports are loaded and whether the deep
                // card is always shown.
                boolean millionPlan = VehicleDataHelper.isTypeOneSupported(vehicle);
                DiagnosisRecord[] records = getCheckReport(millionPlan);
                if (records != null)
                {
                    DiagnosisRecord drSimple = records[0], drDeep = records[1];
                    // The simple card appears only when the simple record has DTCs; a clean simple
                    // report adds nothing.
                    if (drSimple != null && drSimple.countDtcs() > 0)
                    {
                        simpleCard = new UserIndexCard(20);
                        simpleCard.setUIC_UPDTIME(drSimple.getRecordTime());
                        simpleCard.setObject(drSimple);
                    }
                    // 满足：100万体检计划车型，或者有近期体检记录，或者有dtc，才有深度体检
                    if (millionPlan || (drDeep != null && (drDeep.isAtLeastWeekOld() || drDeep.countDtcs() > 0)))
                    {
                        // For plan vehicles, the deep card can exist with a null object when no
                        // deep report is stored.
                        deepCard = new UserIndexCard(19);
                        deepCard.setObject(drDeep);
                        if (drDeep != null)
                        {
                            Date deepTime = drDeep.getRecordTime();
                            if (drDeep.isAtLeastWeekOld())
                            {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(drDeep.getRecordTime());
                                // Moves the card time forward by whole weeks of age, so it stays
                                // fixed within each week and jumps every seven days. Example:
                                // daysAgo 17 adds 14 days, giving a time three days ago; at
                                // daysAgo 21 the time becomes the current day.
                                calendar.add(Calendar.DATE, drDeep.getDaysAgo() - drDeep.getDaysAgo() % 7);
                                deepTime = calendar.getTime();
                            }
                            deepCard.setUIC_UPDTIME(deepTime);
                        } else
                        {
                            // Without a deep report, the card time comes from the saved card. The
                            // first time, it is set to now and saved, so it stays stable across
                            // loads.
                            UserIndexCard oldCard = UserIndexCardDatabaseOperation.getCardByCategory(vehicle.getUV_ID(), deepCard.getUIC_CATEGORY());
                            if (oldCard == null)
                            {
                                deepCard.setUIC_UPDTIME(new Date());
                                deepCard.setU_ID(vehicle.getU_ID());
                                deepCard.setUV_ID(vehicle.getUV_ID());
                                UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(deepCard);
                            } else
                            {
                                deepCard.setUIC_UPDTIME(oldCard.getUIC_UPDTIME());
                            }
                        }
                    }
                } else guideCard = getGuideCard();
                // Always three slots in guide, simple, deep order. Either the guide slot is
                // filled, or the two report slots are, never both.
                List<UserIndexCard> cardList = new ArrayList<UserIndexCard>();
                cardList.add(guideCard);
                cardList.add(simpleCard);
                cardList.add(deepCard);
                return cardList;
            }

            @Override
            protected void onGetCardList(List<UserIndexCard> cardList)
            {
                if (cardList != null)
                {
                    for (UserIndexCard card : cardList)
                    {
                        if (card == null) continue;
                        card.setU_ID(vehicle.getU_ID());
                        card.setUV_ID(vehicle.getUV_ID());
                    }
                }
            }
        }.execute();
    }

    /**
     * Produces the message card (category 14) from the user's last message and unread count; its
     * time is that message's time. No card is shown when there is no message.
     */
    public void loadNoticeData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                Message2 message = MessageDatabaseAgent.getLastMessage(vehicle.getU_ID());
                if (message != null)
                {
                    int count = MessageDatabaseAgent.getUnReadCount(vehicle.getU_ID());
                    UserIndexCard card = new UserIndexCard(14);
                    card.setObject(new IndexCardMessage(message, count));
                    card.setUIC_UPDTIME(message.getTime());
                    return card;
                }
                return null;
            }
        }.execute();
    }

    /**
     * Produces the local route card (category 12), saved when produced. It holds the number of
     * local routes and state 0.
     */
    public void loadRouteData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                UserIndexCard card = null;
                List<ROUTE> routes = VehicleRouteDatabaseOperation.getLocalRouteList(true);
                if (routes != null && !routes.isEmpty())
                {
                    // The last list element supplies the card time through its end time; the route
                    // count covers the whole list.
                    ROUTE route = routes.get(routes.size() - 1);
                    IndexCardRoute data = new IndexCardRoute();
                    card = new UserIndexCard(12);
                    data.setRouteCount(routes.size());
                    data.setState(0);
                    card.setUIC_UPDTIME(route.getR_END_TIME());
                    card.setObject(data);
                }
                return card;
            }
        }.execute();
    }

    /**
     * Produces the collision wake card (category 21) from the stored push action. Actions one day
     * old or older are discarded. Example: one added 25 hours ago gives no card. An action without
     * an add time is kept, and its card time is then null.
     */
    public void loadCollisionWakeData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {

            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                CollisionWakeAction collisionWakeAction = PushDataStore.loadCollisionWake(getContext(), vehicle.getUV_ID());
                if (collisionWakeAction != null && collisionWakeAction.getAddTime() != null && (System.currentTimeMillis() - collisionWakeAction.getAddTime().getTime()) >= ONE_DAY_IN_MILLIS)
                {
                    collisionWakeAction = null;
                }
                UserIndexCard card = null;
                if (collisionWakeAction != null)
                {
                    card = new UserIndexCard(21);
                    card.setUIC_UPDTIME(collisionWakeAction.getAddTime());
                    card.setObject(collisionWakeAction);
                }
                return card;
            }
        }.execute();
    }

    /**
     * Produces the widget guide card (category 18). It is shown only when the app has no widget
     * data and the user has common routes.
     */
    public void loadWidgetGuideData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callBack)
    {
        new UserIndexCardTask(callBack)
        {
            @Override
            protected void onGetCard(UserIndexCard card)
            {
                if (card != null)
                {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }

            @Override
            public UserIndexCard getCard()
            {
                UserIndexCard card = null;
                if (WidgetUtil.hasWidgetData(getContext())) return card;
                UserIndexCard dbCard = UserIndexCardDatabaseOperation.getCardByCategory(vehicle.getUV_ID(), 18);
                // A saved card without a time is treated as absent; it is then replaced and saved
                // again with a new time.
                dbCard = dbCard != null && dbCard.getUIC_UPDTIME() == null ? null : dbCard;
                // 没有记录，或者未忽略且不足3天时显示
                boolean show = dbCard == null || !dbCard.getUIC_IS_IGNORE_CATEGORY() && System.currentTimeMillis() - dbCard.getUIC_UPDTIME().getTime() < 3 * ONE_DAY_IN_MILLIS;
                if (show)
                {
                    List<RouteBase> userLineDatas = RouteLoader.loadRouteList(vehicle.getU_ID());
                    if (userLineDatas != null && !userLineDatas.isEmpty())
                    {
                        // On first display, the card is saved with the register date as its time,
                        // so the three-day window counts from registration, not from first
                        // display.
                        card = new UserIndexCard(18);
                        if (dbCard == null)
                        {
                            card.setUIC_UPDTIME(UserHelper.getRegisterDate());
                            card.setU_ID(vehicle.getU_ID());
                            card.setUV_ID(vehicle.getUV_ID());
                            UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                        } else
                        {
                            card.setUIC_UPDTIME(dbCard.getUIC_UPDTIME());
                        }
                    }
                }
                return card;
            }
        }.execute();
    }

    /**
     * Last computed road card, reused by loadNaviRoadData and cleared by baseCache.
     */
    private IndexCardRoad mIndexCardRoad;

    private IndexCardRoad getCacheIndexCardRoad()
    {
        return mIndexCardRoad;
    }

    private void cacheIndexCardRoad(IndexCardRoad indexCardRoad)
    {
        mIndexCardRoad = indexCardRoad;
    }

    /**
     * Produces a one-card list. It is the traffic card (category 2) when a path for the
     * recommended common line exists, and otherwise the study card (category 17). Road results are
     * cached across calls.
     */
    public void loadNaviRoadData(final USER_VEHICLE mUserVehicle, final ShiftedPoint location, final boolean locationChanged, UserIndexCardListTask.CardListCallback callBack)
    {
        // Reads the cache on the calling thread before the task starts; getCardList compares
        // against this snapshot.
        final IndexCardRoad indexCardRoadOld = getCacheIndexCardRoad();
        new UserIndexCardListTask(callBack)
        {
            // Set inside getCardList and written to the cache in onGetCardList. It stays null when
            // there is no common line, no recommendation or no computed path.
            private IndexCardRoad indexCardRoadNew;

            @Override
            protected void onGetCardList(List<UserIndexCard> cardList)
            {
                if (cardList != null)
                {
                    for (UserIndexCard card : cardList)
                    {
                        if (card == null) continue;
                        card.setU_ID(mUserVehicle.getU_ID());
                        card.setUV_ID(mUserVehicle.getUV_ID());
                    }
                }
                // Runs even when the list is null. A missing location, or a call without a road
                // result, therefore clears the cache.
                cacheIndexCardRoad(indexCardRoadNew);
            }

            // Produces the study card, using a saved card whose JSON records an isLearn flag. The
            // flag is read as 1 when learning was saved, -1 for any other stored value, and 0 when
            // there is no JSON or it cannot be parsed.
            private UserIndexCard getStudyCard(boolean hasUserLine)
            {
                // 获取数据库中的卡片
                UserIndexCard dbCard = UserIndexCardDatabaseOperation.getCardByCategory(mUserVehicle.getUV_ID(), 17);
                // A saved card without a time is treated as absent, so the check below never reads
                // a null time.
                dbCard = dbCard != null && dbCard.getUIC_UPDTIME() == null ? null : dbCard;
                // Only non-ignored saved cards are checked against the flag. An ignored saved card
                // is kept, which hides the card when the user has lines but still shows it when
                // the user has none.
                if (dbCard != null && !dbCard.getUIC_IS_IGNORE_CATEGORY())
                {
                    // 学习状态标识
                    int isLearn = 0;
                    try
                    {
                        // 获取记录的JSON
                        String json = dbCard.getUIC_JSON();
                        if (json != null)
                        {
                            // 将JSON转换为JSONObject对象
                            JSONObject jo = new JSONObject(json);
                            // 获取是否学习中
                            isLearn = jo.getInt("isLearn") == 1 ? 1 : -1;
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // 不匹配学习中标识
                    if (isLearn == 0 || (isLearn == 1) != hasUserLine) dbCard = null;
                }
                UserIndexCard card = null;
                // 有线路
                if (hasUserLine)
                {
                    // 数据库中有卡片 &（忽略卡片 | 当前时间 - 卡片时间 >= 1天）? 不显示 : 显示
                    boolean bool = dbCard != null && (dbCard.getUIC_IS_IGNORE_CATEGORY() || (System.currentTimeMillis() - dbCard.getUIC_UPDTIME().getTime()) >= ONE_DAY_IN_MILLIS);
                    card = bool ? null : new UserIndexCard(17);
                } else
                {
                    // Without any common line, the study card is always shown.
                    card = new UserIndexCard(17);
                }
                if (card != null)
                {
                    // A new card is saved with the current time and the isLearn flag, so its
                    // one-day window starts now. Otherwise, the saved time and JSON are copied so
                    // the window keeps running.
                    if (dbCard == null)
                    {
                        card.setU_ID(mUserVehicle.getU_ID());
                        card.setUV_ID(mUserVehicle.getUV_ID());
                        card.setUIC_UPDTIME(new Date());
                        try
                        {
                            JSONObject jo = new JSONObject();
                            jo.put("isLearn", hasUserLine ? 1 : 0);
                            card.setUIC_JSON(jo.toString());
                        } catch (JSONException ignored)
                        {
                        }
                        UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(card);
                    } else
                    {
                        card.setUIC_UPDTIME(dbCard.getUIC_UPDTIME());
                        card.setUIC_JSON(dbCard.getUIC_JSON());
                    }
                    // The displayed object always reflects the current mileage, and studyFinish
                    // equals hasUserLine.
                    IndexCardStudy object = new IndexCardStudy();
                    object.setCurrentMileage(mUserVehicle.getUV_T_MILEAGE());
                    object.setStudyFinish(hasUserLine);
                    card.setObject(object);
                }
                return card;
            }

            // Builds the traffic card; its time is when the road data was computed, so a reused
            // cache keeps the earlier time.
            private UserIndexCard getTrafficCard(IndexCardRoad indexCardRoad)
            {
                UserIndexCard card = new UserIndexCard(2);
                card.setObject(indexCardRoad);
                card.setUIC_UPDTIME(indexCardRoad.getTime());
                return card;
            }

            @Override
            public List<UserIndexCard> getCardList()
            {
                // Without a location, no recommendation is possible. The null list also clears the
                // road cache in onGetCardList.
                if (location == null) return null;
                // 获取用户常用线路
                List<RouteBase> userLineDatas = RouteLoader.loadRouteList(mUserVehicle.getU_ID());
                boolean hasUserLine = userLineDatas != null && !userLineDatas.isEmpty();
                // 推荐常用线路
                RoutePlanner commonLineGroup = UserLineRecommender.recommendFirstLine(userLineDatas, UserLineRecommender.nearerPoint(location.toGeoPoint(), VehicleDataHelper.getLastStation(getContext(), mUserVehicle)), false);
                if (hasUserLine && commonLineGroup != null)
                {
                    // 未切换位置 & 有缓存 & 同一线路组
                    if (!locationChanged && indexCardRoadOld != null && indexCardRoadOld.getUserCommonLineGroup().getGroupId() == commonLineGroup.getGroupId())
                    {
                        // 使用旧的数据
                        indexCardRoadNew = indexCardRoadOld;
                    } else
                    {
                        // Calculates a path for the group's first visible route. A null result
                        // leaves indexCardRoadNew null, which selects the study card.
                        RoutePlan amapPath = RouteCalculator2.calculate(commonLineGroup.getFirstVisibleRoute());
                        if (amapPath != null)
                        {
                            indexCardRoadNew = new IndexCardRoad();
                            indexCardRoadNew.setUserCommonLineGroup(commonLineGroup);
                            indexCardRoadNew.setAmapLatLng(location);
                            indexCardRoadNew.setAmapPath(amapPath);
                            indexCardRoadNew.setTime(new Date());
                        }
                    }
                }
                // A computed but empty path also counts as no path, so the study card is shown
                // instead of empty traffic.
                boolean noHasPath = indexCardRoadNew == null || indexCardRoadNew.getAmapPath().isEmpty();
                // 新的路线无效则显示学习中卡片，否则显示交通信息
                UserIndexCard card = noHasPath ? getStudyCard(hasUserLine) : getTrafficCard(indexCardRoadNew);
                List<UserIndexCard> cardList = new ArrayList<UserIndexCard>();
                cardList.add(card);
                return cardList;
            }
        }.execute();
    }
}
