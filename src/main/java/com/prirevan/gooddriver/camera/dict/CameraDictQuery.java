/*
 * Looks up cameras near a point in a local dictionary database file. The constructor opens a
 * CameraDbHelper only when the file exists. searchCameras asks CameraTable for rows in the
 * surrounding grid cells, shifts each camera's E6 position through DictCamera.updatePosition, and
 * hands the list to the onResult hook before returning it.
 */
package com.prirevan.gooddriver.camera.dict;

import com.prirevan.gooddriver.camera.CameraSearcher;
import com.prirevan.gooddriver.camera.dict.db.CameraDbHelper;
import com.prirevan.gooddriver.camera.dict.db.CameraTable;
import com.prirevan.gooddriver.camera.model.CameraLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraDictQuery extends CameraSearcher {
    private CameraDbHelper database = null;

    /**
     * When the file is absent the helper stays null, and every later search reports null.
     */
    public CameraDictQuery(File dictFile) {
        if (dictFile.exists()) {
            this.database = new CameraDbHelper(dictFile);
        }
    }

    /**
     * A query that succeeds with no rows returns an empty list, not null; null means there is no
     * database or the query failed. onResult receives the same value just before it is returned.
     */
    @Override
    public List<CameraLocation> searchCameras(int centerLng, int centerLat, int radiusMeter) {
        if (this.database != null) {
            List<DictCamera> cameras = CameraTable.queryCameras(this.database, centerLng, centerLat, radiusMeter);
            if (cameras != null) {
                List<CameraLocation> result = new ArrayList();
                for (DictCamera camera : cameras) {
                    camera.updatePosition();
                    result.add(camera);
                }
                onResult(result);
                return result;
            }
        }
        onResult(null);
        return null;
    }

    /**
     * Does nothing here; it is a hook for subclasses.
     */
    protected void onResult(List<CameraLocation> cameras) {
    }
}
