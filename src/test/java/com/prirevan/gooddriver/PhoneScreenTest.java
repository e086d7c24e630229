package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.LauncherActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A phone of 360 by 740 dp, drawn with native graphics: from the launcher through the splash, the
 * guide, the privacy dialog and the login screen to each main tab, every step by a touch on the
 * control's centre; each screen's controls have a size and lie on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void closeMainScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void aUserReachesEachTabByTouchFromTheStart() throws Exception {
        ServiceFixtures.userWithVehicle("phone01");
        UserHelper.logout(RuntimeEnvironment.getApplication());

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity splash = Screens.start(Screens.next(launcher));
        Screens.wait(1500);
        Activity guide = Screens.start(Screens.next(splash));
        ViewPager pages = guide.findViewById(R.id.activity_guide_app_view_vp);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        Screens.wait(500);
        tap(guide.getWindow().getDecorView(), guide.findViewById(R.id.activity_guide_app_view_btn));
        Activity login = Screens.start(Screens.next(guide));

        Dialog privacy = ShadowDialog.getLatestDialog();
        tap(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.dialog_common_message_right_tv));
        View screen = login.getWindow().getDecorView();
        typeInto(screen, login.findViewById(R.id.activity_login_account), "phone01");
        typeInto(screen, login.findViewById(R.id.activity_login_password), "abc123");
        tap(screen, login.findViewById(R.id.activity_login_login));
        Intent next = DeviceFixtures.awaitNext(login);
        assertNotNull("the login screen opens the main screen", next);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());

        MainFragmentActivity main = MainScreens.open(next);
        Screens.settle();
        screen = main.getWindow().getDecorView();
        checkControls(screen);
        for (int tab : new int[]{R.id.index_main_tab_route, R.id.index_main_tab_vehicle, R.id.index_main_tab_user,
                R.id.index_main_tab_discover, R.id.index_main_tab_index}) {
            View button = main.findViewById(tab);
            if (button.getVisibility() != View.VISIBLE) continue;
            tap(screen, button);
            assertTrue("the tab " + name(button) + " is shown after its touch", button.isSelected());
            Screens.settle();
            checkControls(screen);
        }
    }

    /** Puts text into a field reached by a touch, as the keyboard would after it. */
    private static void typeInto(View screen, EditText field, String text) {
        tap(screen, field);
        assertTrue(name(field) + " takes the touch", field.hasFocus());
        field.setText(text);
    }

    /** A touch on the control's centre, through the window, as a finger gives it. */
    private static void tap(View screen, View control) {
        checkControl(control);
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        int[] origin = new int[2];
        screen.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + control.getWidth() / 2f;
        float y = at[1] - origin[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.wait(300);
    }

    /** Every control shown outside a scrolling view has a size and lies on the screen. */
    private static void checkControls(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof ViewPager) return;
        if (view.isClickable() || view instanceof EditText || (view instanceof TextView && ((TextView) view).length() > 0))
            checkControl(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) checkControls(((ViewGroup) view).getChildAt(i));
    }

    private static void checkControl(View control) {
        assertTrue(name(control) + " is shown", control.isShown());
        assertTrue(name(control) + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name(control) + " lies on the screen", control.getGlobalVisibleRect(seen)
                && seen.width() == control.getWidth() && seen.height() == control.getHeight());
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getId() > 0) return view.getResources().getResourceEntryName(view.getId()) + text;
        return view.getClass().getSimpleName() + text + (view.getParent() instanceof View ? " in " + name((View) view.getParent()) : "");
    }
}
