/*
 * Hosts a ring layout and a route text view, picking the landscape layout file when the attribute
 * orientation is 1 and the portrait file otherwise. Setters only forward values: rpm and vss go to
 * the ring, route figures and the time go to the text view, and a theme is applied to both.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.view.index.v3.red.RedRingLayout;
import com.prirevan.gooddriver.driving.ui.view.index.v3.red.RedRouteOrientTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

import java.util.Date;

public class PageRed extends FrameLayout {
    private RedRingLayout ringLayout;
    private RedRouteOrientTextView routeTextView;
    /**
     * Set before inflateLayout runs, because it chooses which layout file to inflate.
     */
    private final int orientation;

    public PageRed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        orientation = AttrsConfig.getOrientation(context, attrs);
        inflateLayout();
    }

    public PageRed(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientation = AttrsConfig.getOrientation(context, attrs);
        inflateLayout();
    }

    /**
     * Both views are bound by id, so the later setters assume either layout file contains both
     * ids.
     */
    private void inflateLayout() {
        View.inflate(getContext(), orientation == 1 ?
                R.layout.page_driving_index_v3_red_landscape : R.layout.page_driving_index_v3_red_portrait, this);
        ringLayout = (RedRingLayout) findViewById(R.id.driving_index_v3_red_layout);
        routeTextView = (RedRouteOrientTextView) findViewById(R.id.driving_index_v3_red_view);
    }

    public final void setRoute(
            float remaining, float distance, float fuel, int speed)
    {
        routeTextView.setValues(remaining, distance, fuel, speed);
    }

    public RedRouteOrientTextView getRedTextView() {
        return routeTextView;
    }

    public void setCurrentTime(Date time) {
        routeTextView.setCurrentTime(time);
    }

    public void setRpmValue(float value) {
        ringLayout.setRpmValue(value);
    }

    /**
     * The theme goes to both children so the ring and the text share one theme.
     */
    public void setThemeResource(ThemeResource themeResource) {
        ringLayout.setThemeResource(themeResource);
        routeTextView.setThemeResource(themeResource);
    }

    public void setVssValue(float value) {
        ringLayout.setVssValue(value);
    }
}
