/*
 * Models one theme as JSON. fromJson copies keys prefixed DIT_, plus CB_ID, into fields, and
 * toJson writes the same keys back, so the two methods must stay in step when a field is added.
 * The two factories build fixed themes in code without any JSON. The comma-separated adapt string
 * feeds the adapt checks, and themeId alone decides isDefaultTheme and isCustomTheme. The
 * conditions list is parsed from the DIT_CONDITIONs array into ThemeCondition objects, while
 * indexStyle is set only through its setter and is never serialized.
 */
package com.prirevan.gooddriver.theme;

import java.util.List;

import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/** 主题 */
public class Theme extends JsonModel {

    /**
     * Sets both themeId and type to the argument, so create(2) gives themeId 2. Cases 1 to 3 fill
     * in the name, adapt and preview URLs. Only 2 and 3 add a resource zip, a resource file list
     * and a font path, and only 2 sets cbId to 6. Any other value returns a theme with only its id
     * and type set, and every string left null.
     */
    public static Theme create(int type) {
        Theme theme = new Theme();
        theme.setThemeId(type);
        theme.setType(type);
        switch (type) {
            case 1:// 经典酷黑
                theme.setName("经典酷黑主题");
                theme.setAdapt("0");
                theme.setImgUrl("http://assets.example/images/theme/theme_preview_black_small_1.png");
                theme.setPreviewUrl("http://assets.example/images/theme/theme_preview_black_big_1.png");
                theme.setPreviewProtraitUrl("http://assets.example/images/theme/theme_preview_black_big_1_protrait.jpg");
                break;
            case 2:// 赛车运动
                theme.setName("赛车运动主题");
                theme.setAdapt("1");
                theme.setImgUrl("http://assets.example/images/theme/theme_preview_red_small_1.png");
                theme.setResourcePath("http://assets.example/download/theme/theme_red.zip");
                // The resource file list is one string split by semicolons, holding four file
                // names here.
                theme.setResourceFile("red_ins_bg_big.png;red_ins_bg_small.png;red_ins_bg_line.png;red_ins_cusor.png");
                theme.setFontPath("http://assets.example/download/font/theme_font_1.ttf");
                theme.setPreviewUrl("http://assets.example/images/theme/theme_preview_red_big_1.png");
                theme.setPreviewProtraitUrl("http://assets.example/images/theme/theme_preview_red_big_1_protrait.jpg");
                theme.setCbId(6);
                break;
            case 3:// 魔幻科技
                theme.setName("魔幻科技主题");
                theme.setAdapt("1");
                theme.setImgUrl("http://assets.example/images/theme/theme_preview_purple_small_1.png");
                theme.setResourcePath("http://assets.example/download/theme/theme_purple.zip");
                // The purple theme lists separate landscape and protrait images for each gauge.
                // Case 1 sets no resource file list at all.
                theme.setResourceFile("pur_ins_fuel_bg_landscape.png;pur_ins_mile_bg_landscape.png;pur_ins_mileAndFuel_bg_protrait.png;pur_ins_proc_bg_landscape.png;pur_ins_proc_bg_protrait.png;pur_ins_proc_light_landscape.png;pur_ins_proc_light_protrait.png;pur_ins_rpm_bg_landscape.png;pur_ins_rpm_bg_protrait.png;pur_ins_rpm_proc_landscape.png;pur_ins_rpm_proc_protrait.png;pur_ins_vss_bg_landscape.png;pur_ins_vss_bg_protrait.png");
                theme.setFontPath("http://assets.example/download/font/theme_font_1.ttf");
                theme.setPreviewUrl("http://assets.example/images/theme/theme_preview_purple_big_1.png");
                theme.setPreviewProtraitUrl("http://assets.example/images/theme/theme_preview_purple_big_1_protrait.png");
                break;
        }
        return theme;
    }

    /**
     * themeId 0 makes isDefaultTheme true, and adapt "0" makes isAdaptType0 true. No URL, resource
     * path or font path is set, so the getters for these return null.
     */
    public static Theme createDefault() {
        Theme theme = new Theme();
        theme.setThemeId(0);
        theme.setType(0);
        theme.setName("魅力蓝调主题");
        theme.setInfo("蓝调风格别具一格，视觉感知深浅交替，布局错落有致，驾驶中释放奔放情怀。");
        theme.setShowItem("显示项目：速度、转速、瞬时油耗、平均油耗、油量、水温、续航里程、车况故障、胎压（胎压版专用）、当前时间、驾驶时长、里程、费用等");
        theme.setAdapt("0");
        return theme;
    }

