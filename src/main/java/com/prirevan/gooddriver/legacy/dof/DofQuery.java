package com.prirevan.gooddriver.legacy.dof;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeItem;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.model.bean.DOF;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The dictionary's meanings of a trouble code for the current vehicle (see {@link TroubleCodeLoader}).
 */
public class DofQuery {

    /** One entry per meaning the dictionary holds for the code; empty when it holds none. */
    public static ArrayList<DOF> query(String code) {
        ArrayList<DOF> result = new ArrayList<>();
        if (code == null)
            return result;
        USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
        TroubleCodeLoader loader = new TroubleCodeLoader();
        loader.loadCodeDescriptions(Collections.singletonList(code), vehicle == null ? 0 : vehicle.getUV_ID());
        if (loader.getItems() == null)
            return result;
        for (TroubleCodeItem item : loader.getItems()) {
            if (item.getDescriptions() == null)
                continue;
            for (String description : item.getDescriptions()) {
                DOF dof = new DOF();
                dof.setDOF_NAME(item.getCode());
                dof.setDOF_DEFINITION_CN(description);
                result.add(dof);
            }
        }
        return result;
    }
}
