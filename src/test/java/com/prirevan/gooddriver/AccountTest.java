package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.userdb.UserDatabaseAgent;
import com.prirevan.gooddriver.util.HashUtil;
import com.prirevan.gooddriver.ui.activity.main.AuthoriseActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs against the backend stand-in: register an account, log in, and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedOut() {
        UserHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** An account named so, with the password abc123, as the register screen sends it. */
    private static RegisterTask.RegisterRequest account(String name) {
        return new RegisterTask.RegisterRequest().setAccount(name).setPassword(HashUtil.hash("abc123").toLowerCase());
    }

    /** Adds a vehicle to the logged-in user and binds a box with the given code to it. */
    private static void addVehicleWithBox(String markCode) throws Exception {
        USER_VEHICLE vehicle = new USER_VEHICLE();
        vehicle.setU_ID(UserHelper.getUserId());
        new UpdateUserVehicleTask(vehicle).doTaskSync();
        new BindDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), markCode).doTaskSync();
    }

    /** The screen the activity opens next, or null once it shows a message instead. */
    private static Intent next(final Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        final int toasts = ShadowToast.shownToastCount();
        Screens.await(() -> (next[0] = Screens.next(activity)) != null || ShadowToast.shownToastCount() > toasts, 10000);
        return next[0];
    }

    private static Activity login() throws Exception {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Intent logIn(String account, String password) throws Exception {
        Activity login = login();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_login).performClick();
        return next(login);
    }

    @Test
    public void registersAnAccountAndLogsInWithIt() throws Exception {
        Activity login = login();
        login.findViewById(R.id.activity_login_register).performClick();
        Activity register = Screens.start(Screens.next(login));
        ((EditText) register.findViewById(R.id.user_account_et)).setText("driver01");
        ((EditText) register.findViewById(R.id.user_password_et)).setText("abc123");
        ((TextView) register.findViewById(R.id.user_question_tv)).setText("您的出生地是？");
        ((EditText) register.findViewById(R.id.user_answer_et)).setText("上海");
        register.findViewById(R.id.user_register_check_ib).performClick();
        register.findViewById(R.id.user_register_bt).performClick();
        Intent back = next(register);
        assertNotNull(ShadowToast.getTextOfLatestToast(), back);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // registered means logged in: the login screen goes on to add the first vehicle
        assertEquals(VehicleBrandActivity.class.getName(), next(Screens.start(back)).getComponent().getClassName());

        UserHelper.logout(RuntimeEnvironment.getApplication());
        Intent after = logIn("driver01", "abc123");
        assertNotNull(ShadowToast.getTextOfLatestToast(), after);
        assertEquals(VehicleBrandActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("driver01", UserHelper.getCurrentUser().getU_ACCOUNT());
        assertEquals("kept in the local user database", "driver01", UserDatabaseAgent.getLoginUser().getU_ACCOUNT());
    }

    @Test
    public void registersByMobileWithSmsCodeAndLogsInWithACode() throws Exception {
        // a China SIM: the register screen asks for a mobile number and an SMS code
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("cn");
        Activity first = login();
        first.findViewById(R.id.activity_login_register).performClick();
        Activity register = Screens.start(Screens.next(first));
        ((EditText) register.findViewById(R.id.user_mobile_et)).setText("13800138001");
        register.findViewById(R.id.user_code_bt).performClick();
        assertTrue("an SMS code is issued", Screens.await(() -> server.lastSmsCode("13800138001") != null, 5000));
        ((EditText) register.findViewById(R.id.user_code_et)).setText(server.lastSmsCode("13800138001"));
        register.findViewById(R.id.user_register_check_ib).performClick();
        register.findViewById(R.id.user_register_bt).performClick();
        Intent back = next(register);
        assertNotNull(ShadowToast.getTextOfLatestToast(), back);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        UserHelper.logout(RuntimeEnvironment.getApplication());

        final Activity login = login();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800138001");
        final View code = login.findViewById(R.id.activity_login_check_code);
        assertTrue("a mobile account offers an SMS code", Screens.await(code::isShown, 5000));
        code.performClick();
        assertTrue("a login code is sent", Screens.await(() -> server.lastSmsCode("13800138001") != null, 5000));
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(server.lastSmsCode("13800138001"));
        login.findViewById(R.id.activity_login_login).performClick();
        Intent after = next(login);
        assertNotNull(ShadowToast.getTextOfLatestToast(), after);
        assertEquals("13800138001", UserHelper.getCurrentUser().getU_MOBILE());
    }

    @Test
    public void resetsAForgottenPasswordBySmsCode() throws Exception {
        new SendMobileCodeTask("13800138002", 1).doTaskSync();
        new RegisterTask(new RegisterTask.RegisterRequest().setMobile("13800138002")
                .setCode(server.lastSmsCode("13800138002"))).doTaskSync();
        UserHelper.logout(RuntimeEnvironment.getApplication());

        Activity login = login();
        login.findViewById(R.id.activity_login_password_forget).performClick();
        Activity forget = Screens.start(Screens.next(login));
        Screens.wait(500);
        ((EditText) forget.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_user_password_find_phone_number_et)).setText("13800138002");
        forget.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_user_password_find_phone_code_b).performClick();
        assertTrue("a code is sent", Screens.await(() -> server.lastSmsCode("13800138002") != null, 5000));
        ((EditText) forget.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_user_password_find_phone_code_et)).setText(server.lastSmsCode("13800138002"));
        forget.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_user_password_find_phone_submit_b).performClick();
        Activity reset = Screens.start(next(forget));
        ((EditText) reset.findViewById(R.id.fups_new_password)).setText("new456");
        ((EditText) reset.findViewById(R.id.fups_double_password)).setText("new456");
        reset.findViewById(R.id.fups_save).performClick();
        Screens.await(reset::isFinishing, 5000);

        assertNotNull(ShadowToast.getTextOfLatestToast(), logIn("13800138002", "new456"));
    }

    @Test
    public void resetsAForgottenPasswordBySecurityQuestion() throws Exception {
        new RegisterTask(account("driver04")
                .setSafeQuestion("您的出生地是？").setSafeAnswer("上海")).doTaskSync();
        UserHelper.logout(RuntimeEnvironment.getApplication());

        Activity login = login();
        login.findViewById(R.id.activity_login_password_forget).performClick();
        Activity forget = Screens.start(Screens.next(login));
        forget.findViewById(R.id.fupf_question).performClick();
        Screens.wait(500);
        ((EditText) forget.findViewById(R.id.fuse_account)).setText("driver04");
        ((TextView) forget.findViewById(R.id.fuse_question)).setText("您的出生地是？");
        ((EditText) forget.findViewById(R.id.fuse_answer)).setText("上海");
        forget.findViewById(R.id.fuse_submit).performClick();
        Activity reset = Screens.start(next(forget));
        ((EditText) reset.findViewById(R.id.fups_new_password)).setText("new789");
        ((EditText) reset.findViewById(R.id.fups_double_password)).setText("new789");
        reset.findViewById(R.id.fups_save).performClick();
        Screens.await(reset::isFinishing, 5000);

        assertNotNull(ShadowToast.getTextOfLatestToast(), logIn("driver04", "new789"));
    }

    @Test
    public void aUserWithAVehicleAndABoxLandsOnTheMainScreen() throws Exception {
        new RegisterTask(account("driver05")).doTaskSync();
        addVehicleWithBox("12345678");
        UserHelper.logout(RuntimeEnvironment.getApplication());

        Intent after = logIn("driver05", "abc123");
        assertNotNull(ShadowToast.getTextOfLatestToast(), after);
        assertEquals(MainFragmentActivity.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void recoversAForgottenAccountByTheBoxsCode() throws Exception {
        new RegisterTask(account("driver06")).doTaskSync();
        addVehicleWithBox("ABCDEF01234567890123");
        UserHelper.logout(RuntimeEnvironment.getApplication());

        Activity login = login();
        login.findViewById(R.id.activity_login_account_forget).performClick();
        Intent forgetIntent = Screens.next(login);
        Activity forget = Screens.start(forgetIntent);
        ((EditText) forget.findViewById(R.id.updataig2_edittext)).setText("ABCDEF01234567890123");
        forget.findViewById(R.id.updataig2_button).performClick();
        assertTrue(Screens.await(forget::isFinishing, 5000));
        shadowOf(login).receiveResult(forgetIntent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals("driver06", ((EditText) login.findViewById(R.id.activity_login_account)).getText().toString());
    }

    @Test
    public void anotherAppGetsTheLoggedInUsersIdAndTokenFromTheAuthoriseScreen() throws Exception {
        new RegisterTask(account("driver07")).doTaskSync();
        Intent fromAnotherApp = new Intent().setClassName("com.prirevan.gooddriver", AuthoriseActivity.class.getName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromAnotherApp, 0);
        assertTrue("other apps may start it", target.activityInfo.exported);
        Activity authorise = Robolectric.buildActivity(AuthoriseActivity.class, fromAnotherApp).setup().get();
        assertTrue(Screens.await(authorise::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(authorise).getResultCode());
        assertEquals(UserHelper.getUserId(), shadowOf(authorise).getResultIntent().getIntExtra("U_ID", 0));
        assertEquals(UserHelper.getCurrentUser().getU_ACCESS_TOKEN(), shadowOf(authorise).getResultIntent().getStringExtra("U_ACCESS_TOKEN"));
    }

    @Test
    public void theFirstBackOnTheLoginScreenOnlyAsksForASecond() throws Exception {
        Activity login = login();
        login.onBackPressed();
        assertEquals("再按一次返回退出Driver Companion", ShadowToast.getTextOfLatestToast());
        assertFalse("still open", login.isFinishing());
        login.onBackPressed();
        assertTrue("a second press within two seconds leaves", login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        new RegisterTask(account("driver02")).doTaskSync();
        UserHelper.logout(RuntimeEnvironment.getApplication());
        assertNull(logIn("driver02", "abc124"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("账号或密码错误"));
    }
}
