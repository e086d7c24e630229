/*
 * Error conditions, each with a base code, a sub-code and a message, reachable only through the
 * static helpers because the getters are private.
 */
package com.prirevan.gooddriver.model.local;

public enum ErrorCode {
    VehicleNoFound(9000, 1, "找不到车辆信息");
    private int code;
    private int subCode;
    private String message;

    ErrorCode(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    /**
     * Adds the two parts rather than joining them, so VehicleNoFound gives 9000 + 1 = 9001, and
     * describe puts that number in parentheses before the message.
     */
    public static int getFullCode(ErrorCode code) {
        return code.getCode() + code.getSubCode();
    }

    private String getMessage() {
        return this.message;
    }

    private int getCode() {
        return this.code;
    }

    public static String describe(ErrorCode code) {
        return "(" + getFullCode(code) + ")" + code.getMessage();
    }

    private int getSubCode() {
        return subCode;
    }

}
