/*
 * Shows one recorded route on a Baidu map and lets the user turn analysis markers on and off by
 * category. onCreate wires six category bars, reads the route, a fuel price and a preselected
 * TYPE/INDEX from the intent, then starts the route-line load. Each marker overlay is requested
 * only while its field is null. Its onXLoaded handler stores it in that shared field, adds it to
 * the map, fills the count badges and applies the preselection. Count badges also act as data
 * flags: a GONE badge means that slot has nothing to show, and the click handlers and preselection
 * skip such slots. A tap on any marker fills one shared popup view, and opening it closes every
 * category panel.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.listener.OnOverlayItemClickListener;
import com.prirevan.gooddriver.baidu.map.overlay.BaseGraphicsOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteLineOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.main.view.map.RouteMapPopView;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.RouteCameraLoadTask;
import com.prirevan.gooddriver.task.RouteChangeLinesLoadTask;
import com.prirevan.gooddriver.task.RouteDrivingModelsLoadTask;
import com.prirevan.gooddriver.task.RouteFeaturesLoadTask;
import com.prirevan.gooddriver.task.RouteLineLoadTask;
import com.prirevan.gooddriver.task.RoutePedalLoadTask;
import com.prirevan.gooddriver.task.RouteVehicleParameterLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * This one object receives every UI event on the screen: view clicks, overlay taps, the
 * replay-stop notice, the password dialog's confirm and the popup's camera click. Overlay fields
 * and badge views are therefore shared across all of these callbacks, and the loaders and
 * callbacks elsewhere in the package hand their results back through the package-visible onXLoaded
 * methods.
 */
public class RouteMapActivity extends BaseCommonTopActivity implements View.OnClickListener, OnOverlayItemClickListener, RouteLineOverlay.OnReplayListener, CommonIntegerInputDialog.OnSureClickListener, RouteMapPopView.OnCameraClickListener {
    /**
     * Numeric password dialog. Its confirm callback is this activity's onSureClick, which applies
     * the entered number as a coding to the route line and to every loaded overlay.
     */
    private CommonIntegerInputDialog passwordDialog = null;
    LinearLayout replayLayout = null;
    /**
     * Toggle that shows or hides the three speed buttons. Its selected state is the toggle's
     * state, and onReplayStop clears it.
     */
    private TextView replayButton = null;
    /**
     * Speed buttons for half, normal and double playback. A click leaves only the clicked one
     * selected, and onReplayStop deselects and hides all three.
     */
    private TextView replayHalfButton = null;
    private TextView replayNormalButton = null;
    private TextView replayDoubleButton = null;
    /**
     * Each category has the same set of views: a main button, a total badge, a pop panel, and
     * parallel arrays of sub-buttons and count texts. Index i of the button array pairs with index
     * i of the count array, and that index is the slot number used in every switch below.
     */
    private TextView safeButton = null;
    TextView safeNumText = null;
    private LinearLayout safePopLayout = null;
    /**
     * Eight safety slots. Slot 4 is lane changes, served by the change-lines overlay. The other
     * slots map to driving-model types 1-4 and 6-8.
     */
    private TextView[] safeButtons = null;
    TextView[] safeNumTexts = null;
    private TextView skillGoodButton = null;
    TextView skillGoodNumText = null;
    private LinearLayout skillGoodPopLayout = null;
    /**
     * Three good-skill slots for driving-model types 9, 10 and 11, in that order.
     */
    private TextView[] skillGoodButtons = null;
    TextView[] skillGoodNumTexts = null;
    private TextView skillBadButton = null;
    TextView skillBadNumText = null;
    private LinearLayout skillBadPopLayout = null;
    /**
     * Four bad-skill slots for driving-model types 12 to 15 (0xC-0xF).
     */
    private TextView[] skillBadButtons = null;
    TextView[] skillBadNumTexts = null;
    private TextView fuelGreenButton = null;
    TextView fuelGreenNumText = null;
    private LinearLayout fuelGreenPopLayout = null;
    /**
     * Rows for the first two feature types, plus a "none" row at index 2. Only the none row starts
     * visible, and onFeaturesLoaded reveals rows 0 and 1 when their counts are positive.
     */
    RelativeLayout[] fuelGreenLayouts = null;
    /**
     * Six fuel slots. Slots 0-3 switch feature types 1-4, and slots 4 and 5 switch driving-model
     * types 20 and 21 (0x14, 0x15).
     */
    private TextView[] fuelGreenButtons = null;
    TextView[] fuelGreenNumTexts = null;
    private TextView cameraButton = null;
    TextView cameraNumText = null;
    private LinearLayout cameraPopLayout = null;
    /**
     * Five camera slots for camera types 1 to 5. Camera type 0 has no slot and is toggled through
     * the main camera button instead.
     */
    private TextView[] cameraButtons = null;
    TextView[] cameraNumTexts = null;
    private TextView vehicleButton = null;
    TextView vehicleNumText = null;
    private LinearLayout vehiclePopLayout = null;
    /**
     * Nine vehicle-parameter slots with no count texts. Whether a slot has data is learned from
     * the value setTypeVisible returns. The slot order maps to types 1, 3, 4, 5, 6, 2, 9, 7, 8.
     */
    private TextView[] vehicleButtons = null;
    /**
     * Each marker overlay stays null until its data has been handed back. Null is the
     * not-yet-loaded flag that the load methods, click handlers and cross-category totals test,
     * and applyCoding skips overlays that are still null.
     */
    RouteAddressPointOverlay addressOverlay = null;
    RouteDrivingModelOverlay drivingModelOverlay = null;
    RoutePedalOverlay pedalOverlay = null;
    RouteChangeLinesOverlay changeLinesOverlay = null;
    RouteCamerasOverlay camerasOverlay = null;
    RouteVehicleOverlay vehicleOverlay = null;
    RouteFeaturesOverlay featuresOverlay = null;
    MapView mapView;

    /**
     * Route line overlay. Category buttons do nothing while it is null, and the password confirm
     * only recodes and recentres it when it exists.
     */
    RouteLineOverlay routeLineOverlay;
    /**
     * Route read from the launching intent in onCreate. Every load request uses its id, and
     * addAddressOverlay and onShowPopView read its addresses and GPS flag.
     */
    ROUTE route = null;

    /**
     * Single popup content view reused for every marker type. onShowPopView fills it, and
     * popupOverlay places it at the tapped point or hides it.
     */
    private RouteMapPopView popView;
    private PopupOverlay popupOverlay;
    /**
     * Preselection read from the intent. Type picks the category (1 safety, 2 fuel, 3 bad skill, 4
     * good skill, 5 vehicle), and the default 0 matches none. applyOverlaySelection checks it each
     * time a serving overlay arrives.
     */
    private int type = 0;
    /**
     * Slot within the preselected category. It defaults to -1 when the intent has no INDEX, which
     * matches no switch case, so nothing is preselected.
     */
    private int index = 0;

    /*-- loadDataMethod  --*/
    final void loadDrivingModels(long routeId, boolean compress) {
        // Driving-model data is requested only while the overlay field is still null. Nothing
        // records a request already in flight, so two calls before the result arrives each start a
        // loader. The compress flag only chooses between the inner LoadDrivingModelTask and a
        // RouteDrivingModelsLoadTask with its callback.
        if (drivingModelOverlay == null) {
            if (compress) new LoadDrivingModelTask(this, routeId).execute();
            else {
                new RouteDrivingModelsLoadTask(routeId, new DrivingModelCallback(this, compress)).start();
            }
        }
    }

