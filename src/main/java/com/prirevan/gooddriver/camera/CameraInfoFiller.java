package com.prirevan.gooddriver.camera;

import com.prirevan.gooddriver.camera.model.CameraAlert;

import java.util.List;

/**
 * Follows the nearest camera ahead from one search to the next: it completes each camera with
 * the subclass's dictionary data and the current speed, and tells the listener when a camera comes
 * into range, while it is approached, and when it has been passed.
 */
public abstract class CameraInfoFiller {

    public interface Listener {
        void onCameraStart(CameraAlert data);

        void onCameraData(CameraAlert data);

        void onCameraEnd(CameraAlert data);

        /** A spoken hint, e.g. the speed limit, for the camera at this distance. */
        void onCameraText(int distance, String name);

        void onCameraValues(int type, int distance, int limit);
    }

    /** Receives the camera shown in each update, or null when none is ahead. */
    public interface FrameCallback {
        void onFrame(CameraAlert camera);
    }

    private Listener listener = null;
    private FrameCallback frameCallback = null;
    private CameraAlert current = null;

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    /**
     * @param cameras the cameras ahead, nearest first, as {@link CameraSearcher#search} gives them;
     *                null when the search failed, which keeps the current camera
     */
    public final void update(List<CameraAlert> cameras) {
        if (cameras == null) return;
        CameraAlert next = cameras.isEmpty() ? null : cameras.get(0);
        Listener l = listener;
        if (current != null && (next == null || next.getId() != current.getId())) {
            // passed, or another camera is now nearer
            if (l != null) l.onCameraEnd(current);
            current = null;
        }
        if (next != null) {
            fillDictInfo(next);
            fillSpeed(next);
            boolean isNew = current == null;
            if (!isNew) next.copyFrom(current);
            current = next;
            if (l != null) {
                if (isNew) l.onCameraStart(next);
                l.onCameraData(next);
                l.onCameraValues(next.getType(), next.getDistance(), next.getEffectiveLimit());
                String hint = next.getLimitHint();
                if (isNew && hint != null) l.onCameraText(next.getDistance(), hint);
            }
            next.markAlertedIfNear();
        }
        FrameCallback callback = frameCallback;
        if (callback != null) callback.onFrame(current);
    }

    /** Completes the camera with what the dictionary knows of it (e.g. a changed limit). */
    protected abstract void fillDictInfo(CameraAlert c);

    /** Puts the current vehicle speed into the camera. */
    protected abstract void fillSpeed(CameraAlert c);
}
