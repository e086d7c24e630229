// Stand-in for the AMap navigation SDK: the 3D junction model data.
package com.amap.api.navi.model;

public class AMapModelCross {
    private byte[] picBuf1 = new byte[0];

    public byte[] getPicBuf1() {
        return picBuf1;
    }
}