    final void loadChangeLines(long routeId, boolean compress) {
        // Same guard for lane-change data: once changeLinesOverlay is stored, further calls do
        // nothing. The compress flag chooses the loader.
        if (changeLinesOverlay == null) {
            if (compress) new LoadChangeLinesTask(this, routeId).execute();
            else {
                new RouteChangeLinesLoadTask(routeId, new ChangeLinesCallback(this, compress)).start();
            }
        }
    }

    final void loadCameras(long routeId, boolean compress) {
        // Camera data follows the same pattern. A guarded call keeps a second camera overlay from
        // being added after the first has been stored.
        if (camerasOverlay == null) {
            if (compress) new LoadCamerasTask(this, routeId).execute();
            else {
                new RouteCameraLoadTask(routeId, new CamerasCallback(this, compress)).start();
            }
        }
    }

    final void loadFeatures(long routeId, boolean compress) {
        // Feature data is requested only while featuresOverlay is null. The fuel button calls this
        // together with loadDrivingModels, because the fuel category draws on both.
        if (featuresOverlay == null) {
            if (compress) new LoadFeaturesTask(this, routeId).execute();
            else {
                new RouteFeaturesLoadTask(routeId, new FeaturesCallback(this, compress)).start();
            }
        }
    }

    final void loadVehicleParameters(long routeId, boolean compress) {
        // Vehicle parameters follow the same guard. The vehicle button returns right after this
        // request, so its panel opens on a later click.
        if (vehicleOverlay == null) {
            if (compress) new LoadVehicleTask(this, routeId).execute();
            else {
                new RouteVehicleParameterLoadTask(routeId, new VehicleCallback(this, compress)).start();
            }
        }
    }

    final void loadPedals(long routeId, boolean compress) {
        // Pedal data follows the same guard. Unlike the other callbacks, PedalCallback is built
        // without the compress flag.
        if (pedalOverlay == null) {
            if (compress) new LoadPedalTask(this, routeId).execute();
            else {
                new RoutePedalLoadTask(routeId, new PedalCallback(this)).start();
            }
        }
    }

    final void addAddressOverlay(GeoPoint startPoint, GeoPoint endPoint) {
        // Builds start and end markers from the two points and the route's stored start and end
        // addresses, only while no address overlay exists. It reads route, so it must run after
        // onCreate has set it. Taps go to this activity, and onShowPopView shows an address only
        // when it is non-empty and the route's GPS flag is 0.
        if (addressOverlay == null) {
            ROUTE_ADDRESS startAddress = new ROUTE_ADDRESS();
            startAddress.setGeoPoint(startPoint);
            startAddress.setR_ADDRESS(route.getR_START_ADDRESS());
            ROUTE_ADDRESS endAddress = new ROUTE_ADDRESS();
            endAddress.setGeoPoint(endPoint);
            endAddress.setR_ADDRESS(route.getR_END_ADDRESS());
            addressOverlay = new RouteAddressPointOverlay(mapView, startAddress, endAddress);
            addressOverlay.setOnOverlayClickListener(this);
            addOverlay(addressOverlay);
        }
    }

    final void addGraphicsOverlay(BaseGraphicsOverlay overlay) {
        // Adds a drawn overlay, such as the route line, and redraws the map. A null argument is
        // ignored, so a caller can pass a load result without checking it first.
        if (overlay != null) {
            mapView.getOverlays().add(overlay);
            mapView.refresh();
        }
    }

    /**
     * Stores the camera overlay, routes its taps here, adds it, and fills the camera badges. When
     * type 0 cameras exist, the per-type count texts are not touched and stay GONE from onCreate.
     * Example: counts 0 for type 0 and 2, 0, 1, 0, 3 for types 1-5 give slot badges 2, hidden, 1,
     * hidden, 3 and a total badge of 6.
     */
    final void onCamerasLoaded(RouteCamerasOverlay overlay) {
        camerasOverlay = overlay;
        camerasOverlay.setOnOverlayClickListener(this);
        addOverlay(camerasOverlay);
        int total = camerasOverlay.getCount(0);
        // without type 0 cameras the badge shows the sum of types 1 to 5
        if (total == 0) {
            // The loop bound is the five count texts, so exactly camera types 1 to 5 are read.
            for (int i = 0; i < cameraNumTexts.length; i++) {
                int count = camerasOverlay.getCount(i + 1);
                total += count;
                setCountText(cameraNumTexts[i], count);
            }
        }
        setCountText(cameraNumText, total);
        applyOverlaySelection(overlay);
    }

    /**
     * The safety total is shared with onDrivingModelsLoaded. Whichever overlay arrives second sees
     * the other non-null and writes the full sum, so the badge ends up right in either load order.
     * Example: 3 lane changes arriving after driving-model types 1-4 and 6-8 counted 1, 0, 2, 0,
     * 1, 0, 0 give 3 + 4 = 7.
     */
    final void onChangeLinesLoaded(RouteChangeLinesOverlay overlay) {
        changeLinesOverlay = overlay;
        changeLinesOverlay.setOnOverlayClickListener(this);
        addOverlay(changeLinesOverlay);
        int count = overlay.getCount();
        int total = count;
        // Lane changes fill safety slot 4, the slot the driving-model loops skip.
        setCountText(safeNumTexts[4], count);
        if (drivingModelOverlay != null) {
            // Type 5 is left out, matching the seven safety slots the driving-model handler fills.
            total = total + drivingModelOverlay.getCount(1) + drivingModelOverlay.getCount(2) + drivingModelOverlay.getCount(3)
                    + drivingModelOverlay.getCount(4) + drivingModelOverlay.getCount(6) + drivingModelOverlay.getCount(7)
                    + drivingModelOverlay.getCount(8);
        }
        setCountText(safeNumText, total);
        applyOverlaySelection(overlay);
    }

    /**
     * One overlay feeds four categories. Safety slot i holds type i+1 except slot 4, good-skill
     * slot i holds type i+9, bad-skill slot i holds type i+12, and fuel slots 4 and 5 hold types
     * 20 and 21. Each total badge is written right after its slots.
     */
    final void onDrivingModelsLoaded(RouteDrivingModelOverlay overlay) {
        drivingModelOverlay = overlay;
        drivingModelOverlay.setOnOverlayClickListener(this);
        addOverlay(drivingModelOverlay);

        // 安全评分: types 1-4 and 6-8, index 4 is the lane change count
        int safeTotal = 0;
        for (int i = 0; i < 4; i++) {
            int count = overlay.getCount(i + 1);
            safeTotal += count;
            setCountText(safeNumTexts[i], count);
        }
        // Lane changes join the safety total only if that overlay has already arrived. Otherwise
        // onChangeLinesLoaded adds these driving-model counts to its own total later.
        if (changeLinesOverlay != null) {
            safeTotal += changeLinesOverlay.getCount();
        }
        // Resumes at slot 5, reading types 6, 7 and 8, so slot 4 keeps the lane-change value that
        // onChangeLinesLoaded writes.
        for (int i = 5; i < 8; i++) {
            int count = overlay.getCount(i + 1);
            safeTotal += count;
            setCountText(safeNumTexts[i], count);
        }
        setCountText(safeNumText, safeTotal);

        // 平稳驾驶: types 9-11
        int skillGoodTotal = 0;
        // Example: types 9, 10 and 11 counted 2, 0, 5 show slot badges 2, hidden, 5 and a
        // good-skill total of 7.
        for (int i = 0; i < 3; i++) {
            int count = overlay.getCount(i + 9);
            skillGoodTotal += count;
            setCountText(skillGoodNumTexts[i], count);
        }
        setCountText(skillGoodNumText, skillGoodTotal);

        // 不良驾驶: types 12-15
        int skillBadTotal = 0;
        // Types 12-15 land in bad-skill slots 0-3. The bound of 4 matches the four bad-skill count
        // texts.
        for (int i = 0; i < 4; i++) {
            int count = overlay.getCount(i + 12);
            skillBadTotal += count;
            setCountText(skillBadNumTexts[i], count);
        }
        setCountText(skillBadNumText, skillBadTotal);

        // 省油管理: types 20 and 21 plus the feature counts
        int count20 = overlay.getCount(20);
        // Types 20 and 21 take the last two fuel slots. Slots 0-3 belong to features and are
        // filled by onFeaturesLoaded.
        setCountText(fuelGreenNumTexts[4], count20);
        int count21 = overlay.getCount(21);
        setCountText(fuelGreenNumTexts[5], count21);
        int fuelGreenTotal = count20 + count21;
        // Feature types 1-4 join the fuel total only when that overlay is already stored. The
        // features handler mirrors this with types 20 and 21, so the later arrival writes the
        // complete sum.
        if (featuresOverlay != null) {
            fuelGreenTotal = fuelGreenTotal + featuresOverlay.getCount(1) + featuresOverlay.getCount(2) + featuresOverlay.getCount(3)
                    + featuresOverlay.getCount(4);
        }
        setCountText(fuelGreenNumText, fuelGreenTotal);
        applyOverlaySelection(overlay);
    }

