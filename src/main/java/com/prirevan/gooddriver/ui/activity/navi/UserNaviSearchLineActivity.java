/*
 * Lets the user build a navigation route from start, waypoint and destination points and open it
 * on the map line screen. The point list in mUserNavi backs two list adapters. Tapping a point
 * stores it in mCurrentPoint and opens UserNaviSearchActivity; the returned point replaces the
 * entry with the same UNP_SORT, then a history route is recorded and a search starts. Route
 * history is loaded on a background task into mHistoryUserNaviLines, which backs the history list
 * and decides whether the clear footer shows. Adding or clearing history updates the list at once
 * and writes through NaviHistoryDao in the background, and the point list and current index are
 * kept across recreation in the saved instance state.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.NaviPresetUtils;
import com.prirevan.gooddriver.f.e.NaviHistoryDao;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.a.c.NaviSetting;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the search and clear buttons and as item-click listener for both
 * the point list and the history list; each handler tells its sources apart by comparing
 * references.
 */
public class UserNaviSearchLineActivity extends BaseCommonTopActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Request code passed to UserNaviSearchActivity; onActivityResult only handles results
     * carrying it.
     */
    private static final int REQ_USER_NAVI_ADDR = 1000;
    /**
     * Bundle keys for the serialized point list and for the position of mCurrentPoint within that
     * list.
     */
    private static final String STATE_POINTS = "state_points";
    private static final String STATE_CURRENT_INDEX = "state_current_index";

    private ListView mLineListView;
    private ListView mLineEditListView;
    private TextView mSearchTextView;
    private ListView mLineHistoryListView;

    private USER_NAVI mUserNavi;
    private UserNaviLineAdapter mUserNaviLineAdapter;
    private UserNaviLineEditAdapter mUserNaviLineEditAdapter;
    private UserNaviLineHistoryAdapter mUserNaviLineHistoryAdapter;

    /**
     * Backing list of the history adapter; it is changed in place and never replaced, so the
     * adapter keeps showing it.
     */
    private ArrayList<USER_NAVI> mHistoryUserNaviLines;

    /**
     * Footer holding the clear button; shown only while the history list has at least one entry.
     */
    private FrameLayout mFootView = null;
    private TextView mClearTextView = null;

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private void initView()
    {
        // Restyles the header for a transparent bar: white back icon and white title, and the
        // title's parent view loses its background.
        getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        getCenterTextView().setTextColor(Color.WHITE);
        ((View) getCenterTextView().getParent()).setBackgroundColor(Color.TRANSPARENT);

        mLineListView = (ListView) findViewById(R.id.user_navi_line_lv);
        mLineEditListView = (ListView) findViewById(R.id.user_navi_line_edit_lv);
        mSearchTextView = (TextView) findViewById(R.id.user_navi_line_search_tv);
        mSearchTextView.setOnClickListener(this);
        mLineHistoryListView = (ListView) findViewById(R.id.user_navi_line_history_lv);

        mLineHistoryListView.setOnItemClickListener(this);
        mFootView = (FrameLayout) findViewById(R.id.user_navi_search_foot_fl);
        // The footer starts hidden until history loads with at least one entry.
        mFootView.setVisibility(View.GONE);
        mClearTextView = (TextView) mFootView.findViewById(R.id.user_navi_search_clear_tv);
        mClearTextView.setOnClickListener(this);

        mHistoryUserNaviLines = new ArrayList<>();

        mUserNaviLineHistoryAdapter = new UserNaviLineHistoryAdapter(this, mHistoryUserNaviLines);
        mLineHistoryListView.setAdapter(mUserNaviLineHistoryAdapter);

        // The working route starts from the preset default points. Both point adapters are built
        // on the list returned here, so later changes must edit that list in place and then notify
        // the adapters.
        mUserNavi = new USER_NAVI();
        mUserNavi.setUSER_NAVI_POINTs(NaviPresetUtils.getDefaultNaviPoints());

        mUserNaviLineAdapter = new UserNaviLineAdapter(this, mUserNavi.getUSER_NAVI_POINTs());
        mLineListView.setAdapter(mUserNaviLineAdapter);
        mLineListView.setOnItemClickListener(this);

        mUserNaviLineEditAdapter = new UserNaviLineEditAdapter(this, mUserNavi.getUSER_NAVI_POINTs());
        mLineEditListView.setAdapter(mUserNaviLineEditAdapter);
    }

    private void loadLocalHistory()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI>>()
        {
            @Override
            protected List<USER_NAVI> doInBackground()
            {
                // Runs in the background task; the result goes to setHistorys, which treats a null
                // list as empty.
                return NaviHistoryDao.getHistoryNavis(10);
            }

            @Override
            protected void onPostExecute(List<USER_NAVI> result)
            {
                setHistorys(result);
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_navi_line);

        setTopView("导航路线");

        initView();

        // History loading starts before the state restore below; it only touches the history list,
        // so the two do not interfere.
        loadLocalHistory();

        if (savedInstanceState != null)
        {
            @SuppressWarnings("unchecked")
            ArrayList<USER_NAVI_POINT> saved = (ArrayList<USER_NAVI_POINT>) savedInstanceState.getSerializable(STATE_POINTS);
            if (saved != null)
            {
                // Replaces the contents rather than the list object, so both point adapters stay
                // bound to it.
                mUserNavi.getUSER_NAVI_POINTs().clear();
                mUserNavi.getUSER_NAVI_POINTs().addAll(saved);
                mUserNaviLineAdapter.notifyDataSetChanged();
                mUserNaviLineEditAdapter.notifyDataSetChanged();
            }
            // The current point is saved as an index because the restored points are new
            // deserialized objects. A value of -1, or one outside the list, leaves mCurrentPoint
            // null.
            int current = savedInstanceState.getInt(STATE_CURRENT_INDEX, -1);
            if (current >= 0 && current < mUserNavi.getUSER_NAVI_POINTs().size())
                mCurrentPoint = mUserNavi.getUSER_NAVI_POINTs().get(current);
            // Returning here skips the automatic tap below, so recreating the screen does not
            // reopen the address search.
            return;
        }

        // On a fresh start this simulates a tap on position 1 of the point list: that point
        // becomes mCurrentPoint and UserNaviSearchActivity opens straight away.
        onItemClick(mLineListView, null, 1, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_POINTS, mUserNavi.getUSER_NAVI_POINTs());
        // indexOf yields -1 when the current point is no longer in the list, and the restore
        // treats that as no selection.
        outState.putInt(STATE_CURRENT_INDEX, mCurrentPoint == null ? -1 : mUserNavi.getUSER_NAVI_POINTs().indexOf(mCurrentPoint));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored and leave the route unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQ_USER_NAVI_ADDR:
                    USER_NAVI_POINT unp = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());

                    int unpIndex, unpSize;
                    // Finds the entry whose UNP_SORT equals the tapped point's. The returned point
                    // takes over that entry's type and sort, so it keeps its role and position. If
                    // nothing matches, the loop ends with unpIndex equal to unpSize.
                    for (unpIndex = 0, unpSize = mUserNavi.getUSER_NAVI_POINTs().size(); unpIndex < unpSize; unpIndex++)
                    {
                        if (mUserNavi.getUSER_NAVI_POINTs().get(unpIndex).getUNP_SORT() == mCurrentPoint.getUNP_SORT())
                        {
                            unp.setUNP_TYPE(mUserNavi.getUSER_NAVI_POINTs().get(unpIndex).getUNP_TYPE());
                            unp.setUNP_SORT(mCurrentPoint.getUNP_SORT());

                            mUserNavi.getUSER_NAVI_POINTs().set(unpIndex, unp);
                            break;
                        }
                    }

                    mUserNaviLineAdapter.notifyDataSetChanged();

                    // History is recorded and a search started only after a replacement. Example:
                    // with a start at (30, 120), a waypoint at (0, 0) and destination D at (31,
                    // 121), the history route is named D and holds only the start and D.
                    if (unpIndex != unpSize)
                    {
                        USER_NAVI navi = new USER_NAVI();
                        navi.setUN_ID(mUserNavi.getUN_ID());
                        navi.setU_ID(LoginUserUtils.getUserId());
                        // History entries use UN_TYPE -1 and reuse the working route's UN_ID.
                        navi.setUN_TYPE(-1);
                        navi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                        for (unpIndex = 0, unpSize = mUserNavi.getUSER_NAVI_POINTs().size(); unpIndex < unpSize; unpIndex++)
                        {
                            unp = mUserNavi.getUSER_NAVI_POINTs().get(unpIndex);
                            // type 3 is the destination
                            if (unp.getUNP_TYPE() == 3)
                                navi.setUN_NAME(unp.getUNP_NAME());
                            if (unp.getUNP_LAT() > 0 && unp.getUNP_LNG() > 0)
                                navi.getUSER_NAVI_POINTs().add(unp);
                        }
                        addHistory(navi);
                        // Passing true keeps search silent when the destination is still missing,
                        // because the user did not press search.
                        search(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(android.view.View view)
    {
        if (view == mSearchTextView)
        {
            search(false);
        } else if (view == mClearTextView)
        {
            onClearClick();
        }
    }

    private void onClearClick()
    {
        // The on-screen history is emptied at once. The stored history is cleared afterwards on a
        // background task whose result is ignored.
        setHistorys(null);

        new IntResultTask()
        {
            @Override
            protected int doInBackground()
            {
                NaviHistoryDao.clearHistoryNavis();
                return 0;
            }
        }.execute();
    }

    /**
     * Shows the same point list as an editable route, with each row's controls chosen by point
     * type.
     */
    private class UserNaviLineEditAdapter extends BaseCommonAdapter<USER_NAVI_POINT>
    {
        public UserNaviLineEditAdapter(Context context, ArrayList<USER_NAVI_POINT> list)
        {
            super(context, list);
        }

        private class ListItemView extends BaseCommonAdapter<USER_NAVI_POINT>.BaseCommonItemView implements View.OnClickListener
        {
            private ImageView mAddImageView = null;
            private ImageView mDelImageView = null;

            private TextView mStartTextView;
            private TextView mEndTextView;
            private LinearLayout mPointsLinearLayout;

            ListItemView()
            {
                super(R.layout.item_user_navi_line_edit);

                initView();
            }

            private USER_NAVI_POINT item = null;

            private void initView()
            {
                mAddImageView = (ImageView) findViewById(R.id.item_user_navi_line_add_iv);
                mDelImageView = (ImageView) findViewById(R.id.item_user_navi_line_del_iv);
                mAddImageView.setOnClickListener(this);
                mDelImageView.setOnClickListener(this);

                mStartTextView = (TextView) findViewById(R.id.item_user_navi_line_edit_start_tv);
                mEndTextView = (TextView) findViewById(R.id.item_user_navi_line_edit_end_tv);
                mPointsLinearLayout = (LinearLayout) findViewById(R.id.item_user_navi_line_edit_point_ll);
            }

            @Override
            public void onClick(View view)
            {
                if (view == mAddImageView)
                {
                } else if (view == mDelImageView)
                {
                }
            }

            @Override
            public void setData(USER_NAVI_POINT unp)
            {
                item = unp;

                // types: 1 start, 2 waypoint, 3 destination
                if (unp.getUNP_TYPE() == 3)
                {
                    // Destination row: end label and point area, with no add or delete button.
                    mAddImageView.setVisibility(View.GONE);
                    mDelImageView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.VISIBLE);
                    mStartTextView.setVisibility(View.GONE);

                    mEndTextView.setVisibility(View.VISIBLE);
                } else if (unp.getUNP_TYPE() == 2)
                {
                    // Waypoint row: point area with only the delete button.
                    mStartTextView.setVisibility(View.GONE);
                    mEndTextView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.VISIBLE);

                    mDelImageView.setVisibility(View.VISIBLE);
                    mAddImageView.setVisibility(View.GONE);
                } else if (unp.getUNP_TYPE() == 1)
                {
                    // Start row: only the start label.
                    mStartTextView.setVisibility(View.VISIBLE);
                    mEndTextView.setVisibility(View.GONE);
                    mPointsLinearLayout.setVisibility(View.GONE);

                    mAddImageView.setVisibility(View.GONE);
                    mDelImageView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public ListItemView findView()
        {
            return new ListItemView();
        }
    }

    /**
     * Shows each route point by name; tapping a row selects that point for replacement through the
     * address search.
     */
    private class UserNaviLineAdapter extends BaseCommonAdapter<USER_NAVI_POINT>
    {
        public UserNaviLineAdapter(Context context, ArrayList<USER_NAVI_POINT> list)
        {
            super(context, list);
        }

        private class ListItemView extends BaseCommonAdapter<USER_NAVI_POINT>.BaseCommonItemView
        {
            public TextView mTitleTextView = null;

            ListItemView()
            {
                super(R.layout.item_user_navi_line_set);

                initView();
            }

            private void initView()
            {
                mTitleTextView = (TextView) findViewById(R.id.item_user_navi_line_title_tv);
            }

            @Override
            public void setData(USER_NAVI_POINT unp)
            {
                mTitleTextView.setText(unp.getUNP_NAME());
            }
        }

        @Override
        public ListItemView findView()
        {
            return new ListItemView();
        }
    }

    /**
     * Sums up each stored route as one line of point names joined by arrows.
     */
    private class UserNaviLineHistoryAdapter extends BaseCommonAdapter<USER_NAVI>
    {
        public UserNaviLineHistoryAdapter(Context context, ArrayList<USER_NAVI> list)
        {
            super(context, list);
        }

        private class ListItemView extends BaseCommonAdapter<USER_NAVI>.BaseCommonItemView
        {
            private TextView mLineTextView = null;

            public ListItemView()
            {
                super(R.layout.item_user_navi_line);

                initItemView();
            }

            private void initItemView()
            {
                mLineTextView = (TextView) findViewById(R.id.item_user_navi_history_tv);
            }

            @Override
            public void setData(USER_NAVI un)
            {
                USER_NAVI_POINT start = null;
                USER_NAVI_POINT center = null;
                USER_NAVI_POINT end = null;

                // Only one point per type is kept, and a later point of the same type overwrites
                // an earlier one. Example: types 1 A, 2 B, 2 C, 3 D give the text A → C → D.
                if (un.getUSER_NAVI_POINTs() != null && un.getUSER_NAVI_POINTs().size() > 0)
                {
                    for (USER_NAVI_POINT unp : un.getUSER_NAVI_POINTs())
                    {
                        switch (unp.getUNP_TYPE())
                        {
                            case 1:
                                start = unp;
                                break;
                            case 3:
                                end = unp;
                                break;
                            case 2:
                                center = unp;
                                break;
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();

                // Without a start point, the fixed location label comes first.
                if (start != null)
                    sb.append(start.getUNP_NAME() + " → ");
                else
                    sb.append("我的位置" + " → ");

                if (center != null)
                    sb.append(center.getUNP_NAME() + " → ");

                // Without a destination, the text ends with a trailing arrow.
                if (end != null)
                    sb.append(end.getUNP_NAME());

                mLineTextView.setText(sb);
            }
        }

        @Override
        public ListItemView findView()
        {
            return new ListItemView();
        }
    }

    /**
     * Copies the given list into the adapter's backing list; null leaves it empty.
     */
    private void setHistorys(List<USER_NAVI> list)
    {
        mHistoryUserNaviLines.clear();
        if (list != null)
            mHistoryUserNaviLines.addAll(list);
        onHistoryDataSetChanged();
    }

    /**
     * Must run after every change to mHistoryUserNaviLines so that the adapter refreshes and the
     * footer's visibility matches whether any history is left.
     */
    private void onHistoryDataSetChanged()
    {
        mUserNaviLineHistoryAdapter.notifyDataSetChanged();
        if (mHistoryUserNaviLines.size() > 0)
            mFootView.setVisibility(View.VISIBLE);
        else
            mFootView.setVisibility(View.GONE);
    }

    private void addHistory(final USER_NAVI un)
    {
        // The newest entry goes first in memory. The same object is written by NaviHistoryDao on a
        // background task.
        mHistoryUserNaviLines.add(0, un);
        onHistoryDataSetChanged();

        new IntResultTask()
        {
            @Override
            protected int doInBackground()
            {
                NaviHistoryDao.addNaviHistory(un);
                return 0;
            }
        }.execute();
    }

    /**
     * Builds a route from the working points and opens the map line screen. When isAddHistory is
     * true the call follows a completed address pick, so the missing-destination toast is not
     * shown.
     */
    private void search(boolean isAddHistory)
    {
        ArrayList<USER_NAVI_POINT> points = new ArrayList<>();

        USER_NAVI un = new USER_NAVI();
        // Any destination without a positive latitude and longitude stops the search. A valid
        // destination names the route, and if there are several, the last one wins.
        for (int unpIndex = 0, unpSize = mUserNavi.getUSER_NAVI_POINTs().size(); unpIndex < unpSize; unpIndex++)
        {
            USER_NAVI_POINT unp = mUserNavi.getUSER_NAVI_POINTs().get(unpIndex);
            if (unp.getUNP_TYPE() == 3)
            {
                if (unp.getUNP_LAT() <= 0 || unp.getUNP_LNG() <= 0)
                {
                    if (!isAddHistory)
                        PromptUtils.showToast("请先设置目的地");
                    return;
                }
                un.setUN_NAME(unp.getUNP_NAME());
            }
        }

        // Only points with positive latitude and longitude are sent; others, such as a blank
        // waypoint, are dropped.
        for (int unpIndex = 0, unpSize = mUserNavi.getUSER_NAVI_POINTs().size(); unpIndex < unpSize; unpIndex++)
        {
            USER_NAVI_POINT unp = mUserNavi.getUSER_NAVI_POINTs().get(unpIndex);
            if (unp.getUNP_LAT() > 0 && unp.getUNP_LNG() > 0)
                points.add(unp);
        }

        un.setU_ID(LoginUserUtils.getUserId());
        un.setUSER_NAVI_POINTs(points);
        // Searched routes carry UN_TYPE 3, while history entries built in onActivityResult carry
        // -1.
        un.setUN_TYPE(3);
        // Routing settings come from the vehicle that UserNaviMainActivity currently shows.
        un.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));
        Intent intent = new Intent(getContext(), UserNaviMapLineActivity.class);
        intent.putExtra(USER_NAVI.class.getName(), un);
        ScreenLauncher.start(getContext(), intent);
    }

    /**
     * The point tapped in the line list. onActivityResult reads its UNP_SORT, so it must be set
     * before a result with REQ_USER_NAVI_ADDR arrives.
     */
    private USER_NAVI_POINT mCurrentPoint = null;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
    {
        if (adapterView == mLineHistoryListView)
        {
            // A history row opens the map directly with the stored route after refreshing its
            // settings for the current vehicle; the stored object itself is modified.
            USER_NAVI un = mHistoryUserNaviLines.get(index);
            un.setSetting(NaviSetting.forVehicle(getContext(), UserNaviMainActivity.getShowVehicle()));

            Intent intent = new Intent(getContext(), UserNaviMapLineActivity.class);
            intent.putExtra(USER_NAVI.class.getName(), un);
            ScreenLauncher.start(getContext(), intent);
        } else if (adapterView == mLineListView)
        {
            // A point row remembers the tapped point and waits for the picked address in
            // onActivityResult.
            mCurrentPoint = mUserNavi.getUSER_NAVI_POINTs().get(index);
            startActivityForResult(new Intent(getContext(), UserNaviSearchActivity.class), REQ_USER_NAVI_ADDR);
        }
    }
}
