/*
 * Lets a user change their location, driving years, driving-mileage band and vehicle mileage
 * through dialogs, then sends each change to the server. On success it writes the new value into
 * the shared USER_INDEX and calls a protected hook. Dialogs are created lazily on first show and
 * then reused. The driving-year and driving-mileage pickers share one select dialog, and its
 * listener tells them apart by request code. Location, year and mileage band go through
 * updateIndexMore as a one-field UpdUserDrivingTask request, while vehicle mileage goes through
 * VehicleCorrectionTask. The onUpdate hooks are empty here, so subclasses override them to refresh
 * their views.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdUserDrivingTask;
import com.prirevan.gooddriver.net.task.VehicleCorrectionTask;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;

import java.util.ArrayList;
import java.util.List;

public class UserIndexUpdateHandler {

    /**
     * Request codes tag which field a dialog is editing, so a shared listener can route its
     * result.
     */
    private static final int REQUEST_CODE_LOCATION = 2;
    private static final int REQUEST_CODE_DRIVING_YEAR = 3;
    private static final int REQUEST_CODE_DRIVING_MILEAGE = 4;
    private static final int REQUEST_CODE_VEHICLE_MILEAGE = 5;

    private Context mContext;
    /**
     * Kept by reference, not copied: successful updates change it in place, so whoever passed it
     * in sees the new values.
     */
    private USER_INDEX mUserIndex;

    UserIndexUpdateHandler(Context context, USER_INDEX userIndex) {
        mContext = context;
        mUserIndex = userIndex;
    }

    private Context getContext() {
        return mContext;
    }

    private CommonTextInputDialog mLocationInputDialog;

    private CommonSelectTextDialog mCommonSelectTextDialog;

    /**
     * Builds the select dialog only once; both pickers reuse it, which is why the listener must
     * branch on requestCode.
     */
    private void initSelectDialog() {
        if (mCommonSelectTextDialog == null) {
            mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
            mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int requestCode, int position, String value) {
                    UpdUserDrivingTask.UpdUserDrivingRequest request;
                    switch (requestCode) {
                        case REQUEST_CODE_DRIVING_YEAR:
                            // The list position is zero-based while stored values start at 1,
                            // because the show methods build their items from index 1; e.g.
                            // tapping the third driving-year item (position 2) sends 3.
                            position += 1;
                            // Picking the value already stored sends no request.
                            if (position == mUserIndex.getU_DRIVING_YEAR()) return;
                            request = new UpdUserDrivingTask.UpdUserDrivingRequest();
                            request.setDrivingYear(position);
                            updateIndexMore(request);
                            break;
                        case REQUEST_CODE_DRIVING_MILEAGE:
                            position += 1;
                            if (position == mUserIndex.getU_DRIVING_MILEAGE()) return;
                            request = new UpdUserDrivingTask.UpdUserDrivingRequest();
                            request.setDrivingMileage(position);
                            updateIndexMore(request);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Adds the user id, runs the task behind a progress dialog, and on success copies the one
     * field that was set into mUserIndex and calls the matching hook with its display text.
     */
    private void updateIndexMore(final UpdUserDrivingTask.UpdUserDrivingRequest request) {
        request.setUserId(mUserIndex.getU_ID());
        new UpdUserDrivingTask(request).start(new DialogTaskListener(getContext(), R.string.dialog_message_executing) {
            @Override
            public void onSucceed(Object data) {
                // each request carries exactly one changed field
                if (request.getLocation() != null) {
                    mUserIndex.setU_LOCATION(request.getLocation());
                    onUpdateLocation(mUserIndex.getU_LOCATION());
                } else if (request.getDrivingYear() != 0) {
                    mUserIndex.setU_DRIVING_YEAR(request.getDrivingYear());
                    onUpdateDrivingYear(USER_INDEX.getDrivingYearTitle(mUserIndex.getU_DRIVING_YEAR()));
                } else if (request.getDrivingMileage() != 0) {
                    mUserIndex.setU_DRIVING_MILEAGE(request.getDrivingMileage());
                    onUpdateDrivingMileage(USER_INDEX.getDrivingMileageTitle(mUserIndex.getU_DRIVING_MILEAGE()));
                } else
                    throw new IllegalArgumentException();
            }
        });
    }

    /**
     * Empty hooks that subclasses override to refresh their views after a server update succeeds.
     */
    protected void onUpdateDrivingMileage(String value) {
    }

    protected void onUpdateDrivingYear(String value) {
    }

    protected void onUpdateLocation(String value) {
    }

    final void showDrivingMileage() {
        initSelectDialog();
        List<String> items = new ArrayList<String>();
        // Items 1..4 sit at list positions 0..3, which matches the +1 in the listener.
        for (int i = 1; i <= 4; i++)
            items.add(USER_INDEX.getDrivingMileageTitle(i));
        mCommonSelectTextDialog.showDialog(REQUEST_CODE_DRIVING_MILEAGE, "驾龄里程", items, USER_INDEX.getDrivingMileageTitle(mUserIndex.getU_DRIVING_MILEAGE()));
    }

    final void showDrivingYear() {
        initSelectDialog();
        List<String> items = new ArrayList<String>();
        for (int i = 1; i <= 5; i++)
            items.add(USER_INDEX.getDrivingYearTitle(i));
        mCommonSelectTextDialog.showDialog(REQUEST_CODE_DRIVING_YEAR, "驾龄", items, USER_INDEX.getDrivingYearTitle(mUserIndex.getU_DRIVING_YEAR()));
    }

    final void showLocation() {
        if (mLocationInputDialog == null) {
            mLocationInputDialog = new CommonTextInputDialog(getContext());
            mLocationInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                @Override
                public void onSureClick(int requestCode, String text) {
                    // Empty text or an unchanged location is ignored, so no request is sent.
                    if (text.length() == 0 || text.equals(mUserIndex.getU_LOCATION())) return;
                    UpdUserDrivingTask.UpdUserDrivingRequest request = new UpdUserDrivingTask.UpdUserDrivingRequest();
                    request.setLocation(text);
                    updateIndexMore(request);
                }
            });
        }
        // The dialog is created once; each call reopens it filled with the current location.
        mLocationInputDialog.showDialog(REQUEST_CODE_LOCATION, 20, "地区", "地区", mUserIndex.getU_LOCATION());
    }

    private CommonIntegerInputDialog mMileageInputDialog;

    final void showUpdateVehicleMileage() {
        if (mMileageInputDialog == null) {
            mMileageInputDialog = new CommonIntegerInputDialog(getContext());
            mMileageInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int requestCode, Integer data) {
                    // Acts only on its own request code and only when the entered value differs
                    // from the current mileage, which is cast to int for the comparison.
                    if (requestCode == REQUEST_CODE_VEHICLE_MILEAGE && data != (int) mUserIndex.getUSER_INDEX_VEHICLE().getCurrentMileage())
                        updateVehicleMileage((int) data);
                }
            });
        }
        mMileageInputDialog.showDialog(REQUEST_CODE_VEHICLE_MILEAGE, 8, "车辆里程", "车辆里程", (int) mUserIndex.getUSER_INDEX_VEHICLE().getCurrentMileage());
    }

    /**
     * Sends the default vehicle with the new mileage. The cached USER_INDEX_VEHICLE mileage is
     * changed only after success, so a failed call leaves the shown value as it was.
     */
    private void updateVehicleMileage(final int mileage) {
        final VehicleCorrectionTask.VehicleCorrectionParam request = new VehicleCorrectionTask.VehicleCorrectionParam();
        request.setData(VehicleController.getDefaultVehicle());
        request.setMileage(mileage);
        new VehicleCorrectionTask(request).start(new DialogTaskListener(getContext(), R.string.dialog_message_executing) {
            @Override
            public void onSucceed(Object data) {
                mUserIndex.getUSER_INDEX_VEHICLE().setCurrentMileage(mileage);
                onUpdateVehicleMileage(mileage);
            }
        });
    }

    /**
     * Empty hook that subclasses override to show the new vehicle mileage.
     */
    protected void onUpdateVehicleMileage(int data) {
    }
}
