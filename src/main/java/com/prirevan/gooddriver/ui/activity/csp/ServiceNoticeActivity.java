/*
 * Lists a member's service notices for one service port, with pull-down refresh and load-more
 * paging. Notices cached in MemberNoticeDao appear first, and then the first page is fetched
 * through ServiceMessagesRequest. The query object mParam is built once from the member and
 * changed before each request to ask for either the first page or the page after the last loaded
 * id. Every result passes through setData into mServiceNotices, the list the adapter reads.
 * Leaving the screen marks notices read locally and on the server, while the row adapter handles
 * opening, liking and marking a single row read.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.c.b.MemberNoticeDao;
import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.g.c.ServiceRequestFilter;
import com.prirevan.gooddriver.g.c.ServiceMessageQuery;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.MarkMessagesReadRequest;
import com.prirevan.gooddriver.g.d.ServiceMessagesRequest;
import com.prirevan.gooddriver.g.d.ServiceStatisticRequest;
import com.prirevan.gooddriver.g.d.ServiceStatisticCheckRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.NotificationUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceNoticeActivity extends BaseCommonTopActivity {

    private BaseNoRecordView mBaseNoRecordView = null;
    private CustomListView mListView;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list shared with the adapter. The list itself is changed only in setData, which then
     * calls notifyDataSetChanged.
     */
    private List<SERVICE_NOTICE> mServiceNotices = null;
    private ServiceNoticeListAdapter mListAdapter;
    /**
     * Reused query object. loadWebData overwrites its last-id and sort fields on each call, so
     * they always reflect the most recent request.
     */
    private ServiceMessageQuery mParam = null;
    private SERVICE_MEMBER mServiceMember = null;

    /**
     * Shared by the system back key and the toolbar back button, so both paths mark notices read
     * before finishing.
     */
    private void back() {
        markMessageRead();
        super.finish();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        mServiceMember = (SERVICE_MEMBER) intent.getSerializableExtra(SERVICE_MEMBER.class.getName());
    }

    private void initView() {
        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
            @Override
            public void onClick() {
                // Tapping the empty view retries a first-page refresh with visible progress.
                loadWebData(true, false);
            }
        });
        mBaseNoRecordView.hide();
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.service_notice_srl);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the first page and replaces the list.
                loadWebData(true, false);
            }
        });
        mListView = (CustomListView) findViewById(R.id.service_notice_lv);
        mListView.setOnRefreshListener(new com.prirevan.gooddriver.ui.custom.OnRefreshListener() {
            @Override
            public void onRefresh(android.widget.AbsListView view) {
                // Reaching the list end loads the page after the last loaded notice.
                loadWebData(false, false);
            }
        });
        mServiceNotices = new ArrayList<>();
        mListAdapter = new ServiceNoticeListAdapter(this, mServiceNotices);
        mListView.setAdapter(mListAdapter);
        // Built after the member is read from the intent. These ids feed every list, statistic and
        // mark-read request on this screen.
        mParam = new ServiceMessageQuery().withUserId(mServiceMember.getU_ID()).withVehicleId(mServiceMember.getUV_ID()).withMemberId(mServiceMember.getMB_ID()).withServicePortId(mServiceMember.getSpId());
    }

    private void loadLocalData() {
        // Reads the cached notices for this member and port off the main thread.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<SERVICE_NOTICE>>() {
            @Override
            protected List<SERVICE_NOTICE> doInBackground() {
                return MemberNoticeDao.getServiceNotices(mParam.getQueryMemberId(), mParam.getQueryServicePortId());
            }

            @Override
            protected void onPostExecute(List<SERVICE_NOTICE> result) {
                // Cached rows are appended without a refresh, because the list is still empty at
                // this point.
                setData(result, false);
                // When the cache had rows, the server refresh runs in background mode: the cached
                // list stays visible with no progress indicators and no error toasts. With an
                // empty cache, the refresh shows progress and reports errors.
                loadWebData(true, (result != null && !result.isEmpty()));
            }
        }.execute();
    }

    private void loadWebData(final boolean top, final boolean background) {
        // A top load resets the query to last id 0 with sort 1. A load-more asks for items after
        // the last loaded id with sort 2, and falls back to the first-page query when the list is
        // empty. For example, if the last notice has id 57, the request carries 57 and sort 2.
        if (top) {
            mParam.withLastMessageId(0L);
            mParam.withSort(1);
        } else {
            if (mServiceNotices.isEmpty()) {
                mParam.withLastMessageId(0L);
                mParam.withSort(1);
            } else {
                mParam.withLastMessageId(mServiceNotices.get(mServiceNotices.size() - 1).getID());
                mParam.withSort(2);
            }
        }
        new ServiceMessagesRequest(mParam).start(new EmptyRequestCallback() {
            @Override
            public boolean isCancel() {
                // Reports the request as cancelled once the activity is finishing.
                return isFinishing();
            }

            @Override
            public void onError(ServerError error) {
                // Errors are toasted only for a visible pull-down refresh. Background loads and
                // load-more failures stay silent.
                if (!background && top) PromptUtils.showToast(ServerError.getDisplayText(error));
            }

            @Override
            public void onFailed(RequestFailureType failed) {
                if (!background && top) PromptUtils.showToast(RequestFailureType.getMessageOf(failed));
            }

            @Override
            public void onPostExecute() {
                // The loading flag is cleared in every mode. The refresh indicators are stopped
                // only for non-background loads, which are the only ones that started them in
                // onPreExecute.
                mListView.setLoading(false);
                if (!background) {
                    refreshView();
                    if (top) mSwipeRefreshLayout.onRefreshComplete();
                    else mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPreExecute() {
                mListView.setLoading(true);
                if (!background) {
                    mBaseNoRecordView.hide();
                    if (top) mSwipeRefreshLayout.onRefreshStart();
                    else mListView.onRefreshStart();
                }
            }

            @Override
            public void onSucceed(Object result) {
                final List<SERVICE_NOTICE> serviceNotices = (List<SERVICE_NOTICE>) result;
                // A top load replaces the list, and a load-more appends to it.
                setData(serviceNotices, top);
                // Load-more stays enabled only when a full page came back. If the page size is 20
                // and 20 notices arrive, more may exist; 13 means the end was reached.
                mListView.setRefreshEnable(serviceNotices.size() == mParam.getQueryPageSize());
            }
        });
    }

    private void markMessageRead() {
        // The list is copied on the calling thread, so the worker iterates a snapshot while the
        // activity finishes.
        final List<SERVICE_NOTICE> notices = new ArrayList<>(mServiceNotices);
        new Thread() {
            @Override
            public void run() {
                // Local read state is updated for the whole member and port, whichever notices
                // happen to be loaded.
                MemberNoticeDao.markNoticesRead(mParam.getQueryMemberId(), mParam.getQueryServicePortId());
                if (!notices.isEmpty()) {
                    StringBuilder sb = null;
                    for (SERVICE_NOTICE item : notices) {
                        // Only notices without a VIEW_TIME are reported. toNews sets VIEW_TIME
                        // after its own successful report, which keeps those notices out of this
                        // batch.
                        if (item.getVIEW_TIME() == null) {
                            // The builder is created lazily so the first id gets no leading comma.
                            // Ids 5 and 8 give "5,8", and when no notice is unviewed, no request
                            // is sent.
                            if (sb == null) {
                                sb = new StringBuilder();
                            } else sb.append(",");
                            sb.append(item.getID());
                        }
                    }
                    if (sb != null) {
                        new MarkMessagesReadRequest(new ServiceRequestFilter().withUserId(mParam.getQueryUserId()).withVehicleId(mParam.getQueryVehicleId()).withServicePortId(mParam.getQueryServicePortId()).withMemberId(mParam.getQueryMemberId()), sb.toString()).start();
                    }
                }
            }
        }.start();
    }

    private void refreshView() {
        // The empty view depends only on whether the backing list is empty.
        if (mServiceNotices.isEmpty()) {
            mBaseNoRecordView.show();
        } else {
            mBaseNoRecordView.hide();
        }
    }

    private void setData(List<SERVICE_NOTICE> serviceNotices, boolean refresh) {
        // On refresh, each incoming notice copies the like state of the already loaded notice with
        // the same id, so likes recorded in this session survive a reload. For example, if id 12
        // was liked locally (state 1) and the server returns id 12 with state 0, it keeps state 1.
        if (refresh) {
            if (serviceNotices != null && !mServiceNotices.isEmpty()) {
                for (SERVICE_NOTICE item : serviceNotices) {
                    for (SERVICE_NOTICE item1 : mServiceNotices) {
                        if (item1.getID() == item.getID()) {
                            item.setLikeState(item1.getLikeState());
                            break;
                        }
                    }
                }
            }
            // A refresh clears the list even when the new result is null, which leaves the list
            // empty.
            mServiceNotices.clear();
        }
        if (serviceNotices != null) {
            mServiceNotices.addAll(serviceNotices);
        }
        mListAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onBackClick() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_notice);
        setTopView("消息");
        getDataFromIntent();
        // Cancels the notification posted under this id when the screen opens.
        NotificationUtils.cancel(this, 40001);
        initView();
        loadLocalData();
    }


    /**
     * Row adapter over mServiceNotices. Each row view is rebound to a notice through setData and
     * uses the outer activity's mServiceMember for its requests.
     */
    private class ServiceNoticeListAdapter extends BaseCommonAdapter<SERVICE_NOTICE> {

        public ServiceNoticeListAdapter(Context context, List<SERVICE_NOTICE> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<SERVICE_NOTICE>.BaseCommonItemView implements View.OnClickListener {

            private View mMainView = null;
            private TextView mTimeTextView = null;
            private View mNewView = null;
            private TextView mTitleTextView = null;
            private TextView mContentTextView = null;
            private ImageView mClickImageView = null;
            private TextView mLikeTextView = null;
            /**
             * The notice currently bound to this row. The click handlers act on it, so rebinding a
             * recycled row changes what they target.
             */
            private SERVICE_NOTICE item = null;

            ListItemView() {
                super(R.layout.item_service_notice);
                initView();
            }

            /**
             * Sends a like. Flag 2 marks a like request in flight: it blocks duplicate requests,
             * makes setData show the liked look at once, and is cleared when the request ends.
             * Only a successful request sets like state 1.
             */
            private void addLikeStatis(SERVICE_NOTICE item) {
                if (item.containFlags(2)) return;
                new ServiceStatisticRequest(new ServiceStatParam(4).withMember(mServiceMember).withDomainId(item.getID())).start(new DefaultRequestCallback() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onPostExecute() {
                        item.clearFlags(2);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onPreExecute() {
                        item.addFlags(2);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceed(Object result) {
                        item.setLikeState(1);
                        notifyDataSetChanged();
                    }
                });
            }

            /**
             * Asks the server whether this notice is already liked, guarded by flag 1 so a rebind
             * during the check starts no second check. A true result sets state 1. A false result
             * sets -1 unless a like is in flight or already recorded, and since setData checks
             * only on state 0, it stops further checks.
             */
            private void checkLikeStatis(SERVICE_NOTICE item) {
                if (item.containFlags(1)) return;
                new ServiceStatisticCheckRequest(new ServiceStatParam(4).withMember(mServiceMember).withDomainId(item.getID())).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onPostExecute() {
                        item.clearFlags(1);
                    }

                    @Override
                    public void onPreExecute() {
                        item.addFlags(1);
                    }

                    @Override
                    public void onSucceed(Object result) {
                        if ((boolean) result) {
                            item.setLikeState(1);
                        } else if (!item.containFlags(2) && item.getLikeState() != 1) {
                            item.setLikeState(-1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            private void initView() {
                mMainView = findViewById(R.id.item_service_notice_ll);
                mTimeTextView = (TextView) findViewById(R.id.item_service_notice_time_tv);
                mNewView = findViewById(R.id.item_service_notice_new_iv);
                mTitleTextView = (TextView) findViewById(R.id.item_service_notice_title_tv);
                mContentTextView = (TextView) findViewById(R.id.item_service_notice_content_tv);
                mClickImageView = (ImageView) findViewById(R.id.item_service_notice_click_iv);
                mLikeTextView = (TextView) findViewById(R.id.item_service_notice_like_tv);
                mMainView.setOnClickListener(this);
                mLikeTextView.setOnClickListener(this);
            }

            /**
             * Opening a news notice works like this. If the notice has no VIEW_TIME, it is
             * reported viewed to the server, with flag 4 blocking duplicate reports and success
             * setting VIEW_TIME so back() skips it. It is also marked read locally. Then the
             * linked activity is loaded and its detail screen is opened.
             */
            private void toNews(SERVICE_NOTICE item) {
                if (item.getVIEW_TIME() == null) {
                    if (!item.containFlags(4)) {
                        new MarkMessagesReadRequest(new ServiceRequestFilter().withUserId(mServiceMember.getU_ID()).withVehicleId(mServiceMember.getUV_ID()).withServicePortId(mServiceMember.getSpId()).withMemberId(mServiceMember.getMB_ID()), item.getID())
                                .start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {
                                    @Override
                                    public void onPostExecute() {
                                        item.clearFlags(4);
                                    }

                                    @Override
                                    public void onPreExecute() {
                                        item.addFlags(4);
                                    }

                                    @Override
                                    public void onSucceed(Object result) {
                                        item.setVIEW_TIME(new Date());
                                    }
                                });
                    }
                    // The read state changes in memory at once, which hides the new badge, and is
                    // saved on a worker thread.
                    if (!item.isRead()) {
                        item.setLSTATE(1);
                        notifyDataSetChanged();
                        final long id = item.getID();
                        new Thread() {
                            @Override
                            public void run() {
                                MemberNoticeDao.markNoticeRead(id);
                            }
                        }.start();
                    }
                }
                // Flag 1 blocks a second launch while the activity record is loading.
                if (!item.containFlags(1)) {
                    new com.prirevan.gooddriver.g.a.BaseAsyncTask<ACTIVITY_BASEINFO>() {
                        @Override
                        protected void onPreExecute() {
                            item.addFlags(1);
                        }

                        @Override
                        protected ACTIVITY_BASEINFO doInBackground() {
                            // Uses the locally stored activity for the notice's domain id, or else
                            // builds a minimal one from the notice's URL and domain id. In both
                            // cases the type is set to 4 before the record goes to the detail
                            // screen.
                            ACTIVITY_BASEINFO baseinfo = com.prirevan.gooddriver.f.c.a.LocalActivityDao.getActivity(item.getDOMAIN_ID());
                            if (baseinfo == null) {
                                baseinfo = new ACTIVITY_BASEINFO();
                                baseinfo.setAB_CONTENT_URL(item.getURL());
                                baseinfo.setAB_ID(item.getDOMAIN_ID());
                            }
                            baseinfo.setAB_TYPE(4);
                            return baseinfo;
                        }

                        @Override
                        protected void onPostExecute(ACTIVITY_BASEINFO baseinfo) {
                            item.clearFlags(1);
                            Intent intent = new Intent(ServiceNoticeListAdapter.this.getContext(), ServiceActivityDetailActivity.class);
                            intent.putExtra(ACTIVITY_BASEINFO.class.getName(), baseinfo);
                            intent.putExtra(SERVICE_MEMBER.class.getName(), mServiceMember);
                            ScreenLauncher.start(ServiceNoticeListAdapter.this.getContext(), intent);
                        }
                    }.execute();
                }
            }

            @Override
            public void onClick(View v) {
                if (v == mLikeTextView) {
                    // Sends a like unless the notice is already liked (state 1). States 0 and -1
                    // both send one.
                    switch (item.getLikeState()) {
                        case 1:
                            break;
                        default:
                            addLikeStatis(item);
                            break;
                    }
                } else if (v == mMainView) {
                    // Types 259, 269 and 279 open the coupon screen and mark the notice read
                    // locally, and type 274 goes to toNews. Other types do nothing here, and
                    // setData disables the row for them.
                    switch (item.getTYPE()) {
                        case 259:
                        case 269:
                        case 279:
                            com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceCouponMainFragment.start(ServiceNoticeActivity.this.getContext(), mServiceMember);
                            if (!item.isRead()) {
                                item.setLSTATE(1);
                                notifyDataSetChanged();
                                final long id = item.getID();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        MemberNoticeDao.markNoticeRead(id);
                                    }
                                }.start();
                            }
                            break;
                        case 274:
                            toNews(item);
                            break;
                    }
                }
            }

            @Override
            public void setData(SERVICE_NOTICE item) {
                this.item = item;
                mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(item.getSEND_TIME(), "yyyy-MM-dd HH:mm"));
                // INVISIBLE keeps the badge's space, so the row layout does not shift when a
                // notice becomes read.
                if (item.isRead()) mNewView.setVisibility(View.INVISIBLE);
                else mNewView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(item.getTITLE());
                mContentTextView.setText(item.getCONTENT());
                // Only the four types handled in onClick get the arrow and a clickable row.
                switch (item.getTYPE()) {
                    case 259:
                    case 269:
                    case 279:
                    case 274:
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
                switch (item.getTYPE()) {
                    // Only type 269 shows a like row, and only when the member's service port
                    // enables likes.
                    case 269:
                        if (mServiceMember.getSERVICE_PORT().isShowLike()) {
                            mLikeTextView.setVisibility(View.VISIBLE);
                            // A like that is recorded or still in flight disables the button and
                            // shows the liked text and icon.
                            if (item.getLikeState() == 1 || item.containFlags(2)) {
                                mLikeTextView.setClickable(false);
                                mLikeTextView.setEnabled(false);
                                mLikeTextView.setText("您已点赞此该消息了");
                                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.service_like_nor, 0);
                            } else {
                                mLikeTextView.setClickable(true);
                                mLikeTextView.setEnabled(true);
                                mLikeTextView.setText("如果此消息对您有用，您可以赞一下");
                                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.service_like_sel, 0);
                            }
                            // State 0 means unknown and starts a server check on bind. A
                            // successful check sets 1 or -1, while an unsuccessful one leaves 0,
                            // so a later bind checks again.
                            if (item.getLikeState() == 0) {
                                checkLikeStatis(item);
                            }
                        } else {
                            mLikeTextView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        mLikeTextView.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

}
