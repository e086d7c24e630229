/*
 * Connects a firmware-function web page to native screens. start builds the page address from the
 * vehicle id, the function type and a 0/1 free flag. It exposes this class to page script under
 * the name "Android" and opens the page in CommonTitleWebViewActivity. When the script calls
 * openFun, the vehicle and its function entry are looked up. The user is then sent to a guide
 * screen for that function type or to the payment screen, and the hosting activity is closed.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.ht;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.b;
import com.prirevan.gooddriver.model.a.v;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareWindowFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FunctionPayMainFragment;
import com.prirevan.gooddriver.ui.view.BaseWebView;

public class FirmwareDetailWebPage extends BaseWebView.JSInterface {

    public FirmwareDetailWebPage(Context context, BaseWebView.WebParams webParams) {
        super(context, webParams);
    }

    /**
     * Besides the page address, an address built from the function type alone is registered
     * through addDisableUrl on the same WebParams.
     */
    public static void start(Context context, int vehicleId, int functionType, boolean openFree) {
        String url = "https://api.example/WebServices/OpenFun/" + vehicleId + "/" + functionType + "/" + (openFree ? "1" : "0");

        BaseWebView.WebParams webParams = new BaseWebView.WebParams();
        webParams.setUrl(url);
        webParams.addDisableUrl("https://api.example/WebServices/OpenFunUrl/" + functionType);
        webParams.addJavascriptInterface(FirmwareDetailWebPage.class, "Android");

        CommonTitleWebViewActivity.start(context, webParams);
    }

    /**
     * Page script calls this on the WebView's JavaScript thread, not the UI thread. It returns
     * quietly and leaves the page open when the vehicle id is unknown or b.a finds no entry for
     * the type.
     */
    @JavascriptInterface
    public void openFun(int UV_ID, int functionUrlType) {
        final USER_VEHICLE vehicle = VehicleLookupUtils.getVehicleById(UV_ID);
        if (vehicle == null) {
            return;
        }

        final b dictFirmwareFunction = b.a(vehicle, functionUrlType);
        if (dictFirmwareFunction == null) {
            return;
        }

        Context context = getContext();

        // When v.a(vehicle, 1) returns something, type 1 opens the check guide and type 2 opens
        // the window screen. Any other type opens nothing but still closes the page.
        if (v.a(vehicle, 1) != null) {
            switch (functionUrlType) {
                case 1:
                    VehicleCheckGuideFragment.jump(context, UV_ID);
                    break;
                case 2:
                    FirmwareWindowFragment.jump(context, UV_ID);
                    break;
            }
            finish();
            return;
        }

        // Otherwise the payment screen opens for this vehicle and function entry, and the page is
        // closed.
        FunctionPayMainFragment.start(context, vehicle.getUV_ID(), dictFirmwareFunction, null);
        finish();
    }

    private void openFree(final USER_VEHICLE vehicle, final b dictFirmwareFunction) {
        new ht(vehicle, vehicle.getDEVICE().getD_MARK_CODE(), dictFirmwareFunction).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                if (result == null) {
                    FunctionPayMainFragment.start(FirmwareDetailWebPage.this.getContext(), vehicle.getUV_ID(), dictFirmwareFunction, null);
                } else {
                    PromptUtils.showSuccessToast((CharSequence) "开通成功");
                }

                FirmwareDetailWebPage.this.finish();
            }
        });
    }

    /**
     * The host is closed only when the context is an Activity; for any other context the call does
     * nothing.
     */
    private void finish() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
