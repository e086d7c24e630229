/*
 * Holds one row of the offline map lists: a group title, a province package or a city package.
 * Each row carries a name, code, download state, percent, size, url and version copied from an
 * AMap OfflineMapCity or OfflineMapProvince. The two factory methods do the copying. After that
 * the list screens change state and completeCode in place, so every list holding the same object
 * sees the new values.
 */
package com.prirevan.gooddriver.ui.activity.navi.offline;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

public class OfflineCity
{
    /**
     * DownloadFragment compares against a raw 1 in places, which equals TYPE_PROVINCE.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;

    private String name = null;
    private String code = null;
    private List<OfflineCity> cityList = null; // 省中的城市列表
    private int completeCode = 0; // 下载百分比
    private long size = 0; // 文件大小
    /**
     * Starts as the SDK's own state code, but the list screens also write their own values into
     * it, such as 2, 3, 6 and 7.
     */
    private int state = 0; // 状态
    private String url = null; // 下载地址
    private String version = null; // 版本号
    private boolean isShowCity = false; // 是否显示城市
    private int type = 0; // 0:分组标题 1:省级地圖 2:城市地圖

    /**
     * The copy leaves cityList null and isShowCity false.
     */
    public static OfflineCity getOfflineCity(OfflineMapCity city)
    {
        OfflineCity oc = new OfflineCity();
        oc.setCompleteCode(city.getcompleteCode());
        oc.setSize(city.getSize());
        oc.setState(city.getState());
        oc.setUrl(city.getUrl());
        oc.setVersion(city.getVersion());
        oc.setName(city.getCity());
        oc.setCode(city.getCode());
        oc.setType(TYPE_CITY);
        return oc;
    }

    public static OfflineCity getOfflineProvince(OfflineMapProvince province)
    {
        OfflineCity oc = new OfflineCity();
        oc.setCompleteCode(province.getcompleteCode());
        oc.setSize(province.getSize());
        oc.setState(province.getState());
        oc.setUrl(province.getUrl());
        oc.setVersion(province.getVersion());
        oc.setName(province.getProvinceName());
        oc.setCode(province.getProvinceCode());
        oc.setType(TYPE_PROVINCE);

        // A province with two or more cities stays TYPE_PROVINCE and gets its cities copied as
        // TYPE_CITY children. A null list, or one with zero or one city, turns it into a TYPE_CITY
        // row with no child list; for example, a province with one city becomes a single city row.
        List<OfflineMapCity> cityList = province.getCityList();
        if (cityList != null && cityList.size() > 1)
        {
            oc.setType(TYPE_PROVINCE);

            List<OfflineCity> cities = new ArrayList<>();
            for (OfflineMapCity omc : cityList)
            {
                OfflineCity offlineCity = getOfflineCity(omc);
                offlineCity.setType(TYPE_CITY);
                cities.add(offlineCity);
            }
            oc.setCityList(cities);
        } else
        {
            oc.setType(TYPE_CITY);
        }
        return oc;
    }

    public List<OfflineCity> getCityList()
    {
        return cityList;
    }

    public String getCode()
    {
        return code;
    }

    public int getCompleteCode()
    {
        return completeCode;
    }

    public String getName()
    {
        return name;
    }

    public long getSize()
    {
        return size;
    }

    public int getState()
    {
        return state;
    }

    public int getType()
    {
        return type;
    }

    public String getUrl()
    {
        return url;
    }

    public String getVersion()
    {
        return version;
    }

    /**
     * Uses the same more-than-one test as getOfflineProvince, so for rows built there it is true
     * exactly when the row stayed a province with children.
     */
    public boolean hasCity()
    {
        return cityList != null && cityList.size() > 1;
    }

    public boolean isShowCity()
    {
        return isShowCity;
    }

    public void setCityList(List<OfflineCity> cityList)
    {
        this.cityList = cityList;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setCompleteCode(int completeCode)
    {
        this.completeCode = completeCode;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setShowCity(boolean isShowCity)
    {
        this.isShowCity = isShowCity;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
