/*
 * Chooses which home-screen theme applies to a vehicle and which themes can be offered for it.
 * listAvailableItems builds a fixed candidate list and keeps the entries the user may use.
 * pickItem and filterItems then run the same chain of checks on each candidate: default themes
 * pass at once, the adapt-type checks in isItemVisible must pass, custom themes skip resource
 * checks, and, when remote loading is asked for, built theme resources must be complete. pickItem
 * returns the first passing candidate whose id matches the vehicle's setting, or a new default
 * theme. filterItems returns every passing candidate, and both attach the built resources to the
 * themes they accept.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;

import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.theme.Theme;
import com.prirevan.gooddriver.theme.UserTheme;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息选择类
 */
public class IndexItemSelector {

    /**
     * Copies the theme's id, resource path, font path and file list into a builder and builds with
     * the context; callers check isComplete() before attaching the result.
     */
    private static ThemeResource buildIndexCard(Context context, Theme item) {
        ThemeResource.Builder indexCalledBuilder = new ThemeResource.Builder();
        indexCalledBuilder.setId(item.getThemeId());
        indexCalledBuilder.setBaseName(item.getResourcePath());
        indexCalledBuilder.setPath(item.getFontPath());
        indexCalledBuilder.setFileList(item.getResourceFile());
        return indexCalledBuilder.build(context);
    }

    /**
     * 选择数据
     *
     * @param context      Context
     * @param vehicle      当前车辆
     * @param isDriving    是否正在驾驶
     * @param isLoadRemote 是否加载远程
     * @return Theme
     */
    public static Theme pickItem(
            Context context, USER_VEHICLE vehicle, boolean isDriving, boolean isLoadRemote) {
        // A null vehicle, vehicle setting or theme setting makes this chain throw
        // NullPointerException.
        int themeId = vehicle.getVehicleSetting().getThemeSetting().getThemeId();
        final List<Theme> items = listAvailableItems();
        for (Theme item : items) {
            if (item.getThemeId() != themeId) {
                continue;
            }
            // Default themes are returned before any visibility or resource check, so they are
            // accepted while driving or not.
            if (item.isDefaultTheme()) { // 默认主题
                return item;
            }
            // A hidden match does not end the search; if no later candidate has the same id, the
            // method falls through to Theme.createDefault().
            if (!isItemVisible(item, vehicle, isDriving)) { // 不支持
                continue;
            }
            if (item.isCustomTheme()) { // 不需要检查
                return item;
            }
            // With isLoadRemote false, the theme is returned without a resource check and with no
            // index style set.
            if (isLoadRemote) {
                ThemeResource themeResource = buildIndexCard(context, item);
                if (!themeResource.isComplete()) {
                    continue;
                }
                item.setIndexStyle(themeResource);
            }
            return item;
        }
        // Reached when no candidate both matched the id and passed the checks.
        return Theme.createDefault();
    }

    /**
     * Runs pickItem's checks without the id match and keeps every passing theme, in candidate
     * order.
     */
    public static List<Theme> filterItems(Context context, USER_VEHICLE vehicle,
            boolean isDriving, boolean isLoadRemote) {
        final List<Theme> available = new ArrayList<>();
        final List<Theme> items = listAvailableItems();

        for (Theme item : items) {
            if (item.isDefaultTheme()) { // 默认主题
                available.add(item);
                continue;
            }
            if (!isItemVisible(item, vehicle, isDriving)) { // 不支持
                continue;
            }
            if (item.isCustomTheme()) { // 不需要检查
                available.add(item);
                continue;
            }
            if (isLoadRemote) {
                ThemeResource themeResource = buildIndexCard(context, item);
                // Themes whose resources are incomplete are left out, not replaced by a default.
                if (!themeResource.isComplete()) {
                    continue;
                }
                item.setIndexStyle(themeResource);
            }
            available.add(item);
        }
        return available;
    }

    /**
     * 获取所有可用的主题
     */
    public static List<Theme> listAvailableItems() {
        final List<Theme> items = new ArrayList<>();
        final List<Theme> cateItems = defaultItems();
        final List<UserTheme> allRecords = defaultRecords();
        for (Theme cate : cateItems) {
            // A candidate is kept if UserHelper.isTypeTwoUser() is true, if it is the default
            // theme, or if some record has its id.
            if (UserHelper.isTypeTwoUser() || cate.isDefaultTheme() || hasMatchingRecord(cate, allRecords)) {
                items.add(cate);
            }
        }
        return items;
    }

    /**
     * The checks are ordered, so the first adapt type found decides; for example, an item with
     * both adapt type 1 and type 4 while driving returns false, and type 4 is never checked.
     */
    private static boolean isItemVisible(
            Theme item, USER_VEHICLE vehicle, boolean isDriving) {
        if (item.isAdaptType0()) {
            return true;
        }
        if (item.hasAdaptType1()) {
            return !isDriving;
        } else if (item.hasAdaptType2()) {
            return isDriving;
        }
        // 只有某些设备支持
        return item.hasAdaptType4() && (DeviceTypes.isWebBound(vehicle.getDEVICE()));
    }

    /**
     * Linear scan that stops at the first record with the same id; an empty record list gives
     * false.
     */
    private static boolean hasMatchingRecord(final Theme target, List<UserTheme> records) {
        boolean isUsed = false;
        for (UserTheme record : records) {
            if (record.getThemeId() == target.getThemeId()) {
                isUsed = true;
                break;
            }
        }
        return isUsed;
    }

    /**
     * A new list on each call; this order sets pickItem's first-match order and filterItems'
     * result order.
     */
    private static List<Theme> defaultItems() {
        final List<Theme> items = new ArrayList<>();
        items.add(Theme.createDefault());
        items.add(Theme.create(1));
        items.add(Theme.create(2));
        items.add(Theme.create(3));
        return items;
    }

    private static List<UserTheme> defaultRecords() {
        final List<UserTheme> items = new ArrayList<>();
        items.add(UserTheme.create(1));
        items.add(UserTheme.create(2));
        items.add(UserTheme.create(3));
        return items;
    }
}
