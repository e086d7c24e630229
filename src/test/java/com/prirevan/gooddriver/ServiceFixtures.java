package com.prirevan.gooddriver;

import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.session.UserHelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
