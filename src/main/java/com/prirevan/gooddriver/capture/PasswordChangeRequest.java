/*
 * Builds the password-change payload: the user id is always written, and the new and current
 * passwords are added only when they have been set to non-null values. A JSONException is ignored
 * silently, leaving whatever keys were already put.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeRequest extends FlagEntity
{
    private int userId;
    private String newPassword = null, password = null;

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("U_ID", this.userId);
            if(this.newPassword != null)
            {
                jsonObject.put("U_PASSWORD_NEW", this.newPassword);
            }
            if(this.password != null)
            {
                jsonObject.put("U_PASSWORD", this.password);
            }
        } catch(JSONException e)
        {
        }
    }
}
