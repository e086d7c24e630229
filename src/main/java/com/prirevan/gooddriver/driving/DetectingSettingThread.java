package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;

/**
 * Stores the "hide unsupported items" switch with the vehicle's kept check result, then tells the
 * listener (from this thread).
 */
public class DetectingSettingThread extends Thread {

    public interface SettingListener {
        boolean isActivityFinish();

        void onSettingSaved();
    }

    private final int uvId;
    private final boolean hideUnsupported;
    private final SettingListener listener;

    public DetectingSettingThread(int uvId, boolean hideUnsupported, SettingListener listener) {
        this.uvId = uvId;
        this.hideUnsupported = hideUnsupported;
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("DetectingSettingThread");
        DETECTING_DATA data = DetectDataFactory.loadDetectingData(uvId);
        if (data != null && data.getHIDE_UNSUPPORT_ITEM() != hideUnsupported) {
            data.setHIDE_UNSUPPORT_ITEM(hideUnsupported);
            DetectDataFactory.saveDetectingData(uvId, data);
        }
        if (!listener.isActivityFinish())
            listener.onSettingSaved();
    }
}
