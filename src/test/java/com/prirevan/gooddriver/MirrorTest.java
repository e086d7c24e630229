package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.capture.UserAccount;
import com.prirevan.gooddriver.components.service.AutonaviService;
import com.prirevan.gooddriver.capture.UserCaptureCommand;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.action.ControlCommandPush;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.net.task.BindHudDeviceTask;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;
import com.prirevan.gooddriver.net.task.GetLastAutoNavigationTask;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.task.MirrorLoginTask;
import com.prirevan.gooddriver.net.task.MirrorQRCodeTask;
import com.prirevan.gooddriver.net.task.ScanMirrorQrCodeTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorRouteLocalFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.HudLocationShareFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.LastHudLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorNaviSearchFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorPickupFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureResultFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.file.MirrorFileMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.mirror.R;
import devices.MirrorResponder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rear-view mirror jobs: QR login, its home screen, recorder files, remote capture, car location, destinations and pickups. */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsTheMirrorInByQrCode() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device03");
        UserHelper.logout(RuntimeEnvironment.getApplication());
        Activity mirror = Robolectric.buildActivity(MirrorLoginActivity.class).setup().get();
        ImageView qr = mirror.findViewById(R.id.fragment_mirror_login_code_iv);
        assertTrue("the mirror shows a code", Screens.await(() -> qr.getTag() != null, 5000));
        String code = (String) qr.getTag();

        // the phone scans the code and confirms the login on its vehicle
        assertEquals(1, (int) (Integer) scanned(vehicle, code));
        Screens.wait(5000);
        TextView prompt = mirror.findViewById(R.id.fragment_mirror_login_code_tv);
        assertTrue(Screens.await(() -> prompt.getText().toString().startsWith("device03，欢迎您！"), 5000));
        assertEquals(TaskStatus.SUCCEED, new ConfirmMirrorLoginTask(vehicle, code, true).setMode(1).doTaskSync());
        Screens.wait(5000);
        Intent again = DeviceFixtures.awaitNext(mirror);
        assertNotNull("the mirror logs in", again);
        assertEquals(vehicle.getUV_ID(), VehicleController.getShowVehicle().getUV_ID());
        Intent main = Screens.next(Screens.start(again));
        assertEquals(MirrorMainActivity.class.getName(), main.getComponent().getClassName());
        Activity home = Screens.start(main);
        Screens.wait(1000);
        assertTrue(Screens.describe(home), Screens.describe(home).contains("汽车未检测"));
    }

    @Test
    public void theVehicleSettingsMirrorPageScansTheMirrorsCodeAndLogsItIn() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device32");
        MirrorQRCodeTask shownByTheMirror = new MirrorQRCodeTask();
        shownByTheMirror.doTaskSync();
        String code = (String) shownByTheMirror.getParseResult();
        Activity settings = SettingsTest.vehicleSettings(vehicle);
        Screens.wait(500);
        ((View) settings.findViewById(R.id.fragment_setting_vehicle_device_mirror_textview).getParent()).performClick();
        Activity bind = Screens.start(Screens.next(settings));
        Screens.wait(500);
        assertTrue(Screens.describe(bind), Screens.describe(bind).contains("高端专车专用流媒体后视镜"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bind.findViewById(com.prirevan.gooddriver.R.id.setting_bind_bt).performClick();
        Intent scanner = Screens.next(bind);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(bind).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_code_key", code));
        DeviceFixtures.tapInDialog("确定登录");
        assertTrue(Screens.await(bind::isFinishing, 5000));
        MirrorLoginTask status = new MirrorLoginTask(code);
        status.doTaskSync();
        assertEquals("confirmed for the vehicle", 3, ((UserAccount) status.getParseResult()).getState());
    }

    private static Object scanned(USER_VEHICLE vehicle, String code) throws Exception {
        ScanMirrorQrCodeTask scan = new ScanMirrorQrCodeTask(vehicle.getU_ID(), code);
        assertEquals(TaskStatus.SUCCEED, scan.doTaskSync());
        return scan.getParseResult();
    }

    @Test
    public void theMirrorsHomeOpensItsTools() throws Exception {
        DeviceFixtures.userWithVehicle("device11");
        Activity home = Robolectric.buildActivity(MirrorMainActivity.class).setup().get();
        GridView tools = home.findViewById(R.id.mirror_main_card_tool_gv);
        tool(tools, "行程上传").performClick();
        assertEquals(MirrorRouteLocalFragment.class.getName(), Screens.next(home).getStringExtra("fragment_name"));
        tool(tools, "关于优驾").performClick();
        assertTrue(Screens.describe(Screens.start(Screens.next(home))).contains("当前版本：v"));
        tool(tools, "更多").performClick();
        Activity settings = Screens.start(Screens.next(home));
        Screens.wait(500);
        assertTrue("the settings show the user", Screens.describe(settings).contains("device11"));
    }

    @Test
    public void theMirrorsLoginAndLogoutStartAndStopTheHudService() throws Exception {
        DeviceFixtures.userWithVehicle("device21");
        new BindHudDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), "H9B2C3D4E5F6A7B8C9D0").doTaskSync();
        Activity home = Robolectric.buildActivity(MirrorMainActivity.class).setup().get();
        Screens.wait(100);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("the login starts it", AutonaviService.class.getName(), service.getComponent().getClassName());
        tool(home.findViewById(R.id.mirror_main_card_tool_gv), "更多").performClick();
        Activity settings = Screens.start(Screens.next(home));
        settings.findViewById(R.id.mirror_setting_user_ll).performClick();
        DeviceFixtures.tapInDialog("确定");
        Screens.wait(100);
        assertEquals("the logout stops it", service, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    /** The home grid's item that reads so. */
    private static View tool(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            for (View v : Screens.find(item, TextView.class))
                if (name.contentEquals(((TextView) v).getText())) return item;
        }
        throw new AssertionError("no tool " + name);
    }

    @Test
    public void browsesTheRecordersFiles() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device04");
        MirrorResponder mirror = new MirrorResponder(0);
        mirror.start();
        System.setProperty("gooddriver.mirror.port", String.valueOf(mirror.port()));
        mirror.putFile("/storage/sdcard1/DrivingRecord/unlock/20261216_080000.mp4", new byte[128]);
        mirror.putFile("/storage/sdcard1/DrivingRecord/unlock/20261216_081000.mp4", new byte[128]);
        mirror.putFile("/storage/sdcard1/DrivingRecord/photo/20261216_080500.jpg", new byte[32]);
        mirror.mkdirs("/storage/sdcard1/DrivingRecord1/unlock");
        // the phone has joined the mirror's hotspot, whose gateway is the mirror
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);

        Activity files = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), MirrorFileMainFragment.class, vehicle.getUV_ID()));
        assertTrue(Screens.describe(files), Screens.await(() -> Screens.describe(files).contains("普通视频(2)"), 10000));
        GridView folders = (GridView) Screens.find(files.getWindow().getDecorView(), GridView.class).get(0);
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Screens.wait(500);
        GridView videos = files.findViewById(R.id.layout_gridview_grid);
        assertEquals(2, videos.getAdapter().getCount());
        videos.findViewById(R.id.item_mirror_file_grid_preview).performClick();
        Screens.wait(500);
        mirror.setDeleteAllowed(true);
        files.findViewById(com.prirevan.gooddriver.R.id.cmfv_delete_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("the file is gone from the mirror", 2, mirror.listPaths().size());
        mirror.stop();
    }

    @Test
    public void capturesAPhotoWithTheMirror() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device09");
        Activity capture = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), RemoteCaptureFragment.class, vehicle.getUV_ID()));
        capture.findViewById(R.id.start_layout).performClick();
        Activity doing = Screens.start(Screens.next(capture));
        TextView state = doing.findViewById(R.id.remote_capture_doing_tv);
        assertEquals("正在启动抓拍，请稍候……", state.getText().toString());
        assertTrue("the command reaches the server", Screens.await(() -> UserCaptureCommand.loadCommand(doing) != null, 5000));
        long id = UserCaptureCommand.loadCommand(doing).getCaptureId();

        // the mirror reports through a push: capturing, then the photo
        push(new JSONObject().put("UCC_ID", id).put("UCC_STATUS", 3));
        assertEquals("车镜正在进行抓拍……", state.getText().toString());
        JSONObject photo = new JSONObject().put("UC_ID", 7).put("UCC_ID", id).put("UV_ID", vehicle.getUV_ID()).put("UC_IMG", "p.jpg");
        push(new JSONObject().put("UCC_ID", id).put("UCC_STATUS", 2).put("ACTION", photo.toString()));
        Intent result = DeviceFixtures.awaitNext(doing);
        assertEquals(RemoteCaptureResultFragment.class.getName(), result.getStringExtra("fragment_name"));
        Activity shown = Screens.start(result);
        Screens.wait(500);
        assertTrue(Screens.describe(shown), Screens.describe(shown).startsWith("抓拍图片"));
    }

    @Test
    public void showsTheCapturedPhotoWhenTheDonePushCarriesNone() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device33");
        Activity capture = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), RemoteCaptureFragment.class, vehicle.getUV_ID()));
        capture.findViewById(R.id.start_layout).performClick();
        Activity doing = Screens.start(Screens.next(capture));
        assertTrue("the command reaches the server", Screens.await(() -> UserCaptureCommand.loadCommand(doing) != null, 5000));
        long id = UserCaptureCommand.loadCommand(doing).getCaptureId();

        // the done push carries no photo; the mirror has uploaded it to the server
        push(new JSONObject().put("UCC_ID", id).put("UCC_STATUS", 2));
        Backend.start().put(vehicle.getU_ID(), "capture", new JSONObject().put("UC_ID", 8).put("UCC_ID", id)
                .put("UV_ID", vehicle.getUV_ID()).put("UC_IMG", "p.jpg").toString());
        Intent result = DeviceFixtures.awaitNext(doing);
        assertNotNull("the screen's poll brings the photo", result);
        assertEquals(RemoteCaptureResultFragment.class.getName(), result.getStringExtra("fragment_name"));
    }

    /** A remote-capture push as the push channel delivers it. */
    private static void push(JSONObject json) {
        JsonModel.parseObject(json.toString(), ControlCommandPush.class).execute(RuntimeEnvironment.getApplication());
        Screens.wait(100);
    }

    @Test
    public void locatesTheCarAndOffersToShareIt() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device12");
        Activity map = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), MirrorLocationMapFragment.class, vehicle.getUV_ID()));
        Screens.wait(1000);
        map.findViewById(R.id.location_btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.prirevan.gooddriver.app.R.id.location_share_item_line_tv).performClick();
        Activity share = Screens.start(DeviceFixtures.awaitNext(map));
        Screens.wait(500);
        assertTrue("an hour by default", Screens.describe(share).contains("实时位置分享") && Screens.describe(share).contains("1小时"));
        share.findViewById(R.id.fhls_location_Button).performClick();
        Screens.wait(500);
        // the share goes out through WeChat, which this phone lacks
        assertEquals("请下载微信最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsADestinationToTheMirror() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device10");
        // a place the user looked up before
        USER_NAVI_POINT station = new USER_NAVI_POINT();
        station.setUNP_NAME("虹桥火车站");
        station.setUNP_ADDRESS("申贵路1500号");
        station.setUNP_LAT(31.1946);
        station.setUNP_LNG(121.3205);
        UserNaviOperation.addPoint(station);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MirrorNaviSearchFragment.start(from, vehicle.getUV_ID(), null);
        Activity search = Screens.start(Screens.next(from));
        Screens.wait(1000);
        ListView list = search.findViewById(R.id.mirror_navi_search_lv);
        assertTrue(Screens.describe(search), list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.wait(600);
        search.findViewById(R.id.mirror_navi_search_send_btn).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(search::isFinishing, 5000));
        GetLastAutoNavigationTask last = new GetLastAutoNavigationTask(vehicle);
        assertEquals(TaskStatus.SUCCEED, last.doTaskSync());
        assertEquals("虹桥火车站", ((LocationShare) last.getParseResult()).getPoi());
    }

    @Test
    public void asksAFriendForAPickupThroughWeChat() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device16");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MirrorPickupFragment.start(from, vehicle.getUV_ID());
        Activity pickup = Screens.start(Screens.next(from));
        Screens.wait(1000);
        assertTrue(Screens.describe(pickup), Screens.describe(pickup).contains("微信接人"));
        pickup.findViewById(R.id.rearview_mirror_pickup_send_bt).performClick();
        Screens.wait(500);
        // the request goes to the friend through WeChat, which this phone lacks
        assertEquals("请下载微信最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locatesACarWithAHud() throws Exception {
        USER_VEHICLE vehicle = DeviceFixtures.userWithVehicle("device17");
        new BindHudDeviceTask(vehicle, "H3B2C3D4E5F6A7B8C9D0").doTaskSync();
        Activity map = Screens.start(VehicleCommonActivity.getVehicleIntent(RuntimeEnvironment.getApplication(), LastHudLocationMapFragment.class, vehicle.getUV_ID()));
        Screens.wait(1000);
        assertTrue(Screens.describe(map).startsWith("车辆位置"));
        map.findViewById(R.id.iv_fragment_vehicle_last_hud_map_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.prirevan.gooddriver.app.R.id.location_share_item_line_tv).performClick();
        assertEquals(HudLocationShareFragment.class.getName(), DeviceFixtures.awaitNext(map).getStringExtra("fragment_name"));
    }
}
