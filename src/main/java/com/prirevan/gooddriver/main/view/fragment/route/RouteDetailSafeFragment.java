/*
 * Shows the safety tab of a route's detail screen: the safety score and a list of eight operation
 * rows. Each row pairs a count from the route's analysis result with the matching safety
 * sub-score. The view is built once, filled once in the constructor and reused on later
 * onCreateView calls. Tapping a row opens the route map with TYPE 1 and an INDEX chosen from the
 * row's type.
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

/**
 * 行程详情---安全fragment
 */
public class RouteDetailSafeFragment extends BaseFragment {

    /**
     * Cached so the list is built and filled only on the first onCreateView.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a RouteDetailFragmentActivity. A cached view still attached elsewhere
        // is detached before reuse, since Android rejects adding a view that already has a parent.
        if (mFragmentView == null) {
            RouteDetailFragmentActivity activity = (RouteDetailFragmentActivity) getActivity();
            mFragmentView = new FragmentView(inflater, activity.getRoute());
        } else if (mFragmentView.mView.getParent() != null) // 如果已经初始化过，直接移除父容器
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    private class FragmentView implements AdapterView.OnItemClickListener {

        View mView = null;
        // 安全性得分
        private TextView mScoreTextView = null;

        // 安全性
        private ListView mListView = null;
        private RouteDetailOperationListAdapter mSafeGridAdapter = null;
        private ArrayList<RouteDetailOperaion> mSafeDatas = null;

        private ROUTE route = null;

        /**
         * initView creates the list and adapter that loadData fills, so it runs first; route is
         * kept for row taps.
         */
        FragmentView(LayoutInflater inflater, ROUTE route) {
            initView(inflater);
            this.route = route;
            loadData(route);
        }

        private void initView(LayoutInflater inflater) {
            mView = inflater.inflate(R.layout.route_detail_safe, null);
            mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_safe_score_tv);
            // 不安全操作详情
            mListView = (ListView) mView.findViewById(R.id.route_detail_safe_lv);
            mListView.setOnItemClickListener(this);
            // 不安全操作详情
            mSafeDatas = new ArrayList<RouteDetailOperaion>();
            // The adapter runs in mode 1 and shares mSafeDatas, which setData refills in place.
            mSafeGridAdapter = new RouteDetailOperationListAdapter(mView.getContext(), 1, mSafeDatas);
            mListView.setAdapter(mSafeGridAdapter);
        }

        private void loadData(ROUTE route) {
            ROUTE_SCORE route_score = RouteUtils.getRouteScore(route);
            mScoreTextView.setText(StringUtils.formatDouble((double) route_score.getRS_SAFE()));
            // Both the analysis result and the score object feed getSafeDatas: counts come from
            // the first, sub-scores from the second.
            setData(getSafeDatas(RouteUtils.getAnalyzeResult(route), route_score));
        }

        private void setData(ArrayList<RouteDetailOperaion> safe) {
            mSafeDatas.clear();
            mSafeDatas.addAll(safe);
            mSafeGridAdapter.notifyDataSetChanged();
        }

        /**
         * Always eight rows, types 1 to 8 in this order, including rows whose count is zero.
         */
        private ArrayList<RouteDetailOperaion> getSafeDatas(ROUTE_ANALYZE_RESULT analyze_result, ROUTE_SCORE route_score) {
            ArrayList<RouteDetailOperaion> details = new ArrayList<>();
            // 手机操作
            details.add(new RouteDetailOperaion(1, analyze_result.getRO_MESSAGE_READ_NUM() + analyze_result.getRO_MESSAGE_SEND_NUM(), route_score.getRS_SAFE_MESSAGE()));
            details.add(new RouteDetailOperaion(2, analyze_result.getRO_PHONE_IN_NUM() + analyze_result.getRO_PHONE_OUT_NUM(), route_score.getRS_SAFE_PHONE()));
            // 急打方向
            details.add(new RouteDetailOperaion(3, analyze_result.getRO_SHARP_TURN_NUM(), route_score.getRS_SAFE_SHARP_TURN()));
            // 变道
            details.add(new RouteDetailOperaion(4, analyze_result.getRO_CHANGE_LANE_NUM(), route_score.getRS_SAFE_CHANGE_LANE()));
            // 急刹车
            details.add(new RouteDetailOperaion(5, analyze_result.getRO_SHARP_BRAKE_NUM(), route_score.getRS_SAFE_SHARP_BRAKE()));
            // 超速
            details.add(new RouteDetailOperaion(6, analyze_result.getRO_OVERSPEED_NUM(), route_score.getRS_SAFE_OVERSPEED()));
            // 疲劳驾驶
            details.add(new RouteDetailOperaion(7, (int) analyze_result.getRO_PLJS_TIMELENGTH(), route_score.getRS_SAFE_PLJS()));
            // Row 7 above casts the fatigue time length to int, dropping the fraction so 12.9
            // becomes 12; row 8 takes the KD count.
            details.add(new RouteDetailOperaion(8, analyze_result.getRO_KD_NUM(), route_score.getRS_SAFE_KD()));
            return details;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mView.getContext(), RouteMapActivity.class);
            intent.putExtra("TYPE", 1);
            // Maps type to INDEX: 1 to 0, 2 to 1, 3 to 2, 4 to 4, 5 to 3, 6 to 5, 7 to 6, 8 to 7,
            // so types 4 and 5 swap places; any other type adds no INDEX.
            switch (mSafeDatas.get(position).getType()) {
                case 1:
                    intent.putExtra("INDEX", 0);
                    break;
                case 2:
                    intent.putExtra("INDEX", 1);
                    break;
                case 3:
                    intent.putExtra("INDEX", 2);
                    break;
                case 4:
                    intent.putExtra("INDEX", 4);
                    break;
                case 5:
                    intent.putExtra("INDEX", 3);
                    break;
                case 6:
                    intent.putExtra("INDEX", 5);
                    break;
                case 7:
                    intent.putExtra("INDEX", 6);
                    break;
                case 8:
                    intent.putExtra("INDEX", 7);
                    break;
                default:
                    break;
            }
            // Every row tap carries the same route, and TYPE 1 tells these taps apart from the
            // environmental tab's TYPE 2.
            RouteUtils.startRouteActivity(mView.getContext(), intent, route);
        }
    }

}