    /**
     * Splits adapt on commas and parses each piece as an int, returning true on the first 1. For
     * example, "0,1" returns true and "0" returns false. A null adapt returns false. A piece that
     * is not a bare integer, such as "" or " 1" (including the single empty piece from an empty
     * adapt), makes Integer.parseInt throw NumberFormatException.
     */
    public boolean hasAdaptType1() {
        if (adapt != null) {
            String[] adapts = adapt.split(",");
            for (String each : adapts) {
                if (Integer.parseInt(each) == 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same split-and-parse loop as hasAdaptType1, matching 2 instead. For example, "1,2" returns
     * true.
     */
    public boolean hasAdaptType2() {
        if (adapt != null) {
            String[] adapts = adapt.split(",");
            for (String each : adapts) {
                if (Integer.parseInt(each) == 2)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same loop again, matching 4. For example, "1,4" returns true and "1,2" returns false.
     */
    public boolean hasAdaptType4() {
        if (adapt != null) {
            String[] adapts = adapt.split(",");
            for (String each : adapts) {
                if (Integer.parseInt(each) == 4)
                    return true;
            }
        }
        return false;
    }

    /**
     * Compares the whole string rather than splitting it, so "0,1" returns false even though it
     * contains 0. Since nothing is parsed, this check cannot throw.
     */
    public boolean isAdaptType0() {
        return adapt != null && adapt.equals("0");
    }

    public boolean isDefaultTheme() {
        return themeId == 0;
    }

    /**
     * Depends only on themeId, so a theme from create(1) has themeId 1 and also returns true here.
     */
    public boolean isCustomTheme() {
        return themeId == 1;
    }

    private int themeId; //  主题ID
    private int type; //  主题类型
    private String name; //  主题名称
    private String info; //  主题信息
    private String showItem; //  主题显示项目
    private String imgUrl; //  主题图片
    private int state; //  主题状态
    private float price; //  主题价格
    /**
     * Comma-separated integer modes, for example "1" or "0,1", read by the hasAdaptType and
     * isAdaptType0 methods.
     */
    private String adapt; //  适配模式，多个模式用,隔开
    private String resourcePath; //  表盘资源文件路径
    private String fontPath; //  主题字体资源路径
    private String resourceFile; //  资源文件列表，通过;分割
    private String previewUrl; //  预览效果图
    private String previewProtraitUrl; //  预览效果竖版图
    /**
     * Returned by getVersion, and read from DIT_RESOURCE_VERSION.
     */
    private int resourceVersion; //  资源版本
    /**
     * Only create(2) sets this, to 6. Otherwise it comes from the CB_ID key.
     */
    private int cbId;  //   CB_ID
    private List<ThemeCondition> conditions;
    private ThemeResource indexStyle;


    @Override
    protected void fromJson(JSONObject json) {
        // The int and float reads pass 0 as their fallback argument, and the string reads pass
        // none.
        themeId = getInt(json, "DIT_ID", 0);
        type = getInt(json, "DIT_TYPE", 0);
        name = getString(json, "DIT_NAME");
        info = getString(json, "DIT_INFO");
        imgUrl = getString(json, "DIT_IMG_URL");
        state = getInt(json, "DIT_STATE", 0);
        price = getFloat(json, "DIT_PRICE", 0);
        adapt = getString(json, "DIT_ADAPT");
        resourcePath = getString(json, "DIT_RESOURCE_PATH");
        fontPath = getString(json, "DIT_FONT_PATH");
        resourceFile = getString(json, "DIT_RESOURCE_FILE");
        previewUrl = getString(json, "DIT_PREVIEW_URL");
        previewProtraitUrl = getString(json, "DIT_PREVIEW_PROTRAIT_URL");
        resourceVersion = getInt(json, "DIT_RESOURCE_VERSION", 0);
        showItem = getString(json, "DIT_SHOW_ITEM");
        cbId = getInt(json, "CB_ID", 0);
        // With org.json, getJSONArray throws JSONException when DIT_CONDITIONs is missing or is
        // not an array. The catch prints the exception, every field read above keeps its value,
        // and conditions stays as it was (null on a new object).
        try {
            conditions = parseList(json.getJSONArray("DIT_CONDITIONs"), ThemeCondition.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        // All the puts share one try block. A JSONException from any put skips the keys after it.
        try {
            json.put("DIT_ID", themeId);
            json.put("DIT_TYPE", type);
            json.put("DIT_NAME", name);
            json.put("DIT_INFO", info);
            json.put("DIT_IMG_URL", imgUrl);
            json.put("DIT_STATE", state);
            json.put("DIT_PRICE", price);
            json.put("DIT_ADAPT", adapt);
            json.put("DIT_RESOURCE_PATH", resourcePath);
            json.put("DIT_FONT_PATH", fontPath);
            json.put("DIT_RESOURCE_FILE", resourceFile);
            json.put("DIT_PREVIEW_URL", previewUrl);
            json.put("DIT_PREVIEW_PROTRAIT_URL", previewProtraitUrl);
            json.put("DIT_RESOURCE_VERSION", resourceVersion);
            json.put("DIT_SHOW_ITEM", showItem);
            json.put("CB_ID", cbId);
            // conditions is passed as is, even when it is null, for example on a theme built by
            // create or createDefault.
            json.put("DIT_CONDITIONs", toJsonArray(conditions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setCbId(int cbId) {
        this.cbId = cbId;
    }

    public void setIndexStyle(ThemeResource indexStyle) {
        this.indexStyle = indexStyle;
    }

    public void setAdapt(String adapt) {
        this.adapt = adapt;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getPreviewProtraitUrl() {
        return previewProtraitUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setPreviewProtraitUrl(String previewProtraitUrl) {
        this.previewProtraitUrl = previewProtraitUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setShowItem(String showItem) {
        this.showItem = showItem;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns resourceVersion, the value read from DIT_RESOURCE_VERSION.
     */
    public int getVersion() {
        return resourceVersion;
    }
}
