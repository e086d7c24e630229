// Stand-in for the sydedex map SDK: the activity base class that hosts a map view.
package com.sydedex.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
    private boolean cacheInInstalledPackage;

    /** Whether map data is cached inside the installed package's own storage; set before onCreate. */
    public void setCachInInstalledPackage(boolean inPackage) {
        cacheInInstalledPackage = inPackage;
    }

    public boolean isCachInInstalledPackage() {
        return cacheInInstalledPackage;
    }
}
