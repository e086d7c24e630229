package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.net.task.UserCapturesByUccIdTask;

import java.util.List;

/**
 * Loads the pictures of one remote capture command (each an {@link ac}).
 */
public class CaptureCommandPhotosRequest extends UserCapturesByUccIdTask {

    public CaptureCommandPhotosRequest(int userId, long uccId) {
        super(userId, uccId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof List) setParseResult(ac.of((List<UserPhoto>) getParseResult()));
        return status;
    }
}
