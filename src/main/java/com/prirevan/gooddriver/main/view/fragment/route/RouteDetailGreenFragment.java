/*
 * Shows the environmental tab of a route's detail screen: a score with a three-level verdict,
 * duration, distance, total and per-distance CO2, and a list of operation rows. The view is built
 * once and reused, as in the other route tabs. The list first gets two rows from the route's
 * analysis result. A background read of stored features then either refreshes the list or, when
 * nothing is stored, starts a network load whose result passes through the same setFeaturesData
 * step. Tapping a row opens the route map with TYPE 2 and an INDEX chosen from the row's type.
 */
package com.prirevan.gooddriver.main.view.fragment.route;

import android.app.Activity;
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
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.legacy.route.dao.AnalyzeFeaturesDao;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.task.RouteFeaturesLoadTask;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.adapter.list.RouteDetailOperationListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.local.RouteDetailOperaion;

import java.util.ArrayList;

/**
 * 行程详情---环保fragment
 */
public class RouteDetailGreenFragment extends BaseFragment {

    /**
     * Kept across view recreation, so both the stored and the network loads run at most once per
     * fragment instance.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a RouteDetailFragmentActivity host. A cached view still attached to an old
        // container is detached first, because a view that has a parent cannot be added again.
        if (mFragmentView == null)
            mFragmentView = new FragmentView(inflater, ((RouteDetailFragmentActivity) getActivity()).getRoute());
        else if (mFragmentView.mView.getParent() != null) // 如果已经初始化过，直接移除父容器
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);
        return mFragmentView.mView;
    }

    class FragmentView implements AdapterView.OnItemClickListener {

        View mView = null;

        private TextView mScoreTextView = null;
        private TextView mResultTextView = null;
        private TextView mTimeTextView = null;
        private TextView mMileageTextView = null;
        private TextView mCO2TextView = null;
        private TextView mAvgCO2TextView = null;
        private ListView mListView = null;

        /**
         * Backing list shared with the adapter; it is changed in place and followed by
         * notifyDataSetChanged, so this same instance must stay the one the adapter holds.
         */
        private ArrayList<RouteDetailOperaion> mGreenDatas = null;
        private RouteDetailOperationListAdapter mGreenListAdapter = null;

        private ROUTE mRoute = null;

        /**
         * Order matters: initList needs mView from initView, and mRoute must be set before
         * loadLocalData, whose result path reaches setFeaturesData, which reads mRoute.
         */
        FragmentView(LayoutInflater inflater, ROUTE route) {
            initView(inflater);
            initList();
            mRoute = route;
            loadData(route);
            loadLocalData(route);
        }

        private void initView(LayoutInflater inflater) {
            mView = inflater.inflate(R.layout.route_detail_green, null);
            mScoreTextView = (TextView) mView.findViewById(R.id.route_detail_green_score_tv);
            mResultTextView = (TextView) mView.findViewById(R.id.route_detail_green_result_tv);
            mTimeTextView = (TextView) mView.findViewById(R.id.route_detail_green_time_tv);
            mMileageTextView = (TextView) mView.findViewById(R.id.route_detail_green_mileage_tv);
            mCO2TextView = (TextView) mView.findViewById(R.id.route_detail_green_weight_tv);
            mAvgCO2TextView = (TextView) mView.findViewById(R.id.route_detail_green_avgweight_tv);
            mListView = (ListView) mView.findViewById(R.id.route_detail_green_lv);
            mListView.setOnItemClickListener(this);
        }

        private void initList() {
            mGreenDatas = new ArrayList<>();
            // The adapter gets mode 4 and the very list object that setGreenData later refills.
            mGreenListAdapter = new RouteDetailOperationListAdapter(mView.getContext(), 4, mGreenDatas);
            mListView.setAdapter(mGreenListAdapter);
        }

        private void loadData(ROUTE route) {
            ROUTE_SCORE route_score = RouteUtils.getRouteScore(route);

            float green_sum = route_score.getRS_GREEN();
            mScoreTextView.setText(StringUtils.formatDouble((double) green_sum));

            // Three bands on the green score: 92 gives low, 85 gives normal, 79.5 gives high.
            // Exactly 90 and 80 fall into the better band.
            if (green_sum >= 90)
                mResultTextView.setText("二氧化碳排放量较低");
            else if (green_sum >= 80)
                mResultTextView.setText("二氧化碳排放量正常");
            else
                mResultTextView.setText("二氧化碳排放量较高");

            // 时间
            mTimeTextView.setText(FormatUtils.formatDuration(route.getR_TIMELENGTH()));
            // 距离
            float mileage = route.getR_MILEAGE() / 1000.0f;
            mMileageTextView.setText(FormatUtils.formatDistance(mileage));
            // 碳排放
            mCO2TextView.setText(StringUtils.formatFloat(route.getR_CO2()));
            // 平均碳排放
            mAvgCO2TextView.setText(mileage == 0 ? "0" : StringUtils.formatFloat(route.getR_CO2() * 1000.0f / mileage));

            ROUTE_ANALYZE_RESULT analyze_result = RouteUtils.getAnalyzeResult(route);
            // The two analysis rows appear at once; features loaded later may replace them.
            setGreenData(getGreenDatas(analyze_result));
        }

