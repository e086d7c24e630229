/*
 * Maps a camera type code to the drawable used for a HUD camera item, in a selected or unselected
 * form. getIcon holds the single mapping, and both public methods go through it.
 */
package com.prirevan.gooddriver.hud.camera;

import com.prirevan.gooddriver.app.R;

public class CameraIcon {
    /**
     * Returns 0 for codes that have no mapping, for example 12, so callers must check for 0 before
     * using the id.
     */
    public static int getSelectedIcon(int elecdog_nid) {
        return getIcon(elecdog_nid, true);
    }

    // Returns 0 for types without an icon
    private static int getIcon(int elecdog_nid, boolean isSelected) {
        int resId;
        // Several codes share one icon: 1, 3 to 7, 14 and 27 all give the speed icon, 9 and 10 the
        // traffic-light icon, and 11 and 25 the monitor icon.
        switch (elecdog_nid) {
            default:
                return 0;

            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
            case 27:
                resId = isSelected ? R.drawable.driving_hud_item_camera_speed_sel : R.drawable.driving_hud_item_camera_speed;
                break;

            case 25:
                resId = isSelected ? R.drawable.driving_hud_item_camera_monitor_sel : R.drawable.driving_hud_item_camera_monitor;
                break;

            case 2:
                resId = isSelected ? R.drawable.driving_hud_item_camera_intervalend_sel : R.drawable.driving_hud_item_camera_intervalend;
                break;

            case 9:
            case 10:
                resId = isSelected ? R.drawable.driving_hud_item_camera_trafficlight_sel : R.drawable.driving_hud_item_camera_trafficlight;
                break;

            case 8:
                resId = isSelected ? R.drawable.driving_hud_item_camera_trafficlightcapture_sel : R.drawable.driving_hud_item_camera_trafficlightcapture;
                break;

            case 15:
                resId = isSelected ? R.drawable.driving_hud_item_camera_forbitoverline_sel : R.drawable.driving_hud_item_camera_forbitoverline;
                break;

            case 17:
                resId = isSelected ? R.drawable.driving_hud_item_camera_tunnel_sel : R.drawable.driving_hud_item_camera_tunnel;
                break;

            case 18:
                resId = isSelected ? R.drawable.driving_hud_item_camera_highaccidentarea_sel : R.drawable.driving_hud_item_camera_highaccidentarea;
                break;

            case 16:
                resId = isSelected ? R.drawable.driving_hud_item_camera_railwaycossing_sel : R.drawable.driving_hud_item_camera_railwaycossing;
                break;

            case 20:
                resId = isSelected ? R.drawable.driving_hud_item_camera_highwayentrance_sel : R.drawable.driving_hud_item_camera_highwayentrance;
                break;
            case 11:
                resId = isSelected ? R.drawable.driving_hud_item_camera_monitor_sel : R.drawable.driving_hud_item_camera_monitor;
                break;
        }

        return resId;
    }

    /**
     * Unlike the selected form, this always yields a drawable: an unmapped code such as 12 gets 0
     * from getIcon and is replaced by camera_none.
     */
    public static int getUnselectedIcon(int elecdog_nid) {
        int resId = getIcon(elecdog_nid, false);
        return resId == 0 ? R.drawable.driving_hud_item_camera_none : resId;
    }
}
