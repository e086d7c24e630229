package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import devices.ObdBoxResponder;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.IndexClickControler;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.VehiclePerformDrivingActivity;
import com.prirevan.gooddriver.ui.mirror.R;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import java.util.List;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The acceleration test: a run timed from the speeds the box reports, saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class PerformTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void disconnect() {
        AutoConnectManager.getInstance().cancelAutoConnect();
    }

    @Test
    public void aRunFromStandstillIsTimedSavedAndListed() throws Exception {
        ServiceFixtures.userWithVehicle("perform01");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        CarSpeedingUp box = new CarSpeedingUp();
        BoxFixtures.boxOf(vehicle, box);
        box.setRpm(900);

        Activity main = openTest(vehicle);
        Activity driving = Screens.start(drivingScreen(main));
        assertEquals("已连接", ((TextView) driving.findViewById(R.id.connectstatus_tv)).getText().toString());

        // standing still, then the car speeds up to 120 km/h and stops again
        assertTrue(BoxFixtures.driveUntil(() -> "900".contentEquals(((TextView) driving.findViewById(R.id.performdrivingactivity_wait_rpm_tv)).getText()), 20));
        box.launch();
        assertTrue(Screens.await(() -> box.speed() == 120, 120000));
        assertEquals("the run is timed", View.VISIBLE, driving.findViewById(R.id.performdrivingactivity_driving).getVisibility());
        box.brake();
        assertTrue("the run is saved", BoxFixtures.driveUntil(() -> savedRun(vehicle) != null, 30));
        USER_VEHICLE_PERFORM run = savedRun(vehicle);
        // timed from the standstill extrapolated before the first speed read
        assertEquals(2.0, run.getUVP_ACL_FORTY(), 0.05);
        assertEquals(5.0, run.getUVP_ACL_HUNDRED(), 0.05);
        assertEquals(run.getUVP_ACL_EIGHTY() - run.getUVP_ACL_FORTY(), run.getUVP_ACL_FORTY_TO_EIGHTY(), 0.02);
        assertTrue(run.getUVP_MAX_VSS() >= 110);

        // leaving asks first, then the screen closes
        driving.onBackPressed();
        DeviceFixtures.tapInDialog("确定");
        assertTrue(Screens.await(driving::isFinishing, 10000));

        // the history lists the run; its upload reaches the server
        main.findViewById(R.id.vpart_history_data).performClick();
        Activity history = Screens.start(DeviceFixtures.awaitNext(main));
        assertTrue(Screens.await(() -> Screens.describe(history).contains("0-40km/h\n" + NumberFormatter.format2Decimals(run.getUVP_ACL_FORTY())), 10000));
        assertTrue(Screens.describe(history).contains("0-100km/h\n" + NumberFormatter.format2Decimals(run.getUVP_ACL_HUNDRED())));
        ((ViewGroup) history.findViewById(R.id.common_refresh_list_lv)).getChildAt(0).findViewById(R.id.vehicle_perform_list_item_upload_ib).performClick();
        DeviceFixtures.tapInDialog("确定");
        assertTrue("uploaded", Screens.await(() -> VehiclePerformRecordTableOperation.getRecords(vehicle.getUV_ID()).get(0).getUVP_ID() > 0, 10000));
        assertEquals(1, VehiclePerformRecordTableOperation.getRecords(vehicle.getUV_ID()).get(0).getLUVP_UPLOAD());
    }

    @Test
    public void theTestEndsWhenTheEngineStops() throws Exception {
        ServiceFixtures.userWithVehicle("perform02");
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setRpm(900);
        Activity driving = Screens.start(drivingScreen(openTest(vehicle)));
        assertTrue(BoxFixtures.driveUntil(() -> "900".contentEquals(((TextView) driving.findViewById(R.id.performdrivingactivity_wait_rpm_tv)).getText()), 20));
        box.setRpm(0);
        assertTrue("the screen closes", BoxFixtures.driveUntil(driving::isFinishing, 20));
    }

    /**
     * A box whose car, once launched, speeds up 20 km/h a second to 120 by the phone's clock, which
     * goes on 10 ms each time the app asks the speed: every speed read gets a time of its own.
     */
    private static final class CarSpeedingUp extends ObdBoxResponder {
        private long launched = -1;
        private int speed;

        CarSpeedingUp() {
            super(0);
        }

        synchronized void launch() {
            launched = SystemClock.elapsedRealtime();
        }

        synchronized void brake() {
            launched = -1;
            speed = 0;
            setSpeed(0);
        }

        synchronized int speed() {
            return speed;
        }

        @Override
        protected synchronized byte[] answer(String command) {
            if (launched >= 0 && command.equals("010D")) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                speed = (int) Math.min(120, (SystemClock.elapsedRealtime() - launched) / 50);
                setSpeed(speed);
            }
            return super.answer(command);
        }
    }

    /** The acceleration test's main screen, as the home grid's box menu (item 13) opens it. */
    private static Activity openTest(USER_VEHICLE vehicle) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new IndexClickControler(home).onToolItemClick(new MenuItem(13), vehicle, null);
        return Screens.start(Screens.next(home));
    }

    /** Speed-up asks the statement first; ticked and confirmed, it connects to the box and opens the test. */
    private static Intent drivingScreen(Activity main) throws Exception {
        main.findViewById(R.id.vpart_speed_up_rl).performClick();
        Intent statementIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity statement = Screens.start(statementIntent);
        statement.findViewById(R.id.vpart_known_textview).performClick();
        statement.findViewById(R.id.vpard_sure_button).performClick();
        shadowOf(main).receiveResult(statementIntent, shadowOf(statement).getResultCode(), shadowOf(statement).getResultIntent());
        Intent[] next = new Intent[1];
        assertTrue(Screens.await(() -> (next[0] = Screens.next(main)) != null
                && next[0].getComponent().getClassName().equals(VehiclePerformDrivingActivity.class.getName()), 30000));
        return next[0];
    }

    /** The vehicle's finished run (its summary written), or null. */
    private static USER_VEHICLE_PERFORM savedRun(USER_VEHICLE vehicle) {
        List<USER_VEHICLE_PERFORM> records = VehiclePerformRecordTableOperation.getRecords(vehicle.getUV_ID());
        return records.size() == 1 && records.get(0).getLUVP_UPLOAD() == 0 ? records.get(0) : null;
    }
}
