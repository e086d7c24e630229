/*
 * Builds the list rows and numbered map markers for navigation search results.
 * GasResultListAdapter and NaviResultListAdapter both fill the same row layout with a name, an
 * address and a distance. Each hides the distance view when its value is -1. getMarkerOptions
 * places a marker at a point and labels it with idx + 1, so zero-based list positions become
 * numbers that start at 1. Its icon is the view that getPointView inflates. A selected marker gets
 * the pressed background and a higher z-index, so it draws above unselected ones.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

class UserNaviSearchViewHandler
{
    /**
     * Row adapter for gas-station results; findView hands out a new ListItemView on every call.
     */
    static class GasResultListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION>
    {
        private class ListItemView extends BaseCommonAdapter<USER_NAVI_GAS_STATION>.BaseCommonItemView
        {
            private TextView mNameTextView = null;
            private TextView mAddrTextView = null;
            private TextView mDistanceTextView = null;

            ListItemView()
            {
                // super sets the row layout first, so initView can look up the three text views
                // inside it.
                super(R.layout.layout_user_navi_result_list_item);

                initView();
            }

            private void initView()
            {
                mNameTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_name_tv);
                mAddrTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_addr_tv);
                mDistanceTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_distance_tv);
            }

            @Override
            public void setData(USER_NAVI_GAS_STATION data, int position)
            {
                mNameTextView.setText(data.getUNGS_NAME());
                mAddrTextView.setText(data.getUNGS_ADDRESS());
                // A distance of -1 means there is no distance to show. Visibility is set in both
                // branches, so what the row shows depends only on the current item and not on what
                // setData bound before.
                if (data.getUNGS_DISTANCE() == -1)
                    mDistanceTextView.setVisibility(View.GONE);
                else
                {
                    mDistanceTextView.setText(DisplayFormatter.formatDistanceCn(data.getUNGS_DISTANCE()));
                    mDistanceTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        GasResultListAdapter(Context context, List<USER_NAVI_GAS_STATION> itemList)
        {
            super(context, itemList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }
    }

    static class NaviResultListAdapter extends BaseCommonAdapter<USER_NAVI_POINT>
    {
        private class ListItemView extends BaseCommonAdapter<USER_NAVI_POINT>.BaseCommonItemView
        {
            private TextView mNameTextView = null;
            private TextView mAddrTextView = null;
            private TextView mDistanceTextView = null;

            ListItemView()
            {
                super(R.layout.layout_user_navi_result_list_item);

                initView();
            }

            private void initView()
            {
                mNameTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_name_tv);
                mAddrTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_addr_tv);
                mDistanceTextView = (TextView) findViewById(R.id.layout_user_navi_result_list_distance_tv);
            }

            @Override
            public void setData(USER_NAVI_POINT data, int position)
            {
                // A point whose type is -1 gets the fixed title meaning "my location". Its own
                // name and address go together in the address view, one per line, and it never
                // shows a distance.
                if (data.getUNP_TYPE() == -1)
                {
                    mNameTextView.setText("我的位置");
                    mAddrTextView.setText(data.getUNP_NAME() + "\n" + data.getUNP_ADDRESS());
                    mDistanceTextView.setVisibility(View.GONE);
                } else
                {
                    mNameTextView.setText(data.getUNP_NAME());
                    mAddrTextView.setText(data.getUNP_ADDRESS());
                    // This uses getDistance, not a UNP field. It has the same -1 rule as the gas
                    // rows.
                    if (data.getDistance() == -1)
                        mDistanceTextView.setVisibility(View.GONE);
                    else
                    {
                        mDistanceTextView.setText(DisplayFormatter.formatDistanceCn(data.getDistance()));
                        mDistanceTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        NaviResultListAdapter(Context context, List<USER_NAVI_POINT> itemList)
        {
            super(context, itemList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }
    }

    /**
     * idx is zero-based; the title and icon both show idx + 1, so idx 0 is labeled "1". The anchor
     * (0.5, 1) puts the icon's bottom centre on latLng. A z-index of 1 against 0 keeps the
     * selected marker on top.
     */
    static MarkerOptions getMarkerOptions(Context context, int idx, LatLng latLng, boolean isSelect)
    {
        return new MarkerOptions().position(latLng)
                .anchor(0.5f, 1f)
                .title(String.valueOf(idx + 1))
                .icon(BitmapDescriptorFactory.fromView(getPointView(context, isSelect, idx + 1)))
                .zIndex(isSelect ? 1.0f : 0.0f);
    }

    /**
     * Inflates a new marker view on each call, with no parent, which is why the lint warning is
     * suppressed. The layout's root must be a TextView or the cast fails. Only the background and
     * the number change between selected and unselected markers.
     */
    private static View getPointView(Context context, boolean isSelect, int num)
    {
        @SuppressLint("InflateParams") TextView resultTextView = (TextView) View.inflate(context, R.layout.layout_map_marker_number, null);
        resultTextView.setBackgroundResource(isSelect ? R.drawable.poi_num_press : R.drawable.poi_num_default);
        resultTextView.setText(String.valueOf(num));
        return resultTextView;
    }
}
