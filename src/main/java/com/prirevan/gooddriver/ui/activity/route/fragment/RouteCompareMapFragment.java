/*
 * Draws up to three compared routes on a Baidu map and lists each route's time span and addresses
 * in three fixed rows. The constructor reads the ROUTE_COMPARE list from the fragment arguments
 * and fills the rows at once. It then starts GetRouteLineListTask for the same list, whose result
 * becomes one RouteCompareLineOverlay per TrackData. The shared mIndex field decides which overlay
 * is highlighted; setData sets it after loading, and tapping a row sets it to that row. Lifecycle
 * callbacks pass pause, resume and destroy on to the MapView, and on destroy also to each overlay.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteCompareLineOverlay;
import com.prirevan.gooddriver.net.task.GetRouteLineListTask;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteCompareMapFragment extends StatFragment
{
    /**
     * The list is stored under the ROUTE_COMPARE class name, the key the FragmentView constructor
     * reads back.
     */
    public static RouteCompareMapFragment newInstance(ArrayList<ROUTE_COMPARE> routeCompares)
    {
        RouteCompareMapFragment fragment = new RouteCompareMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ROUTE_COMPARE.class.getName(), routeCompares);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private MapView mMapView;

        private BaiduMap mBaiduMap;

        private RouteCompareView[] mRouteCompareViews = null;

        private int mIndex = 0;

        private List<RouteCompareLineOverlay> mRouteCompareLineOverlays = null;

        private List<ROUTE_COMPARE> mRouteCompares = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.f_route_compare_map);

            mRouteCompares = (List<ROUTE_COMPARE>) RouteCompareMapFragment.this.getArguments().getSerializable(ROUTE_COMPARE.class.getName());

            initView();

            // The rows are filled synchronously from the arguments. The map lines appear only
            // later, when the network task succeeds and calls setData.
            loadData(mRouteCompares);
            loadWebData();
        }

        private void initView()
        {
            mMapView = (MapView) findViewById(R.id.f_route_compare_map_view);
            mMapView.showZoomControls(true);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            // The three slots match the three item layouts. loadData walks this array rather than
            // the list, so at most three routes get a row.
            mRouteCompareViews = new RouteCompareView[3];
            for (int i = 0; i < mRouteCompareViews.length; i++) mRouteCompareViews[i] = new RouteCompareView(i);

            // The list is created empty here so onDestroy can iterate over it even if the task
            // never delivers a result.
            mRouteCompareLineOverlays = new ArrayList<>();
        }

        private void loadData(List<ROUTE_COMPARE> routeCompares)
        {
            for (int i = 0; i < mRouteCompareViews.length; i++)
            {
                // For example, with two routes, rows 0 and 1 get data while row 2 receives null
                // and is hidden.
                mRouteCompareViews[i].setData(i < routeCompares.size() ? routeCompares.get(i) : null);
            }
        }

        private void loadWebData()
        {
            new GetRouteLineListTask(mRouteCompares).start(new SilentToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // The task's cancellation is tied to whether this view is finishing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    List<TrackData> datas = (List<TrackData>) result;
                    setData(datas);
                }
            });
        }

        private void setData(List<TrackData> datas)
        {
            for (int i = 0; i < datas.size(); i++)
            {
                // Overlay numbers start at 1, so the first track is numbered 1. Overlays are
                // appended to the list; it is never cleared.
                mRouteCompareLineOverlays.add(new RouteCompareLineOverlay(mMapView, datas.get(i), (i + 1)));
                // After the loop, mIndex is datas.size() - 1; with three tracks it is 2. An empty
                // list leaves mIndex unchanged.
                mIndex = i;
            }
            // The last added route is highlighted by default
            for (int i = 0; i < mRouteCompareLineOverlays.size(); i++)
            {
                // This marks exactly one overlay as highlighted, provided mIndex is a valid
                // position.
                mRouteCompareLineOverlays.get(i).setHighlighted(i == mIndex);
            }
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            // The overlays are destroyed before the MapView they were drawn on.
            for (RouteCompareLineOverlay routeCompareLineOverlay : mRouteCompareLineOverlays)
            {
                routeCompareLineOverlay.onDestroy();
            }
            mMapView.onDestroy();
        }

        @Override
        public void onPause()
        {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        public void onResume()
        {
            super.onResume();
            mMapView.onResume();
        }

        private class RouteCompareView implements View.OnClickListener
        {
            private LinearLayout mLinearLayout = null;

            private TextView mTimeTextView = null;

            private TextView mAddressTextView = null;

            /**
             * The index must be 0, 1 or 2, the cases handled in initView. It selects this row's
             * layout IDs and is compared with mIndex on click.
             */
            private int index = 0;

            RouteCompareView(int index)
            {
                this.index = index;
                initView();
            }

            private void initView()
            {
                switch (index)
                {
                    case 0:
                        mLinearLayout = (LinearLayout) findViewById(R.id.f_route_compare_map_item1_linear_layout);
                        mTimeTextView = (TextView) findViewById(R.id.f_route_compare_map_item1_time_text_view);
                        mAddressTextView = (TextView) findViewById(R.id.f_route_compare_map_item1_address_text_view);
                        break;
                    case 1:
                        mLinearLayout = (LinearLayout) findViewById(R.id.f_route_compare_map_item2_linear_layout);
                        mTimeTextView = (TextView) findViewById(R.id.f_route_compare_map_item2_time_text_view);
                        mAddressTextView = (TextView) findViewById(R.id.f_route_compare_map_item2_address_text_view);
                        break;
                    case 2:
                        mLinearLayout = (LinearLayout) findViewById(R.id.f_route_compare_map_item3_linear_layout);
                        mTimeTextView = (TextView) findViewById(R.id.f_route_compare_map_item3_time_text_view);
                        mAddressTextView = (TextView) findViewById(R.id.f_route_compare_map_item3_address_text_view);
                        break;
                }
                mLinearLayout.setOnClickListener(this);
            }

            private void setData(ROUTE_COMPARE routeCompare)
            {
                // A null record hides the row, which is how unused slots disappear.
                if (routeCompare == null)
                {
                    mLinearLayout.setVisibility(View.GONE);
                    return;
                }
                mLinearLayout.setVisibility(View.VISIBLE);

                // The start shows the full date and time, while the end shows only hours and
                // minutes, joined by the " 至 " separator.
                String startTime = DateUtils.formatDate(routeCompare.getR_START_TIME(), "yyyy-MM-dd HH:mm");
                String endTime = DateUtils.formatDate(routeCompare.getR_END_TIME(), "HH:mm");
                mTimeTextView.setText(startTime + " 至 " + endTime);

                // Both addresses must be present; otherwise the row shows fixed fallback text.
                if (routeCompare.getR_START_ADDRESS() != null && routeCompare.getR_END_ADDRESS() != null)
                {
                    // Each address is wrapped in a font tag and passed through
                    // StringUtils.fromHtml, so only the addresses are coloured and the separator
                    // keeps the default style. setText followed by two appends keeps the order
                    // start, separator, end.
                    String start = "<font color=\"#1c7dfb\">" + routeCompare.getR_START_ADDRESS() + "</font>";
                    mAddressTextView.setText(StringUtils.fromHtml(start));
                    mAddressTextView.append(" 至 ");
                    String end = "<font color=\"#1c7dfb\">" + routeCompare.getR_END_ADDRESS() + "</font>";
                    mAddressTextView.append(StringUtils.fromHtml(end));
                }
                else
                {
                    mAddressTextView.setText("无起止点信息");
                }
            }

            @Override
            public void onClick(View v)
            {
                if (v != mLinearLayout) return;
                // Tapping the row that is already highlighted changes nothing.
                if (mIndex == index) return;
                mIndex = index;
                // Row positions are compared with overlay positions, so tapping row k highlights
                // the k-th overlay added in setData.
                for (int i = 0; i < mRouteCompareLineOverlays.size(); i++)
                {
                    mRouteCompareLineOverlays.get(i).setHighlighted(i == mIndex);
                }
            }
        }
    }
}
