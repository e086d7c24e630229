// Stand-in for the Baidu map SDK: a city offered for offline map download.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
