package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.QrCodeSuccessFragment;
import com.prirevan.gooddriver.ui.activity.main.QrCodeErrorFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.UserFragment;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorLoginActivity;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a device's QR code from the User tab: the scanner decodes a camera frame and the app looks the code up (a box, a mirror's login). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeMainScreens() {
        MainScreens.closeAll();
    }

    /** A camera preview frame (NV21, landscape) that shows the QR code of the text. */
    private static byte[] frameOf(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int cx = x - (width - code.getWidth()) / 2, cy = y - (height - code.getHeight()) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        return frame;
    }

    /** Runs the scanner on a frame of the code and hands its answer to the screen that asked. */
    private static void scan(FragmentActivity host, String text) throws Exception {
        Intent scanner = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanner).setup();
        CaptureActivity capture = controller.get();
        SurfaceView preview = (SurfaceView) Screens.find(capture.getWindow().getDecorView(), SurfaceView.class).get(0);
        capture.surfaceCreated(preview.getHolder());
        android.hardware.Camera.Size size = android.hardware.Camera.open().getParameters().getPreviewSize();
        capture.onPreviewFrame(frameOf(text, size.width, size.height), null);
        assertTrue("the frame is decoded", Screens.await(capture::isFinishing, 10000));
        shadowOf(host).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void aCodeTheServerDoesNotKnowOpensTheAddDeviceHelp() throws Exception {
        ServiceFixtures.userWithVehicle("scan01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = ServiceFixtures.showTab(UserFragment.newInstance());
        host.findViewById(R.id.fmvg_select_scan).performClick();
        scan(host, "QR0000000000000000X1");
        Intent[] next = new Intent[1];
        assertTrue("the add-device help opens", Screens.await(() -> (next[0] = Screens.next(host)) != null
                && QrCodeErrorFragment.class.getName().equals(next[0].getStringExtra("fragment_name")), 10000));
        Screens.start(next[0]);
    }

    @Test
    public void aBoxsCodeBindsTheBoxToTheChosenVehicle() throws Exception {
        server.publish("devicecode", "{\"CODE\":\"QR0000000000000000B2\",\"TYPE\":1,\"P_TYPE\":3,\"NAME\":\"安途盒子\"}");
        ServiceFixtures.userWithVehicle("scan02", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = ServiceFixtures.showTab(UserFragment.newInstance());
        host.findViewById(R.id.fmvg_select_scan).performClick();
        scan(host, "QR0000000000000000B2");
        Intent[] next = new Intent[1];
        assertTrue("the device found opens its page", Screens.await(() -> (next[0] = Screens.next(host)) != null
                && QrCodeSuccessFragment.class.getName().equals(next[0].getStringExtra("fragment_name")), 10000));
        Activity found = Screens.start(next[0]);
        assertTrue(Screens.describe(found).contains("安途盒子"));
        ListView vehicles = found.findViewById(com.prirevan.gooddriver.R.id.qa_result_vehicle_list);
        View row = vehicles.getAdapter().getView(0, null, vehicles);
        row.findViewById(com.prirevan.gooddriver.R.id.activity_vehicle_info_bind_device_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("QR0000000000000000B2", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getDEVICE().getD_MARK_CODE());
    }

    @Test
    public void aMirrorsLoginCodeLogsTheMirrorInAndTheHomeShowsTheMirrorTools() throws Exception {
        // the mirror shows the login code the service issued it
        UserHelper.logout(RuntimeEnvironment.getApplication());
        Activity mirror = Robolectric.buildActivity(MirrorLoginActivity.class).setup().get();
        ImageView qr = mirror.findViewById(R.id.fragment_mirror_login_code_iv);
        assertTrue("the mirror shows a code", Screens.await(() -> qr.getTag() != null, 5000));

        // the phone's user scans it from the User tab and logs the mirror in on the vehicle
        ServiceFixtures.userWithVehicle("scan03");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = ServiceFixtures.showTab(UserFragment.newInstance());
        host.findViewById(R.id.fmvg_select_scan).performClick();
        scan(host, (String) qr.getTag());
        Intent[] next = new Intent[1];
        assertTrue("the mirror found opens its page", Screens.await(() -> (next[0] = Screens.next(host)) != null
                && QrCodeSuccessFragment.class.getName().equals(next[0].getStringExtra("fragment_name")), 10000));
        Activity found = Screens.start(next[0]);
        ListView vehicles = found.findViewById(com.prirevan.gooddriver.R.id.qa_result_vehicle_list);
        vehicles.getAdapter().getView(0, null, vehicles).findViewById(com.prirevan.gooddriver.R.id.activity_vehicle_info_bind_device_tv).performClick();
        DeviceFixtures.tapInDialog("确定登录");
        assertTrue("logged in", Screens.await(found::isFinishing, 10000));
        Screens.wait(5000);
        Intent again = DeviceFixtures.awaitNext(mirror);
        assertEquals("the mirror logs in", MirrorLoginActivity.class.getName(), again == null ? null : again.getComponent().getClassName());

        // the home now serves the vehicle's mirror
        Activity main = MainScreens.open();
        assertTrue(Screens.describe(main), Screens.until(() -> Screens.describe(main).contains("远程抓拍") && Screens.describe(main).contains("微信接人"), 10000));
    }
}
