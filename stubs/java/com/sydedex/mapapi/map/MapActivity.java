// Stand-in for the sydedex map SDK: the activity base class that hosts a map view.
package com.sydedex.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
