package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.HudPageFactory;

import java.util.ArrayList;

/**
 * Page templates of the HUD of the older screens (see {@link HudPageFactory}).
 */
public class HudPages {

    /** The template pages for the current vehicle's box. */
    public static ArrayList<US_HUD_PAGE> getHudPages() {
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        return HudPageFactory.getPagesWithTirePressure(vehicle == null ? 0 : DeviceTypes.getDeviceType(vehicle.getDEVICE()));
    }

    /** Empty grid pages to fill by hand. */
    public static ArrayList<US_HUD_PAGE> getGridPages() {
        return new ArrayList<>(HudPageFactory.getGridPages());
    }

    public static US_HUD_PAGE getBrandPage() {
        return HudPageFactory.createDashboardPage();
    }

    /** The pages for the current vehicle; empty without a vehicle. */
    public static ArrayList<US_HUD_PAGE> getDrivingPages() {
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        return vehicle == null ? new ArrayList<US_HUD_PAGE>() : new ArrayList<>(HudPageFactory.getVehiclePages(vehicle));
    }

    /** Sorts the items by row, then by column. */
    public static void sortItems(ArrayList<US_HUD_ITEM> items) {
        US_HUD_ITEM.sortPageItemBaseRow(items);
    }

    /** Throws IllegalArgumentException for a page size no template has. */
    public static void checkColumnRow(int columnWidth, int rowHeight) {
        HudPageFactory.checkGridSize(columnWidth, rowHeight);
    }
}
