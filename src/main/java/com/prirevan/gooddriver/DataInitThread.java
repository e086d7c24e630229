/*
 * Background thread whose only work is to call GooddriverDatabase.getInstance, so the database
 * singleton is set up off the main thread. MainApp starts it near the end of onCreate.
 */
package com.prirevan.gooddriver;

import com.prirevan.gooddriver.database2.GooddriverDatabase;

class DataInitThread extends Thread {
    final MainApp app;

    DataInitThread(MainApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        GooddriverDatabase.getInstance();
    }
}
