package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.prirevan.gooddriver.net.task.RegisterTask;
import com.prirevan.gooddriver.net.task.SendMobileCodeTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.fragment.UserFragment;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankMonthListAdapter;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserIndexMainFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserInfoFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserPictureDealFragment;
import com.prirevan.gooddriver.util.HashUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, account security, level and user-card jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static BackendServer server;
    private static int accounts;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.start();
    }

    @Before
    public void loggedIn() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        new RegisterTask(new RegisterTask.RegisterRequest().setAccount(account())
                .setPassword(HashUtil.hash("abc123").toLowerCase())).doTaskSync();
    }

    private static String account() {
        return "profile" + (++accounts) + System.nanoTime() % 100000;
    }

    /** What the stand-in server answers to a request with the given JSON body. */
    private static String call(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("MESSAGE");
        }
    }

    private static JSONObject storedUser() throws Exception {
        return new JSONObject(call("UserServices/GetUserInfoByUserId/" + UserHelper.getUserId(), null));
    }

    /** Whether the stand-in server takes the password (or the security answer) as the user's. */
    private static boolean serverAccepts(String key, String value) throws Exception {
        JSONObject body = new JSONObject().put("U_ACCOUNT", UserHelper.getCurrentUser().getU_ACCOUNT()).put(key, value);
        return "true".equals(call("UserServices/CheckUserSafe", body));
    }

    static <T extends View> T view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static <T extends View> T view(Dialog d, String name) {
        return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
    }

    private static Activity open(Activity a, String name) throws Exception {
        view(a, name).performClick();
        Screens.wait(100);
        return Screens.start(Screens.next(a));
    }

    private static Activity userInfo() throws Exception {
        return Screens.start(UserCommonActivity.getUserIntent(RuntimeEnvironment.getApplication(), UserInfoFragment.class));
    }

    @Test
    public void nicknameIsChangedOnTheServer() throws Exception {
        Activity info = userInfo();
        view(info, "fragment_user_info_view_nickname_v").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "dialog_common_input_value_et")).setText("路上的风");
        view(dialog, "dialog_common_input_sure_tv").performClick();
        assertTrue(Screens.await(() -> {
            try {
                return "路上的风".equals(storedUser().optString("U_NICKNAME"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertEquals("路上的风", ((TextView) view(info, "fragment_user_info_nickname_tv")).getText().toString());
    }

    @Test
    public void passwordIsChangedThroughAccountSecurity() throws Exception {
        Activity safe = open(userInfo(), "fragment_user_info_safe_v");
        Activity update = open(safe, "tv_user_safe_password");
        ((EditText) view(update, "user_edit_username_et")).setText("abc123");
        ((EditText) view(update, "user_edit_password_et")).setText("new456");
        ((EditText) view(update, "common_linear_uicomp_et")).setText("new456");
        view(update, "user_capture_register_captruebutton").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(update::isFinishing, 5000));
        assertTrue(serverAccepts("U_PASSWORD", HashUtil.hash("new456").toLowerCase()));
    }

    @Test
    public void aMismatchedRepeatPasswordIsRefusedBeforeSending() throws Exception {
        Activity update = open(open(userInfo(), "fragment_user_info_safe_v"), "tv_user_safe_password");
        ((EditText) view(update, "user_edit_username_et")).setText("abc123");
        ((EditText) view(update, "user_edit_password_et")).setText("new456");
        ((EditText) view(update, "common_linear_uicomp_et")).setText("new457");
        view(update, "user_capture_register_captruebutton").performClick();
        Screens.wait(500);
        assertEquals("重复密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(serverAccepts("U_PASSWORD", HashUtil.hash("abc123").toLowerCase()));
    }

    @Test
    public void securityQuestionIsSet() throws Exception {
        Activity question = open(open(userInfo(), "fragment_user_info_safe_v"), "ll_user_safe_safe");
        ((EditText) view(question, "psw_safe_pswd_edit")).setText("abc123");
        ((EditText) view(question, "psw_safe_answer_edit")).setText("黄浦江");
        view(question, "psw_safe_submit").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(question::isFinishing, 5000));
        assertTrue(serverAccepts("U_SAFE_ANSWER", "黄浦江"));
        assertFalse(serverAccepts("U_SAFE_ANSWER", "长江"));
    }

    @Test
    public void mobileNumberIsBoundWithAnSmsCode() throws Exception {
        Activity mobile = open(open(userInfo(), "fragment_user_info_safe_v"), "tv_user_safe_bind_mobile");
        ((EditText) view(mobile, "mobile_new_phone_EditText")).setText("13900139001");
        view(mobile, "mobile_code_Button").performClick();
        assertTrue("a code is sent", Screens.await(() -> server.lastSmsCode("13900139001") != null, 5000));
        ((EditText) view(mobile, "mobile_new_code_EditText")).setText(server.lastSmsCode("13900139001"));
        view(mobile, "submit_TextView").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(() -> {
            try {
                return "13900139001".equals(storedUser().optString("U_MOBILE"));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        assertTrue("the screen closes on the answer", Screens.await(mobile::isFinishing, 5000));
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity info = userInfo();
        UserPictureDealFragment.start(info, picture.getPath());
        Activity crop = Screens.start(Screens.next(info));
        Screens.wait(500);
        view(crop, "fupd_ensure").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(crop::isFinishing, 5000));
        assertTrue(storedUser().optString("U_USERAVATAR").contains("files/avatar_"));
    }

    /** A gallery whose pictures have no file-path column, as a document provider gives them. */
    public static class PathlessPictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void avatarPickedFromAGalleryWithoutFilePathsOpensTheCrop() throws Exception {
        Robolectric.setupContentProvider(PathlessPictures.class, "pathless.pictures");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = userInfo();
        view(info, "fragment_user_info_view_avatar_v").performClick();
        view(ShadowDialog.getLatestDialog(), "dialog_picture_picture").performClick();
        Intent pick = Screens.next(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pathless.pictures/pictures/picked.png")));
        // the picture's own path goes to the crop screen
        assertEquals("/pictures/picked.png", Screens.next(info).getStringExtra("_path"));
    }

    @Test
    public void levelShowsTheUsersLevel() throws Exception {
        Activity level = open(userInfo(), "fragment_user_info_view_level_v");
        Screens.wait(1000);
        assertTrue(Screens.describe(level), Screens.describe(level).contains("LV." + UserHelper.getCurrentUser().getU_LEVEL_EXP()));
    }

    @Test
    public void anotherDriversCardIsLikedOnce() throws Exception {
        int driver = UserHelper.getUserId();
        String driverName = UserHelper.getCurrentUser().getName();
        UserHelper.logout(RuntimeEnvironment.getApplication());
        new RegisterTask(new RegisterTask.RegisterRequest().setAccount(account())
                .setPassword(HashUtil.hash("abc123").toLowerCase())).doTaskSync();
        Activity info = userInfo();
        UserIndexMainFragment.start(info, driver);
        Activity card = Screens.start(Screens.next(info));
        TextView likes = view(card, "fragment_user_index_main_like_tv");
        assertTrue(Screens.await(() -> Screens.describe(card).contains(driverName), 5000));
        assertTrue(Screens.await(() -> "0".contentEquals(likes.getText()), 5000));
        view(card, "fragment_user_index_main_like_layout").performClick();
        assertTrue(Screens.await(() -> "1".contentEquals(likes.getText()), 5000));
        // the card opened again shows the like kept by the server
        UserIndexMainFragment.start(info, driver);
        Activity again = Screens.start(Screens.next(info));
        TextView likedText = view(again, "fragment_user_index_main_like_text_tv");
        assertTrue(Screens.describe(again), Screens.await(() -> "已为TA点赞".contentEquals(likedText.getText()), 5000));
    }

    /** Logs in a new user registered by mobile number alone: no account name, no password. */
    private static void mobileUser() throws Exception {
        UserHelper.logout(RuntimeEnvironment.getApplication());
        String mobile = String.format("137%08d", System.nanoTime() % 100000000);
        new SendMobileCodeTask(mobile, 1).doTaskSync();
        new RegisterTask(new RegisterTask.RegisterRequest().setMobile(mobile).setCode(server.lastSmsCode(mobile))).doTaskSync();
    }

    @Test
    public void aMobileUserNamesTheAccountOnceAndNotAllDigits() throws Exception {
        mobileUser();
        Activity info = userInfo();
        view(info, "fragment_user_info_view_account_v").performClick();
        Activity account = Screens.start(Screens.next(info));
        EditText name = view(account, "user_account_setting_account_edittext");
        name.setText("123456");
        ((CommonTopFragmentActivity) account).getRightTextView().performClick();
        assertEquals("账号不能为纯数字", ShadowToast.getTextOfLatestToast());
        name.setText("roadrunner8");
        ((CommonTopFragmentActivity) account).getRightTextView().performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(account::isFinishing, 5000));
        assertEquals("roadrunner8", storedUser().optString("U_ACCOUNT"));
    }

    @Test
    public void aMobileUserSetsAPassword() throws Exception {
        mobileUser();
        Activity safe = open(userInfo(), "fragment_user_info_safe_v");
        assertEquals("设置密码", ((TextView) view(safe, "tv_user_safe_password")).getText().toString());
        Activity add = open(safe, "tv_user_safe_password");
        ((EditText) view(add, "password_add_edit")).setText("pw1234");
        view(add, "password_add_save").performClick();
        JSONObject body = new JSONObject().put("U_ACCOUNT", UserHelper.getCurrentUser().getU_MOBILE()).put("U_PASSWORD", HashUtil.hash("pw1234").toLowerCase());
        assertTrue(ShadowToast.getTextOfLatestToast(), Screens.await(() -> {
            try {
                return "true".equals(call("UserServices/CheckUserSafe", body));
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        // the app's own answer to the save (its dialog closes) lands in this test, not the next
        Screens.settle();
    }

    /** A trip of the logged-in user's vehicle as the server's analysis keeps it, started this month. */
    private static void tripThisMonth(int metres) throws Exception {
        JSONObject trip = new JSONObject().put("U_ID", UserHelper.getUserId())
                .put("UV_ID", UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID())
                .put("R_START_TIME", new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()) + "-01 08:00:00")
                .put("R_MILEAGE", metres).put("R_FUEL", metres / 12500f);
        call("RouteServices/AddRoute", trip);
    }

    @Test
    public void rankingsListTheDriversByTheirTripsThisMonth() throws Exception {
        String far = account(), near = account();
        ServiceFixtures.userWithVehicle(far, false);
        tripThisMonth(35000);
        tripThisMonth(8000);
        ServiceFixtures.userWithVehicle(near, false);
        tripThisMonth(12000);
        Activity tab = ServiceFixtures.showTab(UserFragment.newInstance());
        view(tab, "fr_ranking_ll").performClick();
        Activity ranks = Screens.start(Screens.next(tab));
        view(ranks, "user_rank_mileage_tab").performClick();
        ListView[] month = new ListView[1];
        assertTrue(Screens.until(() -> {
            for (View v : Screens.find(ranks.getWindow().getDecorView(), ListView.class))
                if (((ListView) v).getAdapter() instanceof UserRankMonthListAdapter && ((ListView) v).getAdapter().getCount() == 2) month[0] = (ListView) v;
            return month[0] != null;
        }, 15000));
        View first = month[0].getAdapter().getView(0, null, month[0]), second = month[0].getAdapter().getView(1, null, month[0]);
        assertEquals(far, ((TextView) view(first, "item_user_rank_list_user_tv")).getText().toString());
        assertEquals("第1名", ((TextView) view(first, "item_user_rank_list_rank_tv")).getText().toString());
        assertEquals("40+", ((TextView) view(first, "item_user_rank_list_value_tv")).getText().toString());
        assertEquals(near, ((TextView) view(second, "item_user_rank_list_user_tv")).getText().toString());
        assertEquals("10+", ((TextView) view(second, "item_user_rank_list_value_tv")).getText().toString());
    }

    private static <T extends View> T view(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }
}
