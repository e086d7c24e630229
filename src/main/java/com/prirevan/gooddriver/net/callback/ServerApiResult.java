/*
 * Parses a server JSON reply into a code and messages. An ERROR_CODE above zero marks an error and
 * takes ERROR_MESSAGE; otherwise MESSAGE holds the payload and the code becomes 0. A null or
 * unparseable reply leaves the code at -1, and getDataOrThrow then returns the raw text.
 */
package com.prirevan.gooddriver.net.callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerApiResult extends ApiResult {

    private int code = -1;
    private String message = null;
    private String errorMessage = null;

    private final String rawJson;

    public ServerApiResult(String json) {
        rawJson = json;
        parseBody(json);
    }

    private void parseBody(String json) {
        if (json == null) return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        try {
            code = jsonObject.getInt("ERROR_CODE");
        } catch (JSONException ignore) {
        }
        try {
            if (code > 0) {
                errorMessage = jsonObject.getString("ERROR_MESSAGE");
            } else {
                message = jsonObject.getString("MESSAGE");
                // This line is reached only if MESSAGE was read, so a reply with no ERROR_CODE and
                // no MESSAGE keeps -1.
                code = 0;
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Only the error text is returned here; the success MESSAGE is handed out through
        // getDataOrThrow.
        return errorMessage;
    }

    @Override
    public boolean isLoginExpired() {
        return code == 10050 || code == 10040;
    }

    public String getDataOrThrow() throws ApiResultException {
        if (getCode() > 0) {
            throw new ApiResultException(this);
        }
        // A success without a MESSAGE string, or a reply left at code -1, yields the whole raw
        // JSON.
        return message == null ? rawJson : message;
    }
}
