/*
 * Checked exception that wraps a failed ApiResult and uses its formatted error as the message;
 * getResult exposes the code.
 */
package com.prirevan.gooddriver.net.callback;

public class ApiResultException extends Exception {

    private ApiResult result;

    public ApiResultException(ApiResult result) {
        super(ApiResult.formatError(result));
        this.result = result;
    }

    public ApiResult getResult() {
        return result;
    }
}
