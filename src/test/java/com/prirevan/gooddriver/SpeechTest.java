package com.prirevan.gooddriver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import devices.ObdBoxResponder;
import com.baidu.tts.client.SpeechSynthesizer;
import com.prirevan.gooddriver.components.service.DrivingServiceImpl;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlue;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.driving.fragment.MainHudFragmentNew;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import java.util.ArrayList;
import java.util.Arrays;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice assistant while driving: a spoken question is answered aloud or acted on. */
@RunWith(RobolectricTestRunner.class)
// The synthesizer stand-in keeps what was said across the tests of this class, and the first test
// waits for the assistant's first words, so it runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpeechTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private ServiceController<DrivingServiceImpl> driving;

    @After
    public void disconnect() throws InterruptedException {
        BoxFixtures.stopDriving(driving);
    }

    @Test
    public void aSpokenQuestionIsAnsweredAloudAndACommandActedOn() throws Exception {
        ServiceFixtures.userWithVehicle("speech01");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        ObdBoxResponder box = BoxFixtures.boxOf(vehicle);
        box.setSpeed(50);
        box.setCoolantTemp(92);
        driving = BoxFixtures.startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), driving.get().onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> !Screens.find(dashboard.getWindow().getDecorView(), PageBlue.class).isEmpty(), 10));

        // the tool panel's talk button opens the assistant: it asks what to do, then listens
        Screens.find(dashboard.getWindow().getDecorView(), ReflectFrameLayout.class).get(0).performClick();
        dashboard.findViewById(R.id.fragment_driving_main_tool_speech_tv).performClick();
        SpeechSynthesizer voice = SpeechSynthesizer.getInstance();
        assertTrue(BoxFixtures.driveUntil(() -> voice.spokenTexts().contains("请吩咐。"), 10));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull("listening", shadowOf(recognizer).getLastRecognizerIntent());

        // asked for the coolant temperature, it reads out the box's
        hear(recognizer, "报水温");
        assertTrue(BoxFixtures.driveUntil(() -> voice.spokenTexts().contains("当前水温92。"), 10));
        assertTrue(BoxFixtures.driveUntil(() -> Screens.describe(dashboard).contains("当前水温92\n报水温\n"), 5));

        // told to switch to the HUD, it shows the HUD grid
        hear(recognizer, "切换到hud");
        assertTrue(BoxFixtures.driveUntil(() -> shows(((FragmentActivity) dashboard).getSupportFragmentManager(), MainHudFragmentNew.class), 10));
    }

    @Test
    public void goingHomeWhileAPlaceSearchIsPendingIsUnderstood() throws Exception {
        ServiceFixtures.userWithVehicle("speech02");
        Application app = RuntimeEnvironment.getApplication();
        USER_VEHICLE vehicle = UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0);
        BoxFixtures.boxOf(vehicle).setSpeed(50);
        driving = BoxFixtures.startDriving(vehicle);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DrivingServiceImpl.class), driving.get().onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity dashboard = Robolectric.buildActivity(DrivingMainFragmentActivity.class).setup().get();
        assertTrue(BoxFixtures.driveUntil(() -> !Screens.find(dashboard.getWindow().getDecorView(), PageBlue.class).isEmpty(), 10));
        Screens.find(dashboard.getWindow().getDecorView(), ReflectFrameLayout.class).get(0).performClick();
        SpeechSynthesizer voice = SpeechSynthesizer.getInstance();
        int before = voice.spokenTexts().size();
        dashboard.findViewById(R.id.fragment_driving_main_tool_speech_tv).performClick();
        assertTrue(BoxFixtures.driveUntil(() -> voice.spokenTexts().subList(before, voice.spokenTexts().size()).contains("请吩咐。"), 10));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();

        // asked for fuel stations, then told to go home instead: no home is saved, so it says so
        hear(recognizer, "搜索加油站");
        hear(recognizer, "回家");
        assertTrue(String.valueOf(voice.spokenTexts()), BoxFixtures.driveUntil(() -> voice.spokenTexts().contains("找不到“家”的相关地点。"), 10));
    }

    /** The driver's words, as the recognizer hears them. */
    private static void hear(SpeechRecognizer recognizer, String words) {
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(recognizer).triggerOnResults(heard);
    }

    private static boolean shows(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments())
            if (f.isVisible() && (type.isInstance(f) || shows(f.getChildFragmentManager(), type)))
                return true;
        return false;
    }
}
