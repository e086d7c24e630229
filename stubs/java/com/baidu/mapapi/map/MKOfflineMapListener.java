// Stand-in for the Baidu map SDK: events of the offline map manager.
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
