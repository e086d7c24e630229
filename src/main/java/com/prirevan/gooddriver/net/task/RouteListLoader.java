/*
 * Loads locally stored routes on a background thread and filters them by the upload settings. On
 * the result callback, each remaining route is offered to RouteUploadManager. If none is accepted
 * and the manager has no pending routes, RouteUploadManager.release() is called.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.List;

/**
 * 加载本地待上传的行程, 并加入 {@link RouteUploadManager RouteUploadManager}
 */

class RouteListLoader extends ResultTask<List<ROUTE>> {

    RouteListLoader(RouteUploadManager manager, boolean includeSmall) {
        this.manager = manager;
        this.includeSmall = includeSmall;
    }

    private final RouteUploadManager manager;
    private final boolean includeSmall;

    @Override
    protected List<ROUTE> doInBackground() {
        List<ROUTE> routes = VehicleRouteDatabaseOperation.getLocalRouteList(true);
        if (routes == null || routes.isEmpty())
            return routes;
        // 不是小行程, 并且需要自动上传
        if (!includeSmall) {
            // With no saved settings, every route is dropped; with the upload rule on,
            // small-mileage routes are removed; otherwise all routes are kept.
            UploadSetting mUploadSetting = UploadSetting.loadCurrent();
            if (mUploadSetting == null)
                routes.clear();
            else if (mUploadSetting.isUploadRule()) {
                // Walking backwards keeps indexes valid while removing, so no route is skipped
                // after a removal.
                for (int index = (routes.size() - 1); index >= 0; index--) {
                    if (routes.get(index).isSmallMileage())
                        routes.remove(index);
                }
            }
        }
        return routes;
    }

    @Override
    protected void onPostExecute(List<ROUTE> routes) {
        int enqueueCount = 0;
        if (routes != null && !routes.isEmpty()) {
            for (ROUTE route : routes)
                if (manager.tryEnqueueRoute(route))
                    enqueueCount++;
        }
        /* 都加入失败了, 可能是一个上传都在失败 */
        if (enqueueCount == 0) {
            boolean isIdle;
            // pendingRoutes is read while holding the manager's monitor.
            synchronized (manager) {
                isIdle = manager.pendingRoutes.isEmpty();
            }
            // Release happens only when this pass enqueued nothing and the manager has nothing
            // pending.
            if (isIdle) {
                RouteUploadManager.release();
            }
        }
    }

}
