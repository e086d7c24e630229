/*
 * Holds a geocoded address split into country, province, city, district and street parts, which
 * fromJson fills from the incoming JSON. It extends BaseEntity, so it can be read from JSON but
 * writes nothing back.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONObject;

public class GeoAddress extends BaseEntity {
    private String formattedAddress = null;// 完整地址
    private String country = null;// 国家
    private String countryCode = null;// 国家简称
    private String province = null;// 省名
    private String city = null;// 城市名
    private String cityCode = null;// 城市代码
    private String district = null;// 区名
    private String adcode = null;// 城市编码
    private String street = null;// 街道
    private String streetNumber = null;// 门牌号

    /**
     * 如果字符串是null则返回空字符串
     */
    public static String orEmpty(final String text) {
        // isBlank decides the result: when it is true, an empty string is returned; otherwise text
        // comes back unchanged, so callers can join parts without their own check.
        return isBlank(text) ? "" : text;
    }

    private static boolean isBlank(String text) {
        return isNull(text) || text.length() == 0;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // formatted_address and street_number are snake case while cityCode is camel case; the
        // keys must match the incoming JSON exactly, mixed casing included.
        formattedAddress = getString(jsonObject, "formatted_address");
        country = getString(jsonObject, "country");
        province = getString(jsonObject, "province");
        city = getString(jsonObject, "city");
        cityCode = getString(jsonObject, "cityCode");
        district = getString(jsonObject, "district");
        adcode = getString(jsonObject, "adcode");
        street = getString(jsonObject, "street");
        streetNumber = getString(jsonObject, "street_number");
    }
}
