package com.prirevan.gooddriver.check;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

/**
 * Base for the check databases; every subclass opens its file against MainApp.mainApp.
 */
public abstract class CheckDatabase extends AppDatabase {
    public CheckDatabase(String name, int version) {
        super(MainApp.mainApp, name, version);
    }
}