    /**
     * Fills fuel slots 0-3 from feature types 1-4 and decides which feature rows exist. Rows 0 and
     * 1 are only ever made visible here, never hidden again. The none row disappears as soon as
     * either of them has data.
     */
    final void onFeaturesLoaded(RouteFeaturesOverlay overlay) {
        featuresOverlay = overlay;
        featuresOverlay.setOnOverlayClickListener(this);
        addOverlay(featuresOverlay);
        int count1 = featuresOverlay.getCount(1);
        setCountText(fuelGreenNumTexts[0], count1);
        if (count1 > 0) fuelGreenLayouts[0].setVisibility(View.VISIBLE);
        int count2 = featuresOverlay.getCount(2);
        setCountText(fuelGreenNumTexts[1], count2);
        if (count2 > 0) fuelGreenLayouts[1].setVisibility(View.VISIBLE);
        // the "none" row is hidden once one of the first two rows has data
        if (count1 + count2 > 0) {
            fuelGreenLayouts[2].setVisibility(View.GONE);
        }
        int count3 = featuresOverlay.getCount(3);
        setCountText(fuelGreenNumTexts[2], count3);
        int count4 = featuresOverlay.getCount(4);
        setCountText(fuelGreenNumTexts[3], count4);
        int total = count1 + count2 + count3 + count4;
        // Example: features 1, 0, 4, 2 with driving-model types 20 and 21 at 3 and 0 give 7 + 3 =
        // 10 on the fuel badge.
        if (drivingModelOverlay != null) {
            total = total + drivingModelOverlay.getCount(20) + drivingModelOverlay.getCount(21);
        }
        setCountText(fuelGreenNumText, total);
        applyOverlaySelection(overlay);
    }

    /**
     * The pedal overlay has no badge, panel or preselection. Its type 3 markers are switched on as
     * soon as it is added, and no button in this class changes them afterwards.
     */
    final void onPedalsLoaded(RoutePedalOverlay overlay) {
        pedalOverlay = overlay;
        pedalOverlay.setOnOverlayClickListener(this);
        addOverlay(pedalOverlay);
        pedalOverlay.setTypeVisible(3, true);
    }

    /**
     * The vehicle badge shows the overlay's single total, because the nine vehicle slots have no
     * per-slot counts.
     */
    final void onVehicleParametersLoaded(RouteVehicleOverlay overlay) {
        vehicleOverlay = overlay;
        vehicleOverlay.setOnOverlayClickListener(this);
        addOverlay(vehicleOverlay);
        setCountText(vehicleNumText, vehicleOverlay.getCount());
        applyOverlaySelection(overlay);
    }

