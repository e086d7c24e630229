/*
 * String keys for the six screens of the Wi-Fi sync flow; WifiUploadActivity's fragment factory
 * maps each key to one fragment and throws for any other key.
 */
package com.prirevan.gooddriver.ui.activity.sync;

public class WifiUploadKey
{
    public static final String INDEX_WIFI_CHECK = "INDEX_WIFI_CHECK";//检测同步设备
    public static final String INDEX_SELECT_SUCCESS = "INDEX_SELECT_SUCCESS";//选择同步行程列表
    public static final String INDEX_SELECT_FAILED = "INDEX_SELECT_FAILED";//同步行程加载失败
    public static final String INDEX_SELECT_EMPTY = "INDEX_SELECT_EMPTY";//暂无同步行程界面
    public static final String INDEX_UPLOAD_START = "INDEX_UPLOAD_START";//同步开始界面
    public static final String INDEX_UPLOAD_RESULT = "INDEX_UPLOAD_RESULT";//同步结果界面

}
