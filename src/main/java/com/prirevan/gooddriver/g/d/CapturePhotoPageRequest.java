package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.net.task.CaptureListOfVehicleTask;

import java.util.List;

/**
 * Loads a page of the user's remote capture pictures (each an {@link ac}), older than the given
 * picture id (0: the newest page).
 */
public class CapturePhotoPageRequest extends CaptureListOfVehicleTask {

    public CapturePhotoPageRequest(int userId, int lastPictureId, int size) {
        super(params(userId, lastPictureId, size));
    }

    private static CaptureListParams params(int userId, int lastPictureId, int size) {
        CaptureListParams p = new CaptureListParams();
        p.setUserId(userId);
        p.setCaptureId(lastPictureId);
        p.setSize(size);
        return p;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof List) setParseResult(ac.of((List<UserPhoto>) getParseResult()));
        return status;
    }
}
