package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.legacy.dof.DofQuery;
import com.prirevan.gooddriver.model.bean.DOF;

import java.util.ArrayList;

/**
 * Looks the typed trouble code up in the dictionary (for the current vehicle) and lists the codes
 * it knows; a tap on one opens its meanings.
 */
public class TroubleCodeSearchTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private final TroubleCodeSearchActivity activity;
    private final String key;

    public TroubleCodeSearchTask(TroubleCodeSearchActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> codes = new ArrayList<String>();
        String code = key == null ? "" : key.trim().toUpperCase();
        if (code.length() == 0) {
            return codes;
        }
        for (DOF dof : DofQuery.query(code)) {
            String name = dof.getDOF_NAME();
            if (name != null && !codes.contains(name)) {
                codes.add(name);
            }
        }
        return codes;
    }

    @Override
    protected void onPostExecute(ArrayList<String> codes) {
        if (!activity.isFinishing()) {
            TroubleCodeSearchActivity.updateCodes(activity, codes);
        }
    }
}
