/*
 * Holds the mini program id and builds the page paths used by the coupon and order handlers.
 */
package com.prirevan.gooddriver.ui.activity.membership.share;

class ShareConfig {
    /**
     * 小程序id
     */
    final static String SHARE_MINI_PRO_ID = "YOUR_MINI_PROGRAM_ID";

    static String getOrderPath(boolean isWaitService, boolean isRedeemCode, int orderId) {
        if (isWaitService) {
            // isWaitService true, isRedeemCode false and orderId 42 give
            // pages/shop/order/index?muo_id=42&shopType=1.
            return "pages/shop/order/index?muo_id=" + orderId + (!isRedeemCode ? "&shopType=1" : "");
        } else {
            return "pages/shop/buy/index?muo_id=" + orderId + (!isRedeemCode ? "&shopType=1" : "");
        }
    }

    static String getShareCouponPathByCode(String code) {
        return "pages/shop/detail/index?code=" + code;
    }
}
