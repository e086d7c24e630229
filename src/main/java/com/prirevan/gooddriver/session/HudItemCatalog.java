/*
 * Holds the label and unit tables for HUD entries and builds ready-made lists of US_HUD_ITEM
 * objects for default pages, gauge pages and fixed presets. Each builder creates a new list, fills
 * it through US_HUD_ITEM.getItemData or US_HUD_ITEM.createDataItem4List, and some builders then
 * set a color code on the items. The color codes set here (4, 7 and 8) are the codes getColorResId
 * turns into drawable resources. The index getters read the same arrays whose lengths drive the
 * builder loops. No state is kept between calls, so each call returns a fresh outer list.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the arrays are the only shared state, and the builders only read them.
 */
public class HudItemCatalog {
    /**
     * itemNames holds 41 labels, indices 0 to 40. itemUnits must keep the same length and order.
     * buildDataPage references every one of these indices exactly once, so a new entry here needs
     * a matching unit and, to appear on default pages, a new createDataItem4List call.
     */
    public static final String[] itemNames = {"\u77ac\u65f6\u6cb9\u8017", "\u5e73\u5747\u6cb9\u8017", "\u8017\u6cb9\u91cf",
            "\u9a7e\u9a76\u91cc\u7a0b", "\u9a7e\u9a76\u8d39\u7528", "\u6321\u4f4d", "\u65b9\u5411", "GPS\u901f\u5ea6",
            "\u6d77\u62d4\u9ad8\u5ea6", "\u7eed\u822a\u91cc\u7a0b", "\u8ba1\u7b97\u8d1f\u8377\u503c", "\u6c34\u6e29",
            "\u8fdb\u6c14\u6b67\u7ba1\u7edd\u5bf9\u538b\u529b", "\u8f6c\u901f", "\u901f\u5ea6",
            "\u70b9\u706b\u6b63\u65f6", "\u8fdb\u6c14\u6e29\u5ea6", "\u7a7a\u6c14\u6d41\u91cf", "\u8282\u6c14\u95e8",
            "\u6c27\u4f20\u611f\u5668\u7535\u538b", "\u5269\u4f59\u6cb9\u91cf", "\u5f53\u91cf\u6bd4",
            "\u4e09\u5143\u50ac\u5316\u5668\u6e29\u5ea6", "\u7535\u538b", "\u7edd\u5bf9\u8d1f\u8377\u503c",
            "\u73af\u5883\u6e29\u5ea6", "\u52a0\u901f\u8e0f\u677f", "\u6020\u901f\u6b21\u6570",
            "\u603b\u6020\u901f\u6cb9\u8017", "\u5f53\u524d\u6020\u901f\u6cb9\u8017", "\u603b\u6020\u901f\u8d39\u7528",
            "\u77ed\u65f6\u71c3\u6cb9\u4fee\u6b63", "\u957f\u65f6\u71c3\u6cb9\u4fee\u6b63", "\u529f\u7387",
            "\u626d\u77e9", "\u9a6c\u529b", "\u6da1\u8f6e\u589e\u538b\u8fdb\u6c14\u538b\u529b",
            "\u5e73\u5747\u901f\u5ea6", "\u5386\u53f2\u5e73\u5747\u6cb9\u8017", "\u8f66\u8f86\u91cc\u7a0b",
            "\u6bcf\u516c\u91cc\u82b1\u8d39"};
    /**
     * timeLabels has four entries. buildDataPage adds one time item per entry by looping over its
     * length, so growing this array adds items to every default page.
     */
    public static final String[] timeLabels = {"\u9a7e\u9a76\u65f6\u957f", "\u5f53\u524d\u65f6\u95f4", "\u603b\u6020\u901f",
            "\u5f53\u524d\u6020\u901f"};
    /**
     * gaugeNames has seven entries. It sets the loop length in buildGaugeItems and the valid range
     * of getGaugeName.
     */
    private static final String[] gaugeNames = {"\u8f6c\u901f\u6761", "\u7535\u5b50\u773c", "\u6321\u4f4d\u56fe",
            "\u5e73\u5747\u6cb9\u8017\u56fe", "GPS\u65b9\u5411", "VPRS", "TPMS"};
    // 与 itemNames 一一对应的单位
    private static final String[] itemUnits = {"L/100km", "L/100km", "L", "km", "\u5143", "\u6321", "", "km/h", "m", "km", "%",
            "\u2103", "kPa", "r/min", "km/h", "\u5ea6", "\u2103", "g/s", "%", "V", "%", "", "\u2103", "V", "%",
            "\u2103", "%", "\u6b21", "mL", "mL", "\u5143", "%", "%", "kw", "Nm", "Ps", "kPa", "km/h", "L/100km", "km",
            "\u5143"};

