// Stand-in for the AMap map SDK: the error a map-side call (offline maps) throws.
package com.amap.api.maps;

public class AMapException extends Exception {
    public static final String ERROR_UNKNOWN = "未知的错误";

    private final String errorMessage;

    public AMapException() {
        this(ERROR_UNKNOWN);
    }

    public AMapException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
