/*
 * Wraps IndexCardDataLoader and reports each loaded index card under a fixed numeric category
 * through OnCardCallback. Each load method hands the loader a callback. When the loader answers,
 * the agent reports either a card or null for every category that method owns, so a caller can
 * clear slots that have no data. Some loads fan one result out into several categories, such as
 * the check report split into 16, 20 and 19, or the detect list sorted into 6 to 10. loadWebData
 * instead starts several network requests with one shared counting listener and signals once the
 * count drops back to zero.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import android.content.Context;

import com.prirevan.gooddriver.b.DeviceTypeUtils;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.BrandCommandsRequest;
import com.prirevan.gooddriver.g.d.UserDataReloadRequest;
import com.prirevan.gooddriver.g.d.UserAnalysisRequest;
import com.prirevan.gooddriver.g.d.hy;
import com.prirevan.gooddriver.g.d.VehicleSyncRequest;
import com.prirevan.gooddriver.g.d.LastDayTireRequest;
import com.prirevan.gooddriver.g.d.IgnoredTroubleCodesRequest;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;

import java.util.Date;
import java.util.List;

class IndexCardDataAgent {
    /**
     * Receives a category number with its card; card is null when that category has nothing to
     * show. Each load method reports every category it owns on each completion.
     */
    public interface OnCardCallback {
        void callback(int category, UserIndexCard card);
    }

    private IndexCardDataLoader mIndexCardDataLoader;

    IndexCardDataAgent(Context context) {
        mIndexCardDataLoader = new IndexCardDataLoader(context);
    }

    /**
     * Both cache calls delegate to the loader, which holds the cached data and applies its own
     * timeout rule.
     */
    void clearCache() {
        mIndexCardDataLoader.clearCache();
    }

    void clearCacheIfTimeOut() {
        mIndexCardDataLoader.clearCacheIfTimeOut();
    }

    /*-**************************  车况相关  ***************************-*/

    /**
     * 加载车况检查报告，
     */
    void loadVehicleState(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadCheckReportData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                // All three categories start null and are reported even when unset, so a missing
                // card clears an earlier one. A card that is already category 16 is passed on as
                // is, and no report cards are built from it.
                UserIndexCard card16 = null, card20 = null, card19 = null;
                if (card != null) {
                    if (card.getUIC_CATEGORY() == 16) {
                        card16 = card;
                    } else {
                        // Any other category is expected to hold a CheckReport array with the
                        // score report at index 0 and the state report at index 1. A null array
                        // leaves both reports null.
                        com.prirevan.gooddriver.obd.i.a.CheckReport[] reports = (com.prirevan.gooddriver.obd.i.a.CheckReport[]) card.getObject();
                        com.prirevan.gooddriver.obd.i.a.CheckReport scoreReport = reports == null ? null : reports[0];
                        com.prirevan.gooddriver.obd.i.a.CheckReport stateReport = reports == null ? null : reports[1];
                        if (scoreReport != null) {
                            // Category 20 is built only when the score report lists trouble codes.
                            // For example, a count of 2 yields a card stamped with the report time
                            // and holding that report, while 0 leaves it null.
                            if (scoreReport.getTroubleCodeCount() > 0) {
                                card20 = new UserIndexCard(20);
                                card20.setU_ID(card.getU_ID());
                                card20.setUV_ID(card.getUV_ID());
                                card20.setUIC_UPDTIME(scoreReport.getReportTime());
                                card20.setObject(scoreReport);
                            }
                        }

                        // Category 19 appears when the loaded card carries flag 1, or when the
                        // state report is outdated or has trouble codes. With flag 1 set and no
                        // state report, the card holds null and is stamped with the current time.
                        if (card.containFlags(1) || (stateReport != null && (stateReport.isOutdated() || stateReport.getTroubleCodeCount() > 0))) {
                            card19 = new UserIndexCard(19);
                            card19.setObject(stateReport);
                            card19.setU_ID(card.getU_ID());
                            card19.setUV_ID(card.getUV_ID());
                            if (stateReport != null)
                                card19.setUIC_UPDTIME(stateReport.getReportTime());
                            else
                                card19.setUIC_UPDTIME(new Date());
                        }
                    }
                }
                // Reported in the fixed order 16, 20, 19.
                onCardCallback.callback(16, card16);
                onCardCallback.callback(20, card20);
                onCardCallback.callback(19, card19);
            }
        });
    }

    /**
     * 加载碰撞唤醒数据，
     */
    void loadCollisionWake(USER_VEHICLE v, boolean CollisionWake, final OnCardCallback onCardCallback) {
        // With collision wake off, no load happens and category 21 is reported as null at once, on
        // the caller's thread.
        if (CollisionWake) {
            mIndexCardDataLoader.loadCollisionWakeData(v, new UserIndexCardTask.CardCallback() {
                @Override
                public void callback(UserIndexCard card) {
                    onCardCallback.callback(21, card);
                }
            });
        } else {
            onCardCallback.callback(21, null);
        }
    }

    /**
     * 加载体检数据，
     */
    void loadDetect(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadDetectListData(v, new UserIndexCardListTask.CardListCallback() {
            @Override
            public void callback(List<UserIndexCard> cards) {
                // For each of categories 6 to 10, the last card of that category in the list wins;
                // cards of other categories are ignored.
                UserIndexCard card6 = null, card8 = null, card9 = null, card10 = null, card7 = null;
                if (cards != null) {
                    for (UserIndexCard card : cards) {
                        switch (card.getUIC_CATEGORY()) {
                            case 6:
                                card6 = card;
                                break;
                            case 10:
                                card10 = card;
                                break;
                            case 8:
                                card8 = card;
                                break;
                            case 9:
                                card9 = card;
                                break;
                            case 7:
                                card7 = card;
                                break;
                        }
                    }
                }
                // All five slots are reported, nulls included, in the order 6, 10, 8, 9, 7.
                onCardCallback.callback(6, card6);
                onCardCallback.callback(10, card10);
                onCardCallback.callback(8, card8);
                onCardCallback.callback(9, card9);
                onCardCallback.callback(7, card7);
            }
        });
    }

    /*-**************************  行车相关  ***************************-*/

    /**
     * 加载胎压数据，
     */
    void loadTire(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        // Single-card loads like this one pass the loader's card, which may be null, straight
        // through under one fixed category, here 11.
        mIndexCardDataLoader.loadTireData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(11, card);
            }
        });
    }

    /**
     * 加载保养数据，
     */
    void loadMaintain(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadMaintainData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(4, card);
            }
        });
    }

    /**
     * 加载行程数据，
     */
    void loadRoute(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadRouteData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(12, card);
            }
        });
    }

    /**
     * 加载加油数据，
     */
    void loadFuel(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadFliData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(3, card);
            }
        });
    }

    /**
     * 加载违章数据
     */
    void loadViolation(USER_VEHICLE v, String city, final OnCardCallback onCardCallback) {
        // The city goes to the loader unchanged, after the callback.
        mIndexCardDataLoader.loadViolationData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(13, card);
            }
        }, city);
    }

    /**
     * 加载导航、导航查询路况、
     */
    void loadNaviRoad(USER_VEHICLE v, MapLatLng locationParam, boolean isFirst, final OnCardCallback onCardCallback) {
        // The location and isFirst go to the loader. The returned list is searched for categories
        // 2 and 17, skipping null entries, and both are always reported, 17 first.
        mIndexCardDataLoader.loadNaviRoadData(v, locationParam, isFirst, new UserIndexCardListTask.CardListCallback() {
            @Override
            public void callback(List<UserIndexCard> cards) {
                UserIndexCard card17 = null, card2 = null;
                if (cards != null) {
                    for (UserIndexCard card : cards) {
                        if (card != null) {
                            switch (card.getUIC_CATEGORY()) {
                                case 2:
                                    card2 = card;
                                    break;
                                case 17:
                                    card17 = card;
                                    break;
                            }
                        }
                    }
                }
                onCardCallback.callback(17, card17);
                onCardCallback.callback(2, card2);
            }
        });
    }

    /*-**************************  设备提醒相关  ***************************-*/

    /**
     * 加载小部件引导卡片
     */
    void loadWidgetGuide(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadWidgetGuideData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(18, card);
            }
        });
    }

    /**
     * 加载通知列表，
     */
    void loadNotice(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadNoticeData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(14, card);
            }
        });
    }

    /**
     * 加载设备更新，
     */
    void loadDeviceUpdate(USER_VEHICLE v, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadDeviceUpdateData(v, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(22, card);
            }
        });
    }

    /**
     * 加载车辆位置，
     */
    void loadCarLocation(USER_VEHICLE v, MapLatLng locationParam, final OnCardCallback onCardCallback) {
        mIndexCardDataLoader.loadCarLocationData(v, locationParam, new UserIndexCardTask.CardCallback() {
            @Override
            public void callback(UserIndexCard card) {
                onCardCallback.callback(1, card);
            }
        });
    }

    /**
     * 刷新网络数据，所有任务结束后回调
     */
    void loadWebData(final USER_VEHICLE v, final com.prirevan.gooddriver.components.a.ResultListener<Void> onReturnListener) {
        // One listener instance is shared by every counted request: onPreExecute raises mCount,
        // onPostExecute lowers it, and reaching zero fires the result callback with null. For
        // example, with six tasks started the count rises to 6, and completions bring it back to
        // 0.
        BaseRequestCallback commonTaskListener = new BaseRequestCallback() {
            // Number of counted requests that have started but not yet finished.
            private int mCount = 0;

            @Override
            public void onPreExecute() {
                mCount++;
            }

            @Override
            public void onPostExecute() {
                mCount--;
                if (mCount == 0) {
                    onReturnListener.callback(null);
                }
            }
        };
        // Every request reads v's user ID or takes v itself, so v must be non-null.
        new UserDataReloadRequest(v.getU_ID()).start(commonTaskListener);
        new VehicleSyncRequest(v).start(commonTaskListener);
        new UserAnalysisRequest(v.getU_ID()).start(commonTaskListener);
        new hy(v).start(commonTaskListener);
        new BrandCommandsRequest(v).start(commonTaskListener);
        // LastDayTireRequest is started and counted only when DeviceTypeUtils.isTirePressureSupported(DeviceTypeUtils.getDeviceType(...)) holds for the vehicle's device, so the
        // callback waits for five or six tasks.
        if (DeviceTypeUtils.isTirePressureSupported(DeviceTypeUtils.getDeviceType(v.getDEVICE()))) {
            new LastDayTireRequest(v).start(commonTaskListener);
        }
        // Started without the counting listener, so loadWebData's callback does not wait for this
        // request.
        new IgnoredTroubleCodesRequest(v).start();
    }
}
