package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.session.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the user's routes of the given date; returns a list of ROUTE.
 */
public class RouteDateLoadTask extends WebTask {

    private final Date date;

    public RouteDateLoadTask(Date date, WebRequestListener listener) {
        super(listener);
        this.date = date;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("RouteServices/GetUserRoutesByDay/" + UserHelper.getUserId() + "/"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)), ROUTE.class);
    }
}
