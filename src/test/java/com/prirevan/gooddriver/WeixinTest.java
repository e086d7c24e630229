package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prirevan.gooddriver.ui.activity.main.fragment.UserFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.wxapi.WXEntryActivity;
import com.prirevan.gooddriver.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat on a phone without the WeChat app: the bind prompt, and the result path of a payment. */
@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void bindingWeChatWithoutTheAppAsksForIt() throws Exception {
        ServiceFixtures.userWithVehicle("weixin01");
        FragmentActivity tab = ServiceFixtures.showTab(UserFragment.newInstance());
        View prompt = (View) tab.findViewById(R.id.f_wx_info_img).getParent();
        assertTrue("a user without WeChat is asked to bind it", prompt.isShown());
        prompt.performClick();
        assertEquals("请下载微信最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(com.prirevan.gooddriver.session.UserHelper.getCurrentUser().getUSER_AUTH());
    }

    @Test
    public void thePayResultIsHandedToTheAppAsItsOwnBroadcast() throws Exception {
        PayResp resp = new PayResp();
        resp.prepayId = "wx201";
        resp.errCode = PayResp.ErrCode.ERR_OK;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        // WeChat starts the app's entry screens by their names
        for (String entry : new String[]{WXPayEntryActivity.class.getName(), WXEntryActivity.class.getName()})
            assertTrue(entry, RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(new Intent().setClassName("com.prirevan.gooddriver", entry), 0).activityInfo.exported);
        Intent fromWeixin = new Intent().setClassName("com.prirevan.gooddriver", WXPayEntryActivity.class.getName()).putExtras(extras);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeixin).setup().get();
        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent relayed = sent.get(sent.size() - 1);
        assertEquals("com.prirevan.gooddriver.ACTION_WEIXIN_RESULT", relayed.getAction());
        assertEquals("com.prirevan.gooddriver", relayed.getPackage());
        assertNull(relayed.getComponent());
        assertEquals("wx201", new PayResp(relayed.getExtras()).prepayId);
    }
}
