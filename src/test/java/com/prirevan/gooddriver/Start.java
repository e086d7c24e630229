package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.ui.activity.main.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (run by name: mvn -q test -Dtest=Start): it starts the backend
 * stand-in and points the app at it; Robolectric creates the application from the manifest; this
 * starts the launcher activity as the system does, follows each screen that it opens, and prints
 * what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int step = 0; step < 6 && screen != null; step++) {
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(Screens.describe(screen));
            Screens.wait(5000);
            Intent next = Screens.next(screen);
            if (next == null && Screens.goOn(screen)) {
                Screens.wait(1000);
                next = Screens.next(screen);
            }
            screen = next == null ? null : Screens.start(next);
        }
    }
}
