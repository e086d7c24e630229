/*
 * Holds an error from a web response in one of two shapes, ERROR_CODE with ERROR_MESSAGE or state
 * with message, plus the request URL. The static getMessage folds either shape into one display
 * string and prefers ERROR_CODE when it is nonzero.
 */
package com.prirevan.gooddriver.model.bean;

public class WEB_RESPONSE_ERROR extends Bean
{
    private int ERROR_CODE = 0;

    private String ERROR_MESSAGE = null;

    private String REQUEST_URL = null;

    private int state = 0;

    private String message = null;

    /**
     * Overloads the instance getMessage. Returns null for a null error or when both ERROR_CODE and
     * state are 0. For example, ERROR_CODE 404 with "Not Found" gives "(404)Not Found", and
     * ERROR_CODE 0 with state 2 and message "x" gives "(2)x".
     */
    public static String getMessage(WEB_RESPONSE_ERROR error)
    {
        String errorMessage = null;
        if (error != null)
        {
            // String concatenation turns a null message into the text "null", so a nonzero code
            // always produces a non-null result.
            if (error.getERROR_CODE() != 0) errorMessage = "(" + error.getERROR_CODE() + ")" + error.getERROR_MESSAGE();
            else if (error.getState() != 0) errorMessage = "(" + error.getState() + ")" + error.getMessage();
        }
        return errorMessage;
    }

    public int getERROR_CODE()
    {
        return ERROR_CODE;
    }

    public String getERROR_MESSAGE()
    {
        return ERROR_MESSAGE;
    }

    public String getMessage()
    {
        return message;
    }

    public String getREQUEST_URL()
    {
        return REQUEST_URL;
    }

    public int getState()
    {
        return state;
    }

    public void setERROR_CODE(int eRROR_CODE)
    {
        ERROR_CODE = eRROR_CODE;
    }

    public void setERROR_MESSAGE(String eRROR_MESSAGE)
    {
        ERROR_MESSAGE = eRROR_MESSAGE;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setREQUEST_URL(String rEQUEST_URL)
    {
        REQUEST_URL = rEQUEST_URL;
    }

    public void setState(int state)
    {
        this.state = state;
    }
}
