/*
 * Sends one stat event two ways: as a discover stat request carrying the current user id, and to
 * UsageReporter.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.net.request.discover.AddDiscoverStatRequest;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.StatEvent;

public class StatLauncher
{
    public static void launch(StatEvent event)
    {
        // start() is called on the request, and then the same event is posted to UsageReporter.
        new AddDiscoverStatRequest(event, UserHelper.getUserId()).start();
        UsageReporter.postEvent(event);
    }
}
