/*
 * Lets the user build a navigation route from a list of points (start, optional waypoints,
 * destination), pick each point on a separate point-search screen, and open the map route screen
 * with the result. FragmentView holds one USER_NAVI whose point list is wrapped by both the line
 * adapter and the edit adapter, so changes to that list show in both after notifyDataSetChanged.
 * Tapping a point stores it as mCurrentPoint and starts the search screen for a result.
 * onActivityResult puts the returned point in its slot by sort value, saves a history entry and
 * runs a silent search. Recent routes are read from the local store by a task, and history changes
 * update the shown list at once while the store write runs on its own thread.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen body shown inside the navigation activity. Its whole state lives in the inner
 * FragmentView created for each view build.
 */
public class UserNaviSearchLineFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * Builds the navigation intent for this fragment class, marks it with the no-scroll flag of
     * CommonFragmentActivity, and starts it.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context,
                CommonFragmentActivity.setNoScrollView(NaviCommonActivity.getNaviIntent(context, UserNaviSearchLineFragment.class)));
    }

    /**
     * Styles the host activity's shared head (route title, white back icon, white title text,
     * route-search background color) before the body view is built.
     */
    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonTopFragmentActivity head = getHeadActivity();
        head.setTopView("导航路线");
        head.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        head.getCenterTextView().setTextColor(Color.WHITE);
        head.getHeadView().setBackgroundColor(head.getResources().getColor(R.color.navi_search_line_head_bg));

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Serves as click listener for the search text and the clear footer, and as item listener for
     * both the point list and the history list; each handler tells its source apart by comparing
     * the view or parent.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener {
        /**
         * Request code that ties the point-search result back to onActivityResult; the two keys
         * below name the saved points and the saved index of the current point.
         */
        private static final int REQ_USER_NAVI_ADDR = 1000;
        private static final String STATE_POINTS = "state_points";
        private static final String STATE_CURRENT_INDEX = "state_current_index";

        private ListView mLineListView;
        private ListView mLineEditListView;
        private TextView mSearchTextView;

        private ListView mLineHistoryListView;
        private List<USER_NAVI> mHistoryUserNaviLines;
        private UserNaviLineHistoryAdapter mUserNaviLineHistoryAdapter;
        private View mFootLayout = null;
        private View mClearView = null;

        private USER_NAVI mUserNavi;
        private UserNaviLineAdapter mUserNaviLineAdapter;
        private UserNaviLineEditAdapter mUserNaviLineEditAdapter;
        /**
         * The point the user last tapped. onActivityResult matches its sort value to decide which
         * list entry the picked point replaces.
         */
        private USER_NAVI_POINT mCurrentPoint = null;

        /**
         * initView has to run first because the history load and the restore code below use the
         * lists and adapters it creates.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_navi_user_line_search);
            initView();

            loadLocalHistory();

            if (savedInstanceState != null) {
                @SuppressWarnings("unchecked")
                ArrayList<USER_NAVI_POINT> saved = (ArrayList<USER_NAVI_POINT>) savedInstanceState.getSerializable(STATE_POINTS);
                if (saved != null) {
                    // The restored points go into the existing list in place, so both adapters,
                    // which wrap this same list, pick them up.
                    mUserNavi.getUSER_NAVI_POINTs().clear();
                    mUserNavi.getUSER_NAVI_POINTs().addAll(saved);
                    mUserNaviLineAdapter.notifyDataSetChanged();
                    mUserNaviLineEditAdapter.notifyDataSetChanged();
                }
                // The current point is saved as an index rather than as an object. An index
                // outside the restored list leaves mCurrentPoint null.
                int current = savedInstanceState.getInt(STATE_CURRENT_INDEX, -1);
                if (current >= 0 && current < mUserNavi.getUSER_NAVI_POINTs().size())
                    mCurrentPoint = mUserNavi.getUSER_NAVI_POINTs().get(current);
                // Returning here means a recreated screen does not open the point picker again.
                return;
            }

            // Acts as a tap on the point at position 1 of the default list, so the picker opens as
            // soon as the screen first appears; the defaults must hold at least two points for
            // this lookup.
            onItemClick(mLineListView, null, 1, 0);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putSerializable(STATE_POINTS, mUserNavi.getUSER_NAVI_POINTs());
            // -1 marks "no current point", the value the constructor's range check rejects on
            // restore.
            outState.putInt(STATE_CURRENT_INDEX, mCurrentPoint == null ? -1 : mUserNavi.getUSER_NAVI_POINTs().indexOf(mCurrentPoint));
        }

        /**
         * Inserts at index 0 so the newest route is listed first, refreshes the list and footer,
         * then writes the entry to the store on a new thread. The shown list and the store are
         * updated separately.
         */
        private void addHistory(USER_NAVI userNavi) {
            mHistoryUserNaviLines.add(0, userNavi);
            onHistoryDataSetChanged();

            new Thread() {
                public void run() {
                    UserNaviOperation.addNaviHistory(userNavi);
                }
            }.start();
        }

        private void initView() {
            mLineListView = (ListView) findViewById(R.id.activity_navi_user_line_list);
            mLineEditListView = (ListView) findViewById(R.id.activity_navi_user_line_edit_list);
            mSearchTextView = (TextView) findViewById(R.id.activity_navi_user_line_search_text);
            mSearchTextView.setOnClickListener(this);

            mLineHistoryListView = (ListView) findViewById(R.id.activity_navi_user_line_history_list);
            mLineHistoryListView.setOnItemClickListener(this);

            // The footer holds the clear button and stays hidden until there is history. It is
            // added before setAdapter, which older Android versions need for footers. It also
            // takes the list position just after the last entry.
            mFootLayout = View.inflate(getContext(), R.layout.activity_navi_user_line_list_footer, null);
            mFootLayout.setVisibility(View.GONE);
            mClearView = mFootLayout.findViewById(R.id.activity_navi_user_line_history_clear);
            mClearView.setOnClickListener(this);
            mLineHistoryListView.addFooterView(mFootLayout);

            mHistoryUserNaviLines = new ArrayList<>();
            mUserNaviLineHistoryAdapter = new UserNaviLineHistoryAdapter(getContext(), mHistoryUserNaviLines);
            mLineHistoryListView.setAdapter(mUserNaviLineHistoryAdapter);

            // The route starts from the preset default points. Both adapters below receive this
            // same list object.
            mUserNavi = new USER_NAVI();
            mUserNavi.setUSER_NAVI_POINTs(NaviPresets.getDefaultNaviPoints());

            mUserNaviLineAdapter = new UserNaviLineAdapter(getContext(), mUserNavi.getUSER_NAVI_POINTs());
            mLineListView.setAdapter(mUserNaviLineAdapter);
            mLineListView.setOnItemClickListener(this);

            mUserNaviLineEditAdapter = new UserNaviLineEditAdapter(getContext(), mUserNavi.getUSER_NAVI_POINTs());
            mLineEditListView.setAdapter(mUserNaviLineEditAdapter);
        }

        /**
         * Reads at most 10 stored history routes in the task's doInBackground and applies them
         * through setHistory in onPostExecute.
         */
        private void loadLocalHistory() {
            new ResultTask<List<USER_NAVI>>() {

                @Override
                protected List<USER_NAVI> doInBackground() {
                    return UserNaviOperation.getNavisWithTypeHistoryByLimit(10);
                }

                @Override
                protected void onPostExecute(List<USER_NAVI> result) {
                    setHistory(result);
                }
            }.execute();
        }

        /**
         * Empties the shown list first, then deletes the stored history on a separate thread.
         */
        private void onClearClick() {
            setHistory(null);
            new Thread() {
                public void run() {
                    UserNaviOperation.clearHistoryNavis();
                }
            }.start();
        }

        /**
         * The footer, and with it the clear button, shows only while at least one history entry
         * exists.
         */
        private void onHistoryDataSetChanged() {
            mUserNaviLineHistoryAdapter.notifyDataSetChanged();

            mFootLayout.setVisibility((mHistoryUserNaviLines.size() > 0) ? View.VISIBLE : View.GONE);
        }

        /**
         * The first pass checks the destination. Any type-3 point without both coordinates above
         * zero stops the search, with a prompt only when not silent. The last type-3 point names
         * the route, and with no type-3 point the name stays unset. The second pass keeps only
         * points whose latitude and longitude are both above zero. For example, start (0, 0) and
         * destination (31.2, 121.5) give a route holding just the destination.
         */
        private void search(boolean isSilent) {
            ArrayList<USER_NAVI_POINT> ars = new ArrayList<>();
            USER_NAVI navi = new USER_NAVI();
            for (int i = 0, size = mUserNavi.getUSER_NAVI_POINTs().size(); i < size; i++) {
                USER_NAVI_POINT point = mUserNavi.getUSER_NAVI_POINTs().get(i);
                if (point.getUNP_TYPE() == 3) {
                    if (point.getUNP_LAT() > 0 && point.getUNP_LNG() > 0) {
                        navi.setUN_NAME(point.getUNP_NAME());
                    } else {
                        if (!isSilent) MessageHelper.showToast("请先设置目的地");
                        return;
                    }
                }
            }
            for (int i = 0, size = mUserNavi.getUSER_NAVI_POINTs().size(); i < size; i++) {
                USER_NAVI_POINT point = mUserNavi.getUSER_NAVI_POINTs().get(i);
                if (point.getUNP_LAT() > 0 && point.getUNP_LNG() > 0) {
                    ars.add(point);
                }
            }
            // The route gets the current user id, UN_TYPE 3 and settings from the vehicle now
            // shown, then the map line screen opens with it.
            navi.setU_ID(UserHelper.getUserId());
            navi.setUSER_NAVI_POINTs(ars);
            navi.setUN_TYPE(3);
            // 初始化导航设置
            navi.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
            UserNaviMapLineFragment.start(getContext(), navi);
        }

        /**
         * Changes the contents in place rather than swapping the list, because the history adapter
         * wraps this same list object. A null argument leaves the list empty.
         */
        private void setHistory(List<USER_NAVI> list) {
            mHistoryUserNaviLines.clear();
            if (list != null) {
                mHistoryUserNaviLines.addAll(list);
            }
            onHistoryDataSetChanged();
        }

        /**
         * Acts only on the point-search request with RESULT_OK. The returned point takes the slot
         * whose sort equals mCurrentPoint's and inherits that entry's type and sort, so it keeps
         * the slot's role. For example, a tapped entry with sort 2 and type 3 makes the picked
         * point sort 2, type 3, at that index. The break stops at the first match.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQ_USER_NAVI_ADDR:
                    if (resultCode == Activity.RESULT_OK) {
                        USER_NAVI_POINT point = (USER_NAVI_POINT) data
                                .getSerializableExtra(USER_NAVI_POINT.class.getName());
                        boolean isReplace = false;
                        for (int i = 0, size = mUserNavi.getUSER_NAVI_POINTs().size(); i < size; i++) {
                            USER_NAVI_POINT nowPoint = mUserNavi.getUSER_NAVI_POINTs().get(i);
                            if (nowPoint.getUNP_SORT() == mCurrentPoint.getUNP_SORT()) {
                                point.setUNP_TYPE(nowPoint.getUNP_TYPE());
                                point.setUNP_SORT(mCurrentPoint.getUNP_SORT());
                                mUserNavi.getUSER_NAVI_POINTs().set(i, point);
                                isReplace = true;
                                break;
                            }
                        }
                        // Only the line adapter is refreshed; the edit rows depend on point type,
                        // which the replacement keeps.
                        mUserNaviLineAdapter.notifyDataSetChanged();

                        if (isReplace) {
                            // The history snapshot keeps the route id, uses UN_TYPE -1, takes its
                            // name from the type-3 point, and keeps only points with both
                            // coordinates above zero. Its list is new, but the point objects are
                            // the same ones held by mUserNavi.
                            USER_NAVI mh = new USER_NAVI();
                            mh.setUN_ID(mUserNavi.getUN_ID());
                            mh.setU_ID(UserHelper.getUserId());
                            mh.setUN_TYPE(-1);
                            mh.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                            for (USER_NAVI_POINT np : mUserNavi.getUSER_NAVI_POINTs()) {
                                if (np.getUNP_TYPE() == 3) {
                                    mh.setUN_NAME(np.getUNP_NAME());
                                }
                                if (np.getUNP_LAT() > 0 && np.getUNP_LNG() > 0) {
                                    mh.getUSER_NAVI_POINTs().add(np);
                                }
                            }

                            // History is saved before the search, so the entry is stored even when
                            // the silent search stops on a missing destination.
                            addHistory(mh);
                            // 切换导航路线
                            search(true);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mSearchTextView) {
                search(false);
            } else if (v == mClearView) {
                onClearClick();
            }
        }

        /**
         * A tap in the history list opens that saved route. A tap in the point list starts the
         * point picker for the tapped point.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mLineHistoryListView) {
                // A tap on the footer arrives with a position equal to the list size, so this
                // check sends it nowhere.
                if (position >= mHistoryUserNaviLines.size()) return;
                USER_NAVI mh = mHistoryUserNaviLines.get(position);
                // 初始化导航设置
                mh.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
                UserNaviMapLineFragment.start(getContext(), mh);
            } else if (parent == mLineListView) {
                mCurrentPoint = mUserNavi.getUSER_NAVI_POINTs().get(position);
                // The request goes through the outer fragment so the result reaches this view's
                // onActivityResult under REQ_USER_NAVI_ADDR.
                UserNaviSearchLineFragment.this.startActivityForResult(UserNaviSearchPointFragment.getIntent(getContext()),
                        REQ_USER_NAVI_ADDR);

            }
        }
    }

    /**
     * Draws an edit row for each route point from the same list as the line adapter. Each row
     * shows or hides its start label, end label, waypoint area and add/delete icons according to
     * the point type.
     */
    private static class UserNaviLineEditAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {
        UserNaviLineEditAdapter(Context context, ArrayList<USER_NAVI_POINT> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
            private ImageView mAddImageView = null;
            private ImageView mDelImageView = null;
            private TextView mStartTextView;
            private TextView mEndTextView;
            private LinearLayout mPointsLinearLayout;

            ListItemView() {
                super(R.layout.listview_item_user_naviline_edit);

                initView();
            }

            private void initView() {
                mAddImageView = (ImageView) findViewById(R.id.listview_item_user_naviline_edit_add);
                mDelImageView = (ImageView) findViewById(R.id.listview_item_user_naviline_edit_del);
                mAddImageView.setOnClickListener(this);
                mDelImageView.setOnClickListener(this);

                mStartTextView = (TextView) findViewById(R.id.listview_item_user_naviline_edit_start);
                mEndTextView = (TextView) findViewById(R.id.listview_item_user_naviline_edit_end);
                mPointsLinearLayout = (LinearLayout) findViewById(R.id.listview_item_user_naviline_edit_points);
            }

            @Override
            public void setData(USER_NAVI_POINT data, int position) {
                // Each branch sets all five views, because rows are reused. A point whose type is
                // not 1, 2 or 3 keeps the visibility left from the row's previous use.
                if (data.getUNP_TYPE() == 3) {
                    // 当前为终点
                    mAddImageView.setVisibility(View.GONE);
                    mDelImageView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.VISIBLE);

                    mStartTextView.setVisibility(View.GONE);
                    mEndTextView.setVisibility(View.VISIBLE);
                } else if (data.getUNP_TYPE() == 2) {
                    // 当前是中途点
                    mStartTextView.setVisibility(View.GONE);
                    mEndTextView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.VISIBLE);
                    mDelImageView.setVisibility(View.VISIBLE);
                    mAddImageView.setVisibility(View.GONE);
                } else if (data.getUNP_TYPE() == 1) {
                    // 当前为起点
                    mStartTextView.setVisibility(View.VISIBLE);
                    mEndTextView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.GONE);
                    mAddImageView.setVisibility(View.GONE);
                    mDelImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    /**
     * One row per route point, showing only the point's name.
     */
    private static class UserNaviLineAdapter extends BaseCommonAdapter<USER_NAVI_POINT> {
        UserNaviLineAdapter(Context context, ArrayList<USER_NAVI_POINT> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            /**
             * Java runs this initializer after super(...) returns, so the lookup sees the view the
             * base constructor set up from the row layout.
             */
            private TextView mTitleTextView = (TextView) findViewById(R.id.listview_item_user_naviline_title);

            ListItemView() {
                super(R.layout.listview_item_user_naviline);
            }

            @Override
            public void setData(USER_NAVI_POINT data, int position) {
                mTitleTextView.setText(data.getUNP_NAME());
            }
        }
    }

    /**
     * Lists saved routes, each as one line of text built from its points.
     */
    private static class UserNaviLineHistoryAdapter extends BaseCommonAdapter<USER_NAVI> {
        UserNaviLineHistoryAdapter(Context context, List<USER_NAVI> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mLineTextView = (TextView) findViewById(R.id.listview_item_user_naviline_history_text);

            ListItemView() {
                super(R.layout.listview_item_user_naviline_history);
            }

            /**
             * Takes the last point of each type, since later points of the same type overwrite
             * earlier ones, and joins them with arrows. A missing start becomes a fixed "my
             * location" label, and a missing waypoint or end is left out. For example, points
             * [type 2 A, type 3 B] produce the label, then A, then B.
             */
            @Override
            public void setData(USER_NAVI data, int position) {
                USER_NAVI_POINT mStart = null;
                USER_NAVI_POINT mMiddle = null;
                USER_NAVI_POINT mEnd = null;
                if (data.getUSER_NAVI_POINTs() != null && data.getUSER_NAVI_POINTs().size() > 0) {
                    for (USER_NAVI_POINT point : data.getUSER_NAVI_POINTs()) {
                        if (point.getUNP_TYPE() == 1) {
                            mStart = point;
                        } else if (point.getUNP_TYPE() == 2) {
                            mMiddle = point;
                        } else if (point.getUNP_TYPE() == 3) {
                            mEnd = point;
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                if (mStart != null) {
                    sb.append(mStart.getUNP_NAME()).append(" → ");
                } else {
                    sb.append("我的位置 → ");
                }
                if (mMiddle != null) {
                    sb.append(mMiddle.getUNP_NAME()).append(" → ");
                }
                if (mEnd != null) {
                    sb.append(mEnd.getUNP_NAME());
                }

                mLineTextView.setText(sb);
            }
        }
    }
}
