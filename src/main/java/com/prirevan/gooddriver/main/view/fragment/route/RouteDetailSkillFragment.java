/*
 * Shows the driving-skill part of a route's score: a total skill score plus a bonus list and a
 * penalty list, where each row pairs an event count from the route's analysis result with the
 * points it carries. The fragment builds its FragmentView once, from the route held by the hosting
 * RouteDetailFragmentActivity, and reuses it on later onCreateView calls. FragmentView inflates
 * the layout and wires both lists before it loads data, because loading fills the lists the
 * adapters already hold. Tapping a row opens RouteMapActivity with TYPE 4 for the bonus list or 3
 * for the penalty list, and an INDEX derived from the row's type code.
 */
package com.prirevan.gooddriver.main.view.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.RouteDetailFragmentActivity;
import com.prirevan.gooddriver.RouteMapActivity;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.adapter.list.RouteDetailOperationListAdapter;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.local.RouteDetailOperaion;

import java.util.ArrayList;

/** 路线详情 - 驾驶技能 */
public class RouteDetailSkillFragment extends BaseFragment {
    /**
     * Created on the first onCreateView and kept afterwards, so the inflated view and its list
     * data survive the fragment's view being recreated.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从旧的父容器中移除
        if (mFragmentView == null) {
            // The cast requires the host to be a RouteDetailFragmentActivity; any other host
            // throws ClassCastException here.
            RouteDetailFragmentActivity activity = (RouteDetailFragmentActivity) getActivity();
            mFragmentView = new FragmentView(inflater, activity.getRoute());
        } else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        // A reused view may still be attached to an earlier container, and a View can have only
        // one parent, so the branch above detaches it before it is returned again.
        return mFragmentView.mView;
    }

    /**
     * Holds the views, both adapters and their backing lists; one click listener serves both lists
     * and tells them apart by the parent argument.
     */
    private class FragmentView implements AdapterView.OnItemClickListener {
        View mView = null;
        private TextView mScoreTextView = null;
        private ListView mAddListView = null;
        private RouteDetailOperationListAdapter mAddListAdapter = null;
        /**
         * Backing list handed to mAddListAdapter; it is refilled in place and never replaced, so
         * the adapter keeps seeing the current rows.
         */
        private ArrayList<RouteDetailOperaion> mAddSkillDatas = null;
        private ListView mDexListView = null;
        private RouteDetailOperationListAdapter mDexListAdapter = null;
        private ArrayList<RouteDetailOperaion> mDexSkillDatas = null;
        private ROUTE mRoute = null;

        /**
         * initView must run first, because loadData writes into mScoreTextView and the adapter
         * lists that initView creates.
         */
        FragmentView(LayoutInflater inflater, ROUTE route) {
            initView(inflater);
            // Kept for onItemClick, which passes the route along when starting the map screen.
            mRoute = route;
            loadData(mRoute);
        }

        /**
         * 加分(mode == 1)或减分的数据
         */
        private ArrayList<RouteDetailOperaion> getSkillDatas(ROUTE_ANALYZE_RESULT item, ROUTE_SCORE score, int mode) {
            // Each row gets a type code, the event count from the analysis result and the absolute
            // value of the matching score cast to int; a score of -2.7 truncates to -2 and is
            // shown as 2.
            ArrayList<RouteDetailOperaion> skillDatas = new ArrayList<RouteDetailOperaion>();
            // Mode 1 yields the three bonus rows with types 1 to 3; any other mode yields the four
            // penalty rows with types -1 to -4, which onItemClick maps back to an INDEX.
            if (mode == 1) {
                skillDatas.add(new RouteDetailOperaion(1, item.getRO_SKILL_STEADY_NUM(), Math.abs((int) score.getRS_SKILL_STEADY())));
                skillDatas.add(new RouteDetailOperaion(2, item.getRO_SKILL_GOOD_SL_NUM(), Math.abs((int) score.getRS_SKILL_GOOD_SL())));
                skillDatas.add(new RouteDetailOperaion(3, item.getRO_SKILL_GOOD_BRAKE_NUM(), Math.abs((int) score.getRS_SKILL_GOOD_BRAKE())));
            } else {
                skillDatas.add(new RouteDetailOperaion(-1, item.getRO_REFUEL_FR_NUM(), Math.abs((int) score.getRS_SKILL_FR())));
                skillDatas.add(new RouteDetailOperaion(-2, item.getRO_SKILL_BAD_BRAKE_NUM(), Math.abs((int) score.getRS_SKILL_BAD_BRAKE())));
                skillDatas.add(new RouteDetailOperaion(-3, item.getRO_SKILL_WAVE_NUM(), Math.abs((int) score.getRS_SKILL_WAVE())));
                skillDatas.add(new RouteDetailOperaion(-4, item.getRO_SKILL_WRONG_GEAR_NUM(), Math.abs((int) score.getRS_SKILL_WRONG_GEAR())));
            }
            return skillDatas;
        }

