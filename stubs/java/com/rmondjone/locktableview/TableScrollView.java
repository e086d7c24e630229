// Stand-in for the LockTableView library: the scrolling view of the table rows.
package com.rmondjone.locktableview;

import android.content.Context;
import android.widget.ScrollView;

public class TableScrollView extends ScrollView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private int refreshProgressStyle;

    public TableScrollView(Context context) {
        super(context);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }
}
