/*
 * Builds the ordered lists of menu entries shown for a vehicle, each entry identified by an
 * integer type, an optional sub-type and an attached object. The four static builders pick entries
 * from the user kind (UserHelper), the bound device's type and flags (DeviceTypes) and vehicle
 * support (VehicleDataHelper); each call returns a fresh list, and sort reorders one by type
 * through TypeComparator.
 */
package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuItem extends Bean {
    private int type = 0;
    private int subType = 0;
    /**
     * Arbitrary payload carried with the entry; none of the builders here set it.
     */
    private Object data = null;

    public MenuItem(int type) {
        super();
        this.type = type;
    }

    public MenuItem() {
        super();
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public MenuItem setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public MenuItem setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    /**
     * Copies the fields by assignment, so both items then share the same data object.
     */
    public void copyFrom(MenuItem menuItem) {
        this.type = menuItem.type;
        this.subType = menuItem.subType;
        this.data = menuItem.data;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    /**
     * When the user is not type two and the vehicle is null, the list holds only the trailing type
     * 9; every path ends with 9.
     */
    public static List<MenuItem> buildStatusItems(USER_VEHICLE USER_VEHICLE) {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem;
        if (UserHelper.isTypeTwoUser()) {
            menuItems.add(new MenuItem(1));
            menuItems.add(new MenuItem(7));
            menuItems.add(new MenuItem(8));
            // Adding before setSubType works because the list holds the same reference that is
            // then changed.
            menuItems.add(menuItem = new MenuItem(6));
            menuItem.setSubType(0);
        } else if (USER_VEHICLE != null) {
            int deviceType = DeviceTypes.getDeviceType(USER_VEHICLE.getDEVICE());
            // The order of these tests matters: a device that is web-bound and also carries flag B
            // gets the web-bound list, since that test comes first.
            if (deviceType <= 1) {
                menuItems.add(new MenuItem(7));
                menuItems.add(new MenuItem(8));
                menuItems.add(menuItem = new MenuItem(6));
                menuItem.setSubType(0);
                menuItems.add(new MenuItem(2));
            } else if (DeviceTypes.isWebBound(USER_VEHICLE.getDEVICE())) {
                menuItems.add(new MenuItem(14));
                menuItems.add(new MenuItem(10));
                menuItems.add(new MenuItem(8));
                menuItems.add(new MenuItem(4));
            } else if (DeviceTypes.isTypeWithFlagB(deviceType)) {
                menuItems.add(new MenuItem(1));
                menuItems.add(new MenuItem(7));
                menuItems.add(new MenuItem(8));
                menuItems.add(new MenuItem(10));
            } else {
                // This last group always starts with 1, 7 and 8 and picks one final entry: 10 for
                // an advanced Y device with the update flag, else 12 with sub-type 0 for device
                // type 7, else 6 with sub-type 0. For example, device type 7 without the advanced
                // Y flags yields 1, 7, 8, 12, 9.
                if (USER_VEHICLE.getDEVICE().isBindAdvancedYDevice() && USER_VEHICLE.getDEVICE().isAdvancedYUpdateTP()) {
                    menuItems.add(new MenuItem(1));
                    menuItems.add(new MenuItem(7));
                    menuItems.add(new MenuItem(8));
                    menuItem = new MenuItem(10);
                } else if (deviceType == 7) {
                    menuItems.add(new MenuItem(1));
                    menuItems.add(new MenuItem(7));
                    menuItems.add(new MenuItem(8));
                    menuItem = new MenuItem(12);
                    menuItem.setSubType(0);
                } else {
                    menuItems.add(new MenuItem(1));
                    menuItems.add(new MenuItem(7));
                    menuItems.add(new MenuItem(8));
                    menuItem = new MenuItem(6);
                    menuItem.setSubType(0);
                }
                menuItems.add(menuItem);
            }
        }
        menuItems.add(new MenuItem(9));
        return menuItems;
    }

    /**
     * Unlike the status builder, this reads the vehicle's device whenever the user is not type
     * two, so such callers must pass a non-null vehicle. No trailing 9 is added here.
     */
    public static List<MenuItem> buildReportItems(USER_VEHICLE USER_VEHICLE) {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem;
        // Type-two users get 2, 4, 13, 11 and never type 30, which is appended only in the else
        // branch.
        if (UserHelper.isTypeTwoUser()) {
            menuItems.add(new MenuItem(2));
            menuItems.add(new MenuItem(4));
            menuItems.add(new MenuItem(13));
            menuItems.add(new MenuItem(11));
        } else {
            int deviceType = DeviceTypes.getDeviceType(USER_VEHICLE.getDEVICE());
            if (deviceType <= 1) {
                menuItems.add(new MenuItem(3));
                menuItems.add(new MenuItem(13));
                menuItems.add(new MenuItem(11));
            } else if (USER_VEHICLE.getDEVICE().isbindWebDevice() || USER_VEHICLE.getDEVICE().isbindWeb4GDevice()) {
                menuItems.add(new MenuItem(2));
                // Type 3 is left out when UserHelper reports user id 6, so for that user a web
                // device yields 2, 6 (sub-type -2), 11.
                if (UserHelper.getUserId() != 6) {
                    menuItems.add(new MenuItem(3));
                }
                menuItems.add(menuItem = new MenuItem(6));
                menuItem.setSubType(-2);
                menuItems.add(new MenuItem(11));
            } else if (DeviceTypes.isTypeWithFlagB(deviceType) || deviceType == 7) {
                menuItems.add(new MenuItem(2));
                if (UserHelper.getUserId() != 6) {
                    menuItems.add(new MenuItem(3));
                }
                menuItems.add(new MenuItem(4));
                menuItems.add(menuItem = new MenuItem(6));
                menuItem.setSubType(-2);
                menuItems.add(new MenuItem(13));
                menuItems.add(new MenuItem(11));
            } else {
                menuItems.add(new MenuItem(2));
                if (UserHelper.getUserId() != 6) {
                    menuItems.add(new MenuItem(3));
                }
                menuItems.add(new MenuItem(4));
                menuItems.add(new MenuItem(13));
                menuItems.add(new MenuItem(11));
            }
            // The type-30 entry goes after all device-specific entries and ends the list.
            if (VehicleDataHelper.isTypeTwoSupported(USER_VEHICLE)) {
                menuItems.add(new MenuItem(30));
            }
        }
        return menuItems;
    }

    /**
     * The vehicle must be non-null because its device is read at once; the list is always 20, 23,
     * 22, then 10 for flag-B devices or 24 otherwise, then 9.
     */
    public static List<MenuItem> buildHistoryItems(USER_VEHICLE USER_VEHICLE) {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem;
        int deviceType = DeviceTypes.getDeviceType(USER_VEHICLE.getDEVICE());
        if (DeviceTypes.isTypeWithFlagB(deviceType)) {
            menuItems.add(new MenuItem(20));
            menuItems.add(new MenuItem(23));
            menuItems.add(new MenuItem(22));
            menuItem = new MenuItem(10);
        } else {
            menuItems.add(new MenuItem(20));
            menuItems.add(new MenuItem(23));
            menuItems.add(new MenuItem(22));
            menuItem = new MenuItem(24);
        }
        menuItems.add(menuItem);
        menuItems.add(new MenuItem(9));
        return menuItems;
    }

    public static List<MenuItem> buildControlItems(USER_VEHICLE USER_VEHICLE) {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem;
        // Device type 7 is tested before flag B, so a type-7 device always gets 21, 2, 3, 12.
        int deviceType = DeviceTypes.getDeviceType(USER_VEHICLE.getDEVICE());
        if (deviceType == 7) {
            menuItems.add(new MenuItem(21));
            menuItems.add(new MenuItem(2));
            menuItems.add(new MenuItem(3));
            menuItem = new MenuItem(12);
        } else if (DeviceTypes.isTypeWithFlagB(deviceType)) {
            menuItems.add(new MenuItem(24));
            menuItems.add(new MenuItem(21));
            menuItems.add(new MenuItem(2));
            menuItem = new MenuItem(3);
        } else {
            menuItems.add(new MenuItem(21));
            menuItems.add(new MenuItem(2));
            menuItem = new MenuItem(3);
        }
        menuItems.add(menuItem);
        if (VehicleDataHelper.isTypeTwoSupported(USER_VEHICLE)) {
            menuItems.add(new MenuItem(30));
        }
        // Type 25 is always last, after the optional 30.
        menuItems.add(new MenuItem(25));
        return menuItems;
    }

    /**
     * Sorts in place, ascending by type; Collections.sort is stable, so entries with equal type
     * keep their builder order.
     */
    public static void sort(List<MenuItem> items) {
        Collections.sort(items, new TypeComparator());
    }

    /**
     * Callback receiving the chosen menu entry.
     */
    public interface OnItemClickListener {
        void onItemClick(MenuItem menuItem);
    }
}
