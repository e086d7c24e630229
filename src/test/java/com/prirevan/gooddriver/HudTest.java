package com.prirevan.gooddriver;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleSettingFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceHudUpDataFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.hud.DeviceHUDSettingMainFragment;
import devices.HudDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HUD over BLE: its settings screen and its firmware update, with the HUD stand-in in reach. */
@RunWith(RobolectricTestRunner.class)
public class HudTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedOutWithTheHudClientOfThisProcess() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        // each test is a new app process: the HUD controller and updater are made for its application
        HudInReach.freshHudClient();
    }

    @After
    public void hudLetGo() {
        HudNaviController.getInstance().stop();
    }

    @Test
    public void theHudSettingsConnectAndAChangedSettingReachesTheHud() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("hud01");
        new BindHudDeviceTask(vehicle, "H5B2C3D4E5F6A7B8C9D0").doTaskSync();
        HudDevice hud = HudInReach.inReach(new HudDevice(2, 1, 16));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHUDSettingMainFragment.start(from, vehicle.getUV_ID());
        Activity settings = Screens.start(Screens.next(from));
        TextView state = settings.findViewById(R.id.click_connect_hud);
        assertTrue(state.getText().toString(), Screens.until(() -> "已连接".contentEquals(state.getText()), 10000));
        assertTrue("the settings are open", !settings.findViewById(R.id.mask_view).isShown());
        // the HUD's own configuration is shown: it shows no engine speed yet
        CheckBox rpm = settings.findViewById(R.id.rpm_checkbox);
        assertTrue(Screens.until(() -> !rpm.isChecked(), 5000));

        rpm.performClick();
        assertTrue("the HUD shows the engine speed", Screens.until(() -> (hud.displayOptions() & 4) != 0, 5000));
        assertEquals("kept for the vehicle", 1, ObdParamSetting.load(settings, UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0)).getWValue(5));

        // the overspeed warning: 8 km/h over the limit
        View over8 = settings.findViewById(R.id.speed_8_frame);
        assertTrue(over8.isShown());
        over8.performClick();
        assertTrue("the HUD warns 8 km/h over", Screens.until(() -> hud.overspeed() == 2, 5000));
    }

    @Test
    public void aHudBoundInTheVehicleSettingsTakesTheFirmwareTheServerOffersToItsEnd() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("hud02");
        Backend.start().publish("devicecode", "{\"CODE\":\"H6B2C3D4E5F6A7B8C9D0\",\"TYPE\":4,\"NAME\":\"优驾HUD\"}");
        Activity settings = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), VehicleSettingFragment.class, vehicle.getUV_ID()));
        ((View) settings.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_setting_vehicle_device_hud_textview).getParent()).performClick();
        Activity bind = Screens.start(Screens.next(settings));
        bind.findViewById(R.id.manual_input_tv).performClick();
        Activity manual = Screens.start(DeviceFixtures.awaitNext(bind));
        ((EditText) manual.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.checking_hud_et)).setText("H6B2C3D4E5F6A7B8C9D0");
        manual.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.checking_hud_manul_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(manual::isFinishing, 5000));
        byte[] image = offer(1, 23, 2);
        HudDevice hud = HudInReach.inReach(new HudDevice(2, 1, 17));
        Activity update = firmwarePage(vehicle);
        View button = update.findViewById(R.id.activity_device_hud_up_btn);
        assertTrue(Screens.describe(update), Screens.until(button::isShown, 15000));
        assertTrue(Screens.describe(update), Screens.describe(update).contains("V1.17") && Screens.describe(update).contains("v1.23"));

        button.performClick();
        assertTrue("the HUD restarts into the new firmware", Screens.until(() -> "1.23".equals(hud.version()), 30000));
        assertArrayEquals(image, hud.firmware());
        assertTrue(Screens.describe(update), Screens.until(() -> Screens.describe(update).contains("V1.23"), 10000));
        assertTrue("no newer firmware is offered", !button.isShown());
        assertTrue("the update is recorded", Screens.describe(update).contains(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date())));
        assertEquals("1.23", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getHUD().getD_ATI_VERSION());
        List<String> heard = hud.heard();
        assertTrue("no empty frame: " + heard, !heard.contains("phone"));
        for (int i = 0; i < heard.size(); i++)
            if (heard.get(i).equals("hud CB 03")) assertEquals("the version answers its request", "phone 08 01", heard.get(i - 1));
    }

    @Test
    public void aFirmwareForAnotherKindOfHudIsNotSent() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("hud03");
        new BindHudDeviceTask(vehicle, "H7B2C3D4E5F6A7B8C9D0").doTaskSync();
        offer(1, 20, 3);
        HudDevice hud = HudInReach.inReach(new HudDevice(2, 1, 16));
        Activity update = firmwarePage(vehicle);
        View button = update.findViewById(R.id.activity_device_hud_up_btn);
        assertTrue(Screens.describe(update), Screens.until(button::isShown, 15000));

        button.performClick();
        assertTrue(Screens.describe(update), Screens.until(() -> Screens.describe(update).contains("固件升级失败"), 10000));
        assertEquals("1.16", hud.version());
        assertEquals("no block reached the HUD", 0, hud.firmware().length);
    }

    /** Publishes firmware major.minor for HUDs of the given type as the server's newest; answers the image. */
    private static byte[] offer(int major, int minor, int type) throws Exception {
        // the version and type stand in the header, then 5 bytes 0
        byte[] image = new byte[160];
        for (int i = 16; i < image.length; i++) image[i] = (byte) (i * i);
        image[8] = (byte) major;
        image[9] = (byte) minor;
        image[10] = (byte) type;
        Backend.start().put(UserHelper.getUserId(), "hudfirmware", "{\"FIRMWARE_APPLICATION\":{\"FHC_ID\":7,\"FHC_TYPE\":1,"
                + "\"FHC_NAME\":\"" + major + "." + minor + "\",\"FHC_INFO\":\"导航更稳定\",\"FHC_URL\":\"" + publish(image) + "\"}}");
        return image;
    }

    /** The HUD firmware page as the home screen opens it. */
    private static Activity firmwarePage(USER_VEHICLE vehicle) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHudUpDataFragment.start(from, vehicle.getUV_ID());
        return Screens.start(Screens.next(from));
    }

    /** Publishes a file on the server's file host; answers its address. */
    private static String publish(byte[] bytes) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Backend.start().url() + "API/File/UploadUserMaintainFile").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("U_ID", String.valueOf(UserHelper.getUserId()));
        http.setRequestProperty("U_FILENAME", "hud.bin");
        try (OutputStream out = http.getOutputStream()) {
            out.write(bytes);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONObject(new JSONObject(answer.toString(StandardCharsets.UTF_8.name())).getString("MESSAGE")).getString("URL");
    }

}
