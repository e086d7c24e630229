package com.prirevan.gooddriver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * List adapter that keeps the context it was made with; row ids are the positions.
 */
public abstract class AbsAdapter extends BaseAdapter {
    private final Context mContext;

    public AbsAdapter(Context context) {
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    public final LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
