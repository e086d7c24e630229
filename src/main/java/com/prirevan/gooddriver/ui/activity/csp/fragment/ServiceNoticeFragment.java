/*
 * Shows a paged list of service notices for one service member. The list is first filled from the
 * local CSP database and then refreshed from the server. The member comes from the launching
 * intent, and its ids build one PagedQuery that every load reuses. Each load switches that query
 * between a top refresh (main id 0, sort 1) and a next-page load keyed on the last item's ID (sort
 * 2). setData merges each result into the shared mServiceNotices list that the adapter renders.
 * Rows open news or coupon screens, mark notices read and send likes, using per-notice flags to
 * block repeat requests while one runs.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.GetMessagesTask;
import com.prirevan.gooddriver.net.task.ServiceStatisCheckTask;
import com.prirevan.gooddriver.net.task.ServiceStatisTask;
import com.prirevan.gooddriver.net.task.UpdateMessageViewTask;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 服务消息界面
public class ServiceNoticeFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * Opens this fragment in a CSP host activity, passing the member as a Serializable extra keyed
     * by the SERVICE_MEMBER class name, which is the key FragmentView reads it back with;
     * CommonFragmentActivity marks the intent no-scroll before launch.
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceNoticeFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Sets the top bar title, then builds the view; the FragmentView constructor starts all data
     * loading itself.
     */
    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("消息");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {
        private BaseNoRecordView mBaseNoRecordView = null;

        private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
        private CustomListView mListView = null;
        private ServiceNoticeListAdapter mListAdapter = null;

        /**
         * Backing list shared by reference with mListAdapter; setData mutates it in place, and
         * loadWebData reads its last element to find where the next page starts.
         */
        private List<SERVICE_NOTICE> mServiceNotices = null;
        /**
         * One query reused by every request; loadWebData overwrites main id and sort before each
         * call, and markMessageRead reads its ids from a background thread.
         */
        private PagedQuery mParam = null;

        private SERVICE_MEMBER mServiceMember = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);

            // Must run before initView, which dereferences mServiceMember to build mParam, so the
            // launching intent has to carry this extra.
            mServiceMember = (SERVICE_MEMBER) ServiceNoticeFragment.this.getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());

            // Dismisses the notification posted with id 40001 as soon as the list opens.
            NotificationHelper.cancelNotification(getContext(), 40001);

            initView();

            // Comes after initView because loading needs mParam, the adapter and the no-record
            // view to exist.
            loadLocalData();
        }

        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    // A tap on the empty view runs a top refresh with isLocal false, so errors are
                    // toasted and the refresh spinner shows.
                    loadWebData(true, false);
                }
            });
            mBaseNoRecordView.hide();

            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadWebData(true, false);
                }
            });

            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
            mListView.setDividerHeight(0);
            // The list's bottom refresh asks for the next page (isTop false), which loadWebData
            // turns into a sort-2 query after the last shown ID.
            mListView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(AbsListView absListView) {
                    loadWebData(false, false);
                }
            });
            mServiceNotices = new ArrayList<>();
            // The adapter gets the same list instance, so later in-place changes need only
            // notifyDataSetChanged.
            mListAdapter = new ServiceNoticeListAdapter(getContext(), mServiceNotices);
            mListView.setAdapter(mListAdapter);

            PagedQuery param = new PagedQuery();
            param.setUserId(mServiceMember.getU_ID());
            param.setUserVehicleId(mServiceMember.getUV_ID());
            param.setMbId(mServiceMember.getMB_ID());
            param.setSpId(mServiceMember.getSpId());
            mParam = param;
        }

        /**
         * Reads cached notices on a background task, shows them, then always starts a top web
         * refresh; isLocal is true only when the cache returned items, which keeps that refresh
         * quiet (no toasts, no spinners, no no-record update).
         */
        private void loadLocalData() {
            new ResultTask<List<SERVICE_NOTICE>>() {

                @Override
                protected List<SERVICE_NOTICE> doInBackground() {
                    return CspMainDatabaseAgent.getServiceNotices(mParam.getMbId(), mParam.getSpId());
                }

                @Override
                protected void onPostExecute(List<SERVICE_NOTICE> serviceConsultations) {
                    // isTop false appends to the still-empty list; a null cache result leaves it
                    // empty and shows the no-record view.
                    setData(serviceConsultations, false);

                    loadWebData(true, serviceConsultations != null && !serviceConsultations.isEmpty());
                }
            }.execute();
        }

        /**
         * Chooses the query from isTop and the current list. Example: with items whose last ID is
         * 57 and isTop false, main id becomes 57 with sort 2; with an empty list even a bottom
         * load falls back to main id 0 and sort 1.
         */
        private void loadWebData(boolean isTop, final boolean isLocal) {
            if (isTop || mServiceNotices.isEmpty()) {
                mParam.setMainId(0L);
                mParam.setSort(1);
            } else {
                mParam.setMainId(mServiceNotices.get(mServiceNotices.size() - 1).getID());
                mParam.setSort(2);
            }

            final boolean finalIsTop = isTop;

            new GetMessagesTask(mParam).start(new TaskResultDispatcher() {
                @Override
                public boolean isCancel() {
                    // Callbacks are dropped once the view is finishing, so no UI is touched after
                    // it closes.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    // Errors are toasted only for a non-quiet top refresh; failed next-page loads
                    // and quiet refreshes stay silent.
                    if (!isLocal && finalIsTop) {
                        MessageHelper.showToast(ApiResult.formatError(apiResult));
                    }
                }

                @Override
                public void onFailed(RequestError requestError) {
                    if (!isLocal && finalIsTop) {
                        MessageHelper.showToast(RequestError.messageOf(requestError));
                    }
                }

                @Override
                public void onPostExecute() {
                    // The loading flag is cleared on every completion, while spinners are stopped
                    // only for non-quiet loads because onPreExecute only started them in that
                    // case.
                    mListView.setLoading(false);

                    if (!isLocal) {
                        refreshView();
                        if (finalIsTop) mSwipeRefreshLayout.onRefreshComplete();
                        else mListView.onRefreshComplete();
                    }
                }

                @Override
                public void onPreExecute() {
                    mListView.setLoading(true);

                    if (!isLocal) {
                        mBaseNoRecordView.hide();
                        if (finalIsTop) mSwipeRefreshLayout.onRefreshStart();
                        else mListView.onRefreshStart();
                    }
                }

                @Override
                public void onSucceed(Object data) {
                    // The result is cast unchecked to a notice list; setData accepts the list as
                    // given.
                    List<SERVICE_NOTICE> serviceOrders = (List<SERVICE_NOTICE>) data;
                    setData(serviceOrders, finalIsTop);
                    // Paging stays enabled only after a full page; e.g. with a page size of 20, 20
                    // returned items keep it on and 13 turn it off.
                    mListView.setRefreshEnable(serviceOrders.size() == mParam.getPageSize());
                }
            });
        }

        /**
         * Copies the list first so the background thread works on a fixed snapshot. It marks all
         * local notices of this member's mb/sp read, then reports to the server only the notices
         * with no view time. Example: IDs 5, 8, 9 with only 5 and 9 unviewed send "5,9"; if all
         * have view times no request is sent.
         */
        private void markMessageRead() {
            final List<SERVICE_NOTICE> notices = new ArrayList<>(mServiceNotices);
            new Thread() {
                @Override
                public void run() {
                    CspMainDatabaseAgent.markNoticesReadLocal(mParam.getMbId(), mParam.getSpId());

                    if (!notices.isEmpty()) {
                        StringBuilder builder = null;
                        for (SERVICE_NOTICE serviceNotice : notices) {
                            if (serviceNotice.getVIEW_TIME() == null) {
                                // The first ID starts the builder with no leading comma; each
                                // later one is preceded by a comma.
                                if (builder == null) builder = new StringBuilder();
                                else builder.append(",");

                                builder.append(serviceNotice.getID());
                            }
                        }

                        if (builder != null) {
                            ServiceFilter param = new ServiceFilter();
                            param.setUserId(mParam.getUserId());
                            param.setUserVehicleId(mParam.getUV_ID());
                            param.setSpId(mParam.getSpId());
                            param.setMbId(mParam.getMbId());

                            String ids = builder.toString();
                            new UpdateMessageViewTask(param,ids).start();
                        }
                    }
                }
            }.start();
        }

        /**
         * Shows the no-record view exactly when the shared list is empty.
         */
        private void refreshView() {
            if (mServiceNotices.isEmpty()) mBaseNoRecordView.show();
            else mBaseNoRecordView.hide();
        }

        /**
         * A top load replaces the list and a bottom load appends to it. Before replacing, each new
         * item takes the like state of the old item with the same ID, so a like already shown
         * survives a refresh. Example: old ID 7 liked (state 1), new page holds ID 7 with state 0,
         * and after the merge the new item has state 1.
         */
        private void setData(List<SERVICE_NOTICE> list, boolean isTop) {
            if (isTop) {
                if (list != null && !mServiceNotices.isEmpty()) {
                    for (SERVICE_NOTICE newItem : list) {
                        for (SERVICE_NOTICE oldItem : mServiceNotices) {
                            if (oldItem.getID() == newItem.getID()) {
                                newItem.setLikeState(oldItem.getLikeState());
                                break;
                            }
                        }
                    }
                }
                // Clearing has to wait until after the like-state copy, since that loop reads the
                // old items.
                mServiceNotices.clear();
            }

            // A null list only clears (top) or keeps (bottom) the current items.
            if (list != null) mServiceNotices.addAll(list);
            mListAdapter.notifyDataSetChanged();

            refreshView();
        }

        /**
         * Marks shown notices read on the way out, then defers to the base class for the actual
         * back handling.
         */
        @Override
        protected boolean onBackPressed() {
            markMessageRead();

            return super.onBackPressed();
        }

        private class ServiceNoticeListAdapter extends BaseCommonAdapter<SERVICE_NOTICE> {

            public ServiceNoticeListAdapter(Context context, List<SERVICE_NOTICE> list) {
                super(context, list);
            }


            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One row view; it fetches its notice with getData at click time instead of keeping a
             * reference, so clicks act on whatever notice the row currently shows.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
                private View mMainView = null;
                private TextView mTimeTextView = null;
                private View mNewView = null;
                private TextView mTitleTextView = null;
                private TextView mContentTextView = null;
                private ImageView mClickImageView = null;
                private TextView mLikeTextView = null;

                ListItemView() {
                    super(R.layout.item_service_consultation_list);
                    initView();
                }

                private void initView() {
                    mMainView = findViewById(R.id.item_service_consultation_list_ll);
                    mTimeTextView = (TextView) findViewById(R.id.item_service_consultation_list_title_tv);
                    mNewView = findViewById(R.id.item_service_consultation_list_new_flag_v);
                    mTitleTextView = (TextView) findViewById(R.id.item_service_consultation_list_tag_tv);
                    mContentTextView = (TextView) findViewById(R.id.item_service_consultation_list_content_tv);
                    mClickImageView = (ImageView) findViewById(R.id.item_service_consultation_list_from_iv);
                    mLikeTextView = (TextView) findViewById(R.id.item_service_consultation_list_like_tv);

                    mMainView.setOnClickListener(this);
                    mLikeTextView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    final SERVICE_NOTICE serviceNotice = getData();

                    if (v == mLikeTextView) {
                        // The like tap sends a request only when the notice is not already liked
                        // (state 1).
                        if (serviceNotice.getLikeState() != 1) addLikeStatis(serviceNotice);
                    } else if (v == mMainView) {
                        // Type 274 opens the news detail, while 259, 269 and 279 open the coupon
                        // screen; setData enables the row only for these four types.
                        switch (serviceNotice.getTYPE()) {
                            case 274:
                                toNews(serviceNotice);
                                break;
                            case 259:
                            case 269:
                            case 279:
                                ServiceCouponMainFragment.start(ServiceNoticeListAdapter.this.getContext(), mServiceMember);

                                // The read state changes in memory first so the row's new marker
                                // hides at once, and the database write runs on its own thread
                                // with the ID copied into a final local.
                                if (!serviceNotice.isRead()) {
                                    serviceNotice.setLSTATE(1);
                                    ServiceNoticeListAdapter.this.notifyDataSetChanged();
                                    final long id = serviceNotice.getID();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            CspMainDatabaseAgent.markNoticeReadLocal(id);
                                        }
                                    }.start();
                                }
                                break;
                        }
                    }
                }

                /**
                 * When the notice has no view time, reports the view to the server (skipped while
                 * flag 4 is set) and marks it read. Then, unless flag 1 is set, it loads the
                 * activity info and opens the detail screen; flag 1 blocks a second lookup from a
                 * repeated tap while one runs.
                 */
                private void toNews(final SERVICE_NOTICE serviceNotice) {
                    if (serviceNotice.getVIEW_TIME() == null) {
                        // flag 4: view time update in progress
                        if (!serviceNotice.containFlags(4)) {
                            ServiceFilter param = new ServiceFilter();
                            param.setUserId(mServiceMember.getU_ID());
                            param.setUserVehicleId(mServiceMember.getUV_ID());
                            param.setSpId(mServiceMember.getSpId());
                            param.setMbId(mServiceMember.getMB_ID());

                            long id = serviceNotice.getID();
                            new UpdateMessageViewTask(param, id).start(new NoOpTaskListener() {
                                @Override
                                public void onSucceed(Object data) {
                                    // Setting the view time on success makes later taps skip both
                                    // the server update and the read marking.
                                    serviceNotice.setVIEW_TIME(new Date());
                                }

                                @Override
                                public void onPreExecute() {
                                    serviceNotice.addFlags(4);
                                }

                                @Override
                                public void onPostExecute() {
                                    serviceNotice.clearFlags(4);
                                }
                            });
                        }

                        // Read marking sits inside the no-view-time branch, so a notice that
                        // already has a view time is not marked here.
                        if (!serviceNotice.isRead()) {
                            serviceNotice.setLSTATE(1);
                            ServiceNoticeListAdapter.this.notifyDataSetChanged();

                            new Thread() {
                                @Override
                                public void run() {
                                    CspMainDatabaseAgent.markNoticeReadLocal(serviceNotice.getID());
                                }
                            }.start();
                        }
                    }

                    if (!serviceNotice.containFlags(1)) {
                        new ResultTask<ACTIVITY_BASEINFO>() {
                            @Override
                            protected ACTIVITY_BASEINFO doInBackground() {
                                // Prefers cached activity info for the notice's domain id; without
                                // it, a minimal one is built from the notice's URL and domain id.
                                ACTIVITY_BASEINFO activityBaseInfo = CacheDatabaseAgent.getActivityBaseInfo(serviceNotice.getDOMAIN_ID());
                                if (activityBaseInfo == null) {
                                    activityBaseInfo = new ACTIVITY_BASEINFO();
                                    activityBaseInfo.setAB_CONTENT_URL(serviceNotice.getURL());
                                    activityBaseInfo.setAB_ID(serviceNotice.getDOMAIN_ID());
                                }

                                // Both cached and newly built info get type 4 before the detail
                                // screen opens.
                                activityBaseInfo.setAB_TYPE(4);
                                return activityBaseInfo;
                            }

                            @Override
                            protected void onPreExecute() {
                                serviceNotice.addFlags(1);
                            }

                            @Override
                            protected void onPostExecute(ACTIVITY_BASEINFO activityBaseInfo) {
                                serviceNotice.clearFlags(1);

                                ServiceActivityDetailFragment.start(ServiceNoticeListAdapter.this.getContext(), mServiceMember, activityBaseInfo);
                            }
                        }.execute();
                    }
                }

                /**
                 * Asks the server whether this notice is liked and stores state 1 or -1. A "not
                 * liked" answer is ignored while a like request (flag 2) is in flight or once
                 * state is 1, so a late reply cannot undo a like made meanwhile. Flag 1 is set for
                 * the duration, and the check is skipped while flag 1 is set.
                 */
                private void checkLikeStatis(final SERVICE_NOTICE serviceNotice) {
                    if (serviceNotice.containFlags(1)) return;

                    // The query is built with type 4, filled from the member, and given the notice
                    // ID as its domain id; addLikeStatis builds the same query.
                    TypedServiceQuery param = new TypedServiceQuery(4);
                    param.fromMember(mServiceMember);
                    param.setDomainId(serviceNotice.getID());

                    new ServiceStatisCheckTask(param).start(new NoOpTaskListener() {
                        @Override
                        public boolean isCancel() {
                            return FragmentView.this.isFinishing();
                        }

                        @Override
                        public void onSucceed(Object data) {
                            boolean isLike = (Boolean) data;
                            if (isLike) serviceNotice.setLikeState(1);
                            else if (!serviceNotice.containFlags(2) && serviceNotice.getLikeState() != 1)
                                serviceNotice.setLikeState(-1);

                            ServiceNoticeListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPreExecute() {
                            serviceNotice.addFlags(1);
                        }

                        @Override
                        public void onPostExecute() {
                            serviceNotice.clearFlags(1);
                        }
                    });
                }

                /**
                 * Sends a like for the notice. Flag 2 is set before the request and the rows
                 * redrawn, so the button disables at once, because setData treats flag 2 like a
                 * finished like. On success the state becomes 1, and the flag is cleared when the
                 * call completes.
                 */
                private void addLikeStatis(final SERVICE_NOTICE serviceNotice) {
                    // flag 2: like request in progress
                    if (serviceNotice.containFlags(2)) return;

                    TypedServiceQuery param = new TypedServiceQuery(4);
                    param.fromMember(mServiceMember);
                    param.setDomainId(serviceNotice.getID());

                    new ServiceStatisTask(param).start(new SilentToastTaskListener() {
                        @Override
                        public boolean isCancel() {
                            return FragmentView.this.isFinishing();
                        }

                        @Override
                        public void onSucceed(Object data) {
                            serviceNotice.setLikeState(1);
                            ServiceNoticeListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPreExecute() {
                            serviceNotice.addFlags(2);
                            ServiceNoticeListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPostExecute() {
                            serviceNotice.clearFlags(2);
                            ServiceNoticeListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void setData(SERVICE_NOTICE data, int position) {

                    // Send time is shown in yyyy-MM-dd HH:mm form.
                    mTimeTextView.setText(DateUtils.formatDate(data.getSEND_TIME(), "yyyy-MM-dd HH:mm"));

                    // INVISIBLE rather than GONE keeps the marker's space, so title layout does
                    // not shift between read and unread rows.
                    if (data.isRead()) mNewView.setVisibility(View.INVISIBLE);
                    else mNewView.setVisibility(View.VISIBLE);

                    mTitleTextView.setText(data.getTITLE());

                    mContentTextView.setText(data.getCONTENT());

                    // Only the four types handled in onClick get the arrow icon and an enabled
                    // row; every other type is shown as plain text.
                    switch (data.getTYPE()) {
                        case 259:
                        case 269:
                        case 274:
                        case 279:
                            mClickImageView.setVisibility(View.VISIBLE);
                            mMainView.setClickable(true);
                            mMainView.setEnabled(true);
                            break;
                        default:
                            mClickImageView.setVisibility(View.GONE);
                            mMainView.setClickable(false);
                            mMainView.setEnabled(false);
                            break;
                    }

                    // The like line appears only for type 269 and only when the member's service
                    // port allows likes.
                    if (data.getTYPE() != 269 || !mServiceMember.getSERVICE_PORT().isShowLike()) {
                        mLikeTextView.setVisibility(View.GONE);
                    } else {
                        mLikeTextView.setVisibility(View.VISIBLE);
                        // The button stays disabled while liked or while a like is in flight.
                        if (data.getLikeState() == 1 || data.containFlags(2)) {
                            mLikeTextView.setClickable(false);
                            mLikeTextView.setEnabled(false);
                            mLikeTextView.setText("您已点赞此该消息了");
                            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_like_down, 0);
                        } else {
                            mLikeTextView.setClickable(true);
                            mLikeTextView.setEnabled(true);
                            mLikeTextView.setText("如果此消息对您有用，您可以赞一下");
                            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.ic_like_up, 0);
                        }

                        // State 0 starts a server check on each bind until a check or like sets 1
                        // or -1, so rows redrawn during a pending like may check again.
                        if (data.getLikeState() == 0) checkLikeStatis(data);
                    }
                }
            }
        }
    }
}
