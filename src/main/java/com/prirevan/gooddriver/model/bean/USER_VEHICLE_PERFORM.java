/*
 * Holds one acceleration or deceleration test run for a user's vehicle: local and server IDs,
 * vehicle descriptors, the start time and place, the best values for fixed speed ranges and
 * distances, the top speed, and three sample series kept as strings. Unlike the maintenance beans,
 * it implements Serializable directly and does not extend Bean, so it has no inherited flag
 * helpers. Each accessor only reads or writes its own field. Upload progress is the LUVP_UPLOAD
 * code, which callers set.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class USER_VEHICLE_PERFORM implements Serializable
{
    /**
     * Upload codes for LUVP_UPLOAD, running from -1 to 2; the field's default of 0 equals
     * LUVP_UPLOAD_UNUPLOAD, not LUVP_UPLOAD_NONE.
     */
    public static final int LUVP_UPLOAD_NONE = -1;

    public static final int LUVP_UPLOAD_UNUPLOAD = 0;

    public static final int LUVP_UPLOAD_UPLOADED = 1;

    public static final int LUVP_UPLOAD_UPLOADING = 2;

    /**
     * Run type codes; UVP_TYPE defaults to 0, so a run whose type is never set reads as
     * UVP_TYPE_ADD.
     */
    public static final int UVP_TYPE_ADD = 0; // 加速

    public static final int UVP_TYPE_DES = 1; // 减速

    /**
     * Fixed serialization version; changing it makes runs serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The local and server IDs are separate fields, and both stay 0 until set.
     */
    private int LUVP_ID = 0; // 本地编号

    private int UVP_ID = 0; // 服务器编号

    private int U_ID = 0; // 用户编号

    private int UV_ID = 0; // 用户车辆编号

    /**
     * The vehicle descriptors are stored as text on the run itself and are null until set.
     */
    private String DB_NAME = null; // 数据源名称

    private String DVS_NAME = null; // 系列名称

    private String DV_MODEL = null; // 型号

    private int UVP_TYPE = 0; // 类型

    /**
     * Null until set; the getter returns the stored Date reference.
     */
    private Date UVP_START_TIME = null; // 开始时间

    /**
     * Every result float starts at 0f, so a range that was never measured reads the same as a
     * measured 0.
     */
    private float UVP_ACL_FORTY = 0f; // 0~40加速度最高值

    private float UVP_ACL_SIXTY = 0f; // 0~60加速度最高值

    private float UVP_ACL_EIGHTY = 0f; // 0~80加速度最高值

    private float UVP_ACL_HUNDRED = 0f; // 0~100加速度最高值

    private float UVP_ACL_HUND_TWENTY = 0f; // 0~120加速度最高值

    private float UVP_ACL_FORTY_TO_EIGHTY = 0f; // 40~80加速度最高值

    private float UVP_ACL_EIGHTY_TO_HUND_TWENTY = 0f; // 80~120加速度最高值

    private float UVP_ACL_MILEAGE_HUNDRED = 0f; // D100加速度最高值

    private float UVP_ACL_MILEAGE_TWO_HUNDRED = 0f; // D200加速度最高值

    private float UVP_ACL_MILEAGE_THREE_HUNDRED = 0f; // D300加速度最高值

    private float UVP_ACL_MILEAGE_FOUR_HUNDRED = 0f; // D400加速度最高值

    /**
     * Each _VSS field pairs with one of the D100–D400 fields above, but each has its own setter,
     * and nothing here keeps a pair in step.
     */
    private float UVP_ACL_MILEAGE_HUNDRED_VSS = 0f; // D100加速度速度最高值

    private float UVP_ACL_MILEAGE_TWO_HUNDRED_VSS = 0f; // D200加速度速度最高值

    private float UVP_ACL_MILEAGE_THREE_HUNDRED_VSS = 0f; // D300加速度速度最高值

    private float UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS = 0f; // D400加速度速度最高值

    /**
     * Top speed is a field of its own and is not derived from the speed series.
     */
    private float UVP_MAX_VSS = 0f; // 最高速

    /**
     * The three series are single Strings that this class never parses; how the time, speed and G
     * entries line up is decided by the code that writes and reads them.
     */
    private String UVP_ARLINE_TIME_LIST = null; // 数据时间列表

    private String UVP_ARLINE_SPEED_LIST = null; // 数据速度列表

    private String UVP_ARLINE_G_LIST = null; // 数据加速度列表

    private String UVP_START_ADDRESS = null; // 开始地点

    private String UVP_SURROUND = null; // 周围

    /**
     * Displacement and fuel are held as values on the run, not as a reference to a vehicle object.
     */
    private int LUVP_UV_DISPLACEMENT = 0; // 排量

    private String LUVP_UV_GAS = null; // 燃料

    private int LUVP_UPLOAD = 0; // 标记位

    public String getDB_NAME()
    {
        return DB_NAME;
    }

    public String getDVS_NAME()
    {
        return DVS_NAME;
    }

    public String getDV_MODEL()
    {
        return DV_MODEL;
    }

    public int getLUVP_ID()
    {
        return LUVP_ID;
    }

    /**
     * Returns the raw code. Compare it with the LUVP_UPLOAD constants instead of treating it as a
     * boolean, since -1 and 2 are also defined.
     */
    public int getLUVP_UPLOAD()
    {
        return LUVP_UPLOAD;
    }

    public int getLUVP_UV_DISPLACEMENT()
    {
        return LUVP_UV_DISPLACEMENT;
    }

    public String getLUVP_UV_GAS()
    {
        return LUVP_UV_GAS;
    }

    /**
     * The acceleration getters return stored values only; no best value is computed from the
     * series here.
     */
    public float getUVP_ACL_EIGHTY()
    {
        return UVP_ACL_EIGHTY;
    }

    public float getUVP_ACL_EIGHTY_TO_HUND_TWENTY()
    {
        return UVP_ACL_EIGHTY_TO_HUND_TWENTY;
    }

    public float getUVP_ACL_FORTY()
    {
        return UVP_ACL_FORTY;
    }

    public float getUVP_ACL_FORTY_TO_EIGHTY()
    {
        return UVP_ACL_FORTY_TO_EIGHTY;
    }

    public float getUVP_ACL_HUNDRED()
    {
        return UVP_ACL_HUNDRED;
    }

    public float getUVP_ACL_HUND_TWENTY()
    {
        return UVP_ACL_HUND_TWENTY;
    }

    public float getUVP_ACL_MILEAGE_FOUR_HUNDRED()
    {
        return UVP_ACL_MILEAGE_FOUR_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS()
    {
        return UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_HUNDRED()
    {
        return UVP_ACL_MILEAGE_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_HUNDRED_VSS()
    {
        return UVP_ACL_MILEAGE_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_THREE_HUNDRED()
    {
        return UVP_ACL_MILEAGE_THREE_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_THREE_HUNDRED_VSS()
    {
        return UVP_ACL_MILEAGE_THREE_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_TWO_HUNDRED()
    {
        return UVP_ACL_MILEAGE_TWO_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_TWO_HUNDRED_VSS()
    {
        return UVP_ACL_MILEAGE_TWO_HUNDRED_VSS;
    }

    public float getUVP_ACL_SIXTY()
    {
        return UVP_ACL_SIXTY;
    }

    public String getUVP_ARLINE_G_LIST()
    {
        return UVP_ARLINE_G_LIST;
    }

    public String getUVP_ARLINE_SPEED_LIST()
    {
        return UVP_ARLINE_SPEED_LIST;
    }

    public String getUVP_ARLINE_TIME_LIST()
    {
        return UVP_ARLINE_TIME_LIST;
    }

    public int getUVP_ID()
    {
        return UVP_ID;
    }

    public float getUVP_MAX_VSS()
    {
        return UVP_MAX_VSS;
    }

    public String getUVP_START_ADDRESS()
    {
        return UVP_START_ADDRESS;
    }

    /**
     * Returns the stored Date reference, or null when unset; changing that Date through the
     * returned reference also changes this run's start time.
     */
    public Date getUVP_START_TIME()
    {
        return UVP_START_TIME;
    }

    public String getUVP_SURROUND()
    {
        return UVP_SURROUND;
    }

    public int getUVP_TYPE()
    {
        return UVP_TYPE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setDB_NAME(String dB_NAME)
    {
        DB_NAME = dB_NAME;
    }

    public void setDVS_NAME(String dVS_NAME)
    {
        DVS_NAME = dVS_NAME;
    }

    public void setDV_MODEL(String dV_MODEL)
    {
        DV_MODEL = dV_MODEL;
    }

    public void setLUVP_ID(int lUVP_ID)
    {
        LUVP_ID = lUVP_ID;
    }

    /**
     * Accepts any int without checking it against the four LUVP_UPLOAD codes.
     */
    public void setLUVP_UPLOAD(int lUVP_UPLOAD)
    {
        LUVP_UPLOAD = lUVP_UPLOAD;
    }

    public void setLUVP_UV_DISPLACEMENT(int lUVP_UV_DISPLACEMENT)
    {
        LUVP_UV_DISPLACEMENT = lUVP_UV_DISPLACEMENT;
    }

    public void setLUVP_UV_GAS(String lUVP_UV_GAS)
    {
        LUVP_UV_GAS = lUVP_UV_GAS;
    }

    public void setUVP_ACL_EIGHTY(float uVP_ACL_EIGHTY)
    {
        UVP_ACL_EIGHTY = uVP_ACL_EIGHTY;
    }

    public void setUVP_ACL_EIGHTY_TO_HUND_TWENTY(float uVP_ACL_EIGHTY_TO_HUND_TWENTY)
    {
        UVP_ACL_EIGHTY_TO_HUND_TWENTY = uVP_ACL_EIGHTY_TO_HUND_TWENTY;
    }

    public void setUVP_ACL_FORTY(float uVP_ACL_FORTY)
    {
        UVP_ACL_FORTY = uVP_ACL_FORTY;
    }

    public void setUVP_ACL_FORTY_TO_EIGHTY(float uVP_ACL_FORTY_TO_EIGHTY)
    {
        UVP_ACL_FORTY_TO_EIGHTY = uVP_ACL_FORTY_TO_EIGHTY;
    }

    public void setUVP_ACL_HUNDRED(float uVP_ACL_HUNDRED)
    {
        UVP_ACL_HUNDRED = uVP_ACL_HUNDRED;
    }

    public void setUVP_ACL_HUND_TWENTY(float uVP_ACL_HUND_TWENTY)
    {
        UVP_ACL_HUND_TWENTY = uVP_ACL_HUND_TWENTY;
    }

    /**
     * Each distance setter writes one field; setting a D value leaves its matching _VSS field
     * unchanged.
     */
    public void setUVP_ACL_MILEAGE_FOUR_HUNDRED(float uVP_ACL_MILEAGE_FOUR_HUNDRED)
    {
        UVP_ACL_MILEAGE_FOUR_HUNDRED = uVP_ACL_MILEAGE_FOUR_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS(float uVP_ACL_MILEAGE_FOUR_HUNDRED_VSS)
    {
        UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS = uVP_ACL_MILEAGE_FOUR_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_HUNDRED(float uVP_ACL_MILEAGE_HUNDRED)
    {
        UVP_ACL_MILEAGE_HUNDRED = uVP_ACL_MILEAGE_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_HUNDRED_VSS(float uVP_ACL_MILEAGE_HUNDRED_VSS)
    {
        UVP_ACL_MILEAGE_HUNDRED_VSS = uVP_ACL_MILEAGE_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_THREE_HUNDRED(float uVP_ACL_MILEAGE_THREE_HUNDRED)
    {
        UVP_ACL_MILEAGE_THREE_HUNDRED = uVP_ACL_MILEAGE_THREE_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_THREE_HUNDRED_VSS(float uVP_ACL_MILEAGE_THREE_HUNDRED_VSS)
    {
        UVP_ACL_MILEAGE_THREE_HUNDRED_VSS = uVP_ACL_MILEAGE_THREE_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_TWO_HUNDRED(float uVP_ACL_MILEAGE_TWO_HUNDRED)
    {
        UVP_ACL_MILEAGE_TWO_HUNDRED = uVP_ACL_MILEAGE_TWO_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_TWO_HUNDRED_VSS(float uVP_ACL_MILEAGE_TWO_HUNDRED_VSS)
    {
        UVP_ACL_MILEAGE_TWO_HUNDRED_VSS = uVP_ACL_MILEAGE_TWO_HUNDRED_VSS;
    }

    public void setUVP_ACL_SIXTY(float uVP_ACL_SIXTY)
    {
        UVP_ACL_SIXTY = uVP_ACL_SIXTY;
    }

    /**
     * Stores the string as given; nothing checks that its entry count matches the time or speed
     * series.
     */
    public void setUVP_ARLINE_G_LIST(String uVP_ARLINE_G_LIST)
    {
        UVP_ARLINE_G_LIST = uVP_ARLINE_G_LIST;
    }

    public void setUVP_ARLINE_SPEED_LIST(String uVP_ARLINE_SPEED_LIST)
    {
        UVP_ARLINE_SPEED_LIST = uVP_ARLINE_SPEED_LIST;
    }

    public void setUVP_ARLINE_TIME_LIST(String uVP_ARLINE_TIME_LIST)
    {
        UVP_ARLINE_TIME_LIST = uVP_ARLINE_TIME_LIST;
    }

    public void setUVP_ID(int uVP_ID)
    {
        UVP_ID = uVP_ID;
    }

    public void setUVP_MAX_VSS(float uVP_MAX_VSS)
    {
        UVP_MAX_VSS = uVP_MAX_VSS;
    }

    public void setUVP_START_ADDRESS(String uVP_START_ADDRESS)
    {
        UVP_START_ADDRESS = uVP_START_ADDRESS;
    }

    /**
     * Keeps the Date reference passed in, so later changes to that Date show up in this run.
     */
    public void setUVP_START_TIME(Date uVP_START_TIME)
    {
        UVP_START_TIME = uVP_START_TIME;
    }

    public void setUVP_SURROUND(String uVP_SURROUND)
    {
        UVP_SURROUND = uVP_SURROUND;
    }

    /**
     * Takes any int; only UVP_TYPE_ADD and UVP_TYPE_DES are defined.
     */
    public void setUVP_TYPE(int uVP_TYPE)
    {
        UVP_TYPE = uVP_TYPE;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }
}
