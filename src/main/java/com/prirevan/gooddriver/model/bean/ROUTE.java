/*
 * Holds one recorded driving trip as a serializable bean: distance, fuel, speeds, times,
 * addresses, start and end coordinates, scores, rewards, wait statistics, upload state, and
 * attached tag, analysis and score objects. Almost every member is a plain getter or setter over
 * its own field. A bit set in flags carries per-object status such as shown-on-map or
 * loading-address, changed through containFlags, addFlags and clearFlags and the show-map boolean
 * view. Start and end positions are kept twice: as numeric latitude/longitude fields with
 * "lat,lng" string accessors, and as the LR_START_POINT/LR_END_POINT strings that getStartLatLng
 * and getEndLatLng parse.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.gps.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements Serializable with serialVersionUID fixed at 1, so changing a field's type breaks
 * reading instances serialized before the change, while added or removed fields are tolerated by
 * default serialization.
 */
public class ROUTE implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Values for R_GPS_DEAL; that field starts at 0, which is R_GPS_DEAL_NONE, and nothing in this
     * class checks that it holds one of these three.
     */
    public static final int R_GPS_DEAL_NONE = 0;
    public static final int R_GPS_DEAL_UD = 1;
    public static final int R_GPS_DEAL_SQ = 2;

    /**
     * Upload-state values; LR_UPLOAD defaults to 0, equal to ROUTE_STATUS_UNUPALOAD, while
     * ROUTE_STATUS_NONE (-1) only appears if set explicitly.
     */
    public static final int ROUTE_STATUS_NONE = -1;// 未知状态
    public static final int ROUTE_STATUS_UNUPALOAD = 0;// 未上传
    public static final int ROUTE_STATUS_UPALOAD = 1;// 已上传
    public static final int ROUTE_STATUS_UPALOADING = 2;// 上传中

    /**
     * Values for LR_TYPE, whose default 0 equals LR_TYPE_NORMAL.
     */
    public static final int LR_TYPE_NORMAL = 0; // 正常行程
    public static final int LR_TYPE_COMMON = 1; // 常用行程
    public static final int LR_TYPE_SYNC = 2;// 用户同步下来该行程

    /**
     * Single-bit masks for the flags field, with values 2, 4, 8, 16, 32, 64 and 128; each sits on
     * its own bit, so masks can be OR-ed together and tested or cleared as a group.
     */
    public static final int LR_FLAG_SHOW_MAP = 1 << 1; // 显示在地图上
    public static final int LR_FLAG_LOADING_ADDRESS = 1 << 2;// 正在加载地址
    public static final int LR_FLAG_LOADING_MAP = 1 << 3;// 正在加载地图
    public static final int LR_FLAG_DELETING = 1 << 4;// 正在删除行程
    public static final int LR_FLAG_DELAY = 1 << 5;// 需要延时
    public static final int LR_FLAG_LOADING_FAVORITE = 1 << 6;// 收藏操作
    public static final int LR_FLAG_ADD_TAG = 1 << 7;// 添加标记

    /**
     * Bit set of LR_FLAG_* values, starting empty; it is not transient, so bits set before
     * serialization come back set after deserialization.
     */
    private int flags = 0;
    /**
     * Both limits are 1: isZeroMileage compares against this one directly, while isSmallMileage
     * multiplies the next one by 1000.
     */
    public static final int ROUTE_MILEAGE_LIMIT_KM = 1;
    public static final int ROUTE_MILEAGE_LIMIT_M = 1;
    private long R_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    //行程燃油
    private float R_FUEL = 0;
    //行程里程
    private int R_MILEAGE = 0;
    //行程花费
    public float R_COST = 0;
    //平均油耗
    private float R_AVG_FUEL_CONSUMPTION_KM = 0;
    //小时平均油耗
    private float R_AVG_FUEL_CONSUMPTION_H = 0;
    //不含怠速的平均油耗
    private float R_AVG_FUEL_KM_NOTSTOP = 0;
    //平均速度
    private float R_AVG_SPEED = 0;
    //最高速度
    private float R_MAX_SPEED = 0;
    //开始时间
    private Date R_START_TIME = null;
    //结束时间
    private Date R_END_TIME = null;
    //行程时长
    private float R_TIMELENGTH = 0;
    //开始地址
    private String R_START_ADDRESS = null;
    //结束地址
    private String R_END_ADDRESS = null;
    //开始纬度
    private double R_START_BAIDU_LAT = 0;
    //开始经度
    private double R_START_BAIDU_LNG = 0;
    //结束纬度
    private double R_END_BAIDU_LAT = 0;
    //结束经度
    private double R_END_BAIDU_LNG = 0;
    //得到经验
    private int R_EXP_VALUE = 0;
    //得到金币
    private int R_GOLD = 0;
    //驾驶总分
    private float R_TOTALSCORE = 0;
    //经济指数
    private float R_ECONOMIC = 0;
    //绿色指数
    private float R_GREEN = 0;
    //安全指数
    private float R_SAFE = 0;
    //平稳指数
    private float R_SMOOTHSCORE = 0;
    // 本行程排放二氧化碳
    private float R_CO2 = 0;
    /**
     * GPS轨迹(手机)
     */
    private String R_MAP_PATH_PHONE = null;
    private int R_GPS_DEAL = 0;
    //是否收藏
    private boolean R_FAVORITE = false;
    //电花费
    private String R_POWER_CONSUMPTION = null;
    /**
     * 行程标记列表
     */
    private ArrayList<ROUTE_TAG> ROUTE_TAGs = null;
    /**
     * 行程线路
     */
    private String R_LINE = null;
    private String R_VOICE_REPORT = null;//语音报告
    /**
     * 行程分析
     */
    private ROUTE_ANALYZE_RESULT ROUTE_ANALYZE_RESULT = null;
    /**
     * 路况评分
     */
    private ROUTE_SCORE ROUTE_SCORE = null;
    private String R_MCC = null;

    private String UV_VIN = null;
    private int UV_DISPLACEMENT = 0;
    private String UV_GAS = null;
    //请求结束的JSON
    private String LR_SO_JSON = null;
    //行程的JSON
    private String LR_JSON = null;
    //行程类型
    private int LR_TYPE = 0;
    //行程上传状态
    private int LR_UPLOAD = 0;
    //数据在服务器ID
    private int LR_ID = 0;
    //等待时间
    private int LR_WAIT_TIME = 0;
    //等待触发次数（次）
    private int LR_WAIT_COUNT = 0;
    //等待总计耗油
    private float LR_WAIT_FUEL = 0;
    //等待总计花费
    private float LR_WAIT_COST = 0;
    //起点坐标
    private String LR_START_POINT = null;
    //终点坐标
    private String LR_END_POINT = null;
    //车辆品牌系列
    private String UV_BRAND_SERIES = null;

    /**
     * 是否包含标记
     */
    public boolean containFlags(int flag)
    {
        // True only if every bit of flag is set, so a combined mask needs all of its bits and a
        // flag of 0 always passes. Example: flags = 18 (SHOW_MAP|DELETING); containFlags(2) gives
        // 18&2 = 2, true; containFlags(6) gives 18&6 = 2, not 6, so false.
        return (flags & flag) == flag;
    }

    /**
     * 添加标记
     */
    public void addFlags(int flag)
    {
        // Bitwise OR, so adding a bit that is already set changes nothing; with flags = 2,
        // addFlags(16) leaves 18.
        flags |= flag;
    }

    /**
     * 清除标记
     */
    public void clearFlags(int flag)
    {
        // Clears only the bits in flag and keeps the rest; clearing an unset bit does nothing.
        // With flags = 18, clearFlags(2) leaves 16.
        flags &= ~flag;
    }

    /**
     * 是否为最小里程
     *
     * @return 里程小于1000
     */
    public boolean isSmallMileage()
    {
        // Threshold is 1 * 1000 = 1000: a mileage of 999 gives true, 1000 gives false.
        return getR_MILEAGE() < (ROUTE_MILEAGE_LIMIT_M * 1000);
    }

    /**
     * 是否为零里程
     *
     * @return 里程不大于ROUTE_MILEAGE_LIMIT_KM
     */
    public boolean isZeroMileage()
    {
        // Inclusive comparison against 1: mileage 0 or 1 gives true, 2 gives false, and negative
        // values also count. Any route that passes here also passes isSmallMileage.
        return getR_MILEAGE() <= ROUTE_MILEAGE_LIMIT_KM;
    }

    public long getR_ID()
    {
        return R_ID;
    }

    public float getR_FUEL()
    {
        return R_FUEL;
    }

    public int getR_MILEAGE()
    {
        return R_MILEAGE;
    }

    public float getR_AVG_FUEL_CONSUMPTION_KM()
    {
        return R_AVG_FUEL_CONSUMPTION_KM;
    }

    public float getR_AVG_FUEL_CONSUMPTION_H()
    {
        return R_AVG_FUEL_CONSUMPTION_H;
    }

    public float getR_AVG_FUEL_KM_NOTSTOP()
    {
        return R_AVG_FUEL_KM_NOTSTOP;
    }

    public float getR_AVG_SPEED()
    {
        return R_AVG_SPEED;
    }

    public float getR_MAX_SPEED()
    {
        return R_MAX_SPEED;
    }

    /**
     * Returns the stored Date object itself, null until set; mutating it changes this route's
     * start time.
     */
    public Date getR_START_TIME()
    {
        return R_START_TIME;
    }

    public Date getR_END_TIME()
    {
        return R_END_TIME;
    }

    public float getR_TIMELENGTH()
    {
        return R_TIMELENGTH;
    }

    public String getR_START_ADDRESS()
    {
        return R_START_ADDRESS;
    }

    public String getR_END_ADDRESS()
    {
        return R_END_ADDRESS;
    }

    public int getR_EXP_VALUE()
    {
        return R_EXP_VALUE;
    }

    public int getR_GOLD()
    {
        return R_GOLD;
    }

    public float getR_TOTALSCORE()
    {
        return R_TOTALSCORE;
    }

    public float getR_CO2()
    {
        return R_CO2;
    }

    public String getR_MAP_PATH_PHONE()
    {
        return R_MAP_PATH_PHONE;
    }

    public int getR_GPS_DEAL()
    {
        return R_GPS_DEAL;
    }

    public boolean getR_FAVORITE()
    {
        return R_FAVORITE;
    }

    public int getLR_WAIT_TIME()
    {
        return LR_WAIT_TIME;
    }

    public int getLR_WAIT_COUNT()
    {
        return LR_WAIT_COUNT;
    }

    public float getLR_WAIT_FUEL()
    {
        return LR_WAIT_FUEL;
    }

    public float getLR_WAIT_COST()
    {
        return LR_WAIT_COST;
    }

    public String getLR_END_POINT()
    {
        return LR_END_POINT;
    }

    public float getR_ECONOMIC()
    {
        return R_ECONOMIC;
    }

    public float getR_GREEN()
    {
        return R_GREEN;
    }

    public float getR_SAFE()
    {
        return R_SAFE;
    }

    public float getR_SMOOTHSCORE()
    {
        return R_SMOOTHSCORE;
    }

    public String getR_MCC()
    {
        return R_MCC;
    }

    public ROUTE_ANALYZE_RESULT getROUTE_ANALYZE_RESULT()
    {
        return ROUTE_ANALYZE_RESULT;
    }

    public String getUV_GAS()
    {
        return UV_GAS;
    }

    /**
     * Returns the stored list itself, null until setROUTE_TAGs is called; changes the caller makes
     * to it show up in this route.
     */
    public ArrayList<ROUTE_TAG> getROUTE_TAGs()
    {
        return ROUTE_TAGs;
    }

    public String getLR_JSON()
    {
        return LR_JSON;
    }

    public String getLR_START_POINT()
    {
        return LR_START_POINT;
    }

    public ROUTE_SCORE getROUTE_SCORE()
    {
        return ROUTE_SCORE;
    }

    public String getLR_SO_JSON()
    {
        return LR_SO_JSON;
    }

    public int getLR_UPLOAD()
    {
        return LR_UPLOAD;
    }

    public int getLR_ID()
    {
        return LR_ID;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public double getR_START_BAIDU_LNG()
    {
        return R_START_BAIDU_LNG;
    }

    public double getR_START_BAIDU_LAT()
    {
        return R_START_BAIDU_LAT;
    }

    public double getR_END_BAIDU_LNG()
    {
        return R_END_BAIDU_LNG;
    }

    public double getR_END_BAIDU_LAT()
    {
        return R_END_BAIDU_LAT;
    }

    public int getLR_TYPE()
    {
        return LR_TYPE;
    }

    public String getR_LINE()
    {
        return R_LINE;
    }

    public String getR_POWER_CONSUMPTION()
    {
        return R_POWER_CONSUMPTION;
    }

    public String getR_VOICE_REPORT()
    {
        return R_VOICE_REPORT;
    }

    public String getUV_BRAND_SERIES()
    {
        return UV_BRAND_SERIES;
    }

    public int getUV_DISPLACEMENT()
    {
        return UV_DISPLACEMENT;
    }

    public String getUV_VIN()
    {
        return UV_VIN;
    }

    public String getR_START_BAIDU()
    {
        // Builds "lat,lng" from the numeric start fields, the format setR_START_BAIDU reads back.
        // If either value is exactly 0 the result is null, so a point on the equator or prime
        // meridian reads as unset. Example: 39.9 and 116.4 give "39.9,116.4".
        return (R_START_BAIDU_LAT != 0 && R_START_BAIDU_LNG != 0) ? (R_START_BAIDU_LAT + "," + R_START_BAIDU_LNG) : null;
    }

    public void setR_START_BAIDU(String r_START_BAIDU)
    {
        // A null argument leaves both start fields unchanged.
        if (r_START_BAIDU != null)
        {
            // Part 0 becomes latitude and part 1 longitude, matching getR_START_BAIDU's order; any
            // parts after the second are ignored.
            String[] bs = r_START_BAIDU.split(",");
            // A missing part or non-numeric text throws here and is swallowed; latitude is written
            // before longitude, so a failure on the second part keeps the new latitude.
            try
            {
                setR_START_BAIDU_LAT(Double.parseDouble(bs[0]));
                setR_START_BAIDU_LNG(Double.parseDouble(bs[1]));
            } catch (Exception e)
            {

            }
        }
    }

    public String getR_END_BAIDU()
    {
        // Same rule as getR_START_BAIDU applied to the end coordinates: null unless both are
        // nonzero.
        return (R_END_BAIDU_LAT != 0 && R_END_BAIDU_LNG != 0) ? (R_END_BAIDU_LAT + "," + R_END_BAIDU_LNG) : null;
    }

    public void setR_END_BAIDU(String r_END_BAIDU)
    {
        // Same parsing as setR_START_BAIDU: null is ignored, "lat,lng" fills the end fields in
        // that order, and parse or index errors are swallowed after whatever was already written.
        if (r_END_BAIDU != null)
        {
            String[] bs = r_END_BAIDU.split(",");
            try
            {
                setR_END_BAIDU_LAT(Double.parseDouble(bs[0]));
                setR_END_BAIDU_LNG(Double.parseDouble(bs[1]));
            } catch (Exception e)
            {

            }
        }
    }

    /**
     * R_COST is also a public field, so code may read or write it directly and bypass this
     * accessor.
     */
    public float getR_COST()
    {
        return R_COST;
    }

    /**
     * Leaves every field at its declared default: numbers 0, references null, R_FAVORITE false and
     * no flags set.
     */
    public ROUTE()
    {
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setLR_ID(int lRID)
    {
        LR_ID = lRID;
    }

    public void setLR_JSON(String lRJSON)
    {
        LR_JSON = lRJSON;
    }

    public void setUV_ID(int uVID)
    {
        UV_ID = uVID;
    }

    public void setR_START_BAIDU_LNG(double r_START_BAIDU_LNG)
    {
        R_START_BAIDU_LNG = r_START_BAIDU_LNG;
    }

    public void setR_START_BAIDU_LAT(double r_START_BAIDU_LAT)
    {
        R_START_BAIDU_LAT = r_START_BAIDU_LAT;
    }

    public void setR_END_BAIDU_LNG(double r_END_BAIDU_LNG)
    {
        R_END_BAIDU_LNG = r_END_BAIDU_LNG;
    }

    public void setR_END_BAIDU_LAT(double r_END_BAIDU_LAT)
    {
        R_END_BAIDU_LAT = r_END_BAIDU_LAT;
    }

    public void setLR_TYPE(int lR_TYPE)
    {
        LR_TYPE = lR_TYPE;
    }

    public void setR_COST(float r_COST)
    {
        R_COST = r_COST;
    }

    public void setR_LINE(String r_line)
    {
        R_LINE = r_line;
    }

    public void setR_POWER_CONSUMPTION(String r_POWER_CONSUMPTION)
    {
        R_POWER_CONSUMPTION = r_POWER_CONSUMPTION;
    }

    public void setR_VOICE_REPORT(String r_VOICE_REPORT)
    {
        R_VOICE_REPORT = r_VOICE_REPORT;
    }

    public void setUV_BRAND_SERIES(String uV_BRAND_SERIES)
    {
        UV_BRAND_SERIES = uV_BRAND_SERIES;
    }

    public void setUV_DISPLACEMENT(int uV_DISPLACEMENT)
    {
        UV_DISPLACEMENT = uV_DISPLACEMENT;
    }

    public void setUV_VIN(String uV_VIN)
    {
        UV_VIN = uV_VIN;
    }

    public void setR_CO2(float r_CO2)
    {
        R_CO2 = r_CO2;
    }

    public void setR_MCC(String r_MCC)
    {
        R_MCC = r_MCC;
    }

    public void setROUTE_ANALYZE_RESULT(ROUTE_ANALYZE_RESULT rOUTE_ANALYZE_RESULT)
    {
        ROUTE_ANALYZE_RESULT = rOUTE_ANALYZE_RESULT;
    }

    public void setLR_WAIT_FUEL(float lR_WAIT_FUEL)
    {
        LR_WAIT_FUEL = lR_WAIT_FUEL;
    }

    public void setLR_WAIT_COST(float lR_WAIT_COST)
    {
        LR_WAIT_COST = lR_WAIT_COST;
    }

    public void setLR_END_POINT(String lR_END_POINT)
    {
        LR_END_POINT = lR_END_POINT;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }

    public void setLR_SO_JSON(String lR_SO_JSON)
    {
        LR_SO_JSON = lR_SO_JSON;
    }

    public void setLR_UPLOAD(int lRUPLOAD)
    {
        LR_UPLOAD = lRUPLOAD;
    }

    public void setR_ECONOMIC(float r_ECONOMIC)
    {
        R_ECONOMIC = r_ECONOMIC;
    }

    public void setLR_START_POINT(String lR_START_POINT)
    {
        LR_START_POINT = lR_START_POINT;
    }

    public void setLR_WAIT_TIME(int lR_WAIT_TIME)
    {
        LR_WAIT_TIME = lR_WAIT_TIME;
    }

    public void setROUTE_SCORE(ROUTE_SCORE rOUTE_SCORE)
    {
        ROUTE_SCORE = rOUTE_SCORE;
    }

    public void setLR_WAIT_COUNT(int lR_WAIT_COUNT)
    {
        LR_WAIT_COUNT = lR_WAIT_COUNT;
    }

    public void setR_MAP_PATH_PHONE(String r_MAP_PATH_PHONE)
    {
        R_MAP_PATH_PHONE = r_MAP_PATH_PHONE;
    }

    public void setR_GOLD(int r_GOLD)
    {
        R_GOLD = r_GOLD;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setROUTE_TAGs(
            ArrayList<ROUTE_TAG> rOUTE_TAGs)
    {
        ROUTE_TAGs = rOUTE_TAGs;
    }

    public void setR_ID(long r_ID)
    {
        R_ID = r_ID;
    }

    public void setR_FUEL(float r_FUEL)
    {
        R_FUEL = r_FUEL;
    }

    public void setR_MILEAGE(int r_MILEAGE)
    {
        R_MILEAGE = r_MILEAGE;
    }

    public void setR_AVG_FUEL_CONSUMPTION_KM(float r_AVG_FUEL_CONSUMPTION_KM)
    {
        R_AVG_FUEL_CONSUMPTION_KM = r_AVG_FUEL_CONSUMPTION_KM;
    }

    public void setR_AVG_FUEL_CONSUMPTION_H(float r_AVG_FUEL_CONSUMPTION_H)
    {
        R_AVG_FUEL_CONSUMPTION_H = r_AVG_FUEL_CONSUMPTION_H;
    }

    public void setR_AVG_FUEL_KM_NOTSTOP(float r_AVG_FUEL_KM_NOTSTOP)
    {
        R_AVG_FUEL_KM_NOTSTOP = r_AVG_FUEL_KM_NOTSTOP;
    }

    public void setR_AVG_SPEED(float r_AVG_SPEED)
    {
        R_AVG_SPEED = r_AVG_SPEED;
    }

    public void setR_MAX_SPEED(float r_MAX_SPEED)
    {
        R_MAX_SPEED = r_MAX_SPEED;
    }

    public void setR_START_TIME(Date r_START_TIME)
    {
        R_START_TIME = r_START_TIME;
    }

    public void setR_END_TIME(Date r_END_TIME)
    {
        R_END_TIME = r_END_TIME;
    }

    public void setR_TIMELENGTH(float r_TIMELENGTH)
    {
        R_TIMELENGTH = r_TIMELENGTH;
    }

    public void setR_START_ADDRESS(String r_START_ADDRESS)
    {
        R_START_ADDRESS = r_START_ADDRESS;
    }

    public void setR_END_ADDRESS(String r_END_ADDRESS)
    {
        R_END_ADDRESS = r_END_ADDRESS;
    }

    public void setR_EXP_VALUE(int r_EXP_VALUE)
    {
        R_EXP_VALUE = r_EXP_VALUE;
    }

    public void setR_TOTALSCORE(float r_TOTALSCORE)
    {
        R_TOTALSCORE = r_TOTALSCORE;
    }

    public void setR_GPS_DEAL(int r_GPS_DEAL)
    {
        R_GPS_DEAL = r_GPS_DEAL;
    }

    public void setR_FAVORITE(boolean r_FAVORITE)
    {
        R_FAVORITE = r_FAVORITE;
    }

    public void setR_GREEN(float r_GREEN)
    {
        R_GREEN = r_GREEN;
    }

    public void setR_SAFE(float r_SAFE)
    {
        R_SAFE = r_SAFE;
    }

    public void setR_SMOOTHSCORE(float r_SMOOTHSCORE)
    {
        R_SMOOTHSCORE = r_SMOOTHSCORE;
    }

    public void setUV_GAS(String UV_GAS)
    {
        this.UV_GAS = UV_GAS;
    }

    /**
     * 获取GeoPoint开始坐标
     */
    public GeoPoint getStartLatLng()
    {
        // Parsed from the LR_START_POINT string, not from the R_START_BAIDU_LAT/LNG fields; the
        // two start positions are set independently and can differ.
        return GeoPoint.parseFromLatLng(LR_START_POINT);
    }

    /**
     * 获取GeoPoint结束坐标
     */
    public GeoPoint getEndLatLng()
    {
        // Parsed from LR_END_POINT, independent of the numeric R_END_BAIDU fields.
        return GeoPoint.parseFromLatLng(LR_END_POINT);
    }

    /** Whether the trip is shown on the map (LR_FLAG_SHOW_MAP). */
    public boolean isLR_SHOWMAP()
    {
        return containFlags(LR_FLAG_SHOW_MAP);
    }

    /**
     * Sets or clears only LR_FLAG_SHOW_MAP, leaving the other flag bits as they were.
     */
    public void setLR_SHOWMAP(boolean show)
    {
        if (show) addFlags(LR_FLAG_SHOW_MAP);
        else clearFlags(LR_FLAG_SHOW_MAP);
    }
}
