/*
 * Shows a route's safety score and a fixed list of eight safety items, each pairing an event count
 * from the analyze result with its matching score component. Everything is built synchronously in
 * the constructor from the route's score and analyze result, using RouteHelper's default or empty
 * fallbacks. Tapping an item opens RouteMapFragment with category 1 and an index chosen from the
 * item's type.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.local.OperationItem;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteMapFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailSafeFragment extends BaseRouteDetailFragment {

    /**
     * Stores the route in the arguments bundle under the ROUTE class name, the same key the other
     * detail fragments use.
     */
    public static RouteDetailSafeFragment newInstance(ROUTE route) {
        RouteDetailSafeFragment fragment = new RouteDetailSafeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ROUTE.class.getName(), route);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Always returns eight items with types 1 to 8 in order. Each item holds a count and the
     * matching RS_SAFE_* score.
     */
    private static List<OperationItem> getSafeDatas(ROUTE_ANALYZE_RESULT routeAnalyzeResult, ROUTE_SCORE routeScore) {
        List<OperationItem> dataList = new ArrayList<OperationItem>();
        // The message and phone items each add two counts together, so 2 read plus 1 sent gives a
        // count of 3.
        dataList.add(new OperationItem(1,
                routeAnalyzeResult.getRO_MESSAGE_READ_NUM() + routeAnalyzeResult.getRO_MESSAGE_SEND_NUM(),
                routeScore.getRS_SAFE_MESSAGE()));
        dataList.add(new OperationItem(2,
                routeAnalyzeResult.getRO_PHONE_IN_NUM() + routeAnalyzeResult.getRO_PHONE_OUT_NUM(),
                routeScore.getRS_SAFE_PHONE()));
        dataList.add(new OperationItem(3,
                routeAnalyzeResult.getRO_SHARP_TURN_NUM(),
                routeScore.getRS_SAFE_SHARP_TURN()));
        dataList.add(new OperationItem(4,
                routeAnalyzeResult.getRO_CHANGE_LANE_NUM(),
                routeScore.getRS_SAFE_CHANGE_LANE()));
        dataList.add(new OperationItem(5,
                routeAnalyzeResult.getRO_SHARP_BRAKE_NUM(),
                routeScore.getRS_SAFE_SHARP_BRAKE()));
        dataList.add(new OperationItem(6,
                routeAnalyzeResult.getRO_OVERSPEED_NUM(),
                routeScore.getRS_SAFE_OVERSPEED()));
        // This item uses a time length rather than a count, and the int cast drops any fraction,
        // so 12.9 becomes 12.
        dataList.add(new OperationItem(7,
                (int) routeAnalyzeResult.getRO_PLJS_TIMELENGTH(),
                routeScore.getRS_SAFE_PLJS()));
        dataList.add(new OperationItem(8,
                routeAnalyzeResult.getRO_KD_NUM(),
                routeScore.getRS_SAFE_KD()));
        return dataList;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener {
        private TextView mScoreTextView = null;
        private ListView mListView = null;
        private OperationListAdapter mSafeGridAdapter = null;
        /**
         * The adapter wraps this same list, so updates clear and refill it in place and then
         * notify the adapter.
         */
        private List<OperationItem> mSafeList = null;

        private ROUTE mRoute = null;

        /**
         * initView has to run before setRoute, which writes into the score view and the adapter's
         * list.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_route_detail_safe);
            initView();
            setRoute(getRoute());
        }

        private void initView() {
            mScoreTextView = (TextView) findViewById(R.id.safe_score);
            mListView = (ListView) findViewById(R.id.safe_grid);
            mListView.setOnItemClickListener(this);
            mSafeList = new ArrayList<OperationItem>();
            mSafeGridAdapter = new OperationListAdapter(getContext(), mSafeList, 1);
            mListView.setAdapter(mSafeGridAdapter);
        }

        private void setData(List<OperationItem> dataList) {
            mSafeList.clear();
            mSafeList.addAll(dataList);
            mSafeGridAdapter.notifyDataSetChanged();
        }

        /**
         * Keeps the route for later clicks and shows the RS_SAFE total. It then rebuilds the list
         * from the analyze result and the same score object.
         */
        private void setRoute(ROUTE route) {
            mRoute = route;
            ROUTE_SCORE r_SCORE = RouteHelper.getRouteScoreOrDefault(mRoute);
            mScoreTextView.setText(DisplayFormatter.formatRoundedBase(r_SCORE.getRS_SAFE()));
            setData(getSafeDatas(RouteHelper.getAnalyzeResultOrEmpty(mRoute), r_SCORE));
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = -1;
            // Most types map to type − 1, but 4 and 5 are swapped (4→4, 5→3). An unmatched type
            // leaves the index at -1.
            switch (mSafeList.get(position).getType()) {
                case 1:
                    index = 0;
                    break;
                case 2:
                    index = 1;
                    break;
                case 3:
                    index = 2;
                    break;
                case 4:
                    index = 4;
                    break;
                case 5:
                    index = 3;
                    break;
                case 6:
                    index = 5;
                    break;
                case 7:
                    index = 6;
                    break;
                case 8:
                    index = 7;
                    break;
            }
            RouteMapFragment.start(getContext(), mRoute, 1, index);
        }
    }
}
