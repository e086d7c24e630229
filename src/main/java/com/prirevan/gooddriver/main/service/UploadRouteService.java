/*
 * Runs as a started service that feeds routes into a RouteUploadQueue for upload. A start intent
 * with both a route ID and a start time queues that one route at once. Without them, the service
 * either stops (while driving) or loads stored routes on a BackgroundTask, optionally filters them
 * by user settings, and queues them when the task finishes. The queue is held in a field shared by
 * every start command. The service stops itself only when driving or when the selection comes back
 * empty.
 */
package com.prirevan.gooddriver.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.legacy.route.dao.RouteDao;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.RouteUploadQueue;
import com.prirevan.gooddriver.task.base.BackgroundTask;

import java.util.ArrayList;
import java.util.Date;

/**
 * 服务只实现上传.
 */
public class UploadRouteService extends Service
{
    /**
     * Static flag, true from onCreate until onDestroy, so other code can check whether the service
     * exists without binding to it.
     */
    public static boolean isAlive = false;

    @Override
    public IBinder onBind(Intent arg0)
    {
        // No binding is offered, so the service works only through start intents.
        return null;
    }

    @Override
    public void onCreate()
    {
        isAlive = true;
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        isAlive = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null) {
            // Both extras default to 0. A zero in either one means no specific route was given,
            // which selects the batch branch below.
            int routeId = intent.getIntExtra("ID", 0);
            long routeTime = intent.getLongExtra("R_START_TIME", 0);
            if (routeId == 0 || routeTime == 0) {
                if (TempConfig.isDriving(this)) {
                    // While driving, queued uploads are dropped, but the queue object is kept and
                    // can be refilled by a later start.
                    if (mRouteUploadTaskStack != null) mRouteUploadTaskStack.clearPending();
                    stopSelf();
                } else {
                    // VALUE is read only in this branch. When true, the user-setting filter below
                    // is skipped and every route returned by the DAO is kept.
                    final boolean isUploadLimit = intent.getBooleanExtra("VALUE", false);//仅非运行才可以使用VALUE
                    new BackgroundTask() {

                        private ArrayList<ROUTE> mRoutes = null;

                        @Override
                        protected int doInBackground() {
                            // 上传ROUTE
                            mRoutes = RouteDao.getRoutesByState(true);

                            if (!isUploadLimit) {
                                USER_SETTING mUserSetting = UserSettings.getOrCreateUserSetting();
                                //如果用户没创建，则不上传
                                if (mUserSetting == null) {
                                    // Without a user setting the list is emptied, so onPostExecute
                                    // takes its stopSelf branch.
                                    mRoutes.clear();
                                } else if (mUserSetting.getUS_UPLOAD_RULE()) {
                                    // 不上传里程不足1公里的行程
                                    ArrayList<ROUTE> mB_Route = new ArrayList<>();
                                    for (ROUTE mRoute : mRoutes) {
                                        // Mileage is divided by 1000 and compared with 1. For
                                        // example, 950 gives 0.95 and is dropped, while 1000 gives
                                        // 1.0 and is kept. Matches are collected first and removed
                                        // after the loop, because removing inside the for-each
                                        // would throw ConcurrentModificationException.
                                        if (mRoute.getR_MILEAGE() / 1000F < 1F) {
                                            mB_Route.add(mRoute);
                                        }
                                    }
                                    mRoutes.removeAll(mB_Route);
                                }
                            }
                            return 0;
                        }

                        @Override
                        protected void onPostExecute(int actionInt) {

                            // mRoutes was filled by doInBackground above. An empty result stops
                            // the service instead of creating a queue.
                            if (mRoutes.size() > 0) {
                                if (mRouteUploadTaskStack == null) {
                                    mRouteUploadTaskStack = new RouteUploadQueue();
                                }

                                for (ROUTE mRoute : mRoutes) {
                                    mRouteUploadTaskStack.addRoute(mRoute);
                                }

                                // startNext runs only after every route has been added, so the
                                // queue sees the whole batch.
                                mRouteUploadTaskStack.startNext();
                            } else {
                                stopSelf();
                            }
                        }
                    }.execute();
                }

            } else {
                // This route carries only LR_ID and its start time, and it is queued directly on
                // the calling thread without a database lookup.
                ROUTE mRoute = new ROUTE();
                mRoute.setLR_ID(routeId);
                mRoute.setR_START_TIME(new Date(routeTime));

                if (mRouteUploadTaskStack == null) mRouteUploadTaskStack = new RouteUploadQueue();
                mRouteUploadTaskStack.addRoute(mRoute);
                mRouteUploadTaskStack.startNext();
            }
        }
        // A null intent does nothing here, and the call returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created lazily by whichever path needs it first and kept across start commands, so routes
     * from several starts accumulate in one queue.
     */
    RouteUploadQueue mRouteUploadTaskStack = null;
}
