package com.prirevan.gooddriver.camera;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.prefs.CommonConfig;

/**
 * Where a pushed chat message is fetched from: the id of the newest message kept from that sender,
 * so the receive request brings only the newer ones.
 */
public class DeviceApi {

    private DeviceApi() {
    }

    /**
     * @param type the receive request's type (kept for the caller's request)
     * @param senderId the talk partner that pushed
     * @return the newest kept message id of that sender, 0 when none is kept
     */
    public static int requestMessage(int type, long senderId) {
        M_MESSAGE_O2O last = CommonConfig.getLastO2oMessage(MainApp.mainApp);
        if (last == null || last.getS_ID() != senderId || last.getM_ID() == null)
            return 0;
        try {
            return Integer.parseInt(last.getM_ID().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