    /**
     * The argument called name is used directly as an index into itemNames. Any value outside 0 to
     * 40 throws ArrayIndexOutOfBoundsException rather than returning a fallback.
     */
    public static String getItemName(int name) {
        return itemNames[name];
    }

    /** 构建默认的4页HUD配置 */
    public static List<List<US_HUD_ITEM>> buildDefaultPages() {
        // Produces four pages of 45 items each, with the page number changing fastest: (pageNum,
        // layout) runs (1,1), (2,1), (1,2), (2,2).
        List<List<US_HUD_ITEM>> pages = new ArrayList<>();
        pages.add(buildDataPage(1, 1));
        pages.add(buildDataPage(2, 1));
        pages.add(buildDataPage(1, 2));
        pages.add(buildDataPage(2, 2));
        return pages;
    }

    /** 构建数据页：数据项 + 时间项 */
    private static List<US_HUD_ITEM> buildDataPage(int pageNum, int layout) {
        List<US_HUD_ITEM> items = new ArrayList<>();
        // Each default page receives all 41 itemNames indices exactly once plus four time items,
        // for 45 items. The call order here is the list order callers receive, so moving a call
        // changes the item order on every default page.
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 13));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 14));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 37));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 0));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 1));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 2));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 3));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 4));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 40));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 27));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 28));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 29));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 30));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 5));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 6));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 7));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 8));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 11));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 23));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 20));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 9));
        // 时间信息
        for (int i = 0; i < timeLabels.length; i++) {
            // Fifth argument 2, with i running 0 to 3, pairs each time item with a timeLabels
            // index. These four items land after index 9 and before index 25 in the list.
            items.add(US_HUD_ITEM.getItemData(pageNum, layout, 0, 0, 2, i));
        }
        // The remaining 20 indices follow, covering every index not added above, for example 10,
        // 12 and 15 to 19.
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 25));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 26));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 33));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 34));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 35));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 10));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 12));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 15));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 16));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 17));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 18));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 19));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 21));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 22));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 24));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 31));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 32));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 36));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 38));
        items.add(US_HUD_ITEM.createDataItem4List(pageNum, layout, 39));

        return items;
    }

    /**
     * Same range as getItemName, 0 to 40; for example getItemUnit(3) returns "km".
     */
    public static String getItemUnit(int index) {
        return itemUnits[index];
    }

    /**
     * Builds four items on page 1, layout 1, each colored with code 4, which getColorResId maps to
     * the yellow drawable. The third and fourth arguments run (0,0), (0,1), (1,0), (1,1). The
     * third item uses fifth argument 2; the others use 1.
     */
    static List<US_HUD_ITEM> buildYellowHighlightItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM firstItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 13);
        firstItem.setCOLOR(4);
        US_HUD_ITEM secondItem = US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 11);
        secondItem.setCOLOR(4);
        US_HUD_ITEM thirdItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, 2, 2);
        thirdItem.setCOLOR(4);
        US_HUD_ITEM fourthItem = US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 28);
        fourthItem.setCOLOR(4);
        items.add(firstItem);
        items.add(secondItem);
        items.add(thirdItem);
        items.add(fourthItem);
        return items;
    }

    /**
     * One item filling the page: the speed (type 1, id 14, as in buildSpeedItems) in yellow.
     */
    static List<US_HUD_ITEM> buildSingleHighlightItem() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM speedItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 14);
        speedItem.setCOLOR(4);
        items.add(speedItem);
        return items;
    }

    /**
     * Makes one item per gaugeNames entry, seven in all. Each item uses fifth argument 3 with the
     * entry index as the last argument, and all sit at third and fourth arguments (0,0). Within
     * this class only buildGaugePages calls it.
     */
    private static List<US_HUD_ITEM> buildGaugeItems(int pageNum, int layout) {
        List<US_HUD_ITEM> items = new ArrayList<>();
        for (int i = 0; i < gaugeNames.length; i++) {
            items.add(US_HUD_ITEM.getItemData(pageNum, layout, 0, 0, 3, i));
        }
        return items;
    }

    /**
     * Returns a one-item list: page 1, layout 1, fifth argument 4, last argument 2.
     * buildEngineItem, buildMileageItem and buildFuelCostItem differ only in that last argument
     * (0, 3 and 1), and buildFuelCostItem also in page and layout.
     */
    public static List<US_HUD_ITEM> buildFuelItem() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 4, 2));
        return items;
    }

    /**
     * Six items on page 1, layout 1, with the third and fourth arguments stepping (0,0), (0,1),
     * (0,2), (1,0), (1,1), (1,2). Only the sixth item depends on kind.
     */
    static List<US_HUD_ITEM> buildTripItems(int kind) {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM avgItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 3, 1);
        US_HUD_ITEM speedItem = US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 14);
        US_HUD_ITEM mileageItem = US_HUD_ITEM.getItemData(1, 1, 0, 2, 1, 13);
        US_HUD_ITEM turboItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 1);
        US_HUD_ITEM closeItem = US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 0);
        int closeType, closeValue;
        // When DeviceTypes.isTypeWithFlagB(kind) is true, the sixth item is built with fifth
        // argument 3 and value 6; otherwise with 1 and 3.
        if (DeviceTypes.isTypeWithFlagB(kind)) {
            closeType = 3;
            closeValue = 6;
        } else {
            closeType = 1;
            closeValue = 3;
        }
        US_HUD_ITEM closeInfoItem = US_HUD_ITEM.getItemData(1, 1, 1, 2, closeType, closeValue);
        items.add(avgItem);
        items.add(speedItem);
        items.add(mileageItem);
        items.add(turboItem);
        items.add(closeItem);
        items.add(closeInfoItem);
        return items;
    }

    public static List<US_HUD_ITEM> buildEngineItem() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 4, 0));
        return items;
    }

    /**
     * Four items, all colored with code 8, which getColorResId maps to the red drawable. The third
     * item depends on kind as in buildTripItems, except that the non-flag case uses value 0
     * instead of 3.
     */
    static List<US_HUD_ITEM> buildColorHighlightItems(int kind) {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM powerItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 14);
        powerItem.setCOLOR(8);
        US_HUD_ITEM electricItem = US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 3);
        electricItem.setCOLOR(8);
        int typeCoolantHigh, valuePower;
        if (DeviceTypes.isTypeWithFlagB(kind)) {
            typeCoolantHigh = 3;
            valuePower = 6;
        } else {
            typeCoolantHigh = 1;
            valuePower = 0;
        }
        US_HUD_ITEM coolantHighItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, typeCoolantHigh, valuePower);
        coolantHighItem.setCOLOR(8);
        // Fifth argument 2 with value 0, the same pair as the last item of buildSpeedItems.
        US_HUD_ITEM batteryVoltageItem = US_HUD_ITEM.getItemData(1, 1, 1, 1, 2, 0);
        batteryVoltageItem.setCOLOR(8);
        items.add(powerItem);
        items.add(electricItem);
        items.add(coolantHighItem);
        items.add(batteryVoltageItem);
        return items;
    }

    /**
     * Codes 2 to 9 each map to their own drawable. Codes 0 and 1, and any other value including
     * negatives, fall through to green. For example, the color 7 set in buildModeItems resolves to
     * the electric blue drawable.
     */
    public static int getColorResId(int id) {
        switch (id) {
            case 2:
                return R.drawable.driving_hud_item_color_white;
            case 3:
                return R.drawable.driving_hud_item_color_blue;
            case 4:
                return R.drawable.driving_hud_item_color_yellow;
            case 5:
                return R.drawable.driving_hud_item_color_purple;
            case 6:
                return R.drawable.driving_hud_item_color_orange;
            case 7:
                return R.drawable.driving_hud_item_color_electric_blue;
            case 8:
                return R.drawable.driving_hud_item_color_red;
            case 9:
                return R.drawable.driving_hud_item_color_dark_purple;
            case 1:
            case 0:
            default:
                return R.drawable.driving_hud_item_color_green;
        }
    }

    public static List<US_HUD_ITEM> buildMileageItem() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 4, 3));
        return items;
    }

    /**
     * Unlike the other single-item builders, this passes 0 for page and layout rather than 1, and
     * its declared return type is ArrayList.
     */
    public static ArrayList<US_HUD_ITEM> buildFuelCostItem() {
        ArrayList<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(0, 0, 0, 0, 4, 1));
        return items;
    }

    /**
     * Starts with one item at page 1, layout 0, fifth argument 3, last argument 7. Kind 2 then
     * adds four items and any other kind adds six, giving lists of 5 or 7.
     */
    public static List<US_HUD_ITEM> buildModeItems(int kind) {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 0, 0, 0, 3, 7));
        // Only the exact value 2 takes the short branch. The first three added items are the same
        // in both branches; the fourth is (3,1) for kind 2 and (1,4) otherwise.
        if (kind == 2) {
            items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 14));
            items.add(US_HUD_ITEM.getItemData(1, 1, 2, 0, 1, 1));
            items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 13));
            items.add(US_HUD_ITEM.getItemData(1, 1, 2, 1, 3, 1));
        } else {
            items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 14));
            items.add(US_HUD_ITEM.getItemData(1, 1, 2, 0, 1, 1));
            items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 13));
            items.add(US_HUD_ITEM.getItemData(1, 1, 2, 1, 1, 4));
            items.add(US_HUD_ITEM.getItemData(1, 1, 1, 2, 1, 6));
            items.add(US_HUD_ITEM.getItemData(1, 1, 2, 2, 1, 11));
        }
        // The color is applied after all items are added, so every item in either branch,
        // including the first, gets code 7.
        for (US_HUD_ITEM item : items) item.setCOLOR(7);
        return items;
    }

    /**
     * Valid indices are 0 to 3, the same range buildDataPage loops over.
     */
    public static String getTimeLabel(int index) {
        return timeLabels[index];
    }

    /**
     * Uses the same four page and layout pairs, in the same order, as buildDefaultPages. Each page
     * holds the seven gauge items instead of data items.
     */
    public static List<List<US_HUD_ITEM>> buildGaugePages() {
        List<List<US_HUD_ITEM>> pages = new ArrayList<>();
        pages.add(buildGaugeItems(1, 1));
        pages.add(buildGaugeItems(2, 1));
        pages.add(buildGaugeItems(1, 2));
        pages.add(buildGaugeItems(2, 2));
        return pages;
    }

    /**
     * Valid indices are 0 to 6; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static String getGaugeName(int index) {
        return gaugeNames[index];
    }

    /**
     * These four items spread over all four page and layout pairs used by buildDefaultPages, one
     * item each, in the order (2,1), (1,1), (1,2), (2,2).
     */
    static List<US_HUD_ITEM> buildPowerItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(2, 1, 0, 0, 3, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 2, 0, 1, 14));
        items.add(US_HUD_ITEM.getItemData(1, 2, 0, 1, 3, 1));
        items.add(US_HUD_ITEM.getItemData(2, 2, 1, 1, 3, 2));
        return items;
    }

    /**
     * Nine items on page 1, layout 1. The third and fourth arguments cover every pair from (0,0)
     * to (2,2), with the third changing slowest. Only the last item uses fifth argument 3.
     */
    static List<US_HUD_ITEM> buildEcoItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 13));
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 2, 1, 25));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 14));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 1));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 2, 1, 6));
        items.add(US_HUD_ITEM.getItemData(1, 1, 2, 0, 1, 3));
        items.add(US_HUD_ITEM.getItemData(1, 1, 2, 1, 1, 2));
        items.add(US_HUD_ITEM.getItemData(1, 1, 2, 2, 3, 1));
        return items;
    }

    /**
     * Six items in the same (0,0) to (1,2) order as buildTripItems, but with no kind parameter.
     * The first uses fifth argument 3, the last uses 2, and the rest use 1.
     */
    static List<US_HUD_ITEM> buildSpeedItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM gaugeItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 3, 0);
        US_HUD_ITEM speedItem = US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 14);
        US_HUD_ITEM turboItem = US_HUD_ITEM.getItemData(1, 1, 0, 2, 1, 3);
        US_HUD_ITEM throttleItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 6);
        US_HUD_ITEM closeItem = US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 1);
        US_HUD_ITEM fuelItem = US_HUD_ITEM.getItemData(1, 1, 1, 2, 2, 0);
        items.add(gaugeItem);
        items.add(speedItem);
        items.add(turboItem);
        items.add(throttleItem);
        items.add(closeItem);
        items.add(fuelItem);
        return items;
    }

    /**
     * Four items at (0,0), (0,1), (1,0), (1,1). The first and third use fifth argument 3 with last
     * arguments 0 and 1.
     */
    static List<US_HUD_ITEM> buildCruiseItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 3, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 3, 1));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 14));
        return items;
    }

    /**
     * Four items at (0,0), (0,1), (1,0), (1,1); only the last uses fifth argument 3. No setCOLOR
     * call is made here.
     */
    static List<US_HUD_ITEM> buildPressureItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM waterWarnItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 14);
        US_HUD_ITEM powerWarnItem = US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 13);
        US_HUD_ITEM pressureWarnItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 0);
        US_HUD_ITEM fuelPressureItem = US_HUD_ITEM.getItemData(1, 1, 1, 1, 3, 2);
        items.add(waterWarnItem);
        items.add(powerWarnItem);
        items.add(pressureWarnItem);
        items.add(fuelPressureItem);
        return items;
    }

    /**
     * Uses the same values 13 and 11 as the first two items of buildYellowHighlightItems. The
     * second item sits at (1,0) instead of (0,1), and neither item is colored.
     */
    static List<US_HUD_ITEM> buildFuelPairItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 13));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 11));
        return items;
    }

    /**
     * Same item as buildSingleHighlightItem, but with color 8, which resolves to the red drawable.
     */
    static List<US_HUD_ITEM> buildRedSpeedItem() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM speedItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 14);
        speedItem.setCOLOR(8);
        items.add(speedItem);
        return items;
    }

    /**
     * Same positions as buildCruiseItems; only the first and last items differ.
     */
    static List<US_HUD_ITEM> buildRouteItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 14));
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 3, 1));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 6));
        return items;
    }

    /**
     * Two items stacked on the third argument: fifth argument 2 with value 3, then fifth argument
     * 1 with 29. Among the presets, only this one uses index 29.
     */
    static List<US_HUD_ITEM> buildLoadItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        US_HUD_ITEM torqueItem = US_HUD_ITEM.getItemData(1, 1, 0, 0, 2, 3);
        US_HUD_ITEM absoluteItem = US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 29);
        items.add(torqueItem);
        items.add(absoluteItem);
        return items;
    }

    /**
     * Four items at (0,0), (0,1), (1,0), (1,1), all with fifth argument 1, using indices 13, 0, 11
     * and 23.
     */
    static List<US_HUD_ITEM> buildTorqueItems() {
        List<US_HUD_ITEM> items = new ArrayList<>();
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 0, 1, 13));
        items.add(US_HUD_ITEM.getItemData(1, 1, 0, 1, 1, 0));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 0, 1, 11));
        items.add(US_HUD_ITEM.getItemData(1, 1, 1, 1, 1, 23));
        return items;
    }
}
