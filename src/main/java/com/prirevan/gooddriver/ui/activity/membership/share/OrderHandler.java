/*
 * Opens the mini program page for a membership order. State 1 goes to the buy page and state 2 to
 * the order page; any other state returns false without opening anything.
 */
package com.prirevan.gooddriver.ui.activity.membership.share;

import android.content.Context;

import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.share.weixin.WeixinOpen;

public class OrderHandler {
    public static boolean openMiniProgram(Context context, MembershipOrder order) {
        boolean isWaitService;
        switch (order.getState()) {
            case 1:
                isWaitService = false;
                break;
            case 2:
                isWaitService = true;
                break;
            default:
                return false;
        }

        return WeixinOpen.openMiniProgram(context,
                ShareConfig.SHARE_MINI_PRO_ID,
                ShareConfig.getOrderPath(isWaitService, order.getRedeemCodeId() > 0, order.getOrderId()));
    }
}
