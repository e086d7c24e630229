package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.session.HudItemCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the HUD pages of the older screens (see {@link HudItemCatalog} and {@link US_HUD_ITEM}).
 */
public class HudItemFactory {

    public static US_HUD_ITEM copyItem(US_HUD_ITEM item) {
        return item.copy();
    }

    /** The colour index new items get (white). */
    public static int getItemColor() {
        return US_HUD_ITEM.COLOR_INDEX2_WHITE;
    }

    /** A bought item of the type and id, with no position yet. */
    public static US_HUD_ITEM createItem(int type, int id) {
        return US_HUD_ITEM.getBuyItemData(type, id);
    }

    // ---- texts ----

    public static String getItemTitle(int id) {
        return HudItemCatalog.getItemName(id);
    }

    public static String getItemUnit(int id) {
        return HudItemCatalog.getItemUnit(id);
    }

    /** The title of a time item. */
    public static String getDateTitle(int id) {
        return HudItemCatalog.getTimeLabel(id);
    }

    /** The title of a gauge item. */
    public static String getSwitchTitle(int id) {
        return HudItemCatalog.getGaugeName(id);
    }

    // ---- item lists offered on the settings screen ----

    public static ArrayList<ArrayList<US_HUD_ITEM>> getDataItems() {
        return toArrayLists(HudItemCatalog.buildDefaultPages());
    }

    public static ArrayList<ArrayList<US_HUD_ITEM>> getPartItems() {
        return toArrayLists(HudItemCatalog.buildGaugePages());
    }

    private static ArrayList<ArrayList<US_HUD_ITEM>> toArrayLists(List<List<US_HUD_ITEM>> pages) {
        ArrayList<ArrayList<US_HUD_ITEM>> result = new ArrayList<>();
        for (List<US_HUD_ITEM> page : pages)
            result.add(new ArrayList<>(page));
        return result;
    }

    // ---- colours: the colour index of an item to a colour value or a drawable ----

    public static int getColor(int colorIndex) {
        return US_HUD_ITEM.getColor(colorIndex);
    }

    public static int getDrawableResource(int colorIndex) {
        return HudItemCatalog.getColorResId(colorIndex);
    }

    public static int getRpmDrawableResource(int colorIndex) {
        return HudItemCatalog.getColorResId(colorIndex);
    }
}
