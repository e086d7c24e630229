package com.prirevan.gooddriver.task.vehicle;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

/**
 * Loads the user's vehicles from the server and stores them in the signed-in user, so that
 * VehicleController.getUserVehicles gives the fresh list; the list is the parse result.
 */
public class UserVehicleListTask extends ServiceTask {

    private final int userId;

    private boolean showProgress = true;

    public UserVehicleListTask(int userId) {
        super("UserServices/GetUserVehicleList/" + userId);
        this.userId = userId;
    }

    /** Whether the caller's listener should show progress; the task shows none itself. */
    public UserVehicleListTask setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String json = getData();
        ArrayList<USER_VEHICLE> vehicles = JsonListParser.parseList(json, USER_VEHICLE.class);
        if (vehicles == null) return null;
        USER user = UserHelper.getCurrentUser();
        if (user != null && user.getU_ID() == userId) {
            user.setUSER_VEHICLEs(vehicles);
            UserHelper.saveUser(user);
        }
        setParseResult(vehicles);
        return TaskStatus.SUCCEED;
    }
}
