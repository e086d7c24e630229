/*
 * Shows a route's skill score with two lists, one of plus items and one of minus items, each
 * pairing an analyze-result count with a skill score component. Both lists are filled
 * synchronously in the constructor and share one click listener. The listener tells the lists
 * apart by the parent view, opening RouteMapFragment with category 4 for the plus list and
 * category 3 for the minus list.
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

public class RouteDetailSkillFragment extends BaseRouteDetailFragment {
    public static RouteDetailSkillFragment newInstance(ROUTE route) {
        RouteDetailSkillFragment fragment = new RouteDetailSkillFragment();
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
     * A type of 1 builds the three positive-typed items. Any other value builds the four items
     * typed -1 to -4.
     */
    private static List<OperationItem> getSkillList(ROUTE_ANALYZE_RESULT routeAnalyzeResult, ROUTE_SCORE routeScore, int type) {
        List<OperationItem> skillList = new ArrayList<OperationItem>();
        if (type == 1) {// 加分项
            // Each score is cast to int before Math.abs, which truncates toward zero, so -2.7
            // becomes -2 and shows as 2.
            skillList.add(new OperationItem(1,
                    routeAnalyzeResult.getRO_SKILL_STEADY_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_STEADY())));

            skillList.add(new OperationItem(2,
                    routeAnalyzeResult.getRO_SKILL_GOOD_SL_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_GOOD_SL())));

            skillList.add(new OperationItem(3,
                    routeAnalyzeResult.getRO_SKILL_GOOD_BRAKE_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_GOOD_BRAKE())));
        } else {
            // These are the minus items: their type numbers are negative, and their scores are
            // still made non-negative by Math.abs.
            skillList.add(new OperationItem(-1,
                    routeAnalyzeResult.getRO_REFUEL_FR_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_FR())));

            skillList.add(new OperationItem(-2,
                    routeAnalyzeResult.getRO_SKILL_BAD_BRAKE_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_BAD_BRAKE())));

            skillList.add(new OperationItem(-3,
                    routeAnalyzeResult.getRO_SKILL_WAVE_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_WAVE())));

            skillList.add(new OperationItem(-4,
                    routeAnalyzeResult.getRO_SKILL_WRONG_GEAR_NUM(),
                    Math.abs((int) routeScore.getRS_SKILL_WRONG_GEAR())));
        }
        return skillList;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements AdapterView.OnItemClickListener {
        private TextView mScoreTextView = null;
        /**
         * The plus and minus lists each get their own ListView, adapter and backing list. Each
         * adapter wraps its list instance, which is refilled in place.
         */
        private ListView mAddListView = null;
        private OperationListAdapter mAddListAdapter = null;
        private List<OperationItem> mAddSkillList = null;
        private ListView mDexListView = null;
        private OperationListAdapter mDexListAdapter = null;
        private List<OperationItem> mDexSkillList = null;

        private ROUTE mRoute = null;

        /**
         * initView must come first, since setRoute fills the score view and both adapters' lists.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_route_detail_skill);
            initView();
            setRoute(getRoute());
        }

        private void initView() {
            mScoreTextView = (TextView) findViewById(R.id.skill_score);
            mAddListView = (ListView) findViewById(R.id.skill_add_listview);
            // The same listener is registered on both lists, and onItemClick branches on which
            // ListView fired.
            mAddListView.setOnItemClickListener(this);
            mAddSkillList = new ArrayList<OperationItem>();
            mAddListAdapter = new OperationListAdapter(getContext(), mAddSkillList, 3);
            mAddListView.setAdapter(mAddListAdapter);

            mDexListView = (ListView) findViewById(R.id.skill_dex_listview);
            mDexListView.setOnItemClickListener(this);
            mDexSkillList = new ArrayList<OperationItem>();
            mDexListAdapter = new OperationListAdapter(getContext(), mDexSkillList, 3);
            mDexListView.setAdapter(mDexListAdapter);
        }

        private void setAddData(List<OperationItem> dataList) {
            mAddSkillList.clear();
            mAddSkillList.addAll(dataList);
            mAddListAdapter.notifyDataSetChanged();
        }

        private void setDexData(List<OperationItem> dataList) {
            mDexSkillList.clear();
            mDexSkillList.addAll(dataList);
            mDexListAdapter.notifyDataSetChanged();
        }

        /**
         * Uses a single score object and a single analyze result for both lists, so the two lists
         * always reflect the same route data.
         */
        private void setRoute(ROUTE route) {
            mRoute = route;
            ROUTE_SCORE r_SCORE = RouteHelper.getRouteScoreOrDefault(mRoute);
            mScoreTextView.setText(DisplayFormatter.formatRoundedBase(r_SCORE.getRS_SKILL()));
            ROUTE_ANALYZE_RESULT routeAnalyzeResult = RouteHelper.getAnalyzeResultOrEmpty(mRoute);
            setAddData(getSkillList(routeAnalyzeResult, r_SCORE, 1));
            // Any value other than 1 selects the minus items, so -1 is only a marker here.
            setDexData(getSkillList(routeAnalyzeResult, r_SCORE, -1));
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Compares by reference against the two ListViews, so a click from any other view
            // starts nothing.
            if (parent == mAddListView) {
                int type = mAddSkillList.get(position).getType();
                int index = -1;
                // Maps plus types to index type − 1 (1→0, 2→1, 3→2). An unmatched type stays at
                // -1.
                switch (type) {
                    case 1:
                        index = 0;
                        break;
                    case 2:
                        index = 1;
                        break;
                    case 3:
                        index = 2;
                        break;
                }
                RouteMapFragment.start(getContext(), mRoute, 4, index);
            } else if (parent == mDexListView) {
                int type = mDexSkillList.get(position).getType();
                int index = -1;
                // Maps minus types to index −type − 1, so -3 becomes 2. An unmatched type stays at
                // -1.
                switch (type) {
                    case -3:
                        index = 2;
                        break;
                    case -1:
                        index = 0;
                        break;
                    case -2:
                        index = 1;
                        break;
                    case -4:
                        index = 3;
                        break;
                }
                RouteMapFragment.start(getContext(), mRoute, 3, index);
            }
        }
    }
}
