/*
 * Tracks maintenance uploads in three lists (waiting, in progress and done) and refuses any upload
 * whose LUVMU_ID is already in one of them. Adding to an empty waiting list starts an
 * UploadMaintainFileTask at once, with a MaintainUploadCallback bound to this queue; adding to a
 * non-empty list only appends. The lists are package-visible so that other code in the package can
 * move entries between them.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;

import java.util.ArrayList;
import java.util.List;

public class MaintainUploadQueue
{
    final List<USER_VEHICLE_MAINTAIN_UPLOAD> queue = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();

    final List<USER_VEHICLE_MAINTAIN_UPLOAD> uploading = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();

    final List<USER_VEHICLE_MAINTAIN_UPLOAD> uploaded = new ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD>();

    public int addUploads(List<USER_VEHICLE_MAINTAIN_UPLOAD> uploads)
    {
        // Returns -1 for a null list and otherwise the number accepted; for example, ids 5, 5 and
        // 0 give 1, because the second 5 is a duplicate and 0 is rejected.
        int i = -1;
        if (uploads == null) return i;
        i = 0;
        for (USER_VEHICLE_MAINTAIN_UPLOAD upload : uploads)
            if (addUpload(upload)) ++i;
        return i;
    }

    public boolean addUpload(USER_VEHICLE_MAINTAIN_UPLOAD upload)
    {
        if (upload == null || upload.getLUVMU_ID() <= 0) return false;
        // The duplicate checks and the add happen under one lock on this queue, so two threads
        // cannot both accept the same id.
        synchronized (this)
        {
            for (USER_VEHICLE_MAINTAIN_UPLOAD lu : queue)
            {
                if (upload.getLUVMU_ID() == lu.getLUVMU_ID()) return false;
            }
            for (USER_VEHICLE_MAINTAIN_UPLOAD lu : uploading)
            {
                if (upload.getLUVMU_ID() == lu.getLUVMU_ID()) return false;
            }
            for (USER_VEHICLE_MAINTAIN_UPLOAD lu : uploaded)
            {
                if (upload.getLUVMU_ID() == lu.getLUVMU_ID()) return false;
            }
            if (queue.isEmpty())
            {
                queue.add(upload);
                startUpload(upload);
            } else queue.add(upload);
        }
        return true;
    }

    final void startUpload(USER_VEHICLE_MAINTAIN_UPLOAD upload)
    {
        new UploadMaintainFileTask(upload).start(new MaintainUploadCallback(this, upload));
    }
}
