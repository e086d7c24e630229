/*
 * Builds indicator views for the tab widget of a TabActivity, in a common style and a driving
 * style, both through one inflate-and-label helper.
 */
package com.prirevan.gooddriver.main.view.tabview;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class TabIndicator
{
    public static View getCommonTabIndicator(TabActivity tab, String text)
    {
        return getTabIndicator(tab, tab.getTabWidget(), R.layout.common_tab_indicator, text, R.id.common_tab_indicator_tv);
    }

    public static View getDrivingTabIndicator(TabActivity tab, String text)
    {
        return getTabIndicator(tab, tab.getTabWidget(), R.layout.driving_tab_indicator, text, R.id.driving_tab_indicator_tv);
    }

    private static View getTabIndicator(Activity activity, ViewGroup tabWidget, int layoutId, String text, int textViewId)
    {
        // Inflating against the tab widget without attaching gives the view that widget's layout
        // params and leaves adding it to the tab host.
        View indicatorView = activity.getLayoutInflater().inflate(layoutId, tabWidget, false);

        // A null label hides the indicator instead of showing an empty tab.
        if (text == null)
            indicatorView.setVisibility(View.GONE);
        else
        {
            TextView textView = (TextView) indicatorView.findViewById(textViewId);
            textView.setText(text);
        }

        return indicatorView;
    }
}
