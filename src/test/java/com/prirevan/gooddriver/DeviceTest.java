package com.prirevan.gooddriver;

import backend.BackendServer;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.HudFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleHUDBindFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleHUDManualBindFragment;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.SimInfoFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceHudUpDataFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceUnBindHUDFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.hud.DeviceHUDSettingMainFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import devices.BoxFileResponder;
import devices.ObdBoxResponder;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device jobs: the OBD box (binding, firmware, paid features, SIM card), the HUD and the Wi-Fi trip sync. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
        // the products the service knows
        server.publish("devicecode", "{\"CODE\":\"A1B2C3D4E5F6A7B8C9D0\",\"TYPE\":1,\"NAME\":\"优驾盒子\"}");
        server.publish("devicecode", "{\"CODE\":\"E1B2C3D4E5F6A7B8C9D0\",\"TYPE\":1,\"NAME\":\"优驾盒子\"}");
        server.publish("devicecode", "{\"CODE\":\"H1B2C3D4E5F6A7B8C9D0\",\"TYPE\":4,\"NAME\":\"优驾HUD\"}");
        // a 4G box and a web box with their SIM cards
        server.publish("devicecode", "{\"CODE\":\"G1B2C3D4E5F6A7B8C9D0\",\"TYPE\":1,\"P_TYPE\":14}");
        server.publish("devicecode", "{\"CODE\":\"BOXdevice20\",\"TYPE\":1,\"P_TYPE\":11}");
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeMainScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void bindsTheBoxByCodeShowsItAndUnbindsIt() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device01");
        Activity bind = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), DeviceBindFragment.class, vehicle.getUV_ID()));
        bind.findViewById(R.id.tv_manual_btn).performClick();
        Intent manualIntent = Screens.next(bind);
        Activity manual = Screens.start(manualIntent);
        ((EditText) manual.findViewById(R.id.checking_hud_et)).setText("A1B2C3D4E5F6A7B8C9D0");
        manual.findViewById(R.id.checking_hud_manul_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(manual::isFinishing, 5000));
        shadowOf(bind).receiveResult(manualIntent, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
        assertTrue("the bind screen closes", bind.isFinishing());

        Activity detail = Screens.start(DeviceDetailFragment.getIntent(RuntimeEnvironment.getApplication(), null, vehicle.getUV_ID()));
        assertTrue(Screens.describe(detail), Screens.describe(detail).contains("识别号:  A1B2 C3D4 E5F6 A7B8 C9D0"));
        detail.findViewById(R.id.fragment_vehicle_detail_device_btn_unbind).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(detail::isFinishing, 5000));
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).hasObdDevice());
    }

    @Test
    public void aManualBindScreenRestoredAfterTheProcessWasKilledBindsTheBoxToTheVehicle() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device22");
        Activity bind = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), DeviceBindFragment.class, vehicle.getUV_ID()));
        bind.findViewById(R.id.tv_manual_btn).performClick();
        Intent manualIntent = Screens.next(bind);
        Bundle state = new Bundle();
        Robolectric.buildActivity(VehicleCommonActivity.class, manualIntent).setup().pause().saveInstanceState(state).stop();
        // the system kills the process in the background: the new one starts without the old one's static fields
        VehicleHUDManualBindFragment.mVehicle = null;
        Activity manual = Robolectric.buildActivity(VehicleCommonActivity.class, manualIntent).setup(state).get();
        ((EditText) manual.findViewById(R.id.checking_hud_et)).setText("E1B2C3D4E5F6A7B8C9D0");
        manual.findViewById(R.id.checking_hud_manul_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(manual::isFinishing, 5000));
        assertEquals("E1B2C3D4E5F6A7B8C9D0", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getDEVICE().getD_MARK_CODE());
    }

    @Test
    public void aNewDriverIsGuidedToBindABoxAndMaySkipIt() throws Exception {
        DeviceFixtures.userWithVehicle("device15");
        UserHelper.logout(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.prirevan.gooddriver.R.id.activity_login_account)).setText("device15");
        ((EditText) login.findViewById(com.prirevan.gooddriver.R.id.activity_login_password)).setText("abc123");
        login.findViewById(com.prirevan.gooddriver.R.id.activity_login_login).performClick();
        Intent guideIntent = DeviceFixtures.awaitNext(login);
        assertEquals(DeviceBindGuideFragment.class.getName(), guideIntent.getStringExtra("fragment_name"));
        Activity guide = Screens.start(guideIntent);
        TextView skip = Screens.find(guide.getWindow().getDecorView(), TextView.class).stream()
                .map(v -> (TextView) v).filter(v -> "跳过".contentEquals(v.getText())).findFirst().get();
        skip.performClick();
        assertEquals(MainFragmentActivity.class.getName(), Screens.next(guide).getComponent().getClassName());
    }

    @Test
    public void theBoxsDetailOffersTheNewestPublishedFirmware() throws Exception {
        server.publish("devicecode", "{\"CODE\":\"BOXdevice05\",\"TYPE\":1,\"P_TYPE\":7}");
        ServiceFixtures.userWithVehicle("device05");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        Activity settings = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), VehicleSettingFragment.class, vehicle.getUV_ID()));
        View boxTile = (View) settings.findViewById(R.id.fragment_setting_vehicle_device_obd_textview).getParent();
        // no release of this product yet: the box's firmware is the newest
        boxTile.performClick();
        Activity detail = Screens.start(Screens.next(settings));
        Screens.wait(1000);
        detail.findViewById(R.id.fragment_vehicle_detail_device_fl_version).performClick();
        Activity update = Screens.start(Screens.next(detail));
        assertTrue(Screens.describe(update), Screens.describe(update).contains("当前固件版本已为最新版本。"));
        assertTrue(!update.findViewById(R.id.activity_device_update_update_button).isShown());

        // the service publishes two releases of the product's firmware, and one of another product
        String file = server.publishFile("firmware-s7.bin", new byte[256]);
        server.publish("firmware", "{\"FVC_ID\":501,\"P_TYPE\":7,\"FVC_NAME\":\"2.0.9\",\"FVC_URL\":\"" + file + "\",\"FVC_ADD_TIME\":\"2026-01-05 10:00:00\",\"FVC_UPDATE_FORCE\":1}");
        server.publish("firmware", "{\"FVC_ID\":502,\"P_TYPE\":7,\"FVC_NAME\":\"2.1.0\",\"FVC_URL\":\"" + file + "\",\"FVC_ADD_TIME\":\"2026-02-05 10:00:00\",\"FVC_UPDATE_FORCE\":1,\"FVC_UPDATE\":\"提升连接速度\"}");
        server.publish("firmware", "{\"FVC_ID\":503,\"P_TYPE\":3,\"FVC_NAME\":\"3.0.0\",\"FVC_URL\":\"" + file + "\",\"FVC_ADD_TIME\":\"2026-03-05 10:00:00\",\"FVC_UPDATE_FORCE\":1}");
        boxTile.performClick();
        detail = Screens.start(Screens.next(settings));
        TextView version = detail.findViewById(R.id.fragment_vehicle_detail_device_tv_version);
        assertTrue(version.getText().toString(), Screens.await(() -> "可更新到V2.1.0".contentEquals(version.getText()), 5000));
        detail.findViewById(R.id.fragment_vehicle_detail_device_fl_version).performClick();
        update = Screens.start(Screens.next(detail));
        assertTrue(Screens.describe(update), Screens.describe(update).contains("检测到您的优驾盒子可升级固件。\n最新固件版本：V2.1.0\n更新日志\n提升连接速度"));
        assertTrue(update.findViewById(R.id.activity_device_update_update_button).isShown());
    }

    @Test
    public void theUserTabOffersTheBoxsPaidFeaturesAndBuyingOneStaysUnpaid() throws Exception {
        // the service's feature catalogue: a feature of the box's product with its release, one of another product
        server.publish("devicecode", "{\"CODE\":\"BOXdevice06\",\"TYPE\":1,\"P_TYPE\":8}");
        server.publish("firmware", "{\"FVC_ID\":601,\"P_TYPE\":8,\"DFF_ID\":2,\"FVC_NAME\":\"2.0.6\",\"FVC_URL\":\"" + server.publishFile("window-s8.bin", new byte[256]) + "\",\"FVC_ADD_TIME\":\"2026-01-10 10:00:00\"}");
        server.publish("firmwarefeature", "{\"DFF_ID\":2,\"P_TYPE\":8,\"DFF_NAME\":\"自动升窗\",\"DFF_INFO\":\"锁车后自动关窗\",\"DFF_PRICE\":19.9,\"DFF_PRICE_SHOW\":39}");
        server.publish("firmwarefeature", "{\"DFF_ID\":2,\"P_TYPE\":9,\"DFF_NAME\":\"胎压升窗\",\"DFF_PRICE\":9.9}");
        ServiceFixtures.userWithVehicle("device06");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        Activity main = MainScreens.open();
        // the main screen reads the vehicle's features; the User tab then offers them
        assertTrue(Screens.await(() -> FirmwareFeature.listForVehicle(vehicle) != null && !FirmwareFeature.listForVehicle(vehicle).isEmpty(), 15000));
        main.findViewById(com.prirevan.gooddriver.R.id.index_main_tab_user).performClick();
        View[] entry = new View[1];
        assertTrue(Screens.until(() -> (entry[0] = shownView(main, R.id.ih_fl_oil_consume_ll)) != null, 5000));
        entry[0].performClick();
        Activity features = Screens.start(Screens.next(main));
        assertTrue(Screens.describe(features), Screens.await(() -> Screens.describe(features).contains("自动升窗") && Screens.describe(features).contains("锁车后自动关窗"), 5000));
        assertTrue(Screens.describe(features), !Screens.describe(features).contains("胎压升窗"));
        for (View open : Screens.find(features.getWindow().getDecorView(), TextView.class))
            if ("开通".contentEquals(((TextView) open).getText())) open.performClick();
        Activity pay = Screens.start(Screens.next(features));
        Screens.wait(1000);
        assertTrue(Screens.describe(pay), Screens.describe(pay).contains("开通自动升窗功能"));
        assertTrue("not offered free", !pay.findViewById(R.id.function_pay_fragment_main_free_layout).isShown());
        pay.findViewById(R.id.function_pay_fragment_main_pay_layout).performClick();
        Screens.wait(500);
        assertEquals("请下载微信最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue("still unpaid", !pay.isFinishing());

        // a coupon the service never issued opens nothing either
        pay.findViewById(R.id.function_pay_fragment_main_coupon_layout).performClick();
        Activity coupon = Screens.start(Screens.next(pay));
        ((EditText) coupon.findViewById(R.id.function_order_coupon_edittext)).setText("FREE2026");
        coupon.findViewById(com.prirevan.gooddriver.R.dimen.f_s_15).performClick();
        Screens.await(() -> false, 1000);
        assertTrue("the coupon screen stays open", !coupon.isFinishing());
        assertTrue(VehicleFirmwareFunction.listByVehicle(vehicle) == null || VehicleFirmwareFunction.listByVehicle(vehicle).isEmpty());
    }

    /** The view of that id the screen shows, or null. */
    private static View shownView(Activity screen, int id) {
        for (View v : Screens.find(screen.getWindow().getDecorView(), View.class))
            if (v.getId() == id && v.isShown()) return v;
        return null;
    }

    @Test
    public void bindsAHudByCodeAndUnbindsIt() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device07");
        Activity bind = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), VehicleHUDBindFragment.class, vehicle.getUV_ID()));
        bind.findViewById(R.id.manual_input_tv).performClick();
        Intent manualIntent = DeviceFixtures.awaitNext(bind);
        Activity manual = Screens.start(manualIntent);
        EditText code = manual.findViewById(R.id.checking_hud_et);
        TextView result = manual.findViewById(R.id.bind_result_textview);
        code.setText("E1B2C3D4E5F6A7B8C9D0");
        manual.findViewById(R.id.checking_hud_manul_btn).performClick();
        assertTrue("a box's code is refused here", Screens.await(() -> "请核对正确优驾盒子编号".contentEquals(result.getText()), 5000));

        code.setText("H1B2C3D4E5F6A7B8C9D0");
        manual.findViewById(R.id.checking_hud_manul_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(manual::isFinishing, 5000));
        assertEquals("H1B2C3D4E5F6A7B8C9D0", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getHUD().getD_MARK_CODE());
        shadowOf(bind).receiveResult(manualIntent, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
        assertTrue("the bind screen closes", bind.isFinishing());

        Activity hud = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), DeviceUnBindHUDFragment.class, vehicle.getUV_ID()));
        assertTrue(Screens.describe(hud), Screens.describe(hud).contains("识别号:  H1B2 C3D4 E5F6 A7B8 C9D0"));
        hud.findViewById(com.prirevan.gooddriver.R.id.activity_device_obd_unbind).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(hud::isFinishing, 5000));
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laysOutTheHudPages() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device08");
        Activity hud = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), HudFragment.class, vehicle.getUV_ID()));
        boolean reflect = HudSetting.fromVehicle(hud, vehicle).isReverseView();
        hud.findViewById(com.prirevan.gooddriver.app.R.id.vehicle_hud_reflect_cb).performClick();
        assertEquals("mirror mode is kept", !reflect, HudSetting.fromVehicle(hud, vehicle).isReverseView());
        hud.findViewById(com.prirevan.gooddriver.app.R.id.vehicle_hud_setting_tv).performClick();
        Activity pages = Screens.start(Screens.next(hud));
        Screens.wait(500);
        assertTrue(Screens.describe(pages), Screens.describe(pages).contains("速度\nkm/h") && Screens.describe(pages).contains("平均油耗"));
        pages.findViewById(R.id.setting_driving_hud_index_preview_tv).performClick();
        Activity preview = Screens.start(Screens.next(pages));
        assertTrue(Screens.describe(preview), Screens.describe(preview).contains("速度\nkm/h"));
    }

    @Test
    public void theHudSettingsSearchForTheHudOverBluetooth() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device13");
        new BindHudDeviceTask(vehicle, "H2B2C3D4E5F6A7B8C9D0").doTaskSync();
        BluetoothAdapter bt = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bt).setEnabled(true);
        Activity settings = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), DeviceHUDSettingMainFragment.class, vehicle.getUV_ID()));
        Screens.wait(20000); // a search begun before Bluetooth was on runs out
        // the settings stay locked until a HUD is connected
        assertTrue(settings.findViewById(com.prirevan.gooddriver.R.id.mask_view).isShown());
        settings.findViewById(com.prirevan.gooddriver.R.id.click_connect_hud).performClick();
        assertEquals("a BLE scan looks for the HUD", 1, shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().size());
        // no HUD answers: three scans, then the failure
        Screens.wait(20000);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("连接失败", ((TextView) toast.findViewById(com.prirevan.gooddriver.app.R.id.common_toast_tv)).getText().toString());
        assertTrue(shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void syncsTheBoxsTripsOverWifi() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device02");
        new BindDeviceTask(vehicle, "B1B2C3D4E5F6A7B8C9D0").doTaskSync();
        BoxFileResponder box = new BoxFileResponder(0);
        box.start();
        System.setProperty("gooddriver.box.host", "127.0.0.1");
        System.setProperty("gooddriver.box.port", String.valueOf(box.port()));
        // two trips; the one of the 15th has no data files
        box.addTrip("20261215080000", "20261215083000", 1800000);
        box.addTrip("20261216180000", "20261216190000", 3600000);
        // the box's speed samples (PID 0D, 0.2 s apart): 44, 52, 63 and 58 km/h
        box.putFile("20261216180000", "Obd.txt", "OBD_BEGIN,20261216 180000.000;0A0D2C;0A0D34;0A0D3F;0A0D3A;OBD_END,20261216 190000.000".getBytes());
        box.putFile("20261216180000", "Gps.txt", new byte[64]);
        // the phone has joined the box's own Wi-Fi
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("GOODDRIVER_0001");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Activity sync = Robolectric.buildActivity(WifiUploadActivity.class).setup().get();
        TextView title = sync.findViewById(com.prirevan.gooddriver.R.id.wsi_title_tv);
        assertTrue(Screens.describe(sync), Screens.await(() -> title.isShown(), 10000));
        assertEquals("盒子中行程数：2", title.getText().toString());
        assertTrue(Screens.describe(sync), Screens.describe(sync).contains("总时长：1小时30分"));
        sync.findViewById(com.prirevan.gooddriver.R.id.wsi_upload_btn).performClick();
        FragmentManager fm = ((FragmentActivity) sync).getSupportFragmentManager();
        assertTrue(Screens.describe(sync), Screens.await(() -> fm.findFragmentByTag("INDEX_UPLOAD_RESULT") != null, 30000));
        Screens.wait(100);
        String shown = Screens.describe(sync);
        assertTrue(shown, shown.contains("本次共同步1条行程") && shown.contains("已删除1条异常数据"));
        assertTrue("the trips left the box", box.getTrips("20261216").isEmpty() && box.getTrips("20261215").isEmpty());
        assertEquals(1, WifiIndexTableOperation.getTransferSucceedList(vehicle.getUV_ID()).size());
        assertEquals(63, VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID()).getR_MAX_SPEED(), 0.1);
        box.stop();
    }

    @Test
    public void aSyncedTripsDayLeavesTheBox() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device52");
        new BindDeviceTask(vehicle, "B5B2C3D4E5F6A7B8C9D0").doTaskSync();
        BoxFileResponder box = new BoxFileResponder(0);
        box.start();
        System.setProperty("gooddriver.box.host", "127.0.0.1");
        System.setProperty("gooddriver.box.port", String.valueOf(box.port()));
        // the box holds one trip, the last (and only) one of its list
        box.addTrip("20261216180000", "20261216190000", 3600000);
        box.putFile("20261216180000", "Obd.txt", "OBD_BEGIN,20261216 180000.000;0A0D2C;OBD_END,20261216 190000.000".getBytes());
        box.putFile("20261216180000", "Gps.txt", new byte[64]);
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("GOODDRIVER_0001");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Activity sync = Robolectric.buildActivity(WifiUploadActivity.class).setup().get();
        TextView title = sync.findViewById(com.prirevan.gooddriver.R.id.wsi_title_tv);
        assertTrue(Screens.describe(sync), Screens.await(() -> title.isShown(), 10000));
        sync.findViewById(com.prirevan.gooddriver.R.id.wsi_upload_btn).performClick();
        FragmentManager fm = ((FragmentActivity) sync).getSupportFragmentManager();
        assertTrue(Screens.describe(sync), Screens.await(() -> fm.findFragmentByTag("INDEX_UPLOAD_RESULT") != null, 30000));
        Screens.wait(100);
        assertTrue(Screens.describe(sync), Screens.describe(sync).contains("本次共同步1条行程"));
        assertTrue("the trip's day left the box with its last trip: " + box.getDates(), box.getDates().isEmpty());
        box.stop();
    }

    @Test
    public void theHudFirmwarePageWaitsForTheHud() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device18");
        new BindHudDeviceTask(vehicle, "H4B2C3D4E5F6A7B8C9D0").doTaskSync();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHudUpDataFragment.start(from, vehicle.getUV_ID());
        Activity update = Screens.start(Screens.next(from));
        Screens.wait(1000);
        assertEquals("搜索中", ((TextView) update.findViewById(com.prirevan.gooddriver.R.id.activity_device_hud_up_connect_tv)).getText().toString());
        assertTrue("no update without a newer firmware", !update.findViewById(com.prirevan.gooddriver.R.id.activity_device_hud_up_btn).isShown());
    }

    @Test
    public void showsTheSimCardOfA4gBoxAndItsVendorsPage() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device19");
        new BindDeviceTask(vehicle, "G1B2C3D4E5F6A7B8C9D0").doTaskSync();
        // the card as its vendor reports it to the service
        String expiry = LocalDate.now().plusDays(30).toString();
        server.put(UserHelper.getUserId(), "simcard", "{\"UV_ID\":" + vehicle.getUV_ID() + ",\"sim\":\"1064912345678\","
                + "\"iccid\":\"89860412345678901234\",\"expire_date\":\"" + expiry + "\",\"status\":1}");
        System.setProperty("gooddriver.server.sim", server.url());
        Activity detail = Screens.start(DeviceDetailFragment.getIntent(RuntimeEnvironment.getApplication(), null, vehicle.getUV_ID()));
        detail.findViewById(R.id.fragment_device_frameLayout_SimCar).performClick();
        Activity sim = Screens.start(Screens.next(detail));
        TextView days = sim.findViewById(com.prirevan.gooddriver.R.id.activity_sim_info_days_remaining_tv);
        assertTrue(Screens.describe(sim), Screens.await(() -> "30".contentEquals(days.getText()), 5000));
        assertTrue(Screens.describe(sim), Screens.describe(sim).contains("SIM卡号：1064912345678\nICCID：89860412345678901234\n首次激活后需24小时以后才能查询流量卡状态"));
        sim.findViewById(com.prirevan.gooddriver.R.id.activity_sim_info_pay_btn).performClick();
        assertEquals(server.url() + "Html/Terminal/searchsims_h5.aspx?num=89860412345678901234&num_type=iccid", Screens.next(sim).getDataString());
        sim.findViewById(com.amap.api.navi.R.dimen.f_s_34).performClick();
        assertTrue("back", sim.isFinishing());
    }

    @Test
    public void aWebBoxShowsItsSimCardOnceActivatedThroughTheBox() throws Exception {
        ServiceFixtures.userWithVehicle("device20");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        Activity detail = Screens.start(DeviceDetailFragment.getIntent(RuntimeEnvironment.getApplication(), null, vehicle.getUV_ID()));
        assertTrue(Screens.describe(detail), Screens.describe(detail).contains("待激活"));
        detail.findViewById(R.id.fragment_device_frameLayout_SimCar).performClick();
        assertTrue(Screens.describe(detail), Screens.describe(detail).contains("请激活优驾盒子后再进行流量查询"));
        assertEquals(null, Screens.next(detail));
        DeviceFixtures.tapInDialog("知道了");

        // activation writes the vehicle into the box
        detail.findViewById(R.id.fragment_device_frameLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.prirevan.gooddriver.R.id.dialog_waiting_activation_btn).performClick();
        TextView state = detail.findViewById(R.id.fragment_vehicle_detail_device_tv_active_status);
        assertTrue(Screens.describe(detail), Screens.await(() -> "已激活".contentEquals(state.getText()), 20000));
        assertEquals(vehicle.getUV_ID(), box.getUvid());
        detail.findViewById(R.id.fragment_device_frameLayout_SimCar).performClick();
        assertEquals(SimInfoFragmentActivity.class.getName(), Screens.next(detail).getComponent().getClassName());
        AutoConnectManager.getInstance().cancelAutoConnect();
    }
}
