/*
 * Holds one vehicle-system reading (a numeric Num naming the system, a current value, min/max
 * bounds and two optional thresholds) and turns it into an alert level plus user-facing Chinese
 * texts. Every derived method switches on Num, so the NUM_ constants tie them together:
 * getLocalLevel compares Current against Min, Max and the offsets from getLocalThr1/getLocalThr2,
 * and isLevelError decides which of those levels counts as an error for each system. Set Num and
 * the values before calling any of them.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class VEHICLE_SYSTEM_DETECT implements Serializable
{
    /**
     * Heading for the dialog text returned by getUncheckMessage.
     */
    public static final String UNCHECK_TITLE = "未检测说明";

    /**
     * Returns the explanation of when a system is shown as not checked; both RPM numbers share the
     * idle-system text, and NUM_VLOTAGE or any unknown number yields null.
     */
    public static String getUncheckMessage(int num)
    {
        switch (num)
        {
            case NUM_FUEL:
                return "当存在以下情况时，平均油耗显示未检测\n\n1、从未上传过行程；\n2、上传的行程里程未达到1公里以上。";
            case NUM_OUT:
                return "当存在以下情况时，排放系统显示未检测\n\n1、从未上传过行程；\n2、累计超过7天以上未上传行程。";
            case NUM_RPM_HIGH:
            case NUM_RPM_STATIC:
                return "当存在以下情况时，怠速系统显示未检测\n\n1、从未上传过行程；\n2、上传的行程行驶水温未达到80度以上；\n3、累计超过7天以上未上传行程。";
            case NUM_ECT:
                return "当存在以下情况时，冷却系统显示未检测\n\n1、从未上传过行程；\n2、累计超过7天以上未上传行程。";
            case NUM_TP:
                return "当存在以下情况时，进气系统显示未检测\n\n1、从未上传过行程；\n2、上传的行程行驶水温未达到80度以上；\n3、累计超过7天以上未上传行程。";
        }
        return null;
    }

    /**
     * Numeric system identifiers used as switch keys throughout; Num starts at 0, which matches
     * none of them, so every derived method falls to its default until setNum is called.
     */
    public static final int NUM_VLOTAGE = 5;// 电压
    public static final int NUM_FUEL = 6;// 燃油
    public static final int NUM_OUT = 7;// 尾气
    public static final int NUM_ECT = 4;// 冷却液
    public static final int NUM_TP = 3;// 进气
    public static final int NUM_RPM_STATIC = 2;// 转速静
    public static final int NUM_RPM_HIGH = 1;// 转速高

    /**
     * A single CODE_RPM covers both RPM numbers, and CODE_OIL has no numeric counterpart.
     */
    public static final String CODE_VOLTAGE = "42";// 电压
    public static final String CODE_FUEL = "FC";// 燃油
    public static final String CODE_OUT = "3C";// 尾气

    public static final String CODE_ECT = "05";// 冷却液
    public static final String CODE_TP = "11";// 进气
    public static final String CODE_RPM = "0C";// 转速

    public static final String CODE_OIL = "07";// 机油

    /**
     * 判断报警等级
     */
    public int getLocalLevel()
    {
        // Returns 0 for safe and higher numbers for worse, computed from Current alone; the stored
        // Level field is not consulted.
        switch (getNum())
        {
            case NUM_RPM_HIGH://转速
            case NUM_RPM_STATIC://怠速
                // Both RPM systems compare only against Max, so Min and the thresholds do not
                // matter here.
                return getCurrent() <= getMax() ? 0 : 1;//安全/黄色
            case NUM_TP://进气
                // With Thr1 and Thr2 unset the offsets are 3 and 5: for Min 10, Current 13 gives
                // 0, 15 gives 1 and 16 gives 2.
                return getCurrent() <= getMin() + getLocalThr1() ? 0 : (getCurrent() <= getMin() + getLocalThr2() ? 1 : 2);//安全/黄色/红色
            case NUM_OUT://尾气
                return getCurrent() <= getMin() ? 0 : 1;//安全/失效
            case NUM_ECT://冷却
                return getCurrent() <= getMin() ? 0 : 1;//安全/危险
            case NUM_FUEL://燃油
                // Fuel uses the raw Thr1 with no default: with Thr1 8 and Max 12, Current 7 gives
                // 0, 10 gives 1 and 12 or more gives 2; while Thr1 is still -1, only a Current at
                // or below -1 reaches 0.
                return getCurrent() <= getThr1() ? 0 : (getCurrent() >= getMax() ? 2 : 1);//高效/中效/低效
        }
        // NUM_VLOTAGE and unset or unknown numbers land here, which isLevelError treats as no
        // error.
        return -1;
    }

    /**
     * 判断报警等级
     */
    public boolean isLevelError()
    {
        int level = getLocalLevel();
        if (level > 0)
        {
            switch (getNum())
            {
                case NUM_RPM_HIGH://转速
                case NUM_RPM_STATIC://怠速
                    break;
                case NUM_TP://进气
                    // Air intake counts as an error only at the red level 2, not at level 1.
                    if (level == 2)
                    {
                        return true;
                    }
                    break;
                case NUM_VLOTAGE://电压
                case NUM_FUEL://燃油
                    break;
                case NUM_ECT://冷却
                // Cooling and exhaust have only levels 0 and 1, so any positive level is an error.
                case NUM_OUT://尾气
                    return true;
            }
        }
        return false;
    }

    public String getTitle()
    {
        // Both RPM numbers share the idle-system title; voltage and unknown numbers return null.
        switch (Num)
        {
            case NUM_FUEL:
                return "平均油耗";
            case NUM_OUT:
                return "排放系统";
            case NUM_RPM_HIGH:
            case NUM_RPM_STATIC:
                return "怠速系统";
            case NUM_ECT:
                return "冷却系统";
            case NUM_TP:
                return "进气系统";
        }
        return null;
    }

    public String getContentById()
    {
        // Returns the explanatory body text for the system, keyed like getTitle, with null for
        // voltage and unknown numbers.
        switch (Num)
        {
            case NUM_FUEL:
                return "车辆平均油耗水平高低与很多因素有关，如汽车自重、磨合时间、发动机技术、变速箱类型、轮胎型号尺寸以及风阻系数等车辆因素，同时外在因素如交通路况、驾驶习惯以及油品好坏等，都会影响一台车的油耗水平。持续使用优驾盒子，有助于监测车辆的油耗水平和练就安全节油的驾驶技能。";
            case NUM_OUT:
                return "三元催化器失常，可能会导致以下问题：\r\n(1)加速不良\r\n(2)发冲\r\n(3)冒黑烟\r\n(4)有时熄火\r\n如果发现三元催化器失常，建议及早到专门的维修地点进行检修。";
            case NUM_RPM_HIGH:
            case NUM_RPM_STATIC:
                return "车辆如果出现怠速不稳和怠速过高的现象，说明发动机存在故障。\r\n怠速不稳容易使车辆出现抖动，动力下降，以及冷启动困难。\r\n怠速过高容易导致发动机升温过高，造成冷却系统循环不畅。\r\n建议及早到专门的维修地点进行检修。";
            case NUM_ECT:
                return "汽车水温过高，容易导致部件变形，破坏各零件间的正常间隙，使零件间不能保持正常的油膜，可能会导致发动机损坏甚至报废。\r\n当遇到水温过高报警时，应首先减速，然后把车开到路旁，不要急于关闭发动机，应暂时保持怠速运转，设法降温。过后应尽快到专门的维修地点进行检修。";
            case NUM_TP:
                return "节气门的积碳容易造成怠速低、怠速发抖、各种附属装置的提速均失灵、收油灭车、尾气超标、费油等问题。\r\n下面介绍几个减少、预防、清除积碳的方法：\r\n1、加注高质量的燃油\r\n2、不要长时间怠速行驶\r\n3、多跑高速，尽量提高手挡车的换挡转速\r\n4、使用燃油清洁清洗添加剂\r\n5、拆机清洗";
        }
        return null;
    }

    private int Num = 0;
    private String Code;
    private float Max;
    private float Min;
    private Date Time;
    private float Current;
    private int Level;
    private String Desc;
    private int UV_ID = 0;

    public int getNum()
    {
        return Num;
    }

    public void setNum(int num)
    {
        Num = num;
    }

    public String getCode()
    {
        return Code;
    }

    public void setCode(String code)
    {
        Code = code;
    }

    public float getMax()
    {
        return Max;
    }

    public void setMax(float max)
    {
        Max = max;
    }

    public float getMin()
    {
        return Min;
    }

    public void setMin(float min)
    {
        Min = min;
    }

    public Date getTime()
    {
        return Time;
    }

    public void setTime(Date time)
    {
        Time = time;
    }

    public float getCurrent()
    {
        return Current;
    }

    public void setCurrent(float current)
    {
        Current = current;
    }

    public int getLevel()
    {
        return Level;
    }

    public void setLevel(int level)
    {
        Level = level;
    }

    public String getDesc()
    {
        return Desc;
    }

    public void setDesc(String desc)
    {
        Desc = desc;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public void setUV_ID(int UV_ID)
    {
        this.UV_ID = UV_ID;
    }

    /**
     * -1 marks the threshold as not supplied; getLocalThr1 and getLocalThr2 test for exactly -1
     * before substituting a default.
     */
    private float Thr1 = -1;

    public float getThr1()
    {
        return Thr1;
    }

    public void setThr1(float thr1)
    {
        Thr1 = thr1;
    }

    private float Thr2 = -1;

    public float getThr2()
    {
        return Thr2;
    }

    public void setThr2(float thr2)
    {
        Thr2 = thr2;
    }

    public float getLocalThr1()
    {
        // Fixed offsets for RPM, cooling and exhaust, a default of 3 for air intake when Thr1 is
        // unset, and Thr1 unchanged for fuel; -1 for anything else.
        switch (getNum())
        {
            case NUM_RPM_HIGH://转速
            case NUM_RPM_STATIC://怠速
                return 200;
            case NUM_ECT://冷却
                return 30;
            case NUM_TP://进气
                return getThr1() == -1 ? 3 : getThr1();
            case NUM_FUEL://燃油
                return getThr1();
            case NUM_OUT:
                return 1200;
        }
        return -1;
    }

    public float getLocalThr2()
    {
        // Like getLocalThr1 but with a default of 5 for air intake; exhaust reuses getLocalThr1
        // and so yields 1200, while fuel, voltage and unknown numbers return -1.
        switch (getNum())
        {
            case NUM_RPM_HIGH://转速
            case NUM_RPM_STATIC://怠速
                return 200;
            case NUM_ECT://冷却
                return 30;
            case NUM_TP://进气
                return getThr2() == -1 ? 5 : getThr2();
            case NUM_OUT://尾气
                return getLocalThr1();
        }
        return -1;
    }

}
