/*
 * Holds the result of a server call as a numeric code, a message and a login-expiry check. Its
 * static helpers compare trimmed reply text with the literals true and false, and format codes
 * above zero for display.
 */
package com.prirevan.gooddriver.net.callback;

public abstract class ApiResult {

    public static boolean isFalse(String data) {
        return data != null && data.trim().equals("false");
    }

    public static boolean isTrue(String data) {
        return data != null && data.trim().equals("true");
    }

    public static String formatError(ApiResult apiResult) {
        if (apiResult == null) return null;
        //输出错误信息
        if (apiResult.getCode() > 0) {
            // Only a code above zero produces text. For example, code 10040 with message "x" gives
            // "(10040)x", while codes of 0 or below give null.
            return "(" + apiResult.getCode() + ")" + apiResult.getMessage();
        }
        return null;
    }

    public abstract int getCode();

    public abstract String getMessage();

    public abstract boolean isLoginExpired();

    /**
     * The server found nothing for the request (code 200001, as the route list also uses it).
     */
    public boolean isNoData() {
        return getCode() == 200001;
    }

}
