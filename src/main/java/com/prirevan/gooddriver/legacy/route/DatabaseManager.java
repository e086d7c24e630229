package com.prirevan.gooddriver.legacy.route;

/**
 * The route database of the older version. Its tables are kept by the app's current database
 * classes, which create and upgrade them when they are opened, so there is no check left to run.
 */
public class DatabaseManager {

    /**
     * Whether a database check was started (it would report to the callback). The app's current
     * database classes upgrade their tables themselves, so none is started and false is returned.
     */
    public static boolean checkDatabase(Object callback) {
        return false;
    }
}
