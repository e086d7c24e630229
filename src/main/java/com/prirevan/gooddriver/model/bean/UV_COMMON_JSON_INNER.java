/*
 * Holds internal reading options: a VSS divisor mode, a no-data limit, a support mode, UV_ATST,
 * two boolean switches and a list of supported commands. Defaults are divisor mode 1, no-data
 * limit 3, support mode 0, UV_ATST 19, both switches false and a null command list.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

/**
 * 内部使用
 *
 */
public class UV_COMMON_JSON_INNER extends Bean
{
    /**
     * The named divisor options run from -3 to 2: 0, 1 and 2 are numeric choices and the three
     * negative values are special modes; setUV_VSS_DIVISOR stores any int, including values
     * outside this set.
     */
    public static final int UV_VSS_DIVISOR_NONE = 0;

    public static final int UV_VSS_DIVISOR_DEFAULT = 1;

    public static final int UV_VSS_DIVISOR_DOUBLE = 2;

    public static final int UV_VSS_DIVISOR_NO_WITH_ONE = -1;

    public static final int UV_VSS_DIVISOR_GPS = -2; // 显示为GPS（不读取VSS数据）

    public static final int UV_VSS_DIVISOR_STOP_NO_ZERO = -3; //停车不显示为0

    /**
     * Starts at UV_VSS_DIVISOR_DEFAULT, which is 1.
     */
    private int UV_VSS_DIVISOR = UV_VSS_DIVISOR_DEFAULT;

    /**
     * Defaults to 3; setUV_MAX_NODATA_COUNT accepts zero or negative values without complaint.
     */
    private int UV_MAX_NODATA_COUNT = 3;

    private int UV_SUPPORT_MODE = 0;

    private int UV_ATST = 19;

    private boolean UV_READ_DTC = false;

    private boolean UV_CHECK_WITH_ONE = false;

    /**
     * Null until set, so callers must check for null before iterating.
     */
    private ArrayList<String> UV_SUPPORT_COMMANDs = null;

    public int getUV_ATST()
    {
        return UV_ATST;
    }

    public boolean getUV_CHECK_WITH_ONE()
    {
        return UV_CHECK_WITH_ONE;
    }

    public int getUV_MAX_NODATA_COUNT()
    {
        return UV_MAX_NODATA_COUNT;
    }

    public boolean getUV_READ_DTC()
    {
        return UV_READ_DTC;
    }

    /**
     * Returns the same list object, so adding or removing items through it changes this bean's
     * list.
     */
    public ArrayList<String> getUV_SUPPORT_COMMANDs()
    {
        return UV_SUPPORT_COMMANDs;
    }

    public int getUV_SUPPORT_MODE()
    {
        return UV_SUPPORT_MODE;
    }

    public int getUV_VSS_DIVISOR()
    {
        return UV_VSS_DIVISOR;
    }

    public void setUV_ATST(int uV_ATST)
    {
        UV_ATST = uV_ATST;
    }

    public void setUV_CHECK_WITH_ONE(boolean uV_CHECK_WITH_ONE)
    {
        UV_CHECK_WITH_ONE = uV_CHECK_WITH_ONE;
    }

    public void setUV_MAX_NODATA_COUNT(int uV_MAX_NODATA_COUNT)
    {
        UV_MAX_NODATA_COUNT = uV_MAX_NODATA_COUNT;
    }

    public void setUV_READ_DTC(boolean uV_READ_DTC)
    {
        UV_READ_DTC = uV_READ_DTC;
    }

    public void setUV_SUPPORT_COMMANDs(ArrayList<String> uV_SUPPORT_COMMANDs)
    {
        UV_SUPPORT_COMMANDs = uV_SUPPORT_COMMANDs;
    }

    public void setUV_SUPPORT_MODE(int uV_SUPPORT_MODE)
    {
        UV_SUPPORT_MODE = uV_SUPPORT_MODE;
    }

    public void setUV_VSS_DIVISOR(int uV_VSS_DIVISOR)
    {
        UV_VSS_DIVISOR = uV_VSS_DIVISOR;
    }
}
