/*
 * Builds the per-vehicle cards of numbered categories (`UserIndexCard`) from local DAOs,
 * shown-state prefs, and web loaders that are called only when the local data is missing. Each
 * public load method creates an anonymous `UserIndexCardTask` or `UserIndexCardListTask`, runs it
 * with `execute()`, computes the card in `getCard`/`getCardList`, and in
 * `onGetCard`/`onGetCardList` stamps the user and vehicle ids and, for some categories, saves the
 * card through `IndexCardDao`. Two pieces of state are shared by all tasks of one loader. The
 * first is a list of fetch keys that stops the same web download from being repeated. The second
 * is a cached road card that one navigation load hands to the next. Both are reset by the
 * constructor, by `clearCache`, and by `clearCacheIfTimeOut` once an hour has passed.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.a.CardShownPrefs;
import com.prirevan.gooddriver.b.DeviceUtils;
import com.prirevan.gooddriver.b.GsonUtils;
import com.prirevan.gooddriver.b.ServicePortUtils;
import com.prirevan.gooddriver.b.VehicleDataUtils;
import com.prirevan.gooddriver.f.b.MaintainRecommendDao;
import com.prirevan.gooddriver.f.b.ManualDao;
import com.prirevan.gooddriver.f.b.SystemDetectDao;
import com.prirevan.gooddriver.f.c.b.ServiceMemberDao;
import com.prirevan.gooddriver.f.e.IndexCardDao;
import com.prirevan.gooddriver.f.e.ViolationDao;
import com.prirevan.gooddriver.f.g.NoticeDao;
import com.prirevan.gooddriver.f.g.NoticeMessage;
import com.prirevan.gooddriver.f.i.c.RouteDao;
import com.prirevan.gooddriver.f.j.a.ObdStatusDao;
import com.prirevan.gooddriver.f.j.c.RouteTroubleDao;
import com.prirevan.gooddriver.f.j.d.VehicleVoltage;
import com.prirevan.gooddriver.f.j.d.VehicleVoltageDao;
import com.prirevan.gooddriver.g.c.AmapPath;
import com.prirevan.gooddriver.g.c.FliData;
import com.prirevan.gooddriver.g.c.ServiceMemberParam;
import com.prirevan.gooddriver.g.d.DetectWebLoader;
import com.prirevan.gooddriver.g.d.ManualWebLoader;
import com.prirevan.gooddriver.g.d.RecommendWebLoader;
import com.prirevan.gooddriver.g.d.ServiceMemberWebLoader;
import com.prirevan.gooddriver.g.d.TireWebLoader;
import com.prirevan.gooddriver.g.d.VoltageWebLoader;
import com.prirevan.gooddriver.g.d.WebLoader;
import com.prirevan.gooddriver.h.JsonUtils;
import com.prirevan.gooddriver.model.a.DeviceUpdate;
import com.prirevan.gooddriver.model.a.DeviceUpdateItem;
import com.prirevan.gooddriver.model.b.LatLng;
import com.prirevan.gooddriver.model.b.LocationProvider;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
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
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.TireStatus;
import com.prirevan.gooddriver.module.a.a.CommonLineDao;
import com.prirevan.gooddriver.module.a.b.CommonLine;
import com.prirevan.gooddriver.module.a.b.CommonLineGroup;
import com.prirevan.gooddriver.module.a.c.AmapPathDao;
import com.prirevan.gooddriver.module.b.CommonLineMatcher;
import com.prirevan.gooddriver.module.push.a.PushMessage;
import com.prirevan.gooddriver.module.push.a.PushMessageManager;
import com.prirevan.gooddriver.module.widget.WidgetUtils;
import com.prirevan.gooddriver.obd.i.a.ObdStatus;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardGuide;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardMessage;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class IndexCardDataLoader {

    /**
     * Key prefixes for the fetch gate. Each is joined with a vehicle id, or with a member id for
     * the service-member fetch, so "CARD_VEHICLE_TIRE" with vehicle id 42 gives the key
     * "CARD_VEHICLE_TIRE42", and each vehicle gets its own gate.
     */
    private static final String CARD_MAINTAIN_RECOMMEND = "CARD_MAINTAIN_RECOMMEND";
    private static final String CARD_MAINTAIN_MANUAL = "CARD_MAINTAIN_MANUAL";

    private static final String CARD_VEHICLE_DETECT = "CARD_VEHICLE_DETECT";
    private static final String CARD_SERVICE_MEMBER = "CARD_SERVICE_MEMBER";
    private static final String CARD_VEHICLE_BATTERY = "CARD_VEHICLE_BATTERY";

    private static final String CARD_VEHICLE_TIRE = "CARD_VEHICLE_TIRE";

    /**
     * `SystemClock.elapsedRealtime()` value at the last cache reset. `clearCacheIfTimeOut`
     * measures its one-hour window from it.
     */
    private long preCacheTime = 0;

    /**
     * The application context of whatever context was passed in. It lives as long as the process,
     * so tasks can still use it after the caller is gone.
     */
    private Context mApp;

    private Context getContext() {
        return mApp;
    }

    /**
     * `mCacheList` must be assigned before `clearCache` runs, because `baseCache` synchronizes on
     * it and locking on a null list would throw `NullPointerException`.
     */
    IndexCardDataLoader(Context context) {
        mApp = context.getApplicationContext();
        mCacheList = new ArrayList<>();
        clearCache();
    }

    /**
     * Keys of web fetches that are running or have succeeded. A key present here makes the
     * matching `loadWeb*` helper skip its request until the cache is reset.
     */
    private final List<String> mCacheList;

    /**
     * Each of these helpers locks the list itself, so calls from different tasks never touch the
     * `ArrayList` at the same time. Duplicates are allowed by `add`, and `remove` drops only the
     * first match.
     */
    private boolean containsKey(String key) {
        synchronized (mCacheList) {
            return mCacheList.contains(key);
        }
    }

    private void addKey(String key) {
        synchronized (mCacheList) {
            mCacheList.add(key);
        }
    }

    private void removeKey(String key) {
        synchronized (mCacheList) {
            mCacheList.remove(key);
        }
    }

    /**
     * Resets both cached states together: it forgets every fetch key, so the next loads may
     * download again, and it drops the cached road card, so the next navigation load has to
     * rebuild it.
     */
    private void baseCache(long elapsedRealtime) {
        synchronized (mCacheList) {
            mCacheList.clear();
        }
        mIndexCardRoad = null;
        preCacheTime = elapsedRealtime;
    }

    /**
     * Unconditional reset, also run once by the constructor.
     */
    void clearCache() {
        baseCache(SystemClock.elapsedRealtime());
    }

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour. The reset happens only when strictly more than that
     * has passed since the last reset, and it restarts the window at the current time.
     */
    void clearCacheIfTimeOut() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - preCacheTime > 1000 * 60 * 60) baseCache(elapsedRealtime);
    }

    /**
     * Message card (category 14). It holds the latest notice of the user together with the total
     * notice count, and its update time is the notice's own time.
     */
    public void loadNoticeData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                NoticeMessage notice = NoticeDao.getLatestNotice(vehicle.getU_ID());
                // With no notice there is no card, and the callback receives null.
                if (notice == null) return card;

                IndexCardMessage message = new IndexCardMessage(notice, NoticeDao.getNoticeCount(vehicle.getU_ID()));
                card = new UserIndexCard(14);
                card.setObject(message);
                card.setUIC_UPDTIME(notice.getTime());
                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                // The ids are stamped here and the card is not saved, so a message card is rebuilt
                // from the notices on every load.
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }
        }.execute();
    }

    /**
     * Device-status card. The card shows the OBD status when the device is online with a problem
     * or any status has faults. Otherwise it falls back to a guide card (category 16) built from
     * check times and local error signals.
     */
    public void loadCheckReportData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {

            // True when any local data reports a problem. It checks, in this order, a nonzero
            // battery voltage value, any system-detect entry with a local level above 0, and, on
            // supported devices, a tire status other than -1. Each later check runs only while
            // nothing has been found yet.
            private boolean _isError(USER_VEHICLE vehicle) {
                //电瓶,故障码
                boolean isError = false;

                VehicleVoltage vehicleVoltage = VehicleVoltageDao.getVoltage(vehicle.getUV_ID());
                if (vehicleVoltage != null && vehicleVoltage.getValue() != 0) isError = true;

                if (!isError) {
                    List<VEHICLE_SYSTEM_DETECT> vehicleSystemDetectList = SystemDetectDao.getSystemDetects(vehicle.getUV_ID());
                    if (vehicleSystemDetectList != null) {
                        for (VEHICLE_SYSTEM_DETECT vehicleSystemDetect : vehicleSystemDetectList) {
                            if (vehicleSystemDetect.getLocalLevel() > 0) {
                                isError = true;
                                break;
                            }
                        }
                    }
                }

                if (!isError) {
                    int device = DeviceUtils.parseDevice(vehicle.getDEVICE());
                    if (DeviceUtils.isSupportedDevice(device)) {
                        TireStatus tireStatus = VehicleDataUtils.getTireStatus(IndexCardDataLoader.this.getContext(), vehicle);
                        // A tire status of -1 counts as no problem, and every other status counts
                        // as an error. A null status leaves `isError` false.
                        if (tireStatus != null) isError = tireStatus.getStatus() != -1;
                    }
                }

                return isError;
            }

            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                // `isOnline` decides whether any online session status is used at all. When it is
                // false, `onlineObdStatus` always ends up null.
                boolean isOnline = VehicleDataUtils.isObdOnline(IndexCardDataLoader.this.getContext(), vehicle);

                ObdStatus obdStatus = ObdStatusDao.getStatus(vehicle.getUV_ID());
                ObdStatus onlineObdStatus;
                if (obdStatus != null) {
                    // In state 2 the stored status itself is the online one (kept only while
                    // online), and the connect status takes its place as the stored status. In any
                    // other state the online status is read separately, and only while online.
                    switch (obdStatus.getState()) {
                        case 2:
                            onlineObdStatus = isOnline ? obdStatus : null;
                            obdStatus = ObdStatusDao.getConnectStatus(vehicle.getUV_ID());
                            break;
                        default:
                            onlineObdStatus = isOnline ? ObdStatusDao.getOnlineStatus(vehicle.getUV_ID()) : null;
                            break;
                    }
                } else {  //如果没有设置OBD状态，就先取最新的故障码信息
                    // With no stored status, a status is derived from the latest route trouble
                    // record, and there is no online status.
                    VEHICLE_ROUTE_TROUBLE vrt = RouteTroubleDao.getRouteTrouble(vehicle.getUV_ID());
                    obdStatus = VehicleDataUtils.getObdStatus(IndexCardDataLoader.this.getContext(), vehicle, vrt);
                    onlineObdStatus = null;
                }

                // While online, the card is shown when the online status is missing, reports an
                // error, or has faults. For example, online with an online status that has no
                // error and 0 faults gives false here.
                boolean isShow = isOnline && (onlineObdStatus == null || onlineObdStatus.isError() || onlineObdStatus.getFaultCount() > 0);
                // Faults in the stored status show the card even when offline. In the example
                // above, a stored fault count of 2 turns `isShow` back to true.
                if (!isShow && obdStatus != null && obdStatus.getFaultCount() > 0) isShow = true;
                if (!isShow) {
                    // The guide time is the later of the vehicle's online check date and the
                    // latest route's end time. For example, a check at 09:00 and a route that
                    // ended at 11:30 give 11:30. When only one of them exists, that one is used.
                    Date recommendReportTime = vehicle.getUV_ONLINE_CHECK_DATE();
                    ROUTE route = RouteDao.getLatestRoute(vehicle.getUV_ID());
                    if (route != null && route.getR_END_TIME() != null) {
                        if (recommendReportTime == null) recommendReportTime = route.getR_END_TIME();
                        else if (recommendReportTime.getTime() < route.getR_END_TIME().getTime()) recommendReportTime = route.getR_END_TIME();
                    }
                    if (recommendReportTime != null) {
                        // A guide card with a time is dropped when the user has ignored category
                        // 16, or when `_isError` finds a problem in the local data.
                        UserIndexCard indexCard = IndexCardDao.getCard(vehicle.getUV_ID(), 16);
                        boolean isIgnore = false;
                        if (indexCard != null && indexCard.getUIC_IS_IGNORE_CATEGORY())
                            isIgnore = true;
                        if (!isIgnore && !_isError(vehicle)) {
                            card = new UserIndexCard(16);
                            card.setUIC_UPDTIME(recommendReportTime);
                            card.setObject(new IndexCardGuide(true));
                            card.setUIC_IS_TOP(true);
                        }
                    } else {
                        // With no check date and no finished route, an untimed guide card is
                        // shown. Its time comes from the stored card when there is one.
                        card = new UserIndexCard(16);
                        card.setObject(new IndexCardGuide(false));
                        card.setUIC_IS_TOP(true);
                        UserIndexCard indexCard = IndexCardDao.getCard(vehicle.getUV_ID(), card.getUIC_CATEGORY());
                        if (indexCard != null) {
                            card.setUIC_UPDTIME(indexCard.getUIC_UPDTIME());
                        } else {
                            // The first time, the card is saved at once with the current time, so
                            // later loads reuse that time instead of a new one. `onGetCard` then
                            // saves it again.
                            card.setUIC_UPDTIME(new Date());
                            card.setU_ID(vehicle.getU_ID());
                            card.setUV_ID(vehicle.getUV_ID());
                            IndexCardDao.saveCard(card);
                        }
                    }
                } else {
                    // This card is built without a category. Flag 1 is added only when the device
                    // is online.
                    card = new UserIndexCard();
                    if (isOnline) {//在线
                        card.addFlags(1);
                    }
                    // The array is attached when either status exists. Either element may be null.
                    if (onlineObdStatus != null || obdStatus != null) {
                        // Stored status first, then the status of the online session
                        card.setObject(new ObdStatus[]{obdStatus, onlineObdStatus});
                    }
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                // Every non-null card from this task is saved, including guide cards that were
                // already saved inside `getCard`.
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    IndexCardDao.saveCard(card);
                }
            }
        }.execute();
    }

    /**
     * Firmware-update card (category 22). It appears only when the vehicle yields a non-empty list
     * of update items, which is stored back on the update object.
     */
    public void loadDeviceUpdateData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {

            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;
                DeviceUpdate deviceUpdate = DeviceUpdate.fromVehicle(vehicle);
                if (deviceUpdate != null) {
                    List<DeviceUpdateItem> updateItems = deviceUpdate.getUpdateItems(vehicle);
                    if (updateItems != null && !updateItems.isEmpty()) {
                        deviceUpdate.setUpdateItems(updateItems);
                        UserIndexCard _card = new UserIndexCard(22);
                        _card.setUIC_UPDTIME(deviceUpdate.getUpdateTime());
                        _card.setObject(deviceUpdate);
                        UserIndexCard oldCard = IndexCardDao.getCard(vehicle.getUV_ID(), _card.getUIC_CATEGORY());
                        // When the stored card of this category was ignored and `isSameTime`
                        // reports the same time, the card stays null, so an update the user
                        // dismissed does not come back. A new update time makes the card appear
                        // again.
                        if (oldCard != null && oldCard.getUIC_IS_IGNORE_CATEGORY() && _card.isSameTime(oldCard)) {

                        } else {
                            card = _card;
                        }
                    }
                }
                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                // The card is not saved here. Ignored state is read from whatever card
                // `IndexCardDao` already holds.
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }
        }.execute();
    }

    /**
     * Maintenance card (category 4). It is produced only when the estimated mileage for the next
     * service is less than 200 ahead of the current mileage, including when it is already overdue.
     */
    public void loadMaintainData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {

            // The key is added before the request, so another call for the same vehicle skips the
            // download while this one runs. The key stays after success, so no new download
            // happens until a cache reset. It is removed after failure, so a later load retries.
            private boolean loadWebRecommendData(USER_VEHICLE vehicle) {
                String key = CARD_MAINTAIN_RECOMMEND + vehicle.getUV_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    if (new RecommendWebLoader(vehicle).loadData() == WebLoader.Result.SUCCEED) return true;
                    removeKey(key);
                }
                return false;
            }

            private boolean loadWebManualData(USER_VEHICLE vehicle) {
                String key = CARD_MAINTAIN_MANUAL + vehicle.getUV_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    if (new ManualWebLoader(vehicle).loadData() == WebLoader.Result.SUCCEED) return true;
                    removeKey(key);
                }
                return false;
            }

            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                USER_MAINTAIN_RECOMMEND umr = MaintainRecommendDao.getRecommend(vehicle.getUV_ID());
                // The web fetch runs only when there is no local recommendation. The DAO is read
                // again afterwards because the loader's result says only whether it succeeded.
                if (umr == null && loadWebRecommendData(vehicle)) //获取新的保养建议
                    umr = MaintainRecommendDao.getRecommend(vehicle.getUV_ID());
                if (umr != null) {
                    float currentMileage = VehicleDataUtils.getCurrentMileage(IndexCardDataLoader.this.getContext(), vehicle);
                    // Left mileage = estimate − current. For example, 15000 − 14900 = 100 gives a
                    // card, and 15000 − 14700 = 300 gives none.
                    float leftMileage = umr.getUMR_ESTIMATE_MILEAGE() - currentMileage;
                    if (leftMileage < 200) {
                        card = new UserIndexCard(4);
                        boolean isTop = true;
                        // Between 0 and 199 left, the card is always on top and marks the pref as
                        // shown. Once overdue (for example 15000 − 15100 = −100), it goes on top
                        // only if that pref was already marked.
                        if (leftMileage < 0) isTop = CardShownPrefs.hasMaintainShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                        if (isTop) CardShownPrefs.markMaintainShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                        card.setUIC_UPDTIME(umr.getUMR_ADD_TIME());
                        card.setUIC_IS_TOP(isTop);
                        IndexCardMaintain indexCardMaintain = new IndexCardMaintain();
                        card.setObject(indexCardMaintain);
                        indexCardMaintain.setUserMaintainRecommend(umr);
                        indexCardMaintain.setLeftMileage(leftMileage);
                        //有没有说明书
                        USER_MANUAL um = ManualDao.getManual(vehicle.getUV_ID());
                        // The manual is looked up, and fetched if missing, only when a card is
                        // being built. The card keeps only whether a manual exists.
                        if (um == null && loadWebManualData(vehicle)) //获取说明书
                            um = ManualDao.getManual(vehicle.getUV_ID());
                        indexCardMaintain.setHasManual(um != null);
                    }
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }
        }.execute();
    }

    /**
     * Builds up to five detection cards (battery and four system groups). Each gets the service
     * user of the vehicle's service port, a top flag kept by prefs, and is saved once the list is
     * delivered.
     */
    public void loadDetectListData(final USER_VEHICLE vehicle, UserIndexCardListTask.CardListCallback callback) {
        new UserIndexCardListTask(callback) {

            private boolean loadWebDetectData(USER_VEHICLE vehicle) {
                String key = CARD_VEHICLE_DETECT + vehicle.getUV_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    if (new DetectWebLoader(vehicle).loadData() == WebLoader.Result.SUCCEED) return true;
                    removeKey(key);
                }
                return false;
            }

            // Unlike the other fetch gates, this key uses the member id, so vehicles sharing one
            // member share a single fetch. The request is built from the ids of the service port
            // record.
            private boolean loadWebServiceMemberData(SERVICE_PORT_SIMPLE servicePortSimple) {
                String key = CARD_SERVICE_MEMBER + servicePortSimple.getMB_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    ServiceMemberParam serviceMemberParam = new ServiceMemberParam();
                    serviceMemberParam.setUserId(servicePortSimple.getU_ID());
                    serviceMemberParam.setMemberId(servicePortSimple.getMB_ID());
                    serviceMemberParam.setServicePortId(servicePortSimple.getSP_ID());
                    serviceMemberParam.setVehicleId(servicePortSimple.getUV_ID());
                    serviceMemberParam.setServiceSubId(servicePortSimple.getSS_ID());
                    if (new ServiceMemberWebLoader(serviceMemberParam).loadData() == WebLoader.Result.SUCCEED) return true;
                    removeKey(key);
                }
                return false;
            }

            private boolean loadWebVoltageData(USER_VEHICLE vehicle) {
                String key = CARD_VEHICLE_BATTERY + vehicle.getUV_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    // The gate works as in the other fetch helpers. The request asks for the
                    // user's and vehicle's voltage with type 1.
                    if (new VoltageWebLoader(new VoltageWebLoader.Builder().setUserId(vehicle.getU_ID()).setVehicleId(vehicle.getUV_ID()).setType(1)).loadData() == WebLoader.Result.SUCCEED)
                        return true;
                    removeKey(key);
                }
                return false;
            }

            // Battery card (category 6). It requires a voltage record that `isExpired` does not
            // report as expired for the start time computed from now, and a nonzero value.
            private UserIndexCard getVoltageCard(VehicleVoltage voltage) {
                UserIndexCard card = null;
                if (voltage != null && !voltage.isExpired(voltage.getStartTime(System.currentTimeMillis())) && voltage.getValue() != 0) {
                    card = new UserIndexCard(6);
                    card.setUIC_UPDTIME(voltage.getTime());
                    IndexCardDetect indexCardDetect = new IndexCardDetect();
                    indexCardDetect.setVehicleVoltage(voltage);
                    card.setObject(indexCardDetect);
                }
                return card;
            }

            // A system-detect card of the given category exists only for an entry with a local
            // level above 0. A null entry or a level of 0 gives null.
            private UserIndexCard getCard(int cardCategory, VEHICLE_SYSTEM_DETECT vehicleSystemDetect) {
                UserIndexCard card = null;
                if (vehicleSystemDetect != null && vehicleSystemDetect.getLocalLevel() > 0) {
                    card = new UserIndexCard(cardCategory);
                    card.setUIC_UPDTIME(vehicleSystemDetect.getTime());
                    IndexCardDetect indexCardDetect = new IndexCardDetect();
                    indexCardDetect.setVehicleSystemDetect(vehicleSystemDetect);
                    card.setObject(indexCardDetect);
                }
                return card;
            }

            private SERVICE_USER getServiceUser(long mbId) {
                SERVICE_MEMBER serviceMember = ServiceMemberDao.getServiceMember(mbId);
                if (serviceMember == null) return null;
                return serviceMember.getServiceUser();
            }

            @Override
            public List<UserIndexCard> getCardList() {
                List<UserIndexCard> cardList = new ArrayList<>();

                SERVICE_USER serviceUser = null;
                // The service user is read locally first. When the member is unknown, it is
                // fetched and read again. Without a service port it stays null.
                SERVICE_PORT_SIMPLE servicePortSimple = ServicePortUtils.getServicePortSimple(vehicle);
                if (servicePortSimple != null) {
                    serviceUser = getServiceUser(servicePortSimple.getMB_ID());
                    if (serviceUser == null) {
                        if (loadWebServiceMemberData(servicePortSimple))
                            serviceUser = getServiceUser(servicePortSimple.getMB_ID());
                    }
                }

                List<VEHICLE_SYSTEM_DETECT> vehicleSystemDetectList = SystemDetectDao.getSystemDetects(vehicle.getUV_ID());
                // The download runs only for a null list. An empty list from the DAO is treated as
                // loaded data and triggers no fetch.
                if (vehicleSystemDetectList == null)
                    if (loadWebDetectData(vehicle)) //获取检测数据
                        vehicleSystemDetectList = SystemDetectDao.getSystemDetects(vehicle.getUV_ID());

                VehicleVoltage vehicleVoltage = VehicleVoltageDao.getVoltage(vehicle.getUV_ID());//获取电瓶数据
                if (vehicleVoltage == null && loadWebVoltageData(vehicle))
                    vehicleVoltage = VehicleVoltageDao.getVoltage(vehicle.getUV_ID());

                //要展示的项
                VEHICLE_SYSTEM_DETECT engine = null;
                VEHICLE_SYSTEM_DETECT tcu = null;
                VEHICLE_SYSTEM_DETECT eb = null;
                VEHICLE_SYSTEM_DETECT other = null;
                if (vehicleSystemDetectList != null && !vehicleSystemDetectList.isEmpty())
                    for (VEHICLE_SYSTEM_DETECT detect : vehicleSystemDetectList)
                        switch (detect.getNum()) {
                            // Numbers 1 and 2 share one slot, and each slot keeps the last
                            // matching entry in list order. Entries with any other number are
                            // ignored.
                            case 1:
                            case 2:
                                other = detect;
                                break;
                            case 3:
                                tcu = detect;
                                break;
                            case 4:
                                eb = detect;
                                break;
                            case 7:
                                engine = detect;
                                break;
                        }

                //加入检测数据
                UserIndexCard cardD1 = getVoltageCard(vehicleVoltage);
                UserIndexCard cardD2 = getCard(10, other);
                UserIndexCard cardD3 = getCard(8, eb);
                UserIndexCard cardD4 = getCard(9, engine);
                UserIndexCard cardD5 = getCard(7, tcu);

                // The list order is battery (6), other (10), brake group (8), engine (9), tcu (7).
                // Null cards are left out.
                if (cardD1 != null) cardList.add(cardD1);
                if (cardD2 != null) cardList.add(cardD2);
                if (cardD3 != null) cardList.add(cardD3);
                if (cardD4 != null) cardList.add(cardD4);
                if (cardD5 != null) cardList.add(cardD5);

                // The cast holds because both card builders set an `IndexCardDetect` as the
                // object. The service user may be null.
                for (UserIndexCard card : cardList) {
                    ((IndexCardDetect) card.getObject()).setServiceUser(serviceUser);
                    UserIndexCard indexCard = IndexCardDao.getCard(vehicle.getUV_ID(), card.getUIC_CATEGORY());
                    boolean isTop = true;
                    // A card is on top unless its stored card of the same category reports the
                    // same time. In that case the top state comes from the shown pref for that
                    // category and vehicle. A card marked top also marks the pref.
                    if (indexCard != null && card.isSameTime(indexCard))
                        isTop = CardShownPrefs.hasCardShown(IndexCardDataLoader.this.getContext(), card.getUIC_CATEGORY(), vehicle.getUV_ID());
                    if (isTop) CardShownPrefs.markCardShown(IndexCardDataLoader.this.getContext(), card.getUIC_CATEGORY(), vehicle.getUV_ID());
                    card.setUIC_IS_TOP(isTop);
                }
                return cardList;
            }

            @Override
            protected void onGetCardList(List<UserIndexCard> cardList) {
                // Each card is saved after the ids are stamped. The next load compares against
                // these stored copies for its top state.
                if (cardList != null) {
                    for (UserIndexCard card : cardList) {
                        if (card == null) continue;
                        card.setU_ID(vehicle.getU_ID());
                        card.setUV_ID(vehicle.getUV_ID());
                        IndexCardDao.saveCard(card);
                    }
                }
            }
        }.execute();
    }

    /**
     * Tire card (category 11). It is built only for supported devices, and only when a tire status
     * other than -1 exists.
     */
    public void loadTireData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {

            private boolean loadWebTireData(USER_VEHICLE vehicle) {
                String key = CARD_VEHICLE_TIRE + vehicle.getUV_ID();
                if (!containsKey(key)) {
                    addKey(key);
                    if (new TireWebLoader(vehicle).loadData() == WebLoader.Result.SUCCEED) return true;
                    removeKey(key);
                }
                return false;
            }

            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                // Unsupported devices return null before any lookup or download.
                int device = DeviceUtils.parseDevice(vehicle.getDEVICE());
                if (!DeviceUtils.isSupportedDevice(device)) return card;

                TireStatus tireStatus = VehicleDataUtils.getTireStatus(IndexCardDataLoader.this.getContext(), vehicle);
                if (tireStatus == null && loadWebTireData(vehicle)) //如果拉取失败，当它没有安装胎压
                    tireStatus = VehicleDataUtils.getTireStatus(IndexCardDataLoader.this.getContext(), vehicle);
                // Status −1, or a status still missing after the download attempt, gives no card.
                if (tireStatus != null && tireStatus.getStatus() != -1) {
                    card = new UserIndexCard(11);
                    card.setObject(tireStatus);
                    card.setUIC_UPDTIME(tireStatus.getUpdateTime());
                    UserIndexCard indexCard = IndexCardDao.getCard(vehicle.getUV_ID(), card.getUIC_CATEGORY());
                    boolean isTop = true;
                    // Same top rule as the detection cards. An unchanged time falls back to the
                    // tire shown pref, and a top card marks it.
                    if (indexCard != null && card.isSameTime(indexCard))
                        isTop = CardShownPrefs.hasTireShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                    if (isTop) CardShownPrefs.markTireShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                    card.setUIC_IS_TOP(isTop);
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    IndexCardDao.saveCard(card);
                }
            }
        }.execute();
    }

    /**
     * Trip card (category 12). It counts the routes from `RouteDao.getRoutes(true)` and takes its
     * time from the end time of the last element of that list.
     */
    public void loadRouteData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                // With no routes there is no card.
                List<ROUTE> routeList = RouteDao.getRoutes(true);
                if (routeList == null || routeList.isEmpty()) return card;

                UserIndexCard indexRoute = IndexCardDao.getCard(vehicle.getUV_ID(), 12);
                ROUTE route = routeList.get(routeList.size() - 1);

                boolean isTop = true;
                // The stored card's JSON holds the count from the last load. If it equals the
                // current count, the card is not on top. For example, 5 stored and 6 now puts it
                // on top, and 6 and 6 does not.
                if (indexRoute != null) {
                    String json = indexRoute.getUIC_JSON();
                    IndexCardRoute _indexRoute = null;
                    if (json != null) _indexRoute = (IndexCardRoute) new IndexCardRoute().parseJson(json);
                    if (_indexRoute != null && _indexRoute.getRouteCount() == routeList.size()) isTop = false;
                }

                // The count is also written to the card's JSON, and `onGetCard` saves it, so the
                // next load can compare against it.
                IndexCardRoute indexCardRoute = new IndexCardRoute();
                indexCardRoute.setRouteCount(routeList.size());
                indexCardRoute.setState(0);

                card = new UserIndexCard(12);
                card.setUIC_UPDTIME(route.getR_END_TIME());
                card.setUIC_JSON(indexCardRoute.toJson());
                card.setUIC_IS_TOP(isTop);
                card.setObject(indexCardRoute);

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    IndexCardDao.saveCard(card);
                }
            }
        }.execute();
    }

    public void loadFliData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                FliData fliData = VehicleDataUtils.getFliData(IndexCardDataLoader.this.getContext(), vehicle);
                // The card exists only when the data is enabled. It is always marked top.
                if (fliData.isEnabled()) {
                    float avgFuelConsumption = vehicle.getUV_T_AVG_FC_KM();
                    // A missing or non-positive vehicle average (≤ 0) is replaced by the
                    // comprehensive-condition figure of the vehicle's dictionary model. Without a
                    // dictionary entry, the value stays as read.
                    if (avgFuelConsumption <= 0) {
                        DICT_VEHICLE_NEW dictVehicleNew = VehicleDataUtils.getDictVehicleNew(vehicle);
                        if (dictVehicleNew != null) avgFuelConsumption = dictVehicleNew.getDVN_COMPREHENSIVE_CONDITION();
                    }
                    fliData.setAvgFuelConsumption(avgFuelConsumption);

                    card = new UserIndexCard(3);
                    card.setUIC_IS_TOP(true);
                    card.setObject(fliData);
                    // Without an update time, the card takes the current time.
                    card.setUIC_UPDTIME(fliData.getUpdateTime() == null ? new Date() : fliData.getUpdateTime());
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                }
            }
        }.execute();
    }

    /**
     * Parking card (category 1). It pairs where and when the car was left with the caller's
     * current location.
     */
    public void loadCarLocationData(final USER_VEHICLE vehicle, LocationProvider nowLatLng, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                // Without a current location provider there is no card.
                if (nowLatLng != null) {
                    LatLng nowLatLng_ = nowLatLng.getLatLng();
                    Date carTime = vehicle.getUV_LAST_STAYTIME();

                    LatLng carLatLng = VehicleDataUtils.getCurrentLatLng(IndexCardDataLoader.this.getContext(), vehicle);

                    ROUTE route = RouteDao.getLatestRoute(vehicle.getUV_ID());
                    if (route != null && route.getR_END_TIME() != null) {
                        // The latest route replaces the vehicle's stay data only when there is no
                        // stay time, or when the route ended more than 1000 ms after it. For
                        // example, a stay at 10:00:00.000 and a route end at 10:00:00.800 keep the
                        // stay data.
                        if (carTime == null || route.getR_END_TIME().getTime() > carTime.getTime() + 1000) {
                            // Upload state 0 uses the route's own end point, and state 1 converts
                            // the Baidu end point. Both also require `R_GPS_DEAL` to be 0. Any
                            // other upload state keeps the vehicle's values.
                            if (route.getLR_UPLOAD() == 0) {
                                if (route.getLR_END_POINT() != null && route.getR_GPS_DEAL() == 0) {
                                    carLatLng = route.getEndLatLng();
                                    carTime = route.getR_END_TIME();
                                }
                            } else if (route.getLR_UPLOAD() == 1) {
                                if (route.getR_END_BAIDU() != null && route.getR_GPS_DEAL() == 0) {
                                    carLatLng = LatLng.fromBaidu(route.getR_END_BAIDU());
                                    carTime = route.getR_END_TIME();
                                }
                            }
                        }
                    }

                    // Both a time and a car position are needed. The card's update time is the
                    // parking time.
                    if (carTime != null && carLatLng != null) {
                        UserIndexCard indexPark = IndexCardDao.getCard(vehicle.getUV_ID(), 1);

                        IndexCardParking indexCardParking = new IndexCardParking();
                        indexCardParking.setCarLocation(carLatLng);
                        indexCardParking.setNowLocation(nowLatLng_);
                        indexCardParking.setParkingTime(carTime);

                        card = new UserIndexCard(1);
                        card.setObject(indexCardParking);
                        card.setUIC_UPDTIME(carTime);

                        // The card is on top unless the stored parking card reports the same time,
                        // so a new parking place or time brings it back to the top.
                        card.setUIC_IS_TOP(!(indexPark != null && card.isSameTime(indexPark)));
                    }
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    IndexCardDao.saveCard(card);
                }
            }
        }.execute();
    }

    /**
     * Violation card (category 13). It uses the first entry of the violation list, and only when
     * that entry counts more than zero violations.
     */
    public void loadViolationData(final USER_VEHICLE vehicle, UserIndexCardTask.CardCallback callback, final String cityName) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                List<USER_VEHICLE_VIOLATION> violationList = ViolationDao.getViolationList();
                USER_VEHICLE_VIOLATION vehicleViolation = null;
                // Only element 0 is examined. A count of 0 or less clears it, so no card is built.
                if (violationList != null && violationList.size() > 0) {
                    vehicleViolation = violationList.get(0);
                    //没数据直接返回
                    if (vehicleViolation.getUVV_TIMES() <= 0) vehicleViolation = null;
                }
                if (vehicleViolation != null) {
                    ArrayList<USER_VEHICLE_VIOLATION_CITY> cityList = vehicleViolation.getUSER_VEHICLE_VIOLATION_CITYs();
                    Date time = null;
                    if (cityList != null && !cityList.isEmpty()) {
                        // Only the first matching city is used
                        for (USER_VEHICLE_VIOLATION_CITY violationCity : cityList) {
                            // A null city name matches the first city in the list. Otherwise,
                            // either name containing the other matches; for example, "Hangzhou"
                            // and "Hangzhou City" match each other.
                            boolean contain = false;
                            if (cityName == null) {
                                contain = true;
                            } else {
                                String violationCityName = violationCity.getDC_NAME();
                                if (violationCityName != null && (violationCityName.contains(cityName) || cityName.contains(violationCityName)))
                                    contain = true;
                            }
                            if (!contain) continue;
                            List<TRAFFIC_VIOLATION_RECORD> recordList = violationCity.getTRAFFIC_VIOLATION_RECORDs();
                            if (recordList != null && !recordList.isEmpty()) {
                                time = recordList.get(0).getTVR_DATE();
                            }
                            // The loop stops at the first matching city, even when that city has
                            // no records. In that case `time` stays null and the card takes the
                            // current time.
                            break;
                        }
                    }
                    // The whole violation entry is stored as JSON, so the next load can compare
                    // the count.
                    card = new UserIndexCard(13);
                    card.setUIC_JSON(JsonUtils.toJson(vehicleViolation));
                    card.setObject(vehicleViolation);
                    card.setUIC_UPDTIME(time == null ? new Date() : time);
                    UserIndexCard indexCard = IndexCardDao.getCard(vehicle.getUV_ID(), card.getUIC_CATEGORY());
                    boolean isTop = true;
                    // An unchanged count makes the top state come from the violation shown pref. A
                    // changed count, or no stored card, puts the card on top. A top card marks the
                    // pref.
                    if (indexCard != null) {
                        USER_VEHICLE_VIOLATION oldVehicleViolation = GsonUtils.fromJson(indexCard.getUIC_JSON(), USER_VEHICLE_VIOLATION.class);
                        if (oldVehicleViolation != null && oldVehicleViolation.getUVV_TIMES() == vehicleViolation.getUVV_TIMES())
                            isTop = CardShownPrefs.hasViolationShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                    }
                    if (isTop) CardShownPrefs.markViolationShown(IndexCardDataLoader.this.getContext(), vehicle.getUV_ID());
                    card.setUIC_IS_TOP(isTop);
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(vehicle.getU_ID());
                    card.setUV_ID(vehicle.getUV_ID());
                    IndexCardDao.saveCard(card);
                }
            }
        }.execute();
    }

    /**
     * Road card from the last navigation load. It lets a later load reuse the route path while the
     * user stays in the same common-line group. It is cleared by `baseCache`.
     */
    private IndexCardRoad mIndexCardRoad = null;

    private IndexCardRoad getCacheIndexCardRoad() {
        return mIndexCardRoad;
    }

    private void cacheIndexCardRoad(IndexCardRoad indexCardRoad) {
        mIndexCardRoad = indexCardRoad;
    }

    public void loadNaviRoadData(final USER_VEHICLE vehicle, final LocationProvider now, final boolean newLocation, UserIndexCardListTask.CardListCallback callback) {
        // The cache is read when the load is requested, not when the task computes, so the task
        // compares against the road card that existed at call time.
        final IndexCardRoad _mIndexCardRoad = getCacheIndexCardRoad();
        new UserIndexCardListTask(callback) {

            // Set only when a usable road card is found or reused. `onGetCardList` caches it even
            // when it is still null.
            private IndexCardRoad indexCardRoadNew;

            private UserIndexCard getTrafficCard(IndexCardRoad indexCardRoad) {
                //展示红绿灯
                UserIndexCard card = new UserIndexCard(2);
                card.setObject(indexCardRoad);
                card.setUIC_UPDTIME(indexCardRoad.getTime());
                card.setUIC_IS_TOP(true);
                return card;
            }

            // Study card (category 17). With common lines in place, it is shown until one day
            // (86,400,000 ms) after it was first stored, and not at all once ignored. Without
            // common lines, it is a fresh, unsaved card each time.
            private UserIndexCard getStudyCard(boolean isStudyFinish) {
                UserIndexCard card = null;
                if (isStudyFinish) {
                    UserIndexCard indexStudy = IndexCardDao.getCard(vehicle.getUV_ID(), 17);
                    boolean isSaveStudy = false;
                    // The first time, the card is saved with the current time, and that time
                    // starts the one-day window. Later loads take the stored time.
                    if (indexStudy == null || indexStudy.getUIC_UPDTIME() == null) {
                        isSaveStudy = true;
                    } else if (!indexStudy.getUIC_IS_IGNORE_CATEGORY() && System.currentTimeMillis() - indexStudy.getUIC_UPDTIME().getTime() < 1000 * 60 * 60 * 24) {
                        isSaveStudy = true;
                    }
                    // When neither case holds, the card stays null and the caller's list receives
                    // a null entry, which `onGetCardList` skips.
                    if (isSaveStudy) {
                        card = new UserIndexCard(17);
                        if (indexStudy == null || indexStudy.getUIC_UPDTIME() == null) {
                            card.setU_ID(vehicle.getU_ID());
                            card.setUV_ID(vehicle.getUV_ID());
                            card.setUIC_UPDTIME(new Date());
                            IndexCardDao.saveCard(card);
                        } else {
                            card.setUIC_UPDTIME(indexStudy.getUIC_UPDTIME());
                        }
                    }
                } else {
                    card = new UserIndexCard(17);
                    card.setUIC_UPDTIME(new Date());
                }
                if (card != null) {
                    card.setUIC_IS_TOP(true);
                    IndexCardStudy indexCardStudy = new IndexCardStudy();
                    indexCardStudy.setCurrentMileage(vehicle.getUV_T_MILEAGE());
                    indexCardStudy.setStudyFinish(isStudyFinish);
                    card.setObject(indexCardStudy);
                }
                return card;
            }

            @Override
            public List<UserIndexCard> getCardList() {
                List<UserIndexCard> cardList = null;
                // Without a location provider the result is a null list rather than an empty one.
                if (now == null) return cardList;

                cardList = new ArrayList<>();

                List<CommonLine> commonLineList = CommonLineDao.getCommonLines(vehicle.getU_ID());
                boolean isStudyFinish = commonLineList != null && !commonLineList.isEmpty();
                // Common lines exist once learning has finished. The match uses both the current
                // location and the vehicle's position to find a group.
                CommonLineGroup group = CommonLineMatcher.match(commonLineList, CommonLineMatcher.toPoint(now.getLatLng(), VehicleDataUtils.getCurrentLatLng(IndexCardDataLoader.this.getContext(), vehicle)), false);
                if (isStudyFinish) {
                    if (group != null) { //在常用路线里
                        // A new location, no cached card, or a different group id leads to a new
                        // path lookup. When the group's path is not stored, `indexCardRoadNew`
                        // stays null.
                        if (newLocation || _mIndexCardRoad == null || _mIndexCardRoad.getUserCommonLineGroup().getId() != group.getId()) {
                            AmapPath amapPath = AmapPathDao.getAmapPath(group.getAmapKey());
                            if (amapPath != null) {
                                indexCardRoadNew = new IndexCardRoad();
                                indexCardRoadNew.setUserCommonLineGroup(group);
                                indexCardRoadNew.setAmapLatLng(now);
                                indexCardRoadNew.setAmapPath(amapPath);
                                indexCardRoadNew.setTime(new Date());
                            }
                        } else { //如果在高德返回的结果里面，直接使用
                            // Same location and same group reuse the cached card, including its
                            // original time.
                            indexCardRoadNew = _mIndexCardRoad;
                        }
                    }
                }

                // The traffic card needs a road card whose path is valid. In every other case the
                // study card is used.
                if (indexCardRoadNew == null || !indexCardRoadNew.getAmapPath().isValid()) { //展示学习学习
                    cardList.add(getStudyCard(isStudyFinish));
                } else { //展示红绿灯
                    cardList.add(getTrafficCard(indexCardRoadNew));
                }
                return cardList;
            }

            @Override
            protected void onGetCardList(List<UserIndexCard> cardList) {
                if (cardList != null) {
                    for (UserIndexCard card : cardList) {
                        if (card == null) continue;
                        card.setU_ID(vehicle.getU_ID());
                        card.setUV_ID(vehicle.getUV_ID());
                    }
                }
                // Replacing the cache after every run means a load that ends with a study card
                // also clears the cached road card.
                cacheIndexCardRoad(indexCardRoadNew);
            }
        }.execute();
    }

    /**
     * Collision wake-up card (category 21), built from the push message stored for the vehicle and
     * always marked top.
     */
    public void loadCollisionWakeData(final USER_VEHICLE uv, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                UserIndexCard card = null;

                PushMessage pushMessage = PushMessageManager.getCollisionWakeMessage(IndexCardDataLoader.this.getContext(), uv.getUV_ID());
                // A message one day (86,400,000 ms) old or older is dropped. A message without a
                // time is kept.
                if (pushMessage != null && pushMessage.getTime() != null && (System.currentTimeMillis() - pushMessage.getTime().getTime() >= 1000 * 60 * 60 * 24))
                    pushMessage = null;
                if (pushMessage != null) {
                    card = new UserIndexCard(21);
                    card.setUIC_UPDTIME(pushMessage.getTime());
                    card.setObject(pushMessage);
                    card.setUIC_IS_TOP(true);
                }

                return card;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(uv.getU_ID());
                    card.setUV_ID(uv.getUV_ID());
                }
            }
        }.execute();
    }

    /**
     * Widget guide card (category 18). It is shown while no widget is installed and the user has
     * common lines: until three days (259,200,000 ms) after first shown, and not at all once
     * ignored.
     */
    public void loadWidgetGuideData(final USER_VEHICLE uv, UserIndexCardTask.CardCallback callback) {
        new UserIndexCardTask(callback) {
            @Override
            public UserIndexCard getCard() {
                if (!WidgetUtils.isWidgetInstalled(IndexCardDataLoader.this.getContext())) { //未安装小组件
                    UserIndexCard indexCard = IndexCardDao.getCard(uv.getUV_ID(), 18);
                    boolean isSave = false;
                    // No stored card, or one without a time, counts as the first time. Otherwise
                    // the card must not be ignored and must be under three days old.
                    if (indexCard == null || indexCard.getUIC_UPDTIME() == null) {
                        isSave = true;
                    } else if (!indexCard.getUIC_IS_IGNORE_CATEGORY() && System.currentTimeMillis() - indexCard.getUIC_UPDTIME().getTime() < 1000 * 60 * 60 * 24 * 3) { //3天内显示
                        isSave = true;
                    }
                    if (isSave) {
                        List<CommonLine> commonLineList = CommonLineDao.getCommonLines(uv.getU_ID());
                        // Without common lines nothing is saved, so the three-day window starts
                        // only on the first load after lines exist. The first card is saved with
                        // the current time, and later loads reuse it.
                        if (commonLineList != null && !commonLineList.isEmpty()) { //只有添加了常用路线才显示小组件指引
                            UserIndexCard card = new UserIndexCard(18);
                            if (indexCard == null || indexCard.getUIC_UPDTIME() == null) {
                                card.setUIC_UPDTIME(new Date());
                                card.setU_ID(uv.getU_ID());
                                card.setUV_ID(uv.getUV_ID());
                                IndexCardDao.saveCard(card);
                            } else {
                                card.setUIC_UPDTIME(indexCard.getUIC_UPDTIME());
                            }
                            return card;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onGetCard(UserIndexCard card) {
                if (card != null) {
                    card.setU_ID(uv.getU_ID());
                    card.setUV_ID(uv.getUV_ID());
                }
            }
        }.execute();
    }
}