        /**
         * 初始化控件
         */
        private void initView(LayoutInflater inflater) {
            // Inflated without a parent, so the view stays detached until onCreateView returns it
            // for the fragment to attach.
            mView = inflater.inflate(R.layout.route_detail_skill, null);
            mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_skill_score_tv);
            mAddListView = (ListView) mView.findViewById(R.id.route_detail_skill_add_lv);
            mAddListView.setOnItemClickListener(this);
            mAddSkillDatas = new ArrayList<RouteDetailOperaion>();
            mAddListAdapter = new RouteDetailOperationListAdapter(mView.getContext(), 3, mAddSkillDatas);
            mAddListView.setAdapter(mAddListAdapter);
            mDexListView = (ListView) mView.findViewById(R.id.route_detail_skill_dex_lv);
            mDexListView.setOnItemClickListener(this);
            mDexSkillDatas = new ArrayList<RouteDetailOperaion>();
            mDexListAdapter = new RouteDetailOperationListAdapter(mView.getContext(), 3, mDexSkillDatas);
            mDexListView.setAdapter(mDexListAdapter);
        }

        /**
         * 加载数据
         */
        private void loadData(ROUTE route) {
            // Both the score and the analysis result are looked up from the same route; the number
            // shown is the skill total of that score.
            ROUTE_SCORE score = RouteUtils.getRouteScore(route);
            float totalScore = score.getRS_SKILL();
            mScoreTextView.setText(StringUtils.formatScore(totalScore));
            ROUTE_ANALYZE_RESULT item = RouteUtils.getAnalyzeResult(route);
            setAddData(getSkillDatas(item, score, 1));
            // Any mode other than 1 selects the penalty rows; -1 is passed here.
            setDexData(getSkillDatas(item, score, -1));
        }

        /**
         * 设置加分数据，显示
         */
        private void setAddData(ArrayList<RouteDetailOperaion> skillDatas) {
            // Clearing and refilling the adapter's own list, then notifying it, redraws the rows
            // without creating a new adapter.
            mAddSkillDatas.clear();
            mAddSkillDatas.addAll(skillDatas);
            mAddListAdapter.notifyDataSetChanged();
        }

        /**
         * 设置减分数据，显示
         */
        private void setDexData(ArrayList<RouteDetailOperaion> skillDatas) {
            mDexSkillDatas.clear();
            mDexSkillDatas.addAll(skillDatas);
            mDexListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mAddListView) {
                Intent intent = new Intent(mView.getContext(), RouteMapActivity.class);
                intent.putExtra("TYPE", 4);
                // Types 1, 2 and 3 map to INDEX 0, 1 and 2, which matches their row order in
                // getSkillDatas; a type outside these cases sends no INDEX.
                switch (mAddSkillDatas.get(position).getType()) {
                    case 1:
                        intent.putExtra("INDEX", 0);
                        break;
                    case 2:
                        intent.putExtra("INDEX", 1);
                        break;
                    case 3:
                        intent.putExtra("INDEX", 2);
                        break;
                }
                // The route travels alongside the intent through RouteUtils rather than as an
                // extra set here.
                RouteUtils.startRouteActivity(mView.getContext(), intent, mRoute);
            } else if (parent == mDexListView) {
                Intent intent = new Intent(mView.getContext(), RouteMapActivity.class);
                intent.putExtra("TYPE", 3);
                // Types -1 to -4 map to INDEX 0 to 3; a tap on the type -2 row sends TYPE 3 with
                // INDEX 1.
                switch (mDexSkillDatas.get(position).getType()) {
                    case -1:
                        intent.putExtra("INDEX", 0);
                        break;
                    case -2:
                        intent.putExtra("INDEX", 1);
                        break;
                    case -3:
                        intent.putExtra("INDEX", 2);
                        break;
                    case -4:
                        intent.putExtra("INDEX", 3);
                        break;
                }
                RouteUtils.startRouteActivity(mView.getContext(), intent, mRoute);
            }
        }
    }

}
