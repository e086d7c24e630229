/*
 * Loads a user's info by id, optionally using a token supplied by the caller. With a token, the
 * task sends it as a "token" header and marks itself local-only; requestToken returns true only
 * when no token was given. After a successful load it can switch the current vehicle to uvId, and
 * then it starts an AppVersionTask for the user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取指定用户信息
 */
public class UserInfoByUserIdTask extends UserDataTask
{
    private final int userId;
    private String token = null;
    private int uvId = 0;

    public UserInfoByUserIdTask(int userId)
    {
        this(userId, null);
    }

    public UserInfoByUserIdTask(int userId, String token)
    {
        super("UserServices/GetUserInfoByUserId/" + userId);
        this.token = token;
        this.userId = userId;
        setLocalOnly(token != null);
    }

    /**
     * The vehicle to show once the user is loaded (0 keeps the one already chosen).
     */
    public void setUvId(int uvId)
    {
        this.uvId = uvId;
    }

    @Override
    protected boolean requestToken()
    {
        return token == null;
    }

    @Override
    protected String buildRequestBody() throws Exception
    {
        return getData();
    }

    @Override
    protected Map<String, String> getHeadExtras()
    {
        // The base extras are kept and the token is added on top. A null base map is replaced by a
        // new one only when there is a token to add.
        Map<String, String> headExtras = super.getHeadExtras();
        if (token != null)
        {
            if (headExtras == null)
                headExtras = new HashMap<>();
            headExtras.put("token", token);
        }
        return headExtras;
    }

    @Override
    protected final void onTaskResult(TaskStatus status, Object parseResult)
    {
        super.onTaskResult(status, parseResult);
        if (status == TaskStatus.SUCCEED)
        {
            if (uvId != 0)
            {
                USER_VEHICLE vehicle = VehicleController.getVehicleById(uvId);
                // A uvId with no matching vehicle leaves the current vehicle unchanged.
                if (vehicle != null) VehicleController.setCurrentVehicle(vehicle);
            }
            new AppVersionTask(MainApp.instance, userId).start();
        }
    }
}
