package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.net.task.BindDeviceTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardStudy;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card.BaseCardView;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankMainFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorOfflineFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingPermissionFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.SkillFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Screens whose code names resources by number: they open and show what those numbers hold. */
@RunWith(RobolectricTestRunner.class)
public class NumberedResourcesTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The screen the tests open others from, as the program's screens do. */
    private Activity host;

    @Before
    public void loggedInWithAVehicle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserHelper.logout(app);
        String name = "num" + System.nanoTime() % 1000000;
        DeviceFixtures.userWithVehicle(name);
        new BindDeviceTask(UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0), name.hashCode() + "0000").doTaskSync();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the host was last asked to open. */
    private Activity opened() throws Exception {
        Intent intent = Screens.next(host);
        assertNotNull(intent);
        Activity activity = Screens.start(intent);
        Screens.wait(500);
        return activity;
    }

    private static UserIndexCard card(int category, Object data) {
        UserIndexCard card = new UserIndexCard(category);
        card.setUIC_UPDTIME(new Date());
        card.setObject(data);
        return card;
    }

    /** The home feed's route, tire and study cards, as its list adapter makes and fills them. */
    @Test
    public void homeCardsShowRouteTireAndStudyBodies() {
        IndexCardRoute route = new IndexCardRoute();
        route.setRouteCount(15);
        route.setState(IndexCardRoute.STATE_SUCCEED);
        BaseCardView routeCard = BaseCardView.getIndexCardView(host, card(UserIndexCard.CATEGORY_ROUTE, route));
        routeCard.setData(card(UserIndexCard.CATEGORY_ROUTE, route));
        assertEquals(" 15 条", ((TextView) routeCard.findViewById(R.id.route_card_result_text)).getText().toString());
        assertEquals("上传成功", ((TextView) routeCard.findViewById(R.id.route_card_action_text)).getText().toString());

        IndexCardStudy study = new IndexCardStudy();
        study.setStudyFinish(false);
        BaseCardView studyCard = BaseCardView.getIndexCardView(host, card(UserIndexCard.CATEGORY_STUDY, study));
        studyCard.setData(card(UserIndexCard.CATEGORY_STUDY, study));
        assertEquals("上传行程能帮助我成长哦", ((TextView) studyCard.findViewById(R.id.study_card_content_text)).getText().toString());

        // four tires read by the box, the left front one's sensor battery low
        TireGroup.TireGroupBuilder tires = new TireGroup.TireGroupBuilder();
        for (int i = 0; i < 4; i++) {
            TireRealtime reading = new TireRealtime();
            reading.setType(i);
            reading.setBattery(i == 0 ? 1 : 0);
            reading.setPressure(35f);
            reading.setTemperature(30);
            reading.setTime(new Date());
            tires.setTire(i, TirePressure.fromRecord(reading));
        }
        UserIndexCard tire = card(UserIndexCard.CATEGORY_TIRE, tires.build());
        BaseCardView tireCard = BaseCardView.getIndexCardView(host, tire);
        tireCard.setData(tire);
        TextView tireTitle = (TextView) tireCard.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.tire_card_title_text);
        assertTrue(tireTitle.getText().toString(), tireTitle.getText().toString().endsWith("电量低"));
        TextView leftFront = (TextView) tireCard.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.tire_card_tire_text_1);
        assertNotNull("the low-battery icon", leftFront.getCompoundDrawables()[0]);
    }

    /** Settings, permissions: the auto-start and sleep tips of this device's system type. */
    @Test
    public void permissionSettingsShowTheSystemsTips() throws Exception {
        SettingCommonActivity.toSettingActivity(host, SettingPermissionFragment.class);
        Activity page = opened();
        TextView autoStart = page.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_setting_permission_auto_start_tip_tv);
        TextView sleep = page.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.fragment_setting_permission_sleep_tip_tv);
        assertEquals(page.getString(R.string.permission_auto_start_tip), autoStart.getText().toString());
        assertEquals(page.getString(R.string.permission_sleep_tip), sleep.getText().toString());
    }

    /** The user tab's rankings: three tabs over a pager, a tab click turns the page. */
    @Test
    public void rankingsOpenOnWeekBestAndTabsTurnThePages() throws Exception {
        UserRankMainFragment.start(host);
        Activity ranks = opened();
        ViewPager pager = ranks.findViewById(R.id.user_rank_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(ranks.findViewById(R.id.user_rank_week_best_tab).isSelected());
        ranks.findViewById(R.id.user_rank_mileage_tab).performClick();
        Screens.wait(500);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(ranks.findViewById(R.id.user_rank_mileage_tab).isSelected());
        assertFalse(ranks.findViewById(R.id.user_rank_week_best_tab).isSelected());
    }

    /** The user's titles: the current title on its level's background. */
    @Test
    public void skillsShowTheTitleOnItsLevelsBackground() throws Exception {
        UserCommonActivity.toUserActivity(host, SkillFragment.class);
        Activity skills = opened();
        View title = skills.findViewById(com.prirevan.gooddriver.ui.mirror.R.id.user_skill_text);
        assertNotNull(title.getBackground());
    }

    /** The deep check: the screen opens on the scan before the ignition is seen. */
    @Test
    public void vehicleCheckOpensOnTheScan() throws Exception {
        VehicleCheckActivity.start(host, UserHelper.getCurrentUser().getUSER_VEHICLEs().get(0).getUV_ID());
        Activity check = opened();
        assertTrue(check.findViewById(R.id.vehicle_check_before_layout).isShown());
        assertFalse(check.findViewById(R.id.vehicle_check_out_button).isShown());
    }

    /** The mirror offline page, as the rear-view card opens it. */
    @Test
    public void mirrorOfflinePageShowsTheOfflineTip() throws Exception {
        MirrorOfflineFragment.start(host, null, 20);
        Activity offline = opened();
        assertTrue(Screens.describe(offline), Screens.describe(offline).contains("后视镜离线，无法提供服务"));
    }
}
