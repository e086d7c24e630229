package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.UserFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Membership in the User tab: daily sign-in, points, and the membership pages. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void signsInOncePerDay() throws Exception {
        ServiceFixtures.userWithVehicle("member01");
        FragmentActivity tab = ServiceFixtures.showTab(UserFragment.newInstance());
        TextView sign = tab.findViewById(R.id.f_user_sign_textview);
        assertTrue(Screens.await(() -> "签到".contentEquals(sign.getText()) && sign.isEnabled(), 5000));
        sign.performClick();
        assertTrue("signed in", Screens.await(() -> "已签到".contentEquals(sign.getText()), 5000));
        assertFalse(sign.isEnabled());

        // the User tab opened again asks the server for today's sign-in
        TextView again = ServiceFixtures.showTab(UserFragment.newInstance()).findViewById(R.id.f_user_sign_textview);
        assertTrue("today's sign-in is kept", Screens.await(() -> "已签到".contentEquals(again.getText()), 5000));
    }

    @Test
    public void theUserTabShowsThePointsAndOpensTheRightCoupons() throws Exception {
        ServiceFixtures.userWithVehicle("member02");
        // the service issued the member two coupons, one of them used
        Backend.start().put(UserHelper.getUserId(), "rightcoupon", "{\"MURC_ID\":71,\"MURC_NAME\":\"免费洗车券\",\"MURC_STATE\":0}");
        Backend.start().put(UserHelper.getUserId(), "rightcoupon", "{\"MURC_ID\":72,\"MURC_NAME\":\"机油八折券\",\"MURC_STATE\":1}");
        FragmentActivity tab = ServiceFixtures.showTab(UserFragment.newInstance());
        TextView points = tab.findViewById(R.id.f_user_point_textview);
        assertTrue(Screens.await(() -> points.getText().toString().equals("0 积分"), 5000));
        tab.findViewById(R.id.f_user_point_coupon_layout).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Screens.await(() -> (next[0] = Screens.next(tab)) != null, 5000));
        assertTrue(next[0].getStringExtra("fragment_name").endsWith("MembershipCouponValidListFragment"));
        Activity coupons = Screens.start(next[0]);
        assertTrue(Screens.describe(coupons), Screens.until(() -> Screens.describe(coupons).contains("免费洗车券"), 5000));
        assertFalse(Screens.describe(coupons).contains("机油八折券"));
    }
}
