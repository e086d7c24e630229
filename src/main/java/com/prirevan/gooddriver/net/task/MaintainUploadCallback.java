/*
 * Listener bound to one upload in a MaintainUploadQueue. Whichever way the upload ends, it records
 * the upload in one of the queue's result lists and starts the next queued upload, so uploads run
 * one after another. Each of the three outcomes locks the queue object before touching its lists.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

class MaintainUploadCallback extends NoOpTaskListener
{
    final MaintainUploadQueue queue;
    final USER_VEHICLE_MAINTAIN_UPLOAD upload;

    MaintainUploadCallback(MaintainUploadQueue queue, USER_VEHICLE_MAINTAIN_UPLOAD upload)
    {
        this.queue = queue;
        this.upload = upload;
    }

    // drops the finished upload and starts the next one, or clears the result lists when none is left
    private void removeAndContinue(USER_VEHICLE_MAINTAIN_UPLOAD upload)
    {
        MaintainUploadQueue uploadQueue = this.queue;
        // Removing the finished upload first keeps it from being picked as the next one.
        uploadQueue.queue.remove(upload);
        if (!uploadQueue.queue.isEmpty()) uploadQueue.startUpload(uploadQueue.queue.get(0));
        else
        {
            // With the queue drained, both result lists are reset.
            uploadQueue.uploading.clear();
            uploadQueue.uploaded.clear();
        }
    }

    @Override
    public void onError(ApiResult result)
    {
        synchronized (this.queue)
        {
            // Error and failure both record the upload in uploading; only success records it in
            // uploaded.
            this.queue.uploading.add(this.upload);
            removeAndContinue(this.upload);
        }
    }

    @Override
    public void onFailed(RequestError error)
    {
        synchronized (this.queue)
        {
            this.queue.uploading.add(this.upload);
            removeAndContinue(this.upload);
        }
    }

    @Override
    public void onSucceed(Object object)
    {
        synchronized (this.queue)
        {
            this.queue.uploaded.add(this.upload);
            removeAndContinue(this.upload);
        }
    }
}
