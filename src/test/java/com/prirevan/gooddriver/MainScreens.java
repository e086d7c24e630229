package com.prirevan.gooddriver;

import android.content.Intent;

import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper: opens the main screen as the system would, and closes the ones a test opened. */
final class MainScreens {
    private static final List<ActivityController<MainFragmentActivity>> opened = new ArrayList<>();
    private static final List<MainFragmentActivity> covered = new ArrayList<>();

    private MainScreens() {
    }

    /** Creates, starts and resumes the main screen with no extras. */
    static MainFragmentActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
    }

    /** Creates, starts and resumes the main screen the intent starts; {@link #closeAll()} closes it. */
    static MainFragmentActivity open(Intent intent) {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The system's part when another screen covers the main screen: pauses and stops it. */
    static void cover(MainFragmentActivity main) {
        for (ActivityController<MainFragmentActivity> controller : opened)
            if (controller.get() == main) controller.pause().stop();
        covered.add(main);
    }

    /** The system's part when the screen that covered the main screen closes: starts and resumes it again. */
    static void uncover(MainFragmentActivity main) {
        for (ActivityController<MainFragmentActivity> controller : opened)
            if (controller.get() == main) controller.restart().resume();
        covered.remove(main);
    }

    /** Closes the main screens opened since the last call, so their pages load nothing for the next test's user. */
    static void closeAll() {
        for (ActivityController<MainFragmentActivity> controller : opened)
            (covered.contains(controller.get()) ? controller : controller.pause().stop()).destroy();
        opened.clear();
        covered.clear();
    }
}
