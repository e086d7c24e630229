/*
 * Shows a vehicle's maintenance items as a grouped list with pull-to-refresh and an empty-state
 * view. The inner FragmentView first builds the list from locally stored items and, once that is
 * shown, may fetch fresh items from the network. Fetched items are not shown raw; they go back
 * through the same grouping path. Grouping looks each item up in the manual-item dictionary, puts
 * it in one of six category buckets, moves overdue items to the front of each bucket and inserts a
 * header row before every non-empty bucket. The result replaces the contents of the one list
 * shared with the adapter, whose row view draws either a category header or an item card with
 * mileage and time status. The vehicle comes from the "UV_ID" argument written by newInstance.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.cache.user.MaintainProjectStore;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_PROJECT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetMaintainProjectTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaintainProjectFragment extends StatFragment {
    /**
     * Stores the vehicle id under "UV_ID", the key getVehicle reads back with 0 as the default
     * when the argument is absent.
     */
    public static Fragment newInstance(int vehicledId) {
        Fragment fragment = new MaintainProjectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("UV_ID", vehicledId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns a new FragmentView, which builds its views and starts the first local load in its
     * own constructor.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view reference and the list state; every load path ends in setListData, the only
     * place mMaintainProjectList changes after initView creates it.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
        private ListView mListView = null;
        private BaseNoRecordView mBaseNoRecordView;

        /**
         * The same instance is handed to mListAdapter in initView and is only cleared and
         * refilled, never reassigned.
         */
        private List<USER_MAINTAIN_PROJECT> mMaintainProjectList = null;
        private MaintainProjectListAdapter mListAdapter = null;

        /**
         * Resolved once in the constructor and used by both loaders, so it has to be set before
         * either of them runs.
         */
        private USER_VEHICLE mVehicle = null;

        /**
         * Order matters: initView has to create the list and adapter before loadLocalData's result
         * reaches setListData, and mVehicle has to be set before loadLocalData reads its UV_ID.
         * Passing true asks for a network fetch once the local rows are shown.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);
            initView();
            // 加载数据
            mVehicle = getVehicle();
            // 加载本地数据
            loadLocalData(true, null);
        }

        private USER_VEHICLE getVehicle() {
            // Looks the vehicle up by the id stored in newInstance; a missing argument gives id 0.
            return VehicleController.getVehicleById(getArguments().getInt("UV_ID", 0));
        }

        private void initView() {
            // 初始化列表
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            // A user pull always runs a foreground fetch (isBack false), so the spinner, error
            // toasts and the empty-state check all apply.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadWebData(false);
                }
            });
            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mMaintainProjectList = new ArrayList<>();
            // The adapter gets mMaintainProjectList itself; setListData changes that instance and
            // then calls notifyDataSetChanged.
            mListAdapter = new MaintainProjectListAdapter(getContext(), mMaintainProjectList);
            mListView.setAdapter(mListAdapter);
            // 初始化无数据状态
            mBaseNoRecordView = new BaseNoRecordView(getView());
            // Tapping the empty-state view retries the fetch in the foreground, the same as a
            // pull.
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebData(false);
                }
            });
            // Starts hidden; refreshView shows it only after a load leaves the list empty.
            mBaseNoRecordView.hide();

        }

        /**
         * 加载本地数据
         *
         * @param isLoadWebData 同时更新网络信息
         * @param maintainProjects 网络获取的保养项目，为空时读取本地保存的项目
         */
        private void loadLocalData(final boolean isLoadWebData, final List<USER_MAINTAIN_PROJECT> maintainProjects) {
            // doInBackground builds the grouped list and onPostExecute shows it and, when asked,
            // starts a fetch.
            new ResultTask<List<USER_MAINTAIN_PROJECT>>() {

                @Override
                protected List<USER_MAINTAIN_PROJECT> doInBackground() {
                    // One bucket per category id from 9 to 14; the final list keeps the buckets in
                    // that order.
                    List<USER_MAINTAIN_PROJECT> basicLists = new ArrayList<>();//基础保养
                    List<USER_MAINTAIN_PROJECT> TeresLists = new ArrayList<>();//轮胎
                    List<USER_MAINTAIN_PROJECT> brakeLists = new ArrayList<>();//刹车系统
                    List<USER_MAINTAIN_PROJECT> EaswearLists = new ArrayList<>();//易损件
                    List<USER_MAINTAIN_PROJECT> CarbonLists = new ArrayList<>();//积碳清洗
                    List<USER_MAINTAIN_PROJECT> KeypartsLists = new ArrayList<>();//关键部件
                    //1.获取本地信息
                    List<USER_MAINTAIN_PROJECT> list = new ArrayList<>();
                    // The items are added to a new list; a null maintainProjects means the stored
                    // items for mVehicle are read, otherwise the items just fetched by loadWebData
                    // are grouped.
                    list.addAll(maintainProjects == null ? MaintainProjectStore.getMaintainProjects(mVehicle.getUV_ID()) : maintainProjects);
                    for (USER_MAINTAIN_PROJECT uakp : list) {
                        // Items with no dictionary entry are dropped, as are items whose category
                        // id is outside 9 to 14 (the default branch), so the shown list can be
                        // shorter than the input.
                        DictManualItem item = DictManualItemOperation.getItem(uakp.getDMI_CODE());
                        if (item != null) {
                            // The category id is written onto the item object itself, so the
                            // objects in a list passed in as maintainProjects carry the new
                            // DMIC_ID too.
                            uakp.setDMIC_ID(item.getCategoryId());//!!!把所属项的DMIC_ID给附上
                            //把保养项按照项目类型分类
                            switch(item.getCategoryId()){
                                case 9:
                                    basicLists.add(uakp);
                                    break;
                                case 10:
                                    TeresLists.add(uakp);
                                    break;
                                case 11:
                                    brakeLists.add(uakp);
                                    break;
                                case 12:
                                    EaswearLists.add(uakp);
                                    break;
                                case 13:
                                    CarbonLists.add(uakp);
                                    break;
                                case 14:
                                    KeypartsLists.add(uakp);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    //把每一项下的保养项排序,超出的在前面
                    Collections.sort(basicLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(basicLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    // Same overdue-first rule for the remaining buckets, each sorted on its own.
                    Collections.sort(TeresLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(brakeLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(EaswearLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(CarbonLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(KeypartsLists, new Comparator<USER_MAINTAIN_PROJECT>() {
                        @Override
                        public int compare(USER_MAINTAIN_PROJECT lhs, USER_MAINTAIN_PROJECT rhs) {
                            if (lhs.isTimeOut() != rhs.isTimeOut()) {
                                return lhs.isTimeOut() ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    //完成上面排序以后,再把项目排序加到列表
                    //3.先把有名字的项目加进去,再把保养项加进去
                    List<USER_MAINTAIN_PROJECT> projectList = new ArrayList<>();
                    // Each non-empty bucket gets a header row before it, a new object that carries
                    // only DMIC_ID and DMIC_NAME. The adapter tells headers from items by a
                    // non-null DMIC_NAME. Empty buckets get no header: with only tire and brake
                    // items the list is [轮胎 header, tire items, 刹车系统 header, brake items].
                    if (!basicLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(9);
                        upName.setDMIC_NAME("基础保养项");
                        projectList.add(upName);
                        projectList.addAll(basicLists);
                    }
                    if (!TeresLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(10);
                        upName.setDMIC_NAME("轮胎");
                        projectList.add(upName);
                        projectList.addAll(TeresLists);
                    }
                    if (!brakeLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(11);
                        upName.setDMIC_NAME("刹车系统");
                        projectList.add(upName);
                        projectList.addAll(brakeLists);
                    }
                    if (!EaswearLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(12);
                        upName.setDMIC_NAME("易损件");
                        projectList.add(upName);
                        projectList.addAll(EaswearLists);
                    }
                    if (!CarbonLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(13);
                        upName.setDMIC_NAME("积碳清洗");
                        projectList.add(upName);
                        projectList.addAll(CarbonLists);
                    }
                    if (!KeypartsLists.isEmpty()) {
                        USER_MAINTAIN_PROJECT upName = new USER_MAINTAIN_PROJECT();
                        upName.setDMIC_ID(14);
                        upName.setDMIC_NAME("关键部件");
                        projectList.add(upName);
                        projectList.addAll(KeypartsLists);
                    }
                    // Never null; an input with no matching items gives an empty list.
                    return projectList;
                }

                @Override
                protected void onPostExecute(List<USER_MAINTAIN_PROJECT> projectList) {
                    // Shows the grouped rows first, then fetches only when the constructor asked
                    // for it. The fetch runs in background mode when local rows exist, so a cached
                    // list gets no spinner or error toasts. An empty local list gets a foreground
                    // fetch.
                    setListData(projectList);
                    //在线获取
                    if (isLoadWebData)
                        loadWebData(projectList != null && !projectList.isEmpty());
                }
            }.execute();
        }


        /**
         * 加载网络数据
         *
         * @param isBack 是否在后台继续刷新
         */
        private void loadWebData(final boolean isBack) {
            // With isBack true every visible side effect is skipped: the spinner start and stop,
            // the error toasts and the final empty-state check.
            new GetMaintainProjectTask(mVehicle).start(new TaskResultDispatcher() {

                @Override
                public void onSucceed(Object tag) {
                    // The fetched items go back through loadLocalData with isLoadWebData false,
                    // which regroups and shows them without starting another fetch. A null tag
                    // would make loadLocalData fall back to the stored items.
                    loadLocalData(false, (ArrayList<USER_MAINTAIN_PROJECT>) tag);
                }

                @Override
                public void onFailed(RequestError error) {
                    // Request failures and API errors both toast only in foreground mode; a
                    // background fetch fails silently and the local rows stay on screen.
                    if (!isBack) {
                        MessageHelper.showToast(RequestError.messageOf(error));
                    }
                }

                @Override
                public void onError(ApiResult result) {
                    if (!isBack) {
                        MessageHelper.showToast(ApiResult.formatError(result));
                    }
                }

                @Override
                public void onPostExecute() {
                    // Stops the foreground spinner and checks the empty state again; after a
                    // success, setListData also calls refreshView when the regrouping task ends.
                    if (!isBack) {
                        mSwipeRefreshLayout.onRefreshComplete();
                        refreshView();
                    }
                }

                @Override
                public void onPreExecute() {
                    // Hides the empty-state view while a foreground fetch runs, so only the
                    // spinner is visible.
                    if (!isBack) {
                        mSwipeRefreshLayout.onRefreshStart();
                        mBaseNoRecordView.hide();
                    }
                }

                @Override
                public boolean isCancel() {
                    // Answers the dispatcher's cancel check with the host's isFinishing state.
                    return isFinishing();
                }
            });
        }

        /**
         * The empty-state view shows only when the shared list has no rows at all, headers
         * included. A header is only added together with at least one item, so an empty list means
         * there are no items to show.
         */
        private void refreshView() {
            if (mMaintainProjectList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        private void setListData(List<USER_MAINTAIN_PROJECT> maintainProjects) {
            // Clears and refills the shared list in place; a null argument just empties it, and
            // the adapter and empty state are updated either way.
            mMaintainProjectList.clear();
            if (maintainProjects != null) {
                mMaintainProjectList.addAll(maintainProjects);
            }
            mListAdapter.notifyDataSetChanged();
            refreshView();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // 加载本地数据
            loadLocalData(false, null);
        }

        /**
         * 用户维护适配器
         */
        private class MaintainProjectListAdapter extends BaseCommonAdapter<USER_MAINTAIN_PROJECT> {

            public MaintainProjectListAdapter(Context context, List<USER_MAINTAIN_PROJECT> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One layout serves both row kinds: mCategoryTextView for headers and
             * mMainLinearLayout for items. Rows are reused, so setData sets both visibilities and
             * every selected state on each call.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private TextView mCategoryTextView = null;
                private LinearLayout mMainLinearLayout = null;

                private ImageView mTitleImageView;
                private TextView mTitleTextView;
                private TextView mOverTextView; // 超出
                private TextView mTimesTextView;
                private TextView mContentTextView;

                private View mMileageView;
                private TextView mMileageTextView;
                private TextView mMileageContextTextView; // 温馨提示

                private ProgressBar mMileageProgressBar;

                private View mTimeView;
                private TextView mTimeTextView;
                private TextView mTimeContextTextView; // 温馨提示

                private ProgressBar mTimeProgressBar;

                private LinearLayout mPeriodLinearLayout; // 不保养周期

                ListItemView() {
                    super(R.layout.maintain_project_info_view_item);

                    initView();
                }

                private void initView() {
                    mCategoryTextView = (TextView) findViewById(R.id.maintain_project_info_item_category_title_tv);
                    mMainLinearLayout = (LinearLayout) findViewById(R.id.maintain_project_main_ll);
                    mTitleImageView = (ImageView) findViewById(R.id.maintain_project_info_item_image);
                    mTitleTextView = (TextView) findViewById(R.id.maintain_project_info_item_title);
                    mOverTextView = (TextView) findViewById(R.id.maintain_project_info_item_over);
                    mTimesTextView = (TextView) findViewById(R.id.maintain_project_info_item_times);
                    mContentTextView = (TextView) findViewById(R.id.maintain_project_info_item_content);

                    mMileageView = findViewById(R.id.maintain_project_info_item_mileage_rl);
                    // The mileage and time panels are neither enabled nor clickable; their
                    // selected state only styles the overdue case, and the row's own click
                    // listener is set at the end of initView.
                    mMileageView.setEnabled(false);
                    mMileageView.setClickable(false);
                    mMileageTextView = (TextView) findViewById(R.id.maintain_project_info_item_mileage_tv1);
                    mMileageContextTextView = (TextView) findViewById(R.id.maintain_project_info_item_mileage_tv2);

                    mMileageProgressBar = (ProgressBar) findViewById(R.id.maintain_project_info_item_mileage_pb);
                    mTimeView = findViewById(R.id.maintain_project_info_item_time_rl);
                    mTimeView.setEnabled(false);
                    mTimeView.setClickable(false);
                    mTimeTextView = (TextView) findViewById(R.id.maintain_project_info_item_time_tv1);
                    mTimeContextTextView = (TextView) findViewById(R.id.maintain_project_info_item_time_tv2);
                    mTimeProgressBar = (ProgressBar) findViewById(R.id.maintain_project_info_item_time_pb);

                    mPeriodLinearLayout = (LinearLayout) findViewById(R.id.maintain_project_info_item_period_ll);
                    getView().setOnClickListener(this);
                }

                /**
                 * Colour thresholds: a percent of at most 20 gets the red drawable, 21 to 50
                 * yellow, above 50 blue; for example 35 gets yellow. The progress value is set
                 * before the drawable is swapped.
                 */
                private void setProgressBar(ProgressBar progressBar, int percent) {
                    progressBar.setProgress(percent);
                    if (percent <= 20) {
                        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.maintain_progress_red));
                    } else if (percent <= 50) {
                        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.maintain_progress_yellow));
                    } else {
                        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.maintain_progress_blue));
                    }
                }

                @Override
                public void onClick(View v) {
                    USER_MAINTAIN_PROJECT data = getData();
                    // Header rows have a non-null DMIC_NAME and ignore taps. An item with
                    // DMI_TIMES of 0 or less does not open either; any other item opens its
                    // history screen for this vehicle.
                    if (data.getDMIC_NAME() == null) {//!!!先判断是不是项目名称
                        if (data.getDMI_TIMES() <= 0) return;
                        MaintainProjectHistoryFragment.start(getContext(), mVehicle.getUV_ID(), data);
                    }
                }

                @Override
                public void setData(USER_MAINTAIN_PROJECT data, int index) {
                    // A non-null DMIC_NAME marks a header row built in loadLocalData; only its
                    // category title is shown.
                    if (data.getDMIC_NAME() != null) {
                        mCategoryTextView.setText(data.getDMIC_NAME());
                        mCategoryTextView.setVisibility(View.VISIBLE);
                        mMainLinearLayout.setVisibility(View.GONE);
                    } else {
                        mCategoryTextView.setVisibility(View.GONE);
                        mMainLinearLayout.setVisibility(View.VISIBLE);
                        // The icon is picked by DMI_CODE; its selected state is set below from
                        // isTimeOut.
                        mTitleImageView.setImageDrawable(DrawableUtil.getMaintainItemDrawable(getContext(), data.getDMI_CODE(), 1));
                        // Items for which ManualHelper.isBsxyCode holds get the fixed title 变速箱油
                        // instead of their DMI_NAME.
                        if (ManualHelper.isBsxyCode(data.getDMI_CODE())) {
                            mTitleTextView.setText("变速箱油");
                        } else {
                            mTitleTextView.setText(data.getDMI_NAME());
                        }

                        // Overdue items get a selected icon and the visible 超出 label; both are
                        // reset in the other branch because the row may be reused.
                        if (data.isTimeOut()) {
                            mTitleImageView.setSelected(true);
                            mOverTextView.setVisibility(View.VISIBLE);
                        } else {
                            mTitleImageView.setSelected(false);
                            mOverTextView.setVisibility(View.GONE);
                        }

                        mTimesTextView.setText(String.valueOf(data.getDMI_TIMES()));
                        // content stays null when there is neither a last date nor an interval to
                        // show, and that hides the text view. Each later part adds a newline only
                        // if text came before it.
                        StringBuilder content = null;
                        if (data.getDMI_LAST_TIME() != null) {
                            content = new StringBuilder();
                            content.append("上次保养：").append(DateUtils.formatDate(data.getDMI_LAST_TIME(), "yyyy-MM-dd"))
                                    .append("（").append(data.getDMI_LAST_MILEAGE()).append("公里）");
                        }

                        // Intervals are listed only when UVMN_IS_CYCLE is 0. Example: a mileage
                        // interval of 5000 with month interval 6 accepted by isValidPercent gives
                        // 保养间隔：5000公里/6个月. With no positive mileage interval but month interval 6
                        // it gives 保养间隔：6个月.
                        if (data.getUVMN_IS_CYCLE() == 0) {
                            if (ManualHelper.isPositive(data.getUMC_MILEAGE_INTERVAL())) {
                                if (content == null) {
                                    content = new StringBuilder();
                                } else {
                                    content.append("\n");
                                }

                                content.append("保养间隔：").append(data.getUMC_MILEAGE_INTERVAL()).append("公里");

                                if (ManualHelper.isValidPercent(data.getUMC_MONTH_INTERVAL())) {
                                    content.append("/")
                                            .append(data.getUMC_MONTH_INTERVAL()).append("个月");
                                }

                            } else if (ManualHelper.isValidPercent(data.getUMC_MONTH_INTERVAL())) {
                                if (content == null) {
                                    content = new StringBuilder();
                                } else {
                                    content.append("\n");
                                }
                                content.append("保养间隔：").append(data.getUMC_MONTH_INTERVAL()).append("个月");
                            }
                        }

                        if (content == null) {
                            mContentTextView.setVisibility(View.GONE);
                        } else {
                            mContentTextView.setVisibility(View.VISIBLE);
                            mContentTextView.setText(content);
                        }
                        // A positive mileage interval shows either the overdue state or the
                        // remaining distance with a bar. Otherwise the panel shows 该项未涉及 and 里程周期
                        // with no bar.
                        if (ManualHelper.isPositive(data.getUMC_MILEAGE_INTERVAL())) {
                            if (data.getDMI_MILEAGE() < 0) {
                                mMileageView.setSelected(true);
                                mMileageTextView.setText("超过保养里程");
                                mMileageContextTextView.setVisibility(View.VISIBLE);
                                mMileageContextTextView.setSelected(true);
                                // DMI_MILEAGE is rounded to int and shown without its sign; for
                                // example -123.6 rounds to -124 and prints as 124公里.
                                int m = Math.round(data.getDMI_MILEAGE());
                                mMileageContextTextView.setText(Math.abs(m) + "公里");
                                mMileageProgressBar.setVisibility(View.GONE);
                            } else {
                                mMileageView.setSelected(false);
                                // The remaining distance is rounded too, so 4999.5 shows as
                                // 里程剩余5000公里; the bar uses the separate DMI_PERCENT_MILEAGE value.
                                mMileageTextView.setText("里程剩余" + Math.round(data.getDMI_MILEAGE()) + "公里");
                                mMileageContextTextView.setVisibility(View.GONE);

                                mMileageProgressBar.setVisibility(View.VISIBLE);
                                setProgressBar(mMileageProgressBar, data.getDMI_PERCENT_MILEAGE()); // 百分比
                            }
                        } else {
                            mMileageView.setSelected(false);
                            mMileageTextView.setText("该项未涉及");
                            mMileageContextTextView.setVisibility(View.VISIBLE);
                            mMileageContextTextView.setText("里程周期");
                            mMileageContextTextView.setSelected(false);
                            mMileageProgressBar.setVisibility(View.GONE);
                        }
                        // The time panel follows the same pattern, gated by isValidPercent on the
                        // month interval and driven by DMI_TIME in days. For example DMI_TIME -3
                        // shows 超过保养时间 with 3天, while 40 shows 时间剩余40天 and a bar from
                        // DMI_PERCENT_TIME.
                        if (ManualHelper.isValidPercent(data.getUMC_MONTH_INTERVAL())) {
                            if (data.getDMI_TIME() < 0) {
                                mTimeView.setSelected(true);
                                mTimeTextView.setText("超过保养时间");
                                mTimeContextTextView.setVisibility(View.VISIBLE);
                                mTimeContextTextView.setSelected(true);
                                mTimeContextTextView.setText(Math.abs(data.getDMI_TIME()) + "天");
                                mTimeProgressBar.setVisibility(View.GONE);
                            } else {
                                mTimeView.setSelected(false);
                                mTimeTextView.setText("时间剩余" + data.getDMI_TIME() + "天");
                                mTimeContextTextView.setVisibility(View.GONE);

                                mTimeProgressBar.setVisibility(View.VISIBLE);
                                setProgressBar(mTimeProgressBar, data.getDMI_PERCENT_TIME()); // 百分比
                            }
                        } else {
                            mTimeView.setSelected(false);
                            mTimeTextView.setText("该项未涉及");
                            mTimeContextTextView.setVisibility(View.VISIBLE);
                            mTimeContextTextView.setText("时间周期");
                            mTimeContextTextView.setSelected(false);
                            mTimeProgressBar.setVisibility(View.GONE);
                        }
                        // The period section is hidden only when UVMN_IS_CYCLE is 1 and shown for
                        // any other value, 0 included.
                        if (data.getUVMN_IS_CYCLE() == 1) {
                            mPeriodLinearLayout.setVisibility(View.GONE);
                        } else {
                            mPeriodLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