    /**
     * Badge visibility is the data flag read elsewhere. A positive count shows the number, while
     * zero or a negative value hides the badge, and the click handlers and preselection then treat
     * that slot as empty. Example: 0 hides the badge, 12 shows "12".
     */
    private static void setCountText(TextView numText, int count) {
        if (count > 0) {
            numText.setVisibility(View.VISIBLE);
            numText.setText(String.valueOf(count));
        } else {
            numText.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on the preselected slot when an overlay that serves it arrives: it marks the button
     * and count text selected and makes that type visible. Each branch checks only the (type,
     * index) pairs its overlay can serve. A slot whose badge or row is GONE is left off, and index
     * -1 matches nothing.
     */
    private void applyOverlaySelection(BaseItemizedOverlay overlay) {
        // The driving-model branch uses the same slot-to-type table as the sub-button clicks in
        // onClick. Safety slot i is type i+1 with slot 4 excluded, bad-skill slot i is 12+i,
        // good-skill slot i is 9+i, and fuel slots 4 and 5 are 0x14 and 0x15.
        if (overlay instanceof RouteDrivingModelOverlay) {
            RouteDrivingModelOverlay drivingModelOverlay = (RouteDrivingModelOverlay) overlay;
            switch (type) {
                case 1:
                    switch (index) {
                        case 0:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x1, true);
                            }
                            break;

                        case 1:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x2, true);
                            }
                            break;

                        case 2:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x3, true);
                            }
                            break;
                        case 3:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x4, true);
                            }
                            break;

                        case 5:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x6, true);
                            }
                            break;
                        case 6:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x7, true);
                            }
                            break;
                        case 7:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x8, true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                // Fuel preselection: slots 0-3 switch feature types 1-4 on the featuresOverlay
                // field, and slots 4 and 5 switch driving-model types 20 and 21.
                case 2:
                    switch (index) {
                        case 0:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x1, true);
                            }
                            break;

                        case 1:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x2, true);
                            }
                            break;

                        case 2:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x3, true);
                            }
                            break;
                        case 3:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x4, true);
                            }
                            break;

                        case 4:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x14, true);
                            }
                            break;
                        case 5:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x15, true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                // Type 3 preselects bad-skill slots, which map to driving-model types 12-15
                // (0xC-0xF).
                case 3:
                    switch (index) {
                        case 0:
                            if (skillBadNumTexts[index].getVisibility() != View.GONE) {
                                skillBadButtons[index].setSelected(true);
                                skillBadNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xC, true);
                            }
                            break;

                        case 1:
                            if (skillBadNumTexts[index].getVisibility() != View.GONE) {
                                skillBadButtons[index].setSelected(true);
                                skillBadNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xD, true);
                            }
                            break;

                        case 2:
                            if (skillBadNumTexts[index].getVisibility() != View.GONE) {
                                skillBadButtons[index].setSelected(true);
                                skillBadNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xE, true);
                            }
                            break;
                        case 3:
                            if (skillBadNumTexts[index].getVisibility() != View.GONE) {
                                skillBadButtons[index].setSelected(true);
                                skillBadNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xF, true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                // Type 4 preselects good-skill slots, which map to driving-model types 9-11
                // (0x9-0xB).
                case 4:
                    switch (index) {
                        case 0:
                            if (skillGoodNumTexts[index].getVisibility() != View.GONE) {
                                skillGoodButtons[index].setSelected(true);
                                skillGoodNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0x9, true);
                            }
                            break;

                        case 1:
                            if (skillGoodNumTexts[index].getVisibility() != View.GONE) {
                                skillGoodButtons[index].setSelected(true);
                                skillGoodNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xA, true);
                            }
                            break;

                        case 2:
                            if (skillGoodNumTexts[index].getVisibility() != View.GONE) {
                                skillGoodButtons[index].setSelected(true);
                                skillGoodNumTexts[index].setSelected(true);
                                drivingModelOverlay.setTypeVisible(0xB, true);
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        } else if (overlay instanceof RoutePedalOverlay) {
            // pedals have no preselection
        } else if (overlay instanceof RouteChangeLinesOverlay) {
            // Lane changes have no sub-types, so safety slot 4 makes the whole change-lines
            // overlay visible.
            RouteChangeLinesOverlay changeLinesOverlay = (RouteChangeLinesOverlay) overlay;
            switch (type) {
                case 1:
                    switch (index) {
                        case 4:
                            if (safeNumTexts[index].getVisibility() != View.GONE) {
                                safeButtons[index].setSelected(true);
                                safeNumTexts[index].setSelected(true);
                                changeLinesOverlay.setVisible(true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        } else if (overlay instanceof RouteCamerasOverlay) {
            // cameras have no preselection
        } else if (overlay instanceof RouteVehicleOverlay) {
            // Vehicle slots have no count texts, so the value setTypeVisible returns decides. Here
            // any non-negative result marks the button selected. The slot-to-type order 1, 3, 4,
            // 5, 6, 2, 9, 7, 8 must stay identical to the table in onClick.
            RouteVehicleOverlay vehicleOverlay = (RouteVehicleOverlay) overlay;
            switch (type) {
                case 5:
                    switch (index) {
                        case 0:
                            if (vehicleOverlay.setTypeVisible(0x1, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 1:
                            if (vehicleOverlay.setTypeVisible(0x3, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 2:
                            if (vehicleOverlay.setTypeVisible(0x4, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 3:
                            if (vehicleOverlay.setTypeVisible(0x5, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 4:
                            if (vehicleOverlay.setTypeVisible(0x6, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;

                        case 5:
                            if (vehicleOverlay.setTypeVisible(0x2, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 6:
                            if (vehicleOverlay.setTypeVisible(0x9, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 7:
                            if (vehicleOverlay.setTypeVisible(0x7, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;
                        case 8:
                            if (vehicleOverlay.setTypeVisible(0x8, true) >= 0) {
                                vehicleButtons[index].setSelected(true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        } else if (overlay instanceof RouteFeaturesOverlay) {
            // Feature rows 0 and 1 are gated on their row layouts, which onFeaturesLoaded reveals
            // just before this call when their counts are positive. Slots 2 and 3 have no row
            // layout and are gated on their count texts.
            RouteFeaturesOverlay featuresOverlay = (RouteFeaturesOverlay) overlay;
            switch (type) {
                case 2:
                    switch (index) {
                        case 0:
                            if (fuelGreenLayouts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x1, true);
                            }
                            break;
                        case 1:
                            if (fuelGreenLayouts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x2, true);
                            }
                            break;
                        case 2:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x3, true);
                            }
                            break;
                        case 3:
                            if (fuelGreenNumTexts[index].getVisibility() != View.GONE) {
                                fuelGreenButtons[index].setSelected(true);
                                fuelGreenNumTexts[index].setSelected(true);
                                featuresOverlay.setTypeVisible(0x4, true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Null-safe helper, so onSureClick can pass every overlay field whether or not it has loaded.
     */
    private static void applyCoding(BaseItemizedOverlay overlay, int coding) {
        if (overlay != null) overlay.doCoding(coding);
    }

    @Override
    public void onClick(View arg0) {
        // The replay toggle flips its own selection and shows or hides the three speed choices. It
        // does not start or stop playback itself; only a speed click calls the route line.
        if (arg0 == replayButton) {
            boolean visibility = !replayButton.isSelected();
            replayButton.setSelected(visibility);
            if (visibility) {
                replayHalfButton.setVisibility(View.VISIBLE);
                replayNormalButton.setVisibility(View.VISIBLE);
                replayDoubleButton.setVisibility(View.VISIBLE);
            } else {
                replayHalfButton.setVisibility(View.GONE);
                replayNormalButton.setVisibility(View.GONE);
                replayDoubleButton.setVisibility(View.GONE);
            }
        } else if (arg0 == replayHalfButton || arg0 == replayNormalButton || arg0 == replayDoubleButton) {
            // Only the clicked speed button ends up selected.
            replayHalfButton.setSelected(arg0 == replayHalfButton);
            replayNormalButton.setSelected(arg0 == replayNormalButton);
            replayDoubleButton.setSelected(arg0 == replayDoubleButton);
            // The speed maps to a factor: half 0.5, normal 1, double 2. This activity is passed in
            // both positions, and it implements RouteLineOverlay.OnReplayListener, whose
            // onReplayStop resets these buttons. The route line is used here without a null check.
            float velocity = 1;
            if (arg0 == replayHalfButton) velocity = (float) 0.5;
            else if (arg0 == replayDoubleButton) velocity = (float) 2;
            routeLineOverlay.refreshRouteLine(this, velocity, this);
        } else if (arg0 == safeButton || arg0 == skillGoodButton || arg0 == skillBadButton || arg0 == fuelGreenButton || arg0 == vehicleButton || arg0 == cameraButton) {
            // Category buttons are ignored until the route line has loaded.
            if (routeLineOverlay == null) return;

            // The new state is read from the clicked button before the set*PopVisible calls
            // overwrite its selection, so a second click on an open category closes its panel.
            boolean selected = !arg0.isSelected();
            if (arg0 == safeButton) {
                // Safety needs two overlays. Both missing loads are requested, and the panel opens
                // if at least one is already present; counts from the other fill in when it
                // arrives.
                if (drivingModelOverlay == null) loadDrivingModels(route.getR_ID(), false);
                if (changeLinesOverlay == null) loadChangeLines(route.getR_ID(), false);
                // If neither overlay is stored yet, nothing opens. A later click after the data
                // arrives opens the panel.
                if (drivingModelOverlay == null && changeLinesOverlay == null) return;
                // Opening one panel closes the other five and any marker popup, so at most one
                // panel is visible at a time.
                setSafePopVisible(selected);
                setSkillGoodPopVisible(false);
                setSkillBadPopVisible(false);
                setFuelGreenPopVisible(false);
                setVehiclePopVisible(false);
                setCameraPopVisible(false);
                popupOverlay.hidePop();
            } else if (arg0 == skillGoodButton) {
                // Good skill depends only on driving models. A click without that data requests it
                // and returns, so the panel opens on a later click.
                if (drivingModelOverlay == null) {
                    loadDrivingModels(route.getR_ID(), false);
                    return;
                }
                setSafePopVisible(false);
                setSkillGoodPopVisible(selected);
                setSkillBadPopVisible(false);
                setFuelGreenPopVisible(false);
                setVehiclePopVisible(false);
                setCameraPopVisible(false);
                popupOverlay.hidePop();
            } else if (arg0 == skillBadButton) {
                // Bad skill follows the good-skill rule: without driving-model data the click only
                // starts the load.
                if (drivingModelOverlay == null) {
                    loadDrivingModels(route.getR_ID(), false);
                    return;
                }
                setSafePopVisible(false);
                setSkillGoodPopVisible(false);
                setSkillBadPopVisible(selected);
                setFuelGreenPopVisible(false);
                setVehiclePopVisible(false);
                setCameraPopVisible(false);
                popupOverlay.hidePop();
            } else if (arg0 == fuelGreenButton) {
                // Fuel draws on driving models and features and is handled like safety: it opens
                // once at least one of the two is stored.
                if (drivingModelOverlay == null) loadDrivingModels(route.getR_ID(), false);
                if (featuresOverlay == null) loadFeatures(route.getR_ID(), false);
                if (drivingModelOverlay == null && featuresOverlay == null) return;
                setSafePopVisible(false);
                setSkillGoodPopVisible(false);
                setSkillBadPopVisible(false);
                setFuelGreenPopVisible(selected);
                setVehiclePopVisible(false);
                setCameraPopVisible(false);
                popupOverlay.hidePop();
            } else if (arg0 == vehicleButton) {
                if (vehicleOverlay == null) {
                    loadVehicleParameters(route.getR_ID(), false);
                    return;
                }
                setSafePopVisible(false);
                setSkillGoodPopVisible(false);
                setSkillBadPopVisible(false);
                setFuelGreenPopVisible(false);
                setVehiclePopVisible(selected);
                setCameraPopVisible(false);
                popupOverlay.hidePop();
            } else if (arg0 == cameraButton) {
                // Cameras: the first click only loads. Later clicks open the panel when the total
                // badge is visible, and otherwise show a toast saying there is no warning-segment
                // data.
                if (camerasOverlay == null) {
                    loadCameras(route.getR_ID(), false);
                } else if (cameraNumText.getVisibility() == View.GONE) ToastUtils.show("没有预警路段数据");
                else {
                    setSafePopVisible(false);
                    setSkillGoodPopVisible(false);
                    setSkillBadPopVisible(false);
                    setFuelGreenPopVisible(false);
                    setVehiclePopVisible(false);
                    setCameraPopVisible(selected);
                    // When type 0 cameras exist, the main button toggles them directly and the
                    // sub-type panel is hidden again, because its count texts were never filled.
                    if (camerasOverlay.getCount(0) > 0) {
                        camerasOverlay.setTypeVisible(0, selected);
                        cameraPopLayout.setVisibility(View.GONE);
                    }
                    popupOverlay.hidePop();
                }
            }
        } else {
            // Sub-button clicks: each loop searches one category's array for the clicked view. A
            // match whose count text is GONE breaks out, and the remaining loops find no match, so
            // the click does nothing. A handled click returns at once.
            int index;

            for (index = 0; index < safeButtons.length; index++) {
                if (arg0 == safeButtons[index]) {
                    if (safeNumTexts[index].getVisibility() == View.GONE) break;
                    // The button and its count text share one selected state, so they stay in
                    // step.
                    boolean selected = !safeButtons[index].isSelected();
                    safeButtons[index].setSelected(selected);
                    safeNumTexts[index].setSelected(selected);
                    switch (index) {
                        case 0:
                            drivingModelOverlay.setTypeVisible(0x1, selected);
                            break;
                        case 1:
                            drivingModelOverlay.setTypeVisible(0x2, selected);
                            break;
                        case 2:
                            drivingModelOverlay.setTypeVisible(0x3, selected);
                            break;
                        case 3:
                            drivingModelOverlay.setTypeVisible(0x4, selected);
                            break;
                        case 4:
                            // Lane changes toggle the whole change-lines overlay, as in
                            // applyOverlaySelection.
                            changeLinesOverlay.setVisible(selected);
                            break;
                        case 5:
                            drivingModelOverlay.setTypeVisible(0x6, selected);
                            break;
                        case 6:
                            drivingModelOverlay.setTypeVisible(0x7, selected);
                            break;
                        case 7:
                            drivingModelOverlay.setTypeVisible(0x8, selected);
                            break;

                        default:
                            break;
                    }
                    return;
                }
            }

            for (index = 0; index < skillGoodButtons.length; index++) {
                if (arg0 == skillGoodButtons[index]) {
                    // Good-skill slots with a hidden badge are skipped, the same gate as the
                    // safety loop.
                    if (skillGoodNumTexts[index].getVisibility() == View.GONE) break;
                    boolean selected = !skillGoodButtons[index].isSelected();
                    skillGoodButtons[index].setSelected(selected);
                    skillGoodNumTexts[index].setSelected(selected);
                    switch (index) {
                        case 0:
                            drivingModelOverlay.setTypeVisible(0x9, selected);
                            break;
                        case 1:
                            drivingModelOverlay.setTypeVisible(0xA, selected);
                            break;
                        case 2:
                            drivingModelOverlay.setTypeVisible(0xB, selected);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }

            // The bound uses the count-text array, which has the same four entries as
            // skillBadButtons, so each index is valid for both.
            for (index = 0; index < skillBadNumTexts.length; index++) {
                if (arg0 == skillBadButtons[index]) {
                    if (skillBadNumTexts[index].getVisibility() == View.GONE) break;
                    boolean selected = !skillBadButtons[index].isSelected();
                    skillBadButtons[index].setSelected(selected);
                    skillBadNumTexts[index].setSelected(selected);
                    switch (index) {
                        case 0:
                            drivingModelOverlay.setTypeVisible(0xC, selected);
                            break;
                        case 1:
                            drivingModelOverlay.setTypeVisible(0xD, selected);
                            break;
                        case 2:
                            drivingModelOverlay.setTypeVisible(0xE, selected);
                            break;
                        case 3:
                            drivingModelOverlay.setTypeVisible(0xF, selected);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }

            for (index = 0; index < fuelGreenButtons.length; index++) {
                if (arg0 == fuelGreenButtons[index]) {
                    // Fuel slots 0-3 act on the features overlay and slots 4-5 on the
                    // driving-model overlay, matching the preselection table.
                    if (fuelGreenNumTexts[index].getVisibility() == View.GONE) break;
                    boolean selected = !fuelGreenButtons[index].isSelected();
                    fuelGreenButtons[index].setSelected(selected);
                    fuelGreenNumTexts[index].setSelected(selected);
                    switch (index) {
                        case 0:
                            featuresOverlay.setTypeVisible(0x1, selected);
                            break;
                        case 1:
                            featuresOverlay.setTypeVisible(0x2, selected);
                            break;
                        case 2:
                            featuresOverlay.setTypeVisible(0x3, selected);
                            break;
                        case 3:
                            featuresOverlay.setTypeVisible(0x4, selected);
                            break;
                        case 4:
                            drivingModelOverlay.setTypeVisible(0x14, selected);
                            break;
                        case 5:
                            drivingModelOverlay.setTypeVisible(0x15, selected);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }

            // Vehicle buttons have no badge gate. A click is dropped if the vehicle overlay has
            // not loaded.
            for (index = 0; index < vehicleButtons.length; index++) {
                if (arg0 == vehicleButtons[index]) {
                    if (vehicleOverlay == null) return;
                    int type;
                    boolean selected = !vehicleButtons[index].isSelected();
                    switch (index) {
                        case 0:
                            type = 0x1;
                            break;
                        case 1:
                            type = 0x3;
                            break;
                        case 2:
                            type = 0x4;
                            break;
                        case 3:
                            type = 0x5;
                            break;
                        case 4:
                            type = 0x6;
                            break;
                        case 5:
                            type = 0x2;
                            break;
                        case 6:
                            type = 0x9;
                            break;
                        case 7:
                            type = 0x7;
                            break;
                        case 8:
                            type = 0x8;
                            break;

                        default:
                            // Reached only if the vehicle button array has more entries than this
                            // nine-entry table.
                            throw new IllegalStateException();
                    }
                    // A positive result means that type has markers, so the button follows the new
                    // state. Zero or below leaves the button unchanged and shows a no-data toast.
                    // Preselection accepts zero; this path does not.
                    if (vehicleOverlay.setTypeVisible(type, selected) > 0) {
                        vehicleButtons[index].setSelected(selected);
                    } else ToastUtils.show("没有该数据项数据");
                    return;
                }
            }

            // Camera slots are gated on their count texts, which stay GONE when type 0 cameras
            // exist. The closing break has the same effect as return here, since nothing follows
            // the loop.
            for (index = 0; index < cameraNumTexts.length; index++) {
                if (arg0 == cameraButtons[index]) {
                    if (cameraNumTexts[index].getVisibility() == View.GONE) break;
                    boolean selected = !cameraButtons[index].isSelected();
                    cameraButtons[index].setSelected(selected);
                    cameraNumTexts[index].setSelected(selected);
                    switch (index) {
                        case 0:
                            camerasOverlay.setTypeVisible(0x1, selected);
                            break;
                        case 1:
                            camerasOverlay.setTypeVisible(0x2, selected);
                            break;
                        case 2:
                            camerasOverlay.setTypeVisible(0x3, selected);
                            break;
                        case 3:
                            camerasOverlay.setTypeVisible(0x4, selected);
                            break;
                        case 4:
                            camerasOverlay.setTypeVisible(0x5, selected);
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and map come first: built-in zoom controls are enabled and the zoom level is
        // 15.
        setContentView(R.layout.route_map);
        initTopView(getResources().getString(R.string.map), null, true);

        mapView = (MapView) findViewById(R.id.route_map_mv);
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(15);

        // The replay row and the three speed buttons start hidden and unselected.
        replayLayout = (LinearLayout) findViewById(R.id.route_map_replay_ll);
        replayLayout.setVisibility(View.GONE);
        replayButton = (TextView) findViewById(R.id.route_map_replay_tv);
        replayButton.setOnClickListener(this);
        replayButton.setSelected(false);
        replayHalfButton = (TextView) findViewById(R.id.route_map_replay_half_tv);
        replayHalfButton.setVisibility(View.GONE);
        replayHalfButton.setOnClickListener(this);
        replayHalfButton.setSelected(false);
        replayNormalButton = (TextView) findViewById(R.id.route_map_replay_normal_tv);
        replayNormalButton.setVisibility(View.GONE);
        replayNormalButton.setOnClickListener(this);
        replayNormalButton.setSelected(false);
        replayDoubleButton = (TextView) findViewById(R.id.route_map_replay_double_tv);
        replayDoubleButton.setVisibility(View.GONE);
        replayDoubleButton.setOnClickListener(this);
        replayDoubleButton.setSelected(false);

        // 安全评分
        safeButton = (TextView) findViewById(R.id.route_map_main_safe_tv);
        safeButton.setOnClickListener(this);
        safeNumText = (TextView) findViewById(R.id.route_map_main_safe_num_tv);
        safeNumText.setVisibility(View.GONE);
        safePopLayout = (LinearLayout) findViewById(R.id.route_map_pop_safe_ll);
        safePopLayout.setVisibility(View.GONE);
        // Two id lists in the same order build the parallel button and count-text arrays. Their
        // order defines the slot indexes used by every switch in onClick and
        // applyOverlaySelection, so both lists must change together.
        int[] safeArray = new int[]{R.id.route_map_pop_safe_sms_tv, R.id.route_map_pop_safe_phone_tv,
                R.id.route_map_pop_safe_turn_tv,R.id.route_map_pop_safe_break_tv, R.id.route_map_pop_safe_acc_tv, R.id.route_map_pop_safe_vss_tv,
                R.id.route_map_pop_safe_long_tv, R.id.route_map_pop_safe_kdhx_tv};
        safeButtons = new TextView[safeArray.length];
        for (int i = 0; i < safeArray.length; i++) {
            safeButtons[i] = (TextView) findViewById(safeArray[i]);
            safeButtons[i].setOnClickListener(this);
        }
        safeArray = new int[]{R.id.route_map_pop_safe_sms_num_tv, R.id.route_map_pop_safe_phone_num_tv,
                R.id.route_map_pop_safe_turn_num_tv,R.id.route_map_pop_safe_break_num_tv, R.id.route_map_pop_safe_acc_num_tv, R.id.route_map_pop_safe_vss_num_tv,
                R.id.route_map_pop_safe_long_num_tv, R.id.route_map_pop_safe_kdhx_num_tv};
        safeNumTexts = new TextView[safeArray.length];
        for (int i = 0; i < safeArray.length; i++) {
            safeNumTexts[i] = (TextView) findViewById(safeArray[i]);
            // Count texts start GONE, meaning no data, until a load handler sets them.
            safeNumTexts[i].setVisibility(View.GONE);
        }

        // 平稳驾驶
        skillGoodButton = (TextView) findViewById(R.id.route_map_main_skill_good_tv);
        skillGoodButton.setOnClickListener(this);
        skillGoodNumText = (TextView) findViewById(R.id.route_map_main_skill_good_num_tv);
        skillGoodNumText.setVisibility(View.GONE);
        skillGoodPopLayout = (LinearLayout) findViewById(R.id.route_map_pop_skill_good_ll);
        skillGoodPopLayout.setVisibility(View.GONE);
        int[] skillGoodArray = new int[]{R.id.route_map_pop_skill_good_pingwen_tv, R.id.route_map_pop_skill_good_slideturn_tv, R.id.route_map_pop_skill_good_break_tv};
        skillGoodButtons = new TextView[skillGoodArray.length];
        for (int i = 0; i < skillGoodArray.length; i++) {
            skillGoodButtons[i] = (TextView) findViewById(skillGoodArray[i]);
            skillGoodButtons[i].setOnClickListener(this);
        }
        skillGoodArray = new int[]{R.id.route_map_pop_skill_good_pingwen_num_tv, R.id.route_map_pop_skill_good_slideturn_num_tv, R.id.route_map_pop_skill_good_break_num_tv};
        skillGoodNumTexts = new TextView[skillGoodArray.length];
        for (int i = 0; i < skillGoodArray.length; i++) {
            skillGoodNumTexts[i] = (TextView) findViewById(skillGoodArray[i]);
            skillGoodNumTexts[i].setVisibility(View.GONE);
        }

        // 不良驾驶
        skillBadButton = (TextView) findViewById(R.id.route_map_main_skill_bad_tv);
        skillBadButton.setOnClickListener(this);
        skillBadNumText = (TextView) findViewById(R.id.route_map_main_skill_bad_num_tv);
        skillBadNumText.setVisibility(View.GONE);
        skillBadPopLayout = (LinearLayout) findViewById(R.id.route_map_pop_skill_bad_ll);
        skillBadPopLayout.setVisibility(View.GONE);
        int[] skillBadArray = new int[]{R.id.route_map_pop_skill_bad_add_tv, R.id.route_map_pop_skill_bad_break_tv, R.id.route_map_pop_skill_bad_wave_tv, R.id.route_map_pop_skill_bad_gear_tv};
        skillBadButtons = new TextView[skillBadArray.length];
        for (int i = 0; i < skillBadArray.length; i++) {
            skillBadButtons[i] = (TextView) findViewById(skillBadArray[i]);
            skillBadButtons[i].setOnClickListener(this);
        }
        skillBadArray = new int[]{R.id.route_map_pop_skill_bad_add_num_tv, R.id.route_map_pop_skill_bad_break_num_tv, R.id.route_map_pop_skill_bad_wave_num_tv, R.id.route_map_pop_skill_bad_gear_num_tv};
        skillBadNumTexts = new TextView[skillBadArray.length];
        for (int i = 0; i < skillBadArray.length; i++) {
            skillBadNumTexts[i] = (TextView) findViewById(skillBadArray[i]);
            skillBadNumTexts[i].setVisibility(View.GONE);
        }

        // 省油管理
        fuelGreenButton = (TextView) findViewById(R.id.route_map_main_fuelgreen_tv);
        fuelGreenButton.setOnClickListener(this);
        fuelGreenNumText = (TextView) findViewById(R.id.route_map_main_fuelgreen_num_tv);
        fuelGreenNumText.setVisibility(View.GONE);
        fuelGreenPopLayout = (LinearLayout) findViewById(R.id.route_map_pop_fuelgreen_ll);
        fuelGreenPopLayout.setVisibility(View.GONE);
        // Only the none row, at index 2, is visible at start. The two feature rows appear once
        // onFeaturesLoaded finds positive counts.
        int[] fuelGreenLayoutIds = new int[]{R.id.route_map_pop_fuelgreen_qiting_rl, R.id.route_map_pop_fuelgreen_diandong_rl, R.id.route_map_pop_fuelgreen_none_rl};
        fuelGreenLayouts = new RelativeLayout[fuelGreenLayoutIds.length];
        for (int i = 0; i < fuelGreenLayoutIds.length; i++) {
            fuelGreenLayouts[i] = (RelativeLayout)findViewById(fuelGreenLayoutIds[i]);
            fuelGreenLayouts[i].setVisibility(i == 2 ? View.VISIBLE : View.GONE);
        }
        int[] fuelGreenArray = new int[]{R.id.route_map_pop_fuelgreen_qiting_tv, R.id.route_map_pop_fuelgreen_diandong_tv, R.id.route_map_pop_fuelgreen_xunhang_tv, R.id.route_map_pop_fuelgreen_lingyouhao_tv, R.id.route_map_pop_fuelgreen_stop_tv, R.id.route_map_pop_fuelgreen_zztt_tv};
        fuelGreenButtons = new TextView[fuelGreenArray.length];
        for (int i = 0; i < fuelGreenArray.length; i++) {
            fuelGreenButtons[i] = (TextView) findViewById(fuelGreenArray[i]);
            fuelGreenButtons[i].setOnClickListener(this);
        }
        fuelGreenArray = new int[]{R.id.route_map_pop_fuelgreen_qiting_num_tv, R.id.route_map_pop_fuelgreen_diandong_num_tv, R.id.route_map_pop_fuelgreen_xunhang_num_tv, R.id.route_map_pop_fuelgreen_lingyouhao_num_tv, R.id.route_map_pop_fuelgreen_stop_num_tv, R.id.route_map_pop_fuelgreen_zztt_num_tv};
        fuelGreenNumTexts = new TextView[fuelGreenArray.length];
        for (int i = 0; i < fuelGreenArray.length; i++) {
            fuelGreenNumTexts[i] = (TextView) findViewById(fuelGreenArray[i]);
            fuelGreenNumTexts[i].setVisibility(View.GONE);
        }

        // 数据参数
        vehicleButton = (TextView) findViewById(R.id.route_map_main_vehicle_tv);
        vehicleButton.setOnClickListener(this);
        vehicleNumText = (TextView) findViewById(R.id.route_map_main_vehicle_num_tv);
        vehicleNumText.setVisibility(View.GONE);
        vehiclePopLayout = (LinearLayout) findViewById(R.id.route_map_pop_vehicle_ll);
        vehiclePopLayout.setVisibility(View.GONE);
        int[] vehicleArray = new int[]{R.id.route_map_pop_vehicle_max_vss_tv, R.id.route_map_pop_vehicle_max_rpm_tv, R.id.route_map_pop_vehicle_min_rpm_tv, R.id.route_map_pop_vehicle_max_ect_tv, R.id.route_map_pop_vehicle_min_ect_tv, R.id.route_map_pop_vehicle_max_app_d_tv, R.id.route_map_pop_vehicle_max_tp_tv, R.id.route_map_pop_vehicle_max_acc_tv, R.id.route_map_pop_vehicle_min_acc_tv};
        vehicleButtons = new TextView[vehicleArray.length];
        for (int i = 0; i < vehicleArray.length; i++) {
            vehicleButtons[i] = (TextView) findViewById(vehicleArray[i]);
            vehicleButtons[i].setOnClickListener(this);
            // Vehicle slot 2 is hidden here and no code in this class shows it again.
            vehicleButtons[i].setVisibility(i == 2 ? View.GONE : View.VISIBLE);
        }

        // 摄像头弹窗
        cameraButton = (TextView) findViewById(R.id.route_map_main_camera_tv);
        cameraButton.setOnClickListener(this);
        cameraNumText = (TextView) findViewById(R.id.route_map_main_camera_num_tv);
        cameraNumText.setVisibility(View.GONE);
        cameraPopLayout = (LinearLayout) findViewById(R.id.route_map_pop_camera_ll);
        cameraPopLayout.setVisibility(View.GONE);
        // The camera ids follow the slot order used for camera types 1 to 5.
        int[] cameraArray = new int[]{R.id.route_map_pop_camera_trafficlightcapture_tv, R.id.route_map_pop_camera_trafficlight_tv, R.id.route_map_pop_camera_road_tv, R.id.route_map_pop_camera_monitor_tv, R.id.route_map_pop_camera_speedlimit_tv};
        cameraButtons = new TextView[cameraArray.length];
        for (int i = 0; i < cameraArray.length; i++) {
            cameraButtons[i] = (TextView) findViewById(cameraArray[i]);
            cameraButtons[i].setOnClickListener(this);
        }
        cameraArray = new int[]{R.id.route_map_pop_camera_trafficlightcapture_num_tv, R.id.route_map_pop_camera_trafficlight_num_tv, R.id.route_map_pop_camera_road_num_tv, R.id.route_map_pop_camera_monitor_num_tv, R.id.route_map_pop_camera_speedlimit_num_tv};
        cameraNumTexts = new TextView[cameraArray.length];
        for (int i = 0; i < cameraArray.length; i++) {
            cameraNumTexts[i] = (TextView) findViewById(cameraArray[i]);
            cameraNumTexts[i].setVisibility(View.GONE);
        }

        // 自定义的pop view
        popupOverlay = new PopupOverlay(mapView, new PopupTapListener(this));
        // The popup overlay and its content view exist before any load starts, because marker taps
        // and category clicks call showPopup and hidePop on them.
        popView = new RouteMapPopView(this);
        popView.setOnCameraClickListener(this);

        passwordDialog = new CommonIntegerInputDialog(this);
        passwordDialog.setOnSureClickListener(this);
        // The route comes from the intent, and later lines use it without a null check.
        route = RouteUtils.getRoute(getIntent());

        // Looks up the vehicle for the route and falls back to the current vehicle when no match
        // is found.
        USER_VEHICLE vehicle = VehicleUtils.findVehicleById(route.getUV_ID());
        if (vehicle == null) vehicle = MainApp.getCurrentVehicle();
        // Fuel price fallback: the last price first, then the configured price, then the price
        // VehicleGas derives from the vehicle's gas setting. Each step runs only when the previous
        // value is exactly 0. Example: a last price of 0 and a configured price of 7.2 give 7.2,
        // and VehicleGas is not consulted.
        float price = vehicle.getUV_OIL_PRICE_LAST();
        if (price == 0) {
            price = vehicle.getUV_OIL_PRICE();
            if (price == 0) {
                VehicleGas vehicleGas = new VehicleGas(vehicle.getUV_GAS());
                price = vehicleGas.getPrice();
            }
        }
        popView.setPrice(price);

        // The preselection is read before the route-line load is started, so it is set before any
        // onXLoaded handler can run.
        type = getIntent().getIntExtra("TYPE", 0);
        index = getIntent().getIntExtra("INDEX", -1);

        // 路线信息
        long r_id = route.getR_ID();
        // Loading begins with the route line. Its callback receives this activity and the route
        // id, and the category buttons wait until the route line is available.
        new RouteLineLoadTask(r_id, new RouteDetailCallback(this, r_id)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the MapView, as the Baidu map SDK requires of its host activity.
        mapView.onPause();
    }

    @Override
    public void onReplayStop() {
        // Called when playback ends. It clears the replay toggle and hides and deselects the speed
        // buttons, so the next replay starts from a closed menu with no speed marked.
        replayButton.setSelected(false);
        replayHalfButton.setVisibility(View.GONE);
        replayNormalButton.setVisibility(View.GONE);
        replayDoubleButton.setVisibility(View.GONE);

        replayHalfButton.setSelected(false);
        replayNormalButton.setSelected(false);
        replayDoubleButton.setSelected(false);
    }

    @Override
    public boolean onHidePopView(BaseItemizedOverlay overlay) {
        // popView decides whether this hide applies to it. Category panels close in either case,
        // but the map popup is hidden only when popView agrees, and that answer is returned to the
        // overlay.
        boolean hide = popView.onHide(overlay);
        setSafePopVisible(false);
        setSkillBadPopVisible(false);
        setSkillGoodPopVisible(false);
        setFuelGreenPopVisible(false);
        setVehiclePopVisible(false);
        setCameraPopVisible(false);

        if (hide) {
            popupOverlay.hidePop();
        }
        return hide;
    }

    private void showPopupAt(GeoPoint point) {
        // Displays the filled view at the point, recentres the map there, and closes all six
        // category panels.
        popupOverlay.showPopup(popView.getView(), point, 0);
        centerMap(point);
        setSafePopVisible(false);
        setSkillBadPopVisible(false);
        setSkillGoodPopVisible(false);
        setFuelGreenPopVisible(false);
        setVehiclePopVisible(false);
        setCameraPopVisible(false);
    }

    @Override
    public void onShowPopView(BaseItemizedOverlay overlay, GeoPoint point,
                              Object data) {
        // 驾驶行为
        if (overlay instanceof RouteDrivingModelOverlay) {
            // Each branch casts data to the bean type its overlay supplies, fills the shared view,
            // and then shows it at the tapped point.
            popView.onShowDrivingModel((RouteDrivingModelOverlay) overlay, (ANALYZE_DRIVEMODEL) data);
            showPopupAt(point);
        }
        // 踏板
        else if (overlay instanceof RoutePedalOverlay) {
            popView.onShowPedal((RoutePedalOverlay) overlay, (ROUTE_PEDAL) data);
            showPopupAt(point);
        }
        // 换道安全
        else if (overlay instanceof RouteChangeLinesOverlay) {
            popView.onShowChangeLine((RouteChangeLinesOverlay) overlay, (ANALYZE_CHANGE_LINES) data);
            showPopupAt(point);
        }
        // 摄像头
        else if (overlay instanceof RouteCamerasOverlay) {
            popView.onShowCamera((RouteCamerasOverlay) overlay, (ROUTE_CAMERA) data);
            showPopupAt(point);
        }
        // 车辆参数
        else if (overlay instanceof RouteVehicleOverlay) {
            popView.onShowVehicleParameter((RouteVehicleOverlay) overlay, (ANALYZE_VEHICLE_PARAMETER) data);
            showPopupAt(point);
        }
        // 省油特征
        else if (overlay instanceof RouteFeaturesOverlay) {
            popView.onShowFeatures((RouteFeaturesOverlay) overlay, (ANALYZE_FEATURES_DETAIL) data);
            showPopupAt(point);
        }
        // 地址
        else if (overlay instanceof RouteAddressPointOverlay) {
            // Address markers open the popup only for a non-empty address and when the route's GPS
            // flag is 0. Otherwise the tap shows nothing.
            String address = ((ROUTE_ADDRESS) data).getR_ADDRESS();
            if (!StringUtils.isEmpty(address) && route.getR_GPS_DEAL() == 0) {
                popView.onShowAddress((RouteAddressPointOverlay) overlay, address);
                showPopupAt(point);
            }
        }
    }

    @Override
    public void onSureClick(int tag, int value) {
        // The tag is not used. The value is applied as the coding to the route line and to every
        // loaded overlay. The map then centres on the middle point of the route line; for example,
        // 101 points give index 50.
        if (routeLineOverlay != null) {
            BaseGraphicsOverlay routeLine = routeLineOverlay;
            if (routeLine != null) routeLine.doCoding(value);

            int size = routeLineOverlay.getGeoPoints().size();
            centerMap(routeLineOverlay.getGeoPoints().get(size / 2));
        }
        // Null overlays are skipped inside applyCoding, so categories that were never loaded are
        // unaffected.
        applyCoding(addressOverlay, value);
        applyCoding(drivingModelOverlay, value);
        applyCoding(pedalOverlay, value);
        applyCoding(changeLinesOverlay, value);
        applyCoding(camerasOverlay, value);
        applyCoding(vehicleOverlay, value);
        applyCoding(featuresOverlay, value);
    }

    private void centerMap(GeoPoint centerPoint) {
        // Recentres without changing the zoom. A null point is skipped, so callers need no check.
        if (centerPoint != null) mapView.getController().setCenter(centerPoint);
    }

    final void showPasswordDialog() {
        // The title and hint ask for a four-digit numeric password. The confirmed value reaches
        // onSureClick, because this activity is the dialog's listener.
        passwordDialog.showDialog(0, 4, "密码", "4位数字密码", Integer.MAX_VALUE);
    }

    private void setSafePopVisible(boolean visibility) {
        // Panel visibility and the selected state of the main button and its badge move together,
        // so the button's selected state always equals whether its panel is open. onClick reads
        // that state to toggle.
        safePopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        safeButton.setSelected(visibility);
        safeNumText.setSelected(visibility);
    }

    private void setSkillBadPopVisible(boolean visibility) {
        // Same coupling as the safety panel, for bad skill.
        skillBadPopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        skillBadButton.setSelected(visibility);
        skillBadNumText.setSelected(visibility);
    }

    private void setSkillGoodPopVisible(boolean visibility) {
        // Same coupling, for good skill.
        skillGoodPopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        skillGoodButton.setSelected(visibility);
        skillGoodNumText.setSelected(visibility);
    }

    private void setFuelGreenPopVisible(boolean visibility) {
        // Same coupling, for fuel.
        fuelGreenPopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        fuelGreenButton.setSelected(visibility);
        fuelGreenNumText.setSelected(visibility);
    }

    private void setVehiclePopVisible(boolean visibility) {
        // Same coupling, for vehicle parameters.
        vehiclePopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        vehicleButton.setSelected(visibility);
        vehicleNumText.setSelected(visibility);
    }

    private void setCameraPopVisible(boolean visibility) {
        // Same coupling, for cameras. The type 0 camera path hides the panel again right after
        // this call.
        cameraPopLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        cameraButton.setSelected(visibility);
        cameraNumText.setSelected(visibility);
    }

    private void addOverlay(BaseItemizedOverlay overlay) {
        // Marker overlays are added to the map's overlay list and the map redraws after each
        // addition. A null argument is ignored.
        if (overlay != null) {
            mapView.getOverlays().add(overlay);
            mapView.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the MapView, paired with onPause.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCameraClick(ROUTE_CAMERA data) {
        // Pro users only get a toast. Other users open SettingCameraModifyActivity with the tapped
        // camera serialized under ROUTE_CAMERA's class name as the key.
        if (UserUtils.isProUser()) ToastUtils.show();
        else {
            Intent intent = new Intent(RouteMapActivity.this, SettingCameraModifyActivity.class);
        /*-- 参数  --*/
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_CAMERA.class.getName(), data);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity(this, intent);
        }
    }

    @Override
    protected final void onTopRightClick() {
        // The top bar's right action opens the password dialog.
        showPasswordDialog();
    }
}
