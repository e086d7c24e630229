/*
 * Receives the lifecycle events of an app update download and forwards them to its
 * AppUpdateManager. Start shows a progress notification and tells the listener. Success or failure
 * notifies the manager and releases the loading state. Completion stops the download and tells the
 * listener it finished.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;

import java.io.File;

class TaskCallback extends TaskResultDispatcher
{
    final AppUpdateManager  handler;

    final AppVersion callback;

    TaskCallback(AppUpdateManager handler, AppVersion callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    private void hideLoading()
    {
        AppUpdateManager.release(false);
    }

    @Override
    public boolean isCancel()
    {
        // The download counts as cancelled once the manager no longer holds a download task.
        return this.handler.downloadTask == null;
    }

    @Override
    public void onError(ApiResult apiResult)
    {
        // An API error goes through the retry notification with a fixed message, whereas a request
        // failure uses the error's own message.
        this.handler.notifyDownloadFailedWithRetry(this.callback, "无法生成文件");
        this.hideLoading();
    }

    @Override
    public void onFailed(RequestError requestError)
    {
        this.handler.notifyDownloadFailed(this.callback, RequestError
                .messageOf(requestError));
        this.hideLoading();
    }

    @Override
    public void onPostExecute()
    {
        this.handler.stopDownload();
        // 最后仍然要通知回调listener一次
        if (this.handler.listener != null)
        {
            this.handler.listener.onDownloadFinish(this.callback);
        }
    }

    @Override
    public void onPreExecute()
    {
        // 显示下载状态
        this.handler.showProgressNotification(-1);
        // 事件委托
        if (this.handler.listener != null)
        {
            this.handler.listener.onDownloadStart(this.callback);
        }
    }

    @Override
    public void onSucceed(Object result)
    {
        this.handler.notifyDownloadSuccess((File) result);
        this.hideLoading();
    }
}
