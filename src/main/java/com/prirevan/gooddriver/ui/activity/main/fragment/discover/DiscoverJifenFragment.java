/*
 * Shows the signed-in user's points-mall page: a points total, three shortcut links and two tabs
 * that switch child fragments between current and past goods. The outer fragment logs a page-view
 * event and builds the inner FragmentView, which owns every widget and the membership data. Each
 * time the view is shown, loadUserInfo takes the cached membership record, or fetches it when none
 * is cached, and writes its point value into the total. When a cached record is used, a silent
 * network refresh then overwrites the displayed total.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.api.membership.MembershipUserInfoTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipGoodsCurFragment;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipGoodsPreFragment;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipOrderListFragment;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipPointAddFragment;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipPointListFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseTabViewWhite;
import com.prirevan.gooddriver.util.NumberFormatter;

public class DiscoverJifenFragment extends CommonFragment
{
    /**
     * A negative point value renders as "--"; any other value goes through the "%d" pattern, so 0
     * shows as "0" and 1500 as "1500".
     */
    private static CharSequence formatPoint(int pPoint)
    {
        return pPoint < 0 ? new SpannableString("--") : new SpannableString(NumberFormatter.format("%d", pPoint));
    }

    public static Fragment newInstance()
    {
        return new DiscoverJifenFragment();
    }

    /**
     * Can be called from outside; it does nothing while getCommonFragmentView returns null, so no
     * widget is touched without a view.
     */
    public void loadUserInfo()
    {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.loadUserInfo();
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        MembershipSyncHelper.startSync(PointsEvent.pageView("积分商城"));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * mMembershipUser holds the record delivered through loadUserInfo's callback and is passed to
     * the point-add page on click; it stays null until a callback has fired.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        private static final String TAG_LEFT = "TAG_LEFT";
        private static final String TAG_RIGHT = "TAG_RIGHT";
        private TextView mValueTextView, mAddTextView, mDetailTextView, mOrderTextView;
        private BaseTabViewWhite mTabView;
        private CommonFragmentManager mCommonFragmentManager = null;
        private MembershipUser mMembershipUser;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_discover_jifen);

            // initView must run first because switchTab and showFragment use mTabView and
            // mCommonFragmentManager, which it creates; tab 0 and TAG_LEFT are opened together so
            // the selected tab matches the child fragment shown.
            initView();

            mTabView.switchTab(0);
            mCommonFragmentManager.showFragment(TAG_LEFT);
        }

        private void checkUserInfo(final Callback<MembershipUser> pCallback)
        {
            int userId = UserHelper.getUserId();
            // With no signed-in user (id 0 or below) nothing loads and pCallback is never called,
            // so the total keeps its layout value.
            if (userId <= 0)
                return;
            MembershipUser membershipUser = UserMembershipStore.getMembership();
            if (membershipUser != null)
            {
                // The cached record is delivered at once, then loadWebUserInfo(null) refreshes
                // from the network with no dialog or error toast; its result only updates the
                // total text, not mMembershipUser.
                pCallback.callback(membershipUser);
                loadWebUserInfo(null);//加载积分信息
            } else
                new MembershipUserInfoTask(userId).start(new NoOpTaskListener()
                {
                    @Override
                    public void onSucceed(Object pResult)
                    {
                        // The store is read again instead of using pResult, and the callback is
                        // skipped when the store is still empty after the task succeeds.
                        MembershipUser membershipUser = UserMembershipStore.getMembership();
                        if(membershipUser!=null)
                            pCallback.callback(membershipUser);
                    }
                });
        }

        private void initView()
        {
            mValueTextView = (TextView) findViewById(R.id.discover_jifen_value);
            mAddTextView = (TextView) findViewById(R.id.discover_jifen_add);
            mDetailTextView = (TextView) findViewById(R.id.discover_jifen_detail);
            mOrderTextView = (TextView) findViewById(R.id.discover_jifen_order);

            mValueTextView.setOnClickListener(this);
            mAddTextView.setOnClickListener(this);
            mDetailTextView.setOnClickListener(this);
            mOrderTextView.setOnClickListener(this);

            mTabView = new BaseTabViewWhite(getView());
            mTabView.setTab("本期商品", "往期商品");
            // The listener reads mCommonFragmentManager only when a tab is clicked, which is after
            // initView has assigned it below.
            mTabView.setOnTabClickListener(new BaseTabViewWhite.OnTabClickListener()
            {
                @Override
                public void onTabClick(int pIndex)
                {
                    // Only switching to the past-goods tab sends an analytics event; returning to
                    // tab 0 does not.
                    if (pIndex != 0)//往期商品
                        MembershipSyncHelper.startSync(PointsEvent.pointsMall("往期商品"));
                    mCommonFragmentManager.showFragment(pIndex == 0 ? TAG_LEFT : TAG_RIGHT);
                }
            });

            mCommonFragmentManager = new CommonFragmentManagerOfChild(DiscoverJifenFragment.this, R.id.discover_jifen_fragment)
            {
                @Override
                protected Fragment getFragment(String pTag)
                {
                    // Only TAG_LEFT and TAG_RIGHT are valid; any other tag throws, so new tabs
                    // need a branch here.
                    if (TAG_LEFT.equals(pTag))
                        return MembershipGoodsCurFragment.newInstance();
                    else if (TAG_RIGHT.equals(pTag))
                        return MembershipGoodsPreFragment.newInstance();
                    else
                        throw new IllegalArgumentException("tag " + pTag + " no support");
                }
            };
        }

        private void loadUserInfo()
        {
            checkUserInfo(new Callback<MembershipUser>()
            {
                @Override
                public void callback(MembershipUser pResult)
                {
                    mMembershipUser = pResult;
                    setMembershipData(mMembershipUser);
                }
            });
        }

        private void loadWebUserInfo(final Callback<MembershipUser> pCallback)
        {
            // A non-null callback marks a user-visible load: it gets a loading dialog and error
            // toasts. A null callback means a silent background refresh with neither.
            final LoadingDialog dialog = pCallback == null ? null : new LoadingDialog(getContext());

            new MembershipUserInfoTask(UserHelper.getUserId()).start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    // Reports the request as cancelled once this view is finishing.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    if (dialog != null) dialog.show(R.string.common_loading);
                }

                @Override
                public void onPostExecute()
                {
                    // isShowing is checked so a dialog that is already gone is not dismissed a
                    // second time.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }

                @Override
                public void onFailed(RequestError pRequestError)
                {
                    if (dialog != null) MessageHelper.showToast(RequestError.messageOf(pRequestError));
                }

                @Override
                public void onError(ApiResult pApiResult)
                {
                    if (dialog != null) MessageHelper.showToast(ApiResult.formatError(pApiResult));
                }

                @Override
                public void onSucceed(Object pResult)
                {
                    // The task's result is expected to be a MembershipUser; the total is updated
                    // before the optional callback runs.
                    MembershipUser membershipUser = (MembershipUser) pResult;
                    setMembershipData(membershipUser);
                    if (pCallback != null) pCallback.callback(membershipUser);
                }
            });
        }

        private void setMembershipData(MembershipUser pMembershipUser)
        {
            // The argument must be non-null because getPoint is called on it directly.
            mValueTextView.setText(formatPoint(pMembershipUser.getPoint()));
        }

        @Override
        public void onClick(View v)
        {
            // Tapping the total and tapping the add link lead to the same point-add page with the
            // same event. mMembershipUser may still be null here if no load has finished yet.
            if (v == mAddTextView || v == mValueTextView)
            {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("赚取积分"));

                MembershipPointAddFragment.start(getContext(), mMembershipUser);
            } else if (v == mDetailTextView)
            {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("收支明细"));

                MembershipPointListFragment.start(getContext());
            } else if (v == mOrderTextView)
            {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("我的订单"));

                MembershipOrderListFragment.start(getContext());
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            // Reloading on every onShow keeps the total current after the user returns from the
            // point-add, detail or order pages.
            loadUserInfo();
        }
    }
}
