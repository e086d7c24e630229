/*
 * Abstract base for plain activities that hands back the activity itself as both Activity and
 * Context and passes permission results straight to the platform.
 */
package com.prirevan.gooddriver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

public abstract class BaseActivity extends Activity {
    public final Activity getActivity() {
        return this;
    }

    public final Context getContext() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