        /**
         * Always two rows, type 3 with the long-idle count and type 4 with the ZZTT count, both
         * with a score of 0.0; zero counts are still added.
         */
        private ArrayList<RouteDetailOperaion> getGreenDatas(ROUTE_ANALYZE_RESULT analyze_result) {
            ArrayList<RouteDetailOperaion> details = new ArrayList<>();
            // 长怠速
            details.add(new RouteDetailOperaion(3, analyze_result.getRO_LONG_IDLE_NUM(), 0.0f));
            // 走走停停
            details.add(new RouteDetailOperaion(4, analyze_result.getRO_ZZTT_NUM(), 0.0f));
            return details;
        }

        /**
         * Fallback for when no stored features exist. The listener overrides only onSucceed here,
         * so on any other outcome the list keeps its analysis rows.
         */
        final void loadFeaturesData(ROUTE route) {
            new RouteFeaturesLoadTask(route.getR_ID(), new WebRequestListenerAdapter() {
                @Override
                public boolean isActivityFinish() {
                    // Reports the host as finished when the fragment is detached or its activity
                    // is finishing.
                    Activity activity = getActivity();
                    return activity == null || activity.isFinishing();
                }

                @Override
                public void onSucceed(Object bean) {
                    // The bean is cast without a check, so the task must deliver an
                    // ANALYZE_FEATURES object.
                    setFeaturesData((ANALYZE_FEATURES) bean);
                }
            }).start();

        }

        // 先读本地数据，没有时再从网络加载
        private void loadLocalData(final ROUTE route) {
            // Reads stored features off the main thread; onPostExecute then either shows them or
            // starts the network load.
            new BackgroundTask() {

                private ANALYZE_FEATURES mANALYZE_FEATURES = null;

                @Override
                protected int doInBackground() {
                    mANALYZE_FEATURES = AnalyzeFeaturesDao.getAnalyzeFeatures(route.getR_ID());
                    return 0;
                }

                @Override
                protected void onPostExecute(int result) {
                    if (mANALYZE_FEATURES != null)
                        setFeaturesData(mANALYZE_FEATURES);
                    else
                        loadFeaturesData(route);
                }
            }.execute();
        }

        final void setFeaturesData(ANALYZE_FEATURES analyze_features) {
            // A type 1 row is added only when the QT count is positive, and a type 2 row only when
            // the CD count is positive.
            ArrayList<RouteDetailOperaion> caltrainDatas = new ArrayList<RouteDetailOperaion>();
            if (analyze_features.getAF_QT_TIMES() > 0)
                caltrainDatas.add(new RouteDetailOperaion(1, analyze_features.getAF_QT_TIMES(), 0.0f));
            if (analyze_features.getAF_CD_TIMES() > 0)
                caltrainDatas.add(new RouteDetailOperaion(2, analyze_features.getAF_CD_TIMES(), 0.0f));
            // When both counts are zero nothing changes and the rows from loadData stay. Otherwise
            // the feature rows come first, followed by the two analysis rows rebuilt from mRoute.
            if (!caltrainDatas.isEmpty()) {
                caltrainDatas.addAll(getGreenDatas(RouteUtils.getAnalyzeResult(mRoute)));
                setGreenData(caltrainDatas);
            }
        }

        private void setGreenData(ArrayList<RouteDetailOperaion> green) {
            // Refills the shared list in place so the adapter picks up the new rows.
            mGreenDatas.clear();
            mGreenDatas.addAll(green);
            mGreenListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mView.getContext(), RouteMapActivity.class);
            intent.putExtra("TYPE", 2);
            // Maps type to INDEX: 1 to 0, 2 to 1, 3 to 4, 4 to 5, and any other type adds no
            // INDEX. Position indexes mGreenDatas, so the list must match what the adapter shows.
            switch (mGreenDatas.get(position).getType()) {
                case 1:
                    intent.putExtra("INDEX", 0);
                    break;
                case 2:
                    intent.putExtra("INDEX", 1);
                    break;
                case 3:
                    intent.putExtra("INDEX", 4);
                    break;
                case 4:
                    intent.putExtra("INDEX", 5);
                    break;
                default:
                    break;
            }
            RouteUtils.startRouteActivity(mView.getContext(), intent, mRoute);
        }
    }

}
