/*
 * Describes one maintenance item in a manual. It holds a dictionary code, name and sort order, and
 * month, kilometre and type values for the first, second, normal and aging phases. It also holds
 * month and kilometre intervals for the normal schedule and for the aging phase, plus a state and
 * two type values. Each cycle can hold a list of further USER_MANUAL_CYCLE objects, so cycles can
 * nest into a tree. The accessors for that list and for the two type fields are named
 * getItems/setItems, getType/setType and getTypeABC/setTypeABC rather than after their fields, so
 * anything that finds properties through accessor names sees items, type and typeABC.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_MANUAL_CYCLE extends Bean implements Serializable
{
    /**
     * Fixed at 1L; serialization walks the nested item list too, since ArrayList and this class
     * are both Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 更换类型
     */
    public final static int TYPE_CHANGE = 1;
    /**
     * 检查类型
     */
    public final static int TYPE_CHECK = 2;

    /**
     * Numerically 0, the same value the constructor gives every UMC_*_TYPE field, so an untouched
     * phase type equals TYPE_NONE.
     */
    public final static int TYPE_NONE = 0;

    /**
     * Not set in the constructor; it keeps the Java default of 0, the same starting value as the
     * other ids.
     */
    private int DVN_ID;

    private int LUMC_ID; // 周期流水id
    private int UMC_ID; // 周期id
    private int U_ID; // 用户id
    private int UV_ID; // 爱车id
    private int UM_ID; // 手册id

    private String DMI_CODE; // 字典code
    private String DMI_NAME; // 字典名
    private int DMI_SORT; // code排序用

    private int UMC_FIRST_MONTH; // 首次执行时间/月
    private int UMC_FIRST_MILEAGE; // 首次执行时间/公里
    private int UMC_FIRST_TYPE; // 首次保养类型
    private int UMC_SECOND_MONTH; // 第二次执行时间/月
    private int UMC_SECOND_MILEAGE; // 第二次执行时间/单位公里
    private int UMC_SECOND_TYPE; // 第二次保养类型

    private int UMC_NORMAL_MONTH; // 正常执行时间/月
    private int UMC_NORMAL_MILEAGE; // 正常执行时间/单位公里
    private int UMC_NORMAL_TYPE; // 正常保养类型

    private int UMC_MONTH_INTERVAL; // 时间间隔/月
    private int UMC_MILEAGE_INTERVAL; // 时间间隔/公里

    private int UMC_AGING_MONTH; // 老化月
    private int UMC_AGING_MILEAGE; // 老化公里
    private int UMC_AGING_TYPE; // 老化保养类型
    private int UMC_AGING_MONTH_INTERVAL; // 老化月间隔
    private int UMC_AGING_MILEAGE_INTERVAL; // 老化公里数间隔

    private int UMC_STATE; // 状态

    /**
     * A second classification kept apart from LUMC_TYPE; it has its own accessors and starts at 0.
     */
    private int LUMC_TYPE_ABC; // 类别

    /**
     * Child cycles of the same type, null until setItems is called; code walking the tree must
     * stop at a null or empty list.
     */
    private ArrayList<USER_MANUAL_CYCLE> LUSER_MANUAL_CYCLEs; // items
    /**
     * Any int is accepted by setType; nothing here limits it to the three TYPE_* constants.
     */
    private int LUMC_TYPE; // 项目类型 TYPE_NONE / TYPE_CHANGE / TYPE_CHECK

    public USER_MANUAL_CYCLE()
    {
        LUMC_ID = 0;
        UMC_ID = 0;
        U_ID = 0;
        UV_ID = 0;
        UM_ID = 0;

        DMI_CODE = null;
        DMI_NAME = null;
        // Starts at 10000 instead of 0, so a cycle whose sort was never set compares larger than
        // any item given a sort below 10000.
        DMI_SORT = 10000;

        UMC_FIRST_MONTH = 0;
        UMC_FIRST_MILEAGE = 0;
        UMC_FIRST_TYPE = 0;
        UMC_SECOND_MONTH = 0;
        UMC_SECOND_MILEAGE = 0;
        UMC_SECOND_TYPE = 0;

        UMC_NORMAL_MONTH = 0;
        UMC_NORMAL_MILEAGE = 0;
        UMC_NORMAL_TYPE = 0;

        UMC_MONTH_INTERVAL = 0;
        UMC_MILEAGE_INTERVAL = 0;

        UMC_AGING_MONTH = 0;
        UMC_AGING_MILEAGE = 0;
        UMC_AGING_TYPE = 0;
        UMC_AGING_MONTH_INTERVAL = 0;
        UMC_AGING_MILEAGE_INTERVAL = 0;

        UMC_STATE = 0;

        LUMC_TYPE_ABC = 0;

        LUSER_MANUAL_CYCLEs = null;
        LUMC_TYPE = TYPE_NONE;
    }

    public String getDMI_CODE()
    {
        return DMI_CODE;
    }

    public String getDMI_NAME()
    {
        return DMI_NAME;
    }

    public int getDMI_SORT()
    {
        return DMI_SORT;
    }

    public int getDVN_ID()
    {
        return DVN_ID;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through it change this cycle's
     * children.
     */
    public ArrayList<USER_MANUAL_CYCLE> getItems()
    {
        return LUSER_MANUAL_CYCLEs;
    }

    public int getLUMC_ID()
    {
        return LUMC_ID;
    }

    public int getType()
    {
        return LUMC_TYPE;
    }

    public int getTypeABC()
    {
        return LUMC_TYPE_ABC;
    }

    public int getUMC_AGING_MILEAGE()
    {
        return UMC_AGING_MILEAGE;
    }

    public int getUMC_AGING_MILEAGE_INTERVAL()
    {
        return UMC_AGING_MILEAGE_INTERVAL;
    }

    public int getUMC_AGING_MONTH()
    {
        return UMC_AGING_MONTH;
    }

    public int getUMC_AGING_MONTH_INTERVAL()
    {
        return UMC_AGING_MONTH_INTERVAL;
    }

    public int getUMC_AGING_TYPE()
    {
        return UMC_AGING_TYPE;
    }

    public int getUMC_FIRST_MILEAGE()
    {
        return UMC_FIRST_MILEAGE;
    }

    public int getUMC_FIRST_MONTH()
    {
        return UMC_FIRST_MONTH;
    }

    public int getUMC_FIRST_TYPE()
    {
        return UMC_FIRST_TYPE;
    }

    public int getUMC_ID()
    {
        return UMC_ID;
    }

    public int getUMC_MILEAGE_INTERVAL()
    {
        return UMC_MILEAGE_INTERVAL;
    }

    public int getUMC_MONTH_INTERVAL()
    {
        return UMC_MONTH_INTERVAL;
    }

    public int getUMC_NORMAL_MILEAGE()
    {
        return UMC_NORMAL_MILEAGE;
    }

    public int getUMC_NORMAL_MONTH()
    {
        return UMC_NORMAL_MONTH;
    }

    public int getUMC_NORMAL_TYPE()
    {
        return UMC_NORMAL_TYPE;
    }

    public int getUMC_SECOND_MILEAGE()
    {
        return UMC_SECOND_MILEAGE;
    }

    public int getUMC_SECOND_MONTH()
    {
        return UMC_SECOND_MONTH;
    }

    public int getUMC_SECOND_TYPE()
    {
        return UMC_SECOND_TYPE;
    }

    public int getUMC_STATE()
    {
        return UMC_STATE;
    }

    public int getUM_ID()
    {
        return UM_ID;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setDMI_CODE(String code)
    {
        DMI_CODE = code;
    }

    public void setDMI_NAME(String name)
    {
        DMI_NAME = name;
    }

    public void setDMI_SORT(int sort)
    {
        DMI_SORT = sort;
    }

    public void setDVN_ID(int dvnId)
    {
        DVN_ID = dvnId;
    }

    /**
     * Keeps the caller's list reference; passing a list that contains this same object would make
     * the tree loop back on itself.
     */
    public void setItems(ArrayList<USER_MANUAL_CYCLE> items)
    {
        LUSER_MANUAL_CYCLEs = items;
    }

    public void setLUMC_ID(int lUMC_ID)
    {
        LUMC_ID = lUMC_ID;
    }

    public void setType(int lUMC_TYPE)
    {
        LUMC_TYPE = lUMC_TYPE;
    }

    public void setTypeABC(int lUMC_TYPE_ABC)
    {
        LUMC_TYPE_ABC = lUMC_TYPE_ABC;
    }

    public void setUMC_AGING_MILEAGE(int uMC_AGING_MILEAGE)
    {
        UMC_AGING_MILEAGE = uMC_AGING_MILEAGE;
    }

    public void setUMC_AGING_MILEAGE_INTERVAL(int uMC_AGING_MILEAGE_INTERVAL)
    {
        UMC_AGING_MILEAGE_INTERVAL = uMC_AGING_MILEAGE_INTERVAL;
    }

    public void setUMC_AGING_MONTH(int uMC_AGING_MONTH)
    {
        UMC_AGING_MONTH = uMC_AGING_MONTH;
    }

    public void setUMC_AGING_MONTH_INTERVAL(int uMC_AGING_MONTH_INTERVAL)
    {
        UMC_AGING_MONTH_INTERVAL = uMC_AGING_MONTH_INTERVAL;
    }

    public void setUMC_AGING_TYPE(int uMC_AGING_TYPE)
    {
        UMC_AGING_TYPE = uMC_AGING_TYPE;
    }

    public void setUMC_FIRST_MILEAGE(int uMC_FIRST_MILEAGE)
    {
        UMC_FIRST_MILEAGE = uMC_FIRST_MILEAGE;
    }

    public void setUMC_FIRST_MONTH(int uMC_FIRST_MONTH)
    {
        UMC_FIRST_MONTH = uMC_FIRST_MONTH;
    }

    public void setUMC_FIRST_TYPE(int uMC_FIRST_TYPE)
    {
        UMC_FIRST_TYPE = uMC_FIRST_TYPE;
    }

    public void setUMC_ID(int uMC_ID)
    {
        UMC_ID = uMC_ID;
    }

    public void setUMC_MILEAGE_INTERVAL(int uMC_MILEAGE_INTERVAL)
    {
        UMC_MILEAGE_INTERVAL = uMC_MILEAGE_INTERVAL;
    }

    public void setUMC_MONTH_INTERVAL(int uMC_MONTH_INTERVAL)
    {
        UMC_MONTH_INTERVAL = uMC_MONTH_INTERVAL;
    }

    public void setUMC_NORMAL_MILEAGE(int uMC_NORMAL_MILEAGE)
    {
        UMC_NORMAL_MILEAGE = uMC_NORMAL_MILEAGE;
    }

    public void setUMC_NORMAL_MONTH(int uMC_NORMAL_MONTH)
    {
        UMC_NORMAL_MONTH = uMC_NORMAL_MONTH;
    }

    public void setUMC_NORMAL_TYPE(int uMC_NORMAL_TYPE)
    {
        UMC_NORMAL_TYPE = uMC_NORMAL_TYPE;
    }

    public void setUMC_SECOND_MILEAGE(int uMC_SECOND_MILEAGE)
    {
        UMC_SECOND_MILEAGE = uMC_SECOND_MILEAGE;
    }

    public void setUMC_SECOND_MONTH(int uMC_SECOND_MONTH)
    {
        UMC_SECOND_MONTH = uMC_SECOND_MONTH;
    }

    public void setUMC_SECOND_TYPE(int uMC_SECOND_TYPE)
    {
        UMC_SECOND_TYPE = uMC_SECOND_TYPE;
    }

    public void setUMC_STATE(int uMC_STATE)
    {
        UMC_STATE = uMC_STATE;
    }

    public void setUM_ID(int uM_ID)
    {
        UM_ID = uM_ID;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }

}
