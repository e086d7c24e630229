/*
 * Shows one day's driving tracks on a Baidu map and lets the user step through them one at a time.
 * start() puts the day's timestamp into the launch intent, and the FragmentView constructor reads
 * it back, sets the title, builds the views and requests that day's tracks. On success each track
 * becomes a line overlay in mRouteTrackLineOverlays, and highlightedLine is the index of the one
 * shown in the info panel. The left and right buttons move that index. The map view and the
 * overlays follow the fragment lifecycle through onPause, onResume and onDestroy.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.prirevan.gooddriver.model.local.RouteTrack;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.module.baidu.map.overlay.RouteTrackLineOverlay;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.GetDayRouteLatLngsTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteDayLineMapFragment extends RouteCommonActivity.BaseRouteFragment
{
    /**
     * Launches the host activity for this fragment with no route object. time is a millisecond
     * timestamp, and the "_route_track_day" key must match the one read in the FragmentView
     * constructor.
     */
    public static void start(Context context, long time)
    {
        Intent intent = RouteCommonActivity.getRouteIntent(context, RouteDayLineMapFragment.class, null);
        intent.putExtra("_route_track_day", time);

        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private MapView mMapView;

        private FrameLayout mMessageFrameLayout = null;
        private TextView mTimeTextView = null;
        private TextView mStartAddressTextView = null;
        private TextView mEndAddressTextView = null;

        private ImageButton mLeftImageButton;
        private ImageButton mRightImageButton;

        /**
         * Millisecond timestamp of the day shown; it is read once and sent unchanged to the track
         * request.
         */
        private long currentTime;

        private ArrayList<RouteTrackLineOverlay> mRouteTrackLineOverlays = null;
        /**
         * -1 means nothing is highlighted yet, so the first setHighlighted(0) passes its early
         * return. While it stays -1, both arrow buttons do nothing in onClick.
         */
        private int highlightedLine = -1;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_route_line_map);

            // A missing extra falls back to 0, so the title and the request then both use
            // timestamp 0.
            currentTime = RouteDayLineMapFragment.this.getActivity().getIntent().getLongExtra("_route_track_day", 0);
            // The title is the month and day of currentTime plus a fixed suffix, e.g. a time on
            // March 5 gives "03月05日足迹".
            RouteDayLineMapFragment.this.getHeadActivity().setTopView(DateUtils.formatDate(new Date(currentTime), "MM月dd日") + "足迹");

            // initView must run first, because the callback from loadWebData calls setData, which
            // writes to the views and to the overlay list created in initView.
            initView();
            loadWebData();
        }

        private void initView()
        {
            mMapView = (MapView) findViewById(R.id.activity_route_line_map_mapview);
            mMapView.showZoomControls(true);
            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(15));

            mMessageFrameLayout = (FrameLayout) findViewById(R.id.activity_route_line_map_framelayout);
            // The info panel stays hidden until tracks arrive, so an empty result shows no start
            // or end text.
            mMessageFrameLayout.setVisibility(View.GONE);

            mTimeTextView = (TextView) findViewById(R.id.activity_route_line_map_time_textview);
            mStartAddressTextView = (TextView) findViewById(R.id.activity_route_line_map_start_address_textview);
            mEndAddressTextView = (TextView) findViewById(R.id.activity_route_line_map_end_address_textview);

            mLeftImageButton = (ImageButton) findViewById(R.id.activity_route_line_map_left_imagebutton);
            mLeftImageButton.setOnClickListener(this);
            mRightImageButton = (ImageButton) findViewById(R.id.activity_route_line_map_right_imagebutton);
            mRightImageButton.setOnClickListener(this);

            mRouteTrackLineOverlays = new ArrayList<>();
        }

        private void loadWebData()
        {
            new GetDayRouteLatLngsTask(UserHelper.getUserId(), currentTime).start(new DialogTaskListener(getContext())
            {
                @Override
                public void onSucceed(Object data)
                {
                    @SuppressWarnings("unchecked")
                    List<RouteTrack> routeTracks = (List<RouteTrack>) data;

                    // An empty list only shows a toast: no overlays are built, the panel stays
                    // hidden and highlightedLine stays -1.
                    if (routeTracks.isEmpty())
                        MessageHelper.showToast("没有当天足迹数据");
                    else
                        FragmentView.this.setData(routeTracks);
                }
            });
        }

        private void setData(List<RouteTrack> routeTracks)
        {
            mMessageFrameLayout.setVisibility(View.VISIBLE);

            // One overlay per track, in the order the task returned them, so a list index is the
            // track position the arrow buttons step through.
            for (RouteTrack routeTrack : routeTracks)
                mRouteTrackLineOverlays.add(new RouteTrackLineOverlay(mMapView, routeTrack));

            // Starts on the first track. setHighlighted needs at least one overlay, and the empty
            // check in loadWebData ensures there is one.
            setHighlighted(0);
        }

        private void setHighlighted(int position)
        {
            // Choosing the index that is already highlighted does nothing, so the text and
            // overlays are not redrawn.
            if (highlightedLine == position)
                return;

            highlightedLine = position;

            // At either end the button is disabled and marked selected. With three tracks and
            // position 2, the right button is off and the left one is on. With one track, both are
            // off.
            mLeftImageButton.setSelected(highlightedLine == 0);
            mLeftImageButton.setEnabled(highlightedLine != 0);
            mRightImageButton.setSelected(highlightedLine == (mRouteTrackLineOverlays.size() - 1));
            mRightImageButton.setEnabled(highlightedLine != (mRouteTrackLineOverlays.size() - 1));

            RouteAddressPointOverlay routeAddressPointOverlay;
            String startAddress;
            String endAddress;

            for (int i = 0; i < mRouteTrackLineOverlays.size(); i++)
            {
                // Only the chosen track fills the panel. Every other overlay is switched off in
                // this loop, and the chosen one is switched on after it.
                if (i == position)
                {
                    routeAddressPointOverlay = mRouteTrackLineOverlays.get(i).getRouteAddressPointOverlay();
                    startAddress = routeAddressPointOverlay.getStartAddress();
                    endAddress = routeAddressPointOverlay.getEndAddress();

                    // Start and end times as HH:mm:ss joined by a fixed separator, e.g. "08:15:00
                    // 至 08:40:12".
                    mTimeTextView.setText(DateUtils.formatDate(routeAddressPointOverlay.getStartTime(), "HH:mm:ss") + " 至 " + DateUtils.formatDate(routeAddressPointOverlay.getEndTime(), "HH:mm:ss"));

                    // Null or empty addresses get a fixed placeholder instead of a blank line; the
                    // end address is handled the same way below.
                    if (StringUtils.isNullOrEmpty(startAddress))
                        mStartAddressTextView.setText("无起点信息");
                    else
                        mStartAddressTextView.setText(startAddress);

                    if (StringUtils.isNullOrEmpty(endAddress))
                        mEndAddressTextView.setText("无终点信息");
                    else
                        mEndAddressTextView.setText(endAddress);

                } else
                {
                    mRouteTrackLineOverlays.get(i).setHighlighted(false);
                }
            }

            mRouteTrackLineOverlays.get(position).setHighlighted(true);
        }

        @Override
        public void onClick(View v)
        {
            // These bounds checks match the button states set in setHighlighted, so a click at
            // either end, or before any data, returns with no change.
            int nextPosition = 0;

            if (v == mLeftImageButton)
            {
                if (highlightedLine <= 0)
                    return;

                nextPosition = highlightedLine - 1;

            } else if (v == mRightImageButton)
            {
                if (highlightedLine >= (mRouteTrackLineOverlays.size() - 1))
                    return;

                // E.g. with three tracks and index 1, a right click moves to 2, the last index,
                // and setHighlighted then disables the right button.
                nextPosition = highlightedLine + 1;

            } else
            {
                return;
            }

            setHighlighted(nextPosition);
        }

        @Override
        protected void onDestroy()
        {
            // The overlays are released before the MapView they were built on, and the base class
            // runs last.
            for (RouteTrackLineOverlay m : mRouteTrackLineOverlays)
                m.onDestroy();

            mMapView.onDestroy();

            super.onDestroy();
        }

        @Override
        protected void onPause()
        {
            super.onPause();

            // The MapView is told about pause and resume after the base handling, because a Baidu
            // MapView needs its host's lifecycle passed on.
            mMapView.onPause();
        }

        @Override
        protected void onResume()
        {
            super.onResume();

            mMapView.onResume();
        }
    }
}
