// Stand-in for the AMap offline-map SDK: one province's offline package and its cities.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    private String provinceName = "";
    private String provinceCode = "";
    private String url = "";
    private String version = "";
    private long size;
    private int state;
    private int completeCode;
    private ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }
}
