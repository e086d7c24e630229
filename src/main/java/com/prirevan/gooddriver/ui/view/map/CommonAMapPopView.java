/*
 * Inflates a map popup with title, content and extra text fields, which stays hidden until onShow
 * fills it. onShow records which marker owns the popup and makes it visible, showing only the
 * fields given non-null text. onHide hides the popup only when it is called with that same marker
 * object, so a hide from any other marker leaves it open.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.map.amap.marker.MarkerAgent;

public class CommonAMapPopView {
    private View mView = null;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private TextView mExtraTextView = null;

    public CommonAMapPopView(Context context) {
        // Inflated with a null parent, so the view is not attached anywhere; getView hands it out
        // for the caller to add.
        mView = LayoutInflater.from(context).inflate(R.layout.view_map_pop_common, null);

        initView();
    }

    private void initView() {
        mTitleTextView = (TextView) mView.findViewById(R.id.view_map_pop_common_title);
        mContentTextView = (TextView) mView.findViewById(R.id.view_map_pop_common_content);
        mExtraTextView = (TextView) mView.findViewById(R.id.view_map_pop_common_extra);

        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    /**
     * Marker whose popup is showing, or null while hidden; onHide compares against it by
     * reference.
     */
    private MarkerAgent mMarkerAgent;

    {
        mMarkerAgent = null;
    }

    /**
     * Returns true and hides only when markerAgent is the very object last shown; a null argument
     * or a different marker returns false and leaves the view unchanged.
     */
    public boolean onHide(MarkerAgent markerAgent) {
        if (mMarkerAgent == null || mMarkerAgent != markerAgent) return false;
        mMarkerAgent = null;
        mView.setVisibility(View.GONE);
        return true;
    }

    public void onShow(MarkerAgent markerAgent, CharSequence title, CharSequence content) {
        onShow(markerAgent, title, content, null);
    }

    /**
     * A later call replaces the owner without hiding first, so only the newest marker can close
     * the popup. Each null text hides its field, e.g. onShow(m, "A", null) shows just the title.
     */
    public void onShow(MarkerAgent markerAgent, CharSequence title, CharSequence content, CharSequence extra) {
        mMarkerAgent = markerAgent;
        mView.setVisibility(View.VISIBLE);

        if (title != null) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        } else mTitleTextView.setVisibility(View.GONE);

        if (content != null) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(content);
        } else mContentTextView.setVisibility(View.GONE);

        if (extra != null) {
            mExtraTextView.setVisibility(View.VISIBLE);
            mExtraTextView.setText(extra);
        } else mExtraTextView.setVisibility(View.GONE);
    }

}
