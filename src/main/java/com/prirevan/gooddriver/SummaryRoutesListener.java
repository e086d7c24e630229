package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes of the summary's day from the server are summed up (none gives an empty summary).
 */
public class SummaryRoutesListener extends ScreenRequestListener {
    private final UserMsgSummaryActivity activity;

    public SummaryRoutesListener(UserMsgSummaryActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<ROUTE> routes = new ArrayList<ROUTE>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof ROUTE) {
                    routes.add((ROUTE) o);
                }
            }
        }
        UserMsgSummaryActivity.showRoutes(activity, routes);
    }
}
