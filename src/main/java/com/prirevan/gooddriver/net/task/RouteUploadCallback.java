package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 单个行程上传的回调, 结果交给 {@link RouteUploadManager RouteUploadManager}
 */

class RouteUploadCallback extends NoOpTaskListener {

    /**
     * Each instance serves one route and reports into the manager's lists and listeners.
     */
    RouteUploadCallback(RouteUploadManager manager, ROUTE route) {
        this.manager = manager;
        this.route = route;
    }

    private final RouteUploadManager manager;

    private final ROUTE route;

    @Override
    public void onPreExecute() {
        // 发送上传广播
        BroadcastSender.create(manager.appContext).sendRouteUpload(route, "com.prirevan.gooddriver.ROUTE_UPLOAD_START");
        // 通知正在上传
        for (int index = (manager.listeners.size() - 1); index >= 0; index--)
            manager.listeners.get(index).onRouteUploading(route);
    }

    @Override
    public void onSucceed(Object result) {
        LogHelper.write("上传行程成功" + route.getLR_ID());
        // 标记为[已经上传]
        route.setLR_UPLOAD(1);
        // The server returns a new route object. It takes the local LR_ID, and both copies are
        // flagged as uploaded.
        ROUTE mNewRoute = (ROUTE) result;
        mNewRoute.setLR_ID(route.getLR_ID());
        mNewRoute.setLR_UPLOAD(1);
        // 发送上传成功广播
        BroadcastSender.create(manager.appContext).sendRouteUpload(mNewRoute, "com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED");
        // 通知上传成功
        for (int index = (manager.listeners.size() - 1); index >= 0; index--)
            manager.listeners.get(index).onRouteSucceeded(mNewRoute);
        // Lock on manager, the same lock RouteListLoader uses. The route leaves pendingRoutes
        // before onUploadFinished, so the completion check sees it gone.
        synchronized (manager) {
            manager.pendingRoutes.remove(route);
            // 放入上传成功列表
            manager.succeededRoutes.add(mNewRoute);
            manager.onUploadFinished();
        }
    }

    private void markFailed(ROUTE failed, String reason) {
        // The last failure reason is kept in manager.title.
        manager.title = reason;
        BroadcastSender.create(manager.appContext).sendRouteUpload(failed, "com.prirevan.gooddriver.ROUTE_UPLOAD_FAILED");
        for (int index = (manager.listeners.size() - 1); index >= 0; index--)
            manager.listeners.get(index).onRouteFailed(failed);
        // As on success, the route moves out of pending before onUploadFinished runs.
        synchronized (manager) {
            manager.pendingRoutes.remove(failed);
            // 放入上传失败列表
            manager.failedRoutes.add(failed);
            manager.onUploadFinished();
        }
    }

    @Override
    public void onError(ApiResult result) {
        LogHelper.write("上传行程失败" + route.getLR_ID() + ApiResult.formatError(result));
        markFailed(route, ApiResult.formatError(result));
    }

    @Override
    public void onFailed(RequestError error) {
        LogHelper.write("上传行程失败" + route.getLR_ID() + RequestError.messageOf(error));
        markFailed(route, RequestError.messageOf(error));
    }

    @Override
    public void onPostExecute() {
        // 发送上传结束广播
        BroadcastSender.create(manager.appContext).sendRouteUpload(route, "com.prirevan.gooddriver.ROUTE_UPLOAD_STOP");
        // 通知上传结束
        for (int index = (manager.listeners.size() - 1); index >= 0; index--)
            manager.listeners.get(index).onRouteQueued(route);
    }

}
