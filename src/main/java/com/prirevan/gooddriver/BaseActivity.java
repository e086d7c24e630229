package com.prirevan.gooddriver;

/**
 * Base of the older plain screens: the program's base activity plus the progress overlay under
 * the names those screens use.
 */
public abstract class BaseActivity extends com.prirevan.gooddriver.ui.activity.base.BaseActivity {

    private static final java.util.List<java.lang.ref.WeakReference<android.app.Activity>> LIVE =
            new java.util.ArrayList<java.lang.ref.WeakReference<android.app.Activity>>();

    /** A live (created, not destroyed) old screen of the given class, or null. */
    public static synchronized android.app.Activity getActivity(Class<?> cls) {
        for (java.lang.ref.WeakReference<android.app.Activity> ref : LIVE) {
            android.app.Activity activity = ref.get();
            if (activity != null && cls.isInstance(activity)) return activity;
        }
        return null;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (BaseActivity.class) {
            LIVE.add(new java.lang.ref.WeakReference<android.app.Activity>(this));
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (BaseActivity.class) {
            for (java.util.Iterator<java.lang.ref.WeakReference<android.app.Activity>> it = LIVE.iterator(); it.hasNext(); ) {
                android.app.Activity activity = it.next().get();
                if (activity == null || activity == this) it.remove();
            }
        }
        super.onDestroy();
    }

    /**
     * Shows the loading overlay with a string resource as its message.
     */
    public final void showProgressView(int resId) {
        showLoading(getString(resId));
    }

    public final void showProgressView() {
        showLoading(getString(R.string.common_loading));
    }
}
