/*
 * Lists driving readings from a DrivingRecorder as a grid of cells, each with a name and a value
 * followed by its unit, using a landscape or portrait layout chosen by a fragment argument. On the
 * first refresh, while the list is empty, a fixed sequence of item and time entries is appended,
 * and that sequence sets the grid order. Later refreshes find each entry by its numeric code and
 * overwrite only its content. Each pass ends by notifying the grid adapter, whose item view prints
 * the subtitle as the label and the content plus the title as the value.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.local.ContentInfo;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.session.HudItemCatalog;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreOrientationFragment extends BaseChildFragment {
    /**
     * Argument key under which newInstance stores the orientation that onCreateFragmentView reads
     * back.
     */
    private static final String ORIENTATION_KEY = "ORIENTATION";

    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_PORTRAIT = 2;

    /**
     * Kept private so instances come only through landscape() and portrait(), which keeps the
     * argument to one of the two values the switch below accepts.
     */
    private static MoreOrientationFragment newInstance(int orientation) {
        MoreOrientationFragment instance = new MoreOrientationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ORIENTATION_KEY, orientation);
        instance.setArguments(bundle);
        return instance;
    }

    public static MoreOrientationFragment landscape() {
        return newInstance(ORIENTATION_LANDSCAPE);
    }

    public static MoreOrientationFragment portrait() {
        return newInstance(ORIENTATION_PORTRAIT);
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the stored value matches neither constant, no layout is chosen and the method throws
        // after the switch.
        int orientation = getArguments().getInt(ORIENTATION_KEY);
        switch (orientation) {
            case ORIENTATION_LANDSCAPE: {
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_more_landscape);
            }
            case ORIENTATION_PORTRAIT: {
                return new FragmentView(inflater, container, savedInstanceState, R.layout.fragment_driving_more_portrait);
            }
        }
        throw new IllegalArgumentException();
    }

    private class FragmentView extends BaseChildFragment.DrivingChildFragmentView {
        private GridView mGridView = null;
        private List<ContentInfo> mList = null;
        private GridAdapter mGridAdapter = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int resId) {
            super(inflater, container, savedInstanceState, resId);
            initView();
        }

        // Value entries are keyed by item index + 100, time entries by index + 20000
        private void addData(int itemIndex, DrivingRecorder drivingRecorder) {
            // A null value creates no entry at all. updateData then finds nothing for that index,
            // so the cell stays out of the grid for as long as this list lives.
            String itemValue = drivingRecorder.getValue(itemIndex);
            if (itemValue == null) return;
            ContentInfo contentInfo = new ContentInfo();
            // For example, index 13 gets code 113, which updateData(13) later looks for. The
            // subtitle holds the catalog name and the title holds the unit, which the item view
            // prints after the value.
            contentInfo.setCode(itemIndex + 100);
            contentInfo.setSubtitle(HudItemCatalog.getItemName(itemIndex));
            contentInfo.setTitle(HudItemCatalog.getItemUnit(itemIndex));
            contentInfo.setContent(itemValue);
            mList.add(contentInfo);
        }

        private void addTime(int itemIndex, DrivingRecorder drivingRecorder) {
            ContentInfo contentInfo = new ContentInfo();
            // Time entries are always added, even when their text is empty, and carry no unit, so
            // the title is blank.
            contentInfo.setCode(itemIndex + 20000);
            contentInfo.setSubtitle(HudItemCatalog.getTimeLabel(itemIndex));
            contentInfo.setTitle("");
            contentInfo.setContent(drivingRecorder.getTimeText(itemIndex));
            mList.add(contentInfo);
        }

        private void initView() {
            mGridView = (GridView) findViewById(R.id.fragment_driving_more_gv);
            // This list is the one handed to the adapter; setData fills or edits it and then
            // notifies the adapter.
            mList = new ArrayList<>();
            mGridAdapter = new GridAdapter(getContext(), mList);
            mGridView.setAdapter(mGridAdapter);
        }

        private void setData(DrivingRecorder drivingRecorder) {
            // onShow can pass a null route; in that case the grid is left unchanged.
            if (drivingRecorder == null) return;
            // An empty list marks the first fill. The order of calls in this branch is the order
            // of cells in the grid, and the else branch repeats the same indexes to update those
            // cells in place.
            if (mList.isEmpty()) {
                addData(13, drivingRecorder);
                addData(14, drivingRecorder);
                addData(37, drivingRecorder);
                addData(0, drivingRecorder);
                addData(1, drivingRecorder);
                addData(2, drivingRecorder);
                addData(3, drivingRecorder);
                addData(4, drivingRecorder);
                addData(40, drivingRecorder);
                addData(27, drivingRecorder);
                addData(28, drivingRecorder);
                addData(29, drivingRecorder);
                addData(30, drivingRecorder);
                addData(5, drivingRecorder);
                addData(6, drivingRecorder);
                addData(7, drivingRecorder);
                addData(8, drivingRecorder);
                addData(11, drivingRecorder);
                addData(23, drivingRecorder);
                addData(20, drivingRecorder);
                addData(9, drivingRecorder);
                // The four time entries sit between the item entries, so they appear partway
                // through the grid rather than at the end.
                addTime(0, drivingRecorder);
                addTime(1, drivingRecorder);
                addTime(2, drivingRecorder);
                addTime(3, drivingRecorder);
                addData(25, drivingRecorder);
                addData(26, drivingRecorder);
                addData(33, drivingRecorder);
                addData(34, drivingRecorder);
                addData(35, drivingRecorder);
                addData(10, drivingRecorder);
                addData(12, drivingRecorder);
                addData(15, drivingRecorder);
                addData(16, drivingRecorder);
                addData(17, drivingRecorder);
                addData(18, drivingRecorder);
                addData(19, drivingRecorder);
                addData(21, drivingRecorder);
                addData(22, drivingRecorder);
                addData(24, drivingRecorder);
                addData(31, drivingRecorder);
                addData(32, drivingRecorder);
                addData(36, drivingRecorder);
                addData(38, drivingRecorder);
                addData(39, drivingRecorder);
            } else {
                updateData(13, drivingRecorder);
                updateData(14, drivingRecorder);
                updateData(37, drivingRecorder);
                updateData(0, drivingRecorder);
                updateData(1, drivingRecorder);
                updateData(2, drivingRecorder);
                updateData(3, drivingRecorder);
                updateData(4, drivingRecorder);
                updateData(40, drivingRecorder);
                updateData(27, drivingRecorder);
                updateData(28, drivingRecorder);
                updateData(29, drivingRecorder);
                updateData(30, drivingRecorder);
                updateData(5, drivingRecorder);
                updateData(6, drivingRecorder);
                updateData(7, drivingRecorder);
                updateData(8, drivingRecorder);
                updateData(11, drivingRecorder);
                updateData(23, drivingRecorder);
                updateData(20, drivingRecorder);
                updateData(9, drivingRecorder);
                updateTime(0, drivingRecorder);
                updateTime(1, drivingRecorder);
                updateTime(2, drivingRecorder);
                updateTime(3, drivingRecorder);
                updateData(25, drivingRecorder);
                updateData(26, drivingRecorder);
                updateData(33, drivingRecorder);
                updateData(34, drivingRecorder);
                updateData(35, drivingRecorder);
                updateData(10, drivingRecorder);
                updateData(12, drivingRecorder);
                updateData(15, drivingRecorder);
                updateData(16, drivingRecorder);
                updateData(17, drivingRecorder);
                updateData(18, drivingRecorder);
                updateData(19, drivingRecorder);
                updateData(21, drivingRecorder);
                updateData(22, drivingRecorder);
                updateData(24, drivingRecorder);
                updateData(31, drivingRecorder);
                updateData(32, drivingRecorder);
                updateData(36, drivingRecorder);
                updateData(38, drivingRecorder);
                updateData(39, drivingRecorder);
            }
            // Runs after either branch so the grid redraws the changed contents.
            mGridAdapter.notifyDataSetChanged();
        }

        private void updateData(int itemIndex, DrivingRecorder drivingRecorder) {
            // A linear search by code; the first matching entry is updated and the loop stops. For
            // example, updateData(37) looks for code 137.
            int code = itemIndex + 100;
            for (ContentInfo contentInfo : mList) {
                if (contentInfo.getCode() == code) {
                    String itemValue = drivingRecorder.getValue(itemIndex);
                    // Unlike addData, a null value here blanks the content of the existing cell
                    // instead of dropping it.
                    contentInfo.setContent(itemValue == null ? "" : itemValue);
                    break;
                }
            }
        }

        private void updateTime(int itemIndex, DrivingRecorder drivingRecorder) {
            // Time codes start at 20000, so they stay apart from item codes as long as item
            // indexes stay below 19900.
            int code = itemIndex + 20000;
            for (ContentInfo contentInfo : mList) {
                if (contentInfo.getCode() == code) {
                    contentInfo.setContent(drivingRecorder.getTimeText(itemIndex));
                    break;
                }
            }
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            setData(drivingRecorder);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // When shown, the grid is filled from the fragment's local route at once rather than
            // waiting for the next refresh.
            setData(MoreOrientationFragment.this.getLocalRoute());
        }

        private class GridAdapter extends BaseCommonAdapter<ContentInfo> {
            public GridAdapter(Context context, List<ContentInfo> listObject) {
                super(context, listObject);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                /**
                 * Field initializers run after the superclass constructor returns, so the layout
                 * passed to super is already inflated when these two text views are looked up.
                 */
                private TextView mTitleTextView = (TextView) findViewById(R.id.item_driving_more_title_tv);
                private TextView mValueTextView = (TextView) findViewById(R.id.item_driving_more_value_tv);

                public ListItemView() {
                    super(R.layout.item_driving_more);
                }

                @Override
                public void setData(ContentInfo data, int position) {
                    mTitleTextView.setText(data.getSubtitle());
                    // Value and unit are joined with a space; for a time entry the title is empty,
                    // which leaves a trailing space.
                    mValueTextView.setText(data.getContent() + " " + data.getTitle());
                }
            }
        }
    }
}
