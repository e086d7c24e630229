/*
 * Fills a CameraAlert's dictionary fields and speed from sources that a subclass supplies by
 * overriding getCameras and getSpeed. fillDictInfo copies modType and limitSpeed from the item
 * whose id matches the alert. fillSpeed passes on any non-negative speed.
 */
package com.prirevan.gooddriver.camera.dict;

import com.prirevan.gooddriver.camera.CameraInfoFiller;
import com.prirevan.gooddriver.camera.model.CameraAlert;

import java.util.ArrayList;
import java.util.List;

public class DictCameraInfoFiller extends CameraInfoFiller {
    private List<CameraDictItem> cameras = null;

    /**
     * The list is loaded once, on first use. A null from getCameras caches an empty list, so
     * getCameras is never called again and every later lookup misses. The lookup is a linear scan
     * that returns the first id match.
     */
    private CameraDictItem findCamera(CameraAlert c) {
        if (this.cameras == null) {
            this.cameras = new ArrayList();
            List<CameraDictItem> cs = getCameras();
            if (cs != null) {
                this.cameras.addAll(cs);
            }
        }
        for (CameraDictItem cc : this.cameras) {
            if (cc.getId() == c.getId()) {
                return cc;
            }
        }
        return null;
    }

    /**
     * Without an override this throws NullPointerException. A negative return means no speed is
     * known, and fillSpeed then leaves the alert unchanged.
     */
    protected float getSpeed() {
        throw null;
    }

    protected List<CameraDictItem> getCameras() {
        throw null;
    }

    @Override
    protected final void fillDictInfo(CameraAlert c) {
        CameraDictItem r = findCamera(c);
        if (r != null) {
            c.updateFrom(r);
        }
    }

    @Override
    protected final void fillSpeed(CameraAlert c) {
        float s = getSpeed();
        if (s >= 0.0f) {
            c.updateSpeed(s);
        }
    }
}
