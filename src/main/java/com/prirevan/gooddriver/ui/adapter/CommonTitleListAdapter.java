/*
 * Shows a list of strings as rows holding one title text each, on top of the base adapter's holder
 * reuse.
 */
package com.prirevan.gooddriver.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

import java.util.List;

public class CommonTitleListAdapter extends BaseCommonAdapter<String> {

    public CommonTitleListAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public BaseCommonItemView findView() {
        // A fresh holder per call; the base adapter calls this only when no recycled holder is
        // available.
        return new ListItemView();
    }

    private class ListItemView extends BaseCommonItemView {
        private TextView mTitleTextView;

        private ListItemView() {
            super(R.layout.item_common_title);

            // Looked up once per holder, so a reused row only has its text set again.
            mTitleTextView = (TextView) findViewById(R.id.item_common_title_tv);
        }

        @Override
        public void setData(String data, int position) {
            // Position is not used; the string is shown as it is.
            mTitleTextView.setText(data);
        }

    }

}
