/*
 * Builds the HUD page layouts the app offers: fixed sets of pages for a device type, a vehicle, or
 * an empty grid picker. Every page comes from newPage, which sets the column width, the row height
 * and an empty item list. A create method then sets the title and TYPE and fills the items from
 * HudItemCatalog. The public list methods put these pages together in a fixed order. Some catalog
 * builders take the device type, so the same page can hold different items on different devices.
 * checkGridSize holds the column and row sizes a layout may use, and the grid pages cover part of
 * that set.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

import java.util.ArrayList;
import java.util.List;

public class HudPageFactory {
    /**
     * Returns the two basic pages and, when DeviceTypes reports flag B for this device type, adds
     * the tire-pressure page as a third. The list type is ArrayList rather than List because
     * getBasicPages already returns a mutable ArrayList that can be appended to directly.
     */
    public static ArrayList<US_HUD_PAGE> getPagesWithTirePressure(int deviceType) {
        ArrayList<US_HUD_PAGE> pages = getBasicPages(deviceType);
        if (DeviceTypes.isTypeWithFlagB(deviceType)) {
            pages.add(createTirePressurePage());
        }
        return pages;
    }

    /**
     * Returns five pages with no items, one for each grid size: 1x1, 2x1, 2x2, 2x3 and 3x3. The
     * caller gets empty layouts to pick from, and none of them has its TYPE set here.
     */
    public static List<US_HUD_PAGE> getGridPages() {
        List<US_HUD_PAGE> pages = new ArrayList<>();
        pages.add(createOneGridPage());
        pages.add(createTwoGridPage());
        pages.add(createFourGridPage());
        pages.add(createSixGridPage());
        pages.add(createNineGridPage());
        return pages;
    }

    /**
     * Returns 13 pages in a fixed order. The vehicle must not be null, because its DEVICE is read
     * at once. The device type only affects the first and third pages, the driving and high-speed
     * pages, whose items come from device-aware catalog builders. Several entries share a title
     * and TYPE but differ in grid size or items; for example, three pages have TYPE 3 and sizes
     * 2x2 and 2x1.
     */
    public static List<US_HUD_PAGE> getVehiclePages(USER_VEHICLE vehicle) {
        List<US_HUD_PAGE> pages = new ArrayList<>();
        int deviceType = DeviceTypes.getDeviceType(vehicle.getDEVICE());
        pages.add(createDrivingScreenPage(deviceType));
        pages.add(createCoastingPageC());
        pages.add(createHighSpeedPage(deviceType));
        pages.add(createDrivingScreenPageB());
        pages.add(createHighSpeedPageB());
        pages.add(createCoastingPage());
        pages.add(createManualGearPage());
        pages.add(createNineGridHighwayPage());
        pages.add(createHighSpeedPageC());
        pages.add(createCoastingPageB());
        pages.add(createDrivingScreenPageC());
        pages.add(createEngineWarmPage());
        pages.add(createNineGridPageB());
        return pages;
    }

    /**
     * Accepts only these nine column-width by row-height pairs: 1x1, 2x1, 2x2, 2x3, 3x2, 3x3, 4x3,
     * 4x4 and 5x5. Any other pair throws IllegalArgumentException, with both values in the
     * message. For example, (3,2) passes, but (3,1) fails every clause and throws.
     */
    public static void checkGridSize(int columnWidth, int rowHeight) {
        if ((columnWidth != 1 || rowHeight != 1) && ((columnWidth != 2 || rowHeight != 1) && ((columnWidth != 2 || rowHeight != 2) && ((columnWidth != 2 || rowHeight != 3) && ((columnWidth != 3 || rowHeight != 2) && ((columnWidth != 3 || rowHeight != 3) && ((columnWidth != 4 || rowHeight != 3) && ((columnWidth != 4 || rowHeight != 4) && (columnWidth != 5 || rowHeight != 5))))))))) {
            throw new IllegalArgumentException("column width=" + columnWidth + ",and row height=" + rowHeight);
        }
    }

    /**
     * A 3x2 layout with TYPE 5, holding the mode items that the catalog builds for argument 2.
     */
    public static US_HUD_PAGE createNavigationPage() {
        US_HUD_PAGE page = newPage(3, 2);
        page.setTITLE("智能导航");
        page.setTYPE(5);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildModeItems(2));
        return page;
    }

    /**
     * Each page gets its own new item list. Because of this, every factory can call
     * getUS_HUD_ITEMs().addAll without a null check, and pages never share item lists.
     */
    private static US_HUD_PAGE newPage(int columnWidth, int rowHeight) {
        US_HUD_PAGE page = new US_HUD_PAGE();
        page.setC_W(columnWidth);
        page.setR_H(rowHeight);
        page.setUS_HUD_ITEMs(new ArrayList<>());
        return page;
    }

    private static ArrayList<US_HUD_PAGE> getBasicPages(int deviceType) {
        ArrayList<US_HUD_PAGE> pages = new ArrayList<>();
        pages.add(createDashboardPage());
        US_HUD_PAGE drivingPage = createDrivingScreenPage(deviceType);
        // The driving page is built with TYPE 2 and then set to TYPE 0 for the basic set. This
        // override has to come after creation, or the factory's own setTYPE(2) would replace it.
        drivingPage.setTYPE(0);
        pages.add(drivingPage);
        return pages;
    }

    public static US_HUD_PAGE createDashboardPage() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("酷黑仪表");
        page.setTYPE(0);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildFuelItem());
        return page;
    }

    /**
     * A 2x3 driving layout whose items depend on the device type. It is used by both getBasicPages
     * and getVehiclePages.
     */
    private static US_HUD_PAGE createDrivingScreenPage(int deviceType) {
        US_HUD_PAGE page = newPage(2, 3);
        page.setTITLE("行驶屏");
        page.setTYPE(2);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildTripItems(deviceType));
        return page;
    }

    public static US_HUD_PAGE createTechPage() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("炫蓝科技");
        page.setTYPE(0);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildEngineItem());
        return page;
    }

    /**
     * A 2x2 high-speed layout with TYPE 4, whose highlight items depend on the device type.
     */
    private static US_HUD_PAGE createHighSpeedPage(int deviceType) {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("高速屏");
        page.setTYPE(4);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildColorHighlightItems(deviceType));
        return page;
    }

    public static US_HUD_PAGE createSpringFestivalPage() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("春节红");
        page.setTYPE(0);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildMileageItem());
        return page;
    }

    public static US_HUD_PAGE createTirePressurePage() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("胎压");
        page.setTYPE(0);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildFuelCostItem());
        return page;
    }

    /**
     * The grid-picker pages set only size and title; their item lists stay empty.
     */
    private static US_HUD_PAGE createOneGridPage() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("1宫格");
        return page;
    }

    private static US_HUD_PAGE createTwoGridPage() {
        US_HUD_PAGE page = newPage(2, 1);
        page.setTITLE("2宫格");
        return page;
    }

    private static US_HUD_PAGE createFourGridPage() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("4宫格");
        return page;
    }

    private static US_HUD_PAGE createSixGridPage() {
        US_HUD_PAGE page = newPage(2, 3);
        page.setTITLE("6宫格");
        return page;
    }

    private static US_HUD_PAGE createNineGridPage() {
        US_HUD_PAGE page = newPage(3, 3);
        page.setTITLE("9宫格");
        return page;
    }

    private static US_HUD_PAGE createNineGridHighwayPage() {
        US_HUD_PAGE page = newPage(3, 3);
        page.setTITLE("9宫格屏");
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildPowerItems());
        return page;
    }

    /**
     * Has the same 3x3 size and title as createNineGridHighwayPage. The two pages differ only in
     * the item set, so the title alone cannot tell them apart.
     */
    private static US_HUD_PAGE createNineGridPageB() {
        US_HUD_PAGE page = newPage(3, 3);
        page.setTITLE("9宫格屏");
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildEcoItems());
        return page;
    }

    private static US_HUD_PAGE createDrivingScreenPageB() {
        US_HUD_PAGE page = newPage(2, 3);
        page.setTITLE("行驶屏");
        page.setTYPE(2);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildSpeedItems());
        return page;
    }

    private static US_HUD_PAGE createDrivingScreenPageC() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("行驶屏");
        page.setTYPE(2);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildCruiseItems());
        return page;
    }

    private static US_HUD_PAGE createManualGearPage() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("手动挡挡位屏");
        page.setTYPE(2);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildPressureItems());
        return page;
    }

    private static US_HUD_PAGE createEngineWarmPage() {
        US_HUD_PAGE page = newPage(2, 1);
        page.setTITLE("热车屏");
        page.setTYPE(1);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildFuelPairItems());
        return page;
    }

    private static US_HUD_PAGE createHighSpeedPageB() {
        US_HUD_PAGE page = newPage(1, 1);
        page.setTITLE("高速屏");
        page.setTYPE(4);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildSingleHighlightItem());
        return page;
    }

    private static US_HUD_PAGE createHighSpeedPageC() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("高速屏");
        page.setTYPE(4);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildRouteItems());
        return page;
    }

    private static US_HUD_PAGE createCoastingPage() {
        US_HUD_PAGE page = newPage(2, 1);
        page.setTITLE("怠速屏");
        page.setTYPE(3);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildLoadItems());
        return page;
    }

    private static US_HUD_PAGE createCoastingPageB() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("怠速屏");
        page.setTYPE(3);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildTorqueItems());
        return page;
    }

    private static US_HUD_PAGE createCoastingPageC() {
        US_HUD_PAGE page = newPage(2, 2);
        page.setTITLE("怠速屏");
        page.setTYPE(3);
        page.getUS_HUD_ITEMs().addAll(HudItemCatalog.buildYellowHighlightItems());
        return page;
    }
}
