/*
 * Searches points of interest through a public place-search web service, either around a point for
 * one of two fixed types or by keywords in an optional city. Each constructor builds the full
 * request URL before the task runs and stores poiType. doInBackgroundBusiness later uses poiType
 * to choose which place class parses each entry of the "pois" array.
 */
package com.prirevan.gooddriver.net.task;

import android.net.Uri;
import android.text.TextUtils;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.gaode.navigation.DistrictPlace;
import com.prirevan.gooddriver.gaode.navigation.ParkingPlace;
import com.prirevan.gooddriver.gaode.navigation.TypedPlace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索兴趣点
 */
public class PoiSearchTask extends ApiTask {

    /**
     * 1 and 2 come from the around search and 0 marks a keyword search; the value picks the parser
     * class for the results.
     */
    private final int poiType;

    /**
     * 按位置搜索
     * @param center 位置
     * @param type 兴趣点类型
     */
    public PoiSearchTask(ShiftedPoint center, int type) {
        super(buildAroundUrl(center, buildTypeCode(type)));
        this.poiType = type;
    }

    /**
     * 搜索指定关键词
     * @param keywords 关键词
     * @param city 城市
     */
    public PoiSearchTask(String keywords, String city) {
        super(buildTextUrl(keywords, city));
        this.poiType = 0;
    }
    /**
     * Maps the caller's type to the service's type code. Any value other than 1 or 2 throws, so an
     * around search is never built with an unknown type.
     */
    private static String buildTypeCode(int type) {
        final String typeCode;
        switch (type) {
            case 1:
                typeCode = "0101";
                break;
            case 2:
                typeCode = "1509";
                break;
            default:
                throw new IllegalArgumentException("type=" + type);
        }
        return typeCode;
    }

    private static String buildAroundUrl(ShiftedPoint center, String typeCode) {
        // Around searches ask for the first page of at most 10 base-detail results within radius
        // 5000 of center, filtered by the chosen type code.
        return "http://restapi.amap.com/v3/place/around?&output=json&extensions=base&page=1&offset=10&radius=5000"
                + "&key=" + ApiTask.randomAppKey()
                + "&location=" + center.formatLngLat()
                + "&types=" + typeCode;
    }

    private static String buildTextUrl(String keywords, String city) {
        if (keywords == null) {
            throw new IllegalArgumentException("keywords= is null");
        }
        // Keywords and city are appended URL-encoded; a null or empty city leaves out the city
        // filter.
        return "http://restapi.amap.com/v3/place/text?&output=json&extensions=base&page=1&offset=10"
                + "&key=" + ApiTask.randomAppKey()
                + "&keywords=" + Uri.encode(keywords)
                + (TextUtils.isEmpty(city) ? "" : "&city=" + Uri.encode(city));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // A null body or a failed status check ends the task with null and no parse result.
        String response = get();
        if (response == null) {
            return null;
        }

        JSONObject jObj = new JSONObject(response);
        if (!isStatusOk(jObj)) {
            return null;
        }

        JSONArray jArr = jObj.getJSONArray("pois");
        List<Object> lstPoi = new ArrayList<>();
        // Type 1 results become TypedPlace, type 2 results become ParkingPlace and keyword results
        // become DistrictPlace, and each kind lands in one List<Object> set as the parse result.
        switch (poiType) {
            case 1:
                for (int i = 0; i < jArr.length(); i++) {
                    lstPoi.add((TypedPlace) new TypedPlace().parseJson(jArr.getJSONObject(i)));
                }
                break;
            case 2:
                for (int i = 0; i < jArr.length(); i++) {
                    lstPoi.add((ParkingPlace) new ParkingPlace().parseJson(jArr.getJSONObject(i)));
                }
                break;
            case 0:
                for (int i = 0; i < jArr.length(); i++) {
                    lstPoi.add((DistrictPlace) new DistrictPlace().parseJson(jArr.getJSONObject(i)));
                }
                break;
            default:
                throw new RuntimeException();
        }
        setParseResult(lstPoi);
        return TaskStatus.SUCCEED;
    }
}
