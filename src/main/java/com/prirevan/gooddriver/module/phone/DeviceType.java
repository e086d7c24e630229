/*
 * Classifies the device once, when the class loads, using Build.MODEL, Build.MANUFACTURER and
 * system properties. The static block picks out the two mirror brands by model prefix and sets
 * modelCode from fixed lists of model names. For other devices it runs the vendor and ROM probes.
 * The final fields after the block derive the rear-view and landscape flags from those results.
 * isScreenRatio is a separate helper.
 */
package com.prirevan.gooddriver.module.phone;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DeviceType
{
    public static final int modelCode;    //设备类型：1 镜机，-1 普通手机，0 未知设备

    public static boolean smartOrange = false;  //橙色智能镜子标志
    public static boolean hebu = false;         //荷布智能镜子标志

    public static boolean xiaomi = false;       //小米标志
    public static boolean samsung = false;      //三星标志
    public static boolean meizu = false;        //魅族标志
    public static boolean emui = false;         //EMUI标志
    public static boolean miui = false;         //MIUI标志
    public static boolean smartBar = false;
    public static boolean smSeries = false;

    static {
        String model = Build.MODEL;
        if (model != null) {
            smartOrange = model.startsWith("Smart Orange");
            hebu = !smartOrange && model.startsWith("hebu");
        }
        // A model starting with hebu counts as a mirror (1) without checking the list. Other
        // models go through classifyModel, where a null model gives 0.
        modelCode = hebu ? 1 : classifyModel(model);

        if (smartOrange || hebu) {
            // Mirror devices skip every probe, including the getprop process and the build.prop
            // read, and leave all vendor and ROM flags false.
            smartBar = miui = xiaomi = meizu = smSeries = samsung = emui = false;
        } else {
            miui = isMiui();
            xiaomi = isXiaomi();
            // Vendors are checked in the order xiaomi, meizu, samsung, so at most one of them is
            // set. The ROM flags miui, smartBar, emui and smSeries are likewise each set only when
            // the earlier ones are false.
            meizu = ((!xiaomi) && isMeizu() ? true : false);
            samsung = ((!xiaomi) && (!meizu) && isSamsung() ? true : false);
            smartBar = miui ? false : checkSmartBar();
            emui = ((miui) || (smartBar) ? false : isEmui());
            // smSeries needs a model starting with SM on a device that matched none of the earlier
            // ROM checks.
            smSeries = !miui && !smartBar && !emui && (model != null) && (model.startsWith("SM"));
        }
    }

    // Derived flags; declared after the static block so they see its results.
    public static final boolean isHebu = hebu;
    /** A rear-view mirror by model code (镜机). */
    public static final boolean isRearviewMirror = modelCode == 1;
    /** Any rear-view product: a mirror by model code or a Smart Orange mirror. */
    public static final boolean isRearviewDevice = isRearviewMirror || smartOrange;
    public static final boolean isRearview = isRearviewDevice;
    /** Mirrors run in landscape. */
    public static final boolean isLandscapeDevice = isRearviewDevice;
    /**
     * Read straight from the raw model, without using the results of the static block.
     */
    public static final boolean is6500 = Build.MODEL != null && Build.MODEL.contains("6500");
    /** The vehicle status service serves the other apps of a rear-view device. */
    public static final boolean statusServiceEnabled = isRearviewDevice;

    /**
     * 返回 1 表示镜机，-1 表示普通手机，0 表示未知设备
     */
    private static int classifyModel(String model) {
        // Only exact, case-sensitive matches count. The mirror list is checked first and gives 1,
        // then the phone list gives -1. Anything else, even a near match with an extra space,
        // gives 0.
        if (model == null)
            return 0;

        List<String> mirrorModels = new ArrayList<>();
        mirrorModels.add("hebu0001");
        mirrorModels.add("hebu002");
        mirrorModels.add("ticmirror");
        mirrorModels.add("E-Mirror");
        mirrorModels.add("rkpx3");
        mirrorModels.add("HS900");
        mirrorModels.add("MIRROR_XIAOYI_C20M");
        mirrorModels.add("Generic Android on ac8317");
        mirrorModels.add("AC8227");
        mirrorModels.add("AC822X");
        mirrorModels.add("AC82XX (core x4)");
        mirrorModels.add("AC83XX (core x4)");
        for (String mode : mirrorModels)
            if (model.equals(mode))
                return 1;

        List<String> commonModels = new ArrayList<>();
        commonModels.add("vivo Y29L");
        commonModels.add("vivo Y27");
        commonModels.add("HUAWEI RIO-AL00");
        commonModels.add("HUAWEI TAG-AL00");
        commonModels.add("HUAWEI NXT-AL10");
        commonModels.add("OPPO R9sk");
        commonModels.add("OPPO R9s");
        commonModels.add("Redmi 3S");
        commonModels.add("Redmi 4A");
        commonModels.add("Mi-4c");
        commonModels.add("MI 2SC");
        commonModels.add("HS-EG950");
        for (String mode : commonModels)
            if (model.equals(mode)) {
                return -1;
            }

        return 0;
    }

    /**
     * 判断是否华为EMUI系统
     * **/
    private static boolean isEmui() {
        boolean ret = false;
        try {
            Properties properties = new Properties();
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            // EMUI is assumed if any one of the three keys appears in build.prop. A file that
            // cannot be read is logged and gives false.
            if ((properties.getProperty("ro.build.hw_emui_api_level", null) == null) &&
                    (properties.getProperty("ro.build.version.emui", null) == null) &&
                    (properties.getProperty("ro.confg.hw_systemversion", null) == null))
                return false;
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isScreenRatio(float longer, float shorter)
    {
        boolean flag = false;
        // Both sides must be positive and longer must exceed shorter. For example, 1920 by 1080
        // gives about 1.78, which lies within 1.5 to 3.5, so true; 1024 by 768 gives 1.33, so
        // false.
        if ( (longer > 0.0F) && (shorter > 0.0F) && (longer > shorter) ) {
            double ratio = longer / shorter;
            if ((ratio >= 1.5D) && (ratio <= 3.5D)) {
                flag = true;
            }
        }
        return flag;
    }

    /***
     * 判断系统是否提供 Build.hasSmartBar 方法
     * **/
    private static boolean checkSmartBar() {
        try {
            // Only whether the method exists matters. When it is absent, getMethod throws
            // NoSuchMethodException and the result is false.
            Method method = Build.class.getMethod("hasSmartBar", new Class[0]);
            if (method != null)
                return true;
        }
        catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否MIUI系统
     * **/
    private static boolean isMiui() {
        boolean bool = true;
        BufferedReader reader = null;
        try {
            // Runs getprop for the MIUI version name. A non-empty first line of output means MIUI;
            // an empty line, no output or any exception means not MIUI.
            Process p = Runtime.getRuntime().exec(new StringBuilder().append("getprop ").append("ro.miui.ui.version.name").toString());
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            if (TextUtils.isEmpty(reader.readLine()))
                bool = false;
        }
        catch (Exception e)
        {
            bool = false;
        }
        finally
        {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return bool;
    }

    /**
     * 是否是魅族
     * **/
    private static boolean isMeizu() {
        return "Meizu".equals(Build.MANUFACTURER);
    }

    /**
     * 是否是三星
     **/
    private static boolean isSamsung() {
        return "samsung".equals(Build.MANUFACTURER);
    }

    private static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

}
