package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.HashUtil;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/** Test helpers of the device jobs: a user with a vehicle, dialogs, the next screen. */
final class DeviceFixtures {
    private DeviceFixtures() {
    }

    /** Registers and logs in a user with one vehicle; answers the vehicle. */
    static USER_VEHICLE userWithVehicle(String name) throws Exception {
        new RegisterTask(new RegisterTask.RegisterRequest().setAccount(name)
                .setPassword(HashUtil.hash("abc123").toLowerCase())).doTaskSync();
        USER_VEHICLE vehicle = new USER_VEHICLE();
        vehicle.setU_ID(UserHelper.getUserId());
        new UpdateUserVehicleTask(vehicle).doTaskSync();
        return UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
    }

    /** Waits for a dialog with a view that reads so, and taps that view. */
    static void tapInDialog(String text) throws InterruptedException {
        final View[] found = new View[1];
        Screens.await(() -> (found[0] = inDialog(text)) != null, 5000);
        assertNotNull("a dialog offers " + text, found[0]);
        found[0].performClick();
    }

    private static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        for (View v : Screens.find(dialog.getWindow().getDecorView(), TextView.class))
            if (text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        return null;
    }

    /** The next screen the activity opens, waited for. */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = Screens.next(activity)) != null, 5000);
        return next[0];
    }
}
