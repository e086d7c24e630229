package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Messages of the vehicle socket (older version). A message is comma-separated text ended by
 * '#': the login "LIRS,&lt;user id&gt;,&lt;vehicle id&gt;,&lt;token&gt;#" is answered "LIRS,1#" (accepted) or
 * "LIRS,0#"; the heartbeat "CHECK#" is answered "SHARE#" while the connection is shared.
 */
public class ProtocolMessages {

    private static final String LOGIN = "LIRS";
    private static final String CHECK = "CHECK";
    private static final String SHARE = "SHARE";

    public static String buildLiquidMessage(USER_VEHICLE vehicle) {
        String token = UserHelper.getAccessToken();
        return LOGIN + "," + vehicle.getU_ID() + "," + vehicle.getUV_ID() + "," + (token == null ? "" : token) + "#";
    }

    /** Whether the login reply accepts the login. */
    public static boolean parseLirResult(String result) {
        if (result == null)
            return false;
        String[] parts = result.replace("#", "").trim().split(",");
        return parts.length >= 2 && LOGIN.equals(parts[0]) && "1".equals(parts[1]);
    }

    public static String buildCheckMessage() {
        return CHECK + "#";
    }

    public static boolean isShareMessage(String message) {
        return message != null && message.replace("#", "").trim().startsWith(SHARE);
    }
}
