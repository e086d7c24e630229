/*
 * Holds one service contact (id, name, avatar, sex code, HX string, phones, mbId and spId) as a
 * Serializable bean. getExpert builds a fixed built-in expert contact, which is recognised either
 * by its HX string (static isExpert) or by its numeric id (instance isExpert). loadWebServicePort
 * finds the service contact for a vehicle. It takes the vehicle's checked card from UserHelper,
 * copies the card's ids into a ServiceStatusFilter, and runs GetSpAndMbTask. The SERVICE_USER
 * inside the returned SERVICE_MEMBER goes to the caller's callback, and the loading dialog and
 * error toasts exist only when isMessage is false.
 */
package com.prirevan.gooddriver.model.bean;

import android.app.Activity;
import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.GetSpAndMbTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;

import java.io.Serializable;

public class SERVICE_USER implements Serializable
{
    /**
     * Codes stored in FD_SEX; a new instance starts at FD_SEX_NONE. setFD_SEX does not check its
     * argument, so any int can be stored.
     */
    public final static int FD_SEX_NONE = 0;
    public final static int FD_SEX_MALE = 1;// 男
    public final static int FD_SEX_FEMALE = 2;// 女

    private final static long EXPERT_ID = 1472463385930L;
    /**
     * Built from EXPERT_ID, so the HX string and the id of the expert always agree: "s" followed
     * by the id's decimal digits.
     */
    private final static String EXPERT_HX = "s" + EXPERT_ID;

    /**
     * Returns a new instance on every call. FD_ID and HX both come from EXPERT_ID, so the static
     * and instance isExpert checks both return true for it. mbId stays 0 and the phones stay null.
     */
    public static SERVICE_USER getExpert()
    {
        SERVICE_USER su = new SERVICE_USER();
        su.setFD_ID(EXPERT_ID);
        su.setHX(EXPERT_HX);
        su.setFD_NAME("优驾专家");
        su.setFD_AVATAR(null);// 未提供图片
        su.setFD_SEX(SERVICE_USER.FD_SEX_MALE);
        su.setSpId(1461811267627L);
        return su;
    }

    /**
     * Maps any value that StringUtils.isNullOrEmpty rejects to null and returns every other value
     * unchanged.
     */
    public static String getPhoneData(String phone)
    {
        return (!StringUtils.isNullOrEmpty(phone)) ? phone : null;
    }

    public static boolean isExpert(String hx)
    {
        // The match ignores case, so an upper-case "S" prefix also matches; a null hx gives false
        // instead of throwing.
        return hx != null && hx.equalsIgnoreCase(EXPERT_HX);
    }

    /**
     * Returns silently, with no dialog and no callback, when the vehicle has no checked card. The
     * callback runs only after a successful request that carries a non-null service user.
     */
    public static void loadWebServicePort(final Context context, USER_VEHICLE user_vehicle, boolean isMessage, final Callback<SERVICE_USER> callback)
    {
        final SERVICE_PORT_SIMPLE service_port_simple = UserHelper.findCheckedCardForVehicle(user_vehicle);
        if (service_port_simple == null) return;

        ServiceStatusFilter filter = new ServiceStatusFilter();
        filter.setUserId(user_vehicle.getU_ID());
        filter.setMbId(service_port_simple.getMB_ID());
        filter.setSpId(service_port_simple.getSP_ID());
        filter.setUserVehicleId(service_port_simple.getUV_ID());
        filter.setSsId(service_port_simple.getSS_ID());

        // A null dialog marks message mode. In that mode there is no spinner, failures are not
        // shown, and cancellation follows the Activity lifecycle instead of the dialog.
        final LoadingDialog loadingDialog = isMessage ? null : new TaskLoadingDialog(context);

        new GetSpAndMbTask(filter).start(new TaskResultDispatcher()
        {
            @Override
            public boolean isCancel()
            {
                // In dialog mode the task counts as cancelled once the dialog stops showing.
                // Otherwise it is cancelled only when the context is an Activity that is
                // finishing, so a non-Activity context never cancels.
                return loadingDialog != null ? !loadingDialog.isShowing() : context instanceof Activity && ((Activity) context).isFinishing();
            }

            @Override
            public void onPreExecute()
            {
                if (loadingDialog != null) loadingDialog.show(R.string.common_loading);
            }

            @Override
            public void onPostExecute()
            {
                // The isShowing check skips dismissing a dialog that is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onSucceed(Object data)
            {
                // The result is cast to SERVICE_MEMBER, so a payload of any other type throws
                // ClassCastException here.
                SERVICE_USER serviceUser = ((SERVICE_MEMBER) data).getServiceUser();

                // A null service user or a null callback ends the request with no further action.
                if (serviceUser != null && callback != null) callback.callback(serviceUser);
            }

            @Override
            public void onFailed(RequestError error)
            {
                // Failures are shown as a toast only in dialog mode; in message mode they are
                // dropped.
                if (loadingDialog != null) MessageHelper.showToast(RequestError.messageOf(error));
            }

            @Override
            public void onError(ApiResult result)
            {
                // API-level errors follow the same rule: a toast in dialog mode, nothing in
                // message mode.
                if (loadingDialog != null) MessageHelper.showToast(ApiResult.formatError(result));
            }
        });
    }

    private int FD_SEX = FD_SEX_NONE;
    private long FD_ID;
    private String FD_NAME;
    private String FD_AVATAR;
    private String HX;
    private String WORKPHONE;
    private String MOBILEPHONE;

    /**
     * Both ids stay 0 unless set; getExpert sets only spId.
     */
    private long mbId = 0;
    private long spId = 0;

    public String getFD_AVATAR()
    {
        return FD_AVATAR;
    }

    public long getFD_ID()
    {
        return FD_ID;
    }

    public String getFD_NAME()
    {
        return FD_NAME;
    }

    public int getFD_SEX()
    {
        return FD_SEX;
    }

    public String getHX()
    {
        return HX;
    }

    /**
     * Compares only the id, so an instance whose HX equals the expert's but whose FD_ID differs
     * returns false here.
     */
    public boolean isExpert()
    {
        return getFD_ID() == EXPERT_ID;
    }

    public String getMOBILEPHONE()
    {
        return MOBILEPHONE;
    }

    public long getMbId()
    {
        return mbId;
    }

    public long getSpId()
    {
        return spId;
    }

    public String getWORKPHONE()
    {
        return WORKPHONE;
    }

    public void setFD_AVATAR(String fD_AVATAR)
    {
        FD_AVATAR = fD_AVATAR;
    }

    public void setFD_ID(long fD_ID)
    {
        FD_ID = fD_ID;
    }

    public void setFD_NAME(String fD_NAME)
    {
        FD_NAME = fD_NAME;
    }

    public void setFD_SEX(int fD_SEX)
    {
        FD_SEX = fD_SEX;
    }

    public void setHX(String hX)
    {
        HX = hX;
    }

    public void setMOBILEPHONE(String mOBILEPHONE)
    {
        MOBILEPHONE = mOBILEPHONE;
    }

    public void setMbId(long mbId)
    {
        this.mbId = mbId;
    }

    public void setSpId(long spId)
    {
        this.spId = spId;
    }

    public void setWORKPHONE(String wORKPHONE)
    {
        WORKPHONE = wORKPHONE;
    }

}
