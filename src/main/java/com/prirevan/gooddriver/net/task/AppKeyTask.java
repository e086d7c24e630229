/*
 * Base for network tasks that add a fixed key header to each request, on top of the headers the
 * parent class supplies.
 */
package com.prirevan.gooddriver.net.task;

import java.util.HashMap;
import java.util.Map;

abstract class AppKeyTask extends BaseNetworkTask {

    private static final String APP_KEY_NAME = "SDF";
    private static final String APP_KEY_VALUE = "YOUR_APP_KEY";

    AppKeyTask(String url) {
        super(url);
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        Map<String, String> headExtras = super.getHeadExtras();
        // A null map from the parent is replaced, so the key header can still be added.
        if (headExtras == null) {
            headExtras = new HashMap<>();
        }
        headExtras.put(APP_KEY_NAME, APP_KEY_VALUE);
        return headExtras;
    }
}
