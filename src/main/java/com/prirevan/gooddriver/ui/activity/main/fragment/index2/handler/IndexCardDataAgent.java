/*
 * Loads the data behind each home screen card and reports every result to an OnCardCallback with a
 * numeric category. Each load method hands the vehicle to IndexCardDataLoader. Its callback then
 * tags the single card, or each card picked from a list, with the category the caller switches on.
 * Null cards are still passed on, so the caller can react to an absent card. loadWebData works
 * apart from this: it starts a set of network tasks and fires one callback when the counted ones
 * have finished.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import android.content.Context;

import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.UserAnalysisLoadTask;
import com.prirevan.gooddriver.net.task.UserSyncTask;
import com.prirevan.gooddriver.net.task.LastDayTireTask;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;
import com.prirevan.gooddriver.net.task.UserInfoByUserIdTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.api.membership.LoginMembershipTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

import java.util.List;

class IndexCardDataAgent
{
    /**
     * Holds the loader and its cache; clearCache and clearCacheIfTimeOut only forward to it.
     */
    private IndexCardDataLoader mIndexCardDataLoader;

    IndexCardDataAgent(Context context)
    {
        mIndexCardDataLoader = new IndexCardDataLoader(context);
    }

    void clearCache()
    {
        mIndexCardDataLoader.clearCache();
    }

    void clearCacheIfTimeOut()
    {
        mIndexCardDataLoader.clearCacheIfTimeOut();
    }

    void loadCarLocation(USER_VEHICLE nowUseVehicle, ShiftedPoint carLocation, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadCarLocationData(nowUseVehicle, carLocation, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(1, userIndexCard);
            }
        });
    }

    void loadCollisionWake(USER_VEHICLE nowUseVehicle, boolean isCloudGalaxy, final OnCardCallback callback)
    {
        // When the flag is false, no load runs and the callback receives null for category 21 at
        // once, on the calling thread.
        if (isCloudGalaxy) mIndexCardDataLoader.loadCollisionWakeData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(21, userIndexCard);
            }
        });
        else callback.callback(21, null);
    }

    void loadDetect(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadDetectListData(nowUseVehicle, new UserIndexCardListTask.CardListCallback()
        {
            @Override
            public void callback(List<UserIndexCard> userIndexCardList)
            {
                UserIndexCard ecuIndexCard = null;
                UserIndexCard gsensorIndexCard = null;
                UserIndexCard pressIndexCard = null;
                UserIndexCard stableIndexCard = null;
                UserIndexCard tboxIndexCard = null;
                // Cards are sorted by UIC_CATEGORY; a later card with the same category replaces
                // an earlier one, and cards of other categories are dropped.
                if (userIndexCardList != null) for (UserIndexCard userIndexCard : userIndexCardList)
                {
                    switch (userIndexCard.getUIC_CATEGORY())
                    {
                        case 6:
                            ecuIndexCard = userIndexCard;
                            break;
                        case 7:
                            gsensorIndexCard = userIndexCard;
                            break;
                        case 8:
                            pressIndexCard = userIndexCard;
                            break;
                        case 9:
                            stableIndexCard = userIndexCard;
                            break;
                        case 10:
                            tboxIndexCard = userIndexCard;
                            break;
                    }
                }

                // All five categories are reported on every load, null where the list had no such
                // card, in the order 6, 10, 8, 9, 7.
                callback.callback(6, ecuIndexCard);
                callback.callback(10, tboxIndexCard);
                callback.callback(8, pressIndexCard);
                callback.callback(9, stableIndexCard);
                callback.callback(7, gsensorIndexCard);
            }
        });
    }

    void loadDeviceUpdate(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadDeviceUpdateData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(22, userIndexCard);
            }
        });
    }

    void loadFuel(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadFliData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(3, userIndexCard);
            }
        });
    }

    void loadMaintain(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadMaintainData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(4, userIndexCard);
            }
        });
    }

    void loadNaviRoad(USER_VEHICLE nowUseVehicle, ShiftedPoint nowPoint, boolean canNavi, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadNaviRoadData(nowUseVehicle, nowPoint, canNavi, new UserIndexCardListTask.CardListCallback()
        {
            @Override
            public void callback(List<UserIndexCard> userIndexCardList)
            {
                UserIndexCard naviIndexCard = null;
                UserIndexCard roadIndexCard = null;

                if (userIndexCardList != null) for (UserIndexCard userIndexCard : userIndexCardList)
                {
                    // Null entries are skipped, and only categories 17 and 2 are kept, the later
                    // of any duplicates winning.
                    if (userIndexCard != null) switch (userIndexCard.getUIC_CATEGORY())
                    {
                        case 17:
                            naviIndexCard = userIndexCard;
                            break;
                        case 2:
                            roadIndexCard = userIndexCard;
                            break;
                    }
                }

                callback.callback(17, naviIndexCard);
                callback.callback(2, roadIndexCard);
            }
        });
    }

    void loadNotice(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadNoticeData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(14, userIndexCard);
            }
        });
    }

    void loadRoute(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadRouteData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(12, userIndexCard);
            }
        });
    }

    void loadTire(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadTireData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(11, userIndexCard);
            }
        });
    }

    void loadVehicleState(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadCheckReportData(nowUseVehicle, new UserIndexCardListTask.CardListCallback()
        {
            @Override
            public void callback(List<UserIndexCard> userIndexCardList)
            {
                // Relies on the list holding at least three cards, taken by position rather than
                // by category: index 0 becomes 16, index 1 becomes 20 and index 2 becomes 19.
                callback.callback(16, userIndexCardList.get(0));
                callback.callback(20, userIndexCardList.get(1));
                callback.callback(19, userIndexCardList.get(2));
            }
        });
    }

    void loadViolation(USER_VEHICLE nowUseVehicle, String cityName, final OnCardCallback callback)
    {
        // The city name goes to the loader after the callback.
        mIndexCardDataLoader.loadViolationData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(13, userIndexCard);
            }
        }, cityName);
    }

    void loadWebData(final USER_VEHICLE nowUseVehicle, final Callback<Void> callback)
    {
        // A one-element array lets the anonymous listener change the count, since captured locals
        // must be effectively final.
        final int[] count = {0};
        // 所有带监听的任务结束后回调
        NoOpTaskListener taskListener = new NoOpTaskListener()
        {
            @Override
            public void onPreExecute()
            {
                // Each listened task adds one when it begins, so the count tracks tasks that have
                // started and not yet finished.
                count[0]++;
            }

            @Override
            public void onPostExecute()
            {
                // Fires when the count drops back to zero; for example, with six listened tasks
                // whose pre-execute steps have all run, the sixth post-execute takes it from 1 to
                // 0.
                if (0 == --count[0]) callback.callback(null);
            }
        };
        new UserInfoByUserIdTask(nowUseVehicle.getU_ID()).start(taskListener);
        new UserSyncTask(nowUseVehicle).start(taskListener);
        new UserAnalysisLoadTask(nowUseVehicle.getU_ID()).start(taskListener);
        new FirmwareTaskStackTask(nowUseVehicle).start(taskListener);
        new BrandCommandLoadTask(nowUseVehicle).start(taskListener);
        // The tire task, and its share of the count, is added only for device types that
        // DeviceTypes reports as having flag B.
        if (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(nowUseVehicle.getDEVICE())))
        {
            new LastDayTireTask(nowUseVehicle).start(taskListener);
        }

        // These two start without the listener, so they do not delay the completion callback.
        new TroubleCodeIgnoreListTask(nowUseVehicle).start();
        new LoginMembershipTask(nowUseVehicle.getU_ID()).start();
    }

    void loadWidgetGuide(USER_VEHICLE nowUseVehicle, final OnCardCallback callback)
    {
        mIndexCardDataLoader.loadWidgetGuideData(nowUseVehicle, new UserIndexCardTask.CardCallback()
        {
            @Override
            public void callback(UserIndexCard userIndexCard)
            {
                callback.callback(18, userIndexCard);
            }
        });
    }

    /**
     * category identifies the card slot; userIndexCard may be null when nothing was loaded for it.
     */
    public interface OnCardCallback
    {
        void callback(int category, UserIndexCard userIndexCard);
    }
}
