package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Test helpers of the service-shop, chat, membership and discover tests. */
final class ServiceFixtures {
    private ServiceFixtures() {
    }

    /** A new account, logged in, with a vehicle that has a box, as the main screen expects. */
    static void userWithVehicle(String account) throws Exception {
        userWithVehicle(account, true);
    }

    /** A new account, logged in, with a vehicle, with or without a box. */
    static void userWithVehicle(String account, boolean box) throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        DeviceFixtures.userWithVehicle(account);
        if (box)
            new BindDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), "BOX" + account).doTaskSync();
    }

    /**
     * A user whose box told the app its firmware (connected once through the home header's calls)
     * and whose vehicle the shop (SP_ID) signed up as a member at its counter (a card the service
     * keeps), logged in again through the login screen; answers the main screen it opens.
     */
    static MainFragmentActivity memberOfShop(String account, int shop) throws Exception {
        userWithVehicle(account);
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        BoxFixtures.boxOf(vehicle);
        ObdError[] failed = new ObdError[1];
        BoxFixtures.connectFromHeader(Robolectric.buildActivity(Activity.class).setup().get(), vehicle, failed);
        assertTrue(String.valueOf(failed[0]), Screens.await(() -> vehicle.getDEVICE().getD_ATI_VERSION() != null, 20000));
        AutoConnectManager.getInstance().cancelAutoConnect();
        // the app's upload of the firmware ends
        Screens.settle();
        Backend.start().put(vehicle.getU_ID(), "card", new JSONObject().put("MB_ID", shop * 1000 + vehicle.getUV_ID())
                .put("U_ID", vehicle.getU_ID()).put("UV_ID", vehicle.getUV_ID()).put("SP_ID", shop).put("MB_IS_BIND", 1).toString());
        return logIn(account);
    }

    /** Logs out, then in again by the login screen with the fixtures' password; answers the main screen it opens. */
    static MainFragmentActivity logIn(String account) throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // screens the earlier pages asked for are done with
        while (Screens.next(login) != null) {
        }
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("abc123");
        login.findViewById(R.id.activity_login_login).performClick();
        Intent main = DeviceFixtures.awaitNext(login);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        return MainScreens.open(main);
    }

    /** Taps the main screen's CSP tab button; answers the tab's view once it shows the shop. */
    static View cspTab(Activity main, String shop) throws InterruptedException {
        View button = main.findViewById(R.id.index_main_tab_csa);
        assertTrue("the CSP tab button shows", Screens.await(button::isShown, 10000));
        button.performClick();
        Screens.wait(300);
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MAIN_TAB_CSA");
        assertNotNull(tab);
        assertTrue(Screens.describe(main), Screens.await(() -> Screens.describe(main).contains(shop), 10000));
        return tab.getView();
    }

    /** Shows a main-screen tab's fragment in an activity of its own, as the main screen's fragment manager does. */
    static FragmentActivity showTab(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Screens.wait(500);
        return host;
    }

    /** Posts a JSON body to the backend stand-in, with a chat user id (0: none); returns MESSAGE. */
    static String post(String path, String body, int cuid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        if (cuid > 0) c.setRequestProperty("cuid", String.valueOf(cuid));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("MESSAGE");
        }
    }
}
