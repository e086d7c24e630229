/*
 * Shows the member's level, points, coupon count and a daily sign-in button on the user page.
 * onCreateView binds the widgets through initView and fills them with placeholders. Each onShow
 * refreshes the sign-in state and then loads the membership record, first from UserMembershipStore
 * and then from the server. The loaded MembershipUser is cached in a field and reused by clicks on
 * the level and coupon entries and by sign-in to add awarded points. The sign-in state lives in
 * mSignState and is reset to unknown once the day of the last confirmed state has passed.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.user;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.api.membership.MembershipUserInfoTask;
import com.prirevan.gooddriver.api.membership.SignInTask;
import com.prirevan.gooddriver.api.membership.TodaySignRecordTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipCouponValidListFragment;
import com.prirevan.gooddriver.ui.activity.membership.fragment.MembershipRightFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipView extends BaseView
{
    /**
     * Sign-in states: UNKNOWN needs a server check, DONE and UNDO are confirmed answers for today,
     * and DOING marks a sign-in request in flight.
     */
    private static final int SIGN_STATE_UNKNOWN = 0;
    private static final int SIGN_STATE_DONE = 1;
    private static final int SIGN_STATE_UNDO = 2;
    private static final int SIGN_STATE_DOING = 3;

    private TextView mLevelTextView;
    private ImageView mLevelImageView;
    private TextView mSignTextView;
    private View mPointView;
    private TextView mPointTextView;
    private View mCouponView;
    private TextView mCouponTextView;

    /**
     * Time of the last server-confirmed sign state; 0 means none yet, so the state is never aged
     * out.
     */
    private long mLastStateTime = 0;
    private int mSignState;
    /**
     * Cached membership record; null until loaded, replaced by each load.
     */
    private MembershipUser mMembershipUser;

    private void checkSign()
    {
        // isCancel ties the request to the view's finishing state. On success, a null record means
        // not signed today (UNDO) and any record means DONE.
        new TodaySignRecordTask(UserHelper.getUserId()).start(new NoOpTaskListener()
        {
            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object result)
            {
                mLastStateTime = System.currentTimeMillis();
                setSignView(result == null ? SIGN_STATE_UNDO : SIGN_STATE_DONE);
            }
        });
    }

    private void checkUser(final Callback<MembershipUser> callback)
    {
        // Uses the cached record if present; otherwise it fetches the record with a loading dialog
        // and error toasts, and the callback never runs when UserHelper.getUserId() is not
        // positive.
        if (mMembershipUser == null)
            loadWebUserInfo(callback);
        else
            callback.callback(mMembershipUser);
    }

    private int getTodaySignState()
    {
        // An in-flight sign-in is returned untouched so it is not reset.
        if (mSignState == SIGN_STATE_DOING) return SIGN_STATE_DOING;

        // A confirmed state expires when the day changes, e.g. DONE set late on one day reads as
        // UNKNOWN on the first call after midnight, which prompts a new check.
        if (mLastStateTime != 0 && !DateUtils.isSameDay(mLastStateTime, System.currentTimeMillis()))
            mSignState = SIGN_STATE_UNKNOWN;

        return mSignState;
    }

    private void initView()
    {
        // One listener serves every clickable widget and dispatches by identity: sign-in and the
        // points entry act at once, while the level and coupon entries first need the membership
        // record from checkUser.
        final View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Callback<MembershipUser> callback;
                if (v == mLevelTextView || v == mLevelImageView)
                {
                    callback = new Callback<MembershipUser>()
                    {
                        @Override
                        public void callback(MembershipUser data)
                        {
                            MembershipSyncHelper.startSync(PointsEvent.myPoints("会员"));
                            MembershipRightFragment.start(getContext(), data);
                        }
                    };
                } else if (v == mSignTextView)
                {
                    sign();
                    return;
                } else if (v == mPointView)
                {
                    // The points entry sends the broadcast whose action
                    // BroadcastSender.getSelectDiscoverTabAction builds.
                    getContext().sendBroadcast(new Intent(BroadcastSender.getSelectDiscoverTabAction(getContext())));
                    return;
                } else if (v == mCouponView)
                {
                    callback = new Callback<MembershipUser>()
                    {
                        @Override
                        public void callback(MembershipUser data)
                        {
                            MembershipSyncHelper.startSync(PointsEvent.myPoints("特权券"));
                            MembershipCouponValidListFragment.start(getContext());
                        }
                    };
                } else
                    return;
                checkUser(callback);
            }
        };

        mLevelImageView = (ImageView) findViewById(R.id.circleImageView);
        mLevelTextView = (TextView) findViewById(R.id.f_user_level_textview);
        mLevelImageView.setOnClickListener(onClickListener);
        mLevelTextView.setOnClickListener(onClickListener);

        mSignTextView = (TextView) findViewById(R.id.f_user_sign_textview);
        mSignTextView.setOnClickListener(onClickListener);

        mPointView = findViewById(R.id.f_user_point_layout);
        mPointView.setOnClickListener(onClickListener);
        mPointTextView = (TextView) findViewById(R.id.f_user_point_textview);

        mCouponView = findViewById(R.id.f_user_point_coupon_layout);
        mCouponView.setOnClickListener(onClickListener);
        mCouponTextView = (TextView) findViewById(R.id.f_user_point_coupon_textview);

        // Start from placeholders: an enabled sign button, a hidden level, and dashes for points
        // and coupons.
        setSignView(SIGN_STATE_UNKNOWN);
        setMembershipUser(null);
    }

    private boolean isDestroy()
    {
        return isFinishing();
    }

    private void loadLocalUserInfo()
    {
        // The stored record is read in doInBackground, and a non-null result is shown right away.
        // The server refresh follows either way with no callback, so it shows no dialog and no
        // error toasts.
        new ResultTask<MembershipUser>()
        {
            @Override
            protected MembershipUser doInBackground()
            {
                return UserMembershipStore.getMembership();
            }

            @Override
            protected void onPostExecute(MembershipUser membershipUser)
            {
                if (membershipUser != null)
                    setMembershipUser(membershipUser);

                loadWebUserInfo(null);
            }
        }.execute();
    }

    private void loadSignState()
    {
        int signState = getTodaySignState();
        // Confirmed states are redrawn from memory and UNKNOWN asks the server; DOING falls to
        // default and leaves the button alone.
        switch (signState)
        {
            case SIGN_STATE_DONE:
            case SIGN_STATE_UNDO:
                setSignView(signState);
                break;
            case SIGN_STATE_UNKNOWN:
                checkSign();
                break;
            default:
                break;
        }
    }

    private void loadWebUserInfo(final Callback<MembershipUser> callback)
    {
        // The dialog exists only when a callback is given, and its presence also decides whether
        // errors are toasted.
        final LoadingDialog dialog = callback == null ? null : new LoadingDialog(getContext());
        int u_id = UserHelper.getUserId();
        // With no logged-in user nothing is requested and the callback never runs.
        if (u_id > 0)
        {
            new MembershipUserInfoTask(u_id).start(new TaskResultDispatcher()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult result)
                {
                    if (dialog != null)
                        MessageHelper.showToast(ApiResult.formatError(result));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    if (dialog != null)
                        MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute()
                {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onPreExecute()
                {
                    if (dialog != null)
                        dialog.show(R.string.common_loading);
                }

                @Override
                public void onSucceed(Object data)
                {
                    MembershipUser membershipUser = (MembershipUser) data;
                    // The fetched record replaces the cache and updates the widgets before the
                    // caller's callback sees it.
                    setMembershipUser(membershipUser);
                    if (callback != null)
                        callback.callback(membershipUser);
                }
            });
        }
    }

    private void setCoupon(int coupon)
    {
        // Setters return after onDestroy, since the widget fields are then null.
        if (isDestroy()) return;

        Spannable spannable;
        // A negative count, as passed for a missing user, shows the placeholder.
        if (coupon < 0)
            spannable = new SpannableString("-- 张");
        else
            spannable = new SpannableString(NumberFormatter.format("%d 张", coupon));
        int length = spannable.length();
        // Only the last character, the unit, is drawn smaller and in the secondary color; for the
        // placeholder "-- 张" of length 4 that is the range 3 to 4.
        spannable.setSpan(new AbsoluteSizeSpan(14, true), length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_level_2)), length - 1, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCouponTextView.setText(spannable);
    }

    private void setLevel(MembershipDict dict)
    {
        if (isDestroy()) return;

        // A missing level hides both widgets with INVISIBLE, which keeps their layout space.
        if (dict == null)
        {
            mLevelTextView.setVisibility(View.INVISIBLE);
            mLevelImageView.setVisibility(View.INVISIBLE);
        } else
        {
            mLevelTextView.setVisibility(View.VISIBLE);
            mLevelImageView.setVisibility(View.VISIBLE);
            mLevelTextView.setText(dict.getName());
            ImageParams imageParams = new UrlImageRequest(dict.getImageUrl(), 1);
            imageParams.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(imageParams, mLevelImageView);
        }
    }

    private void setMembershipUser(MembershipUser user)
    {
        // A null user stores null and passes -1 to the point and coupon setters, which then show
        // the placeholders.
        mMembershipUser = user;

        MembershipDict dict = user == null ? null : user.getCurrentDict();
        setLevel(dict);
        setPoint(user == null ? -1 : user.getPoint());
        setCoupon(user == null ? -1 : user.getCoupon());
    }

    private void setPoint(int point)
    {
        if (isDestroy()) return;

        Spannable spannable;
        if (point < 0)
            spannable = new SpannableString("-- 积分");
        else
            spannable = new SpannableString(NumberFormatter.format("%d 积分", point));
        int length = spannable.length();
        // The unit here is two characters, so the span covers the last two; for "-- 积分" of length
        // 5 that is 3 to 5.
        spannable.setSpan(new AbsoluteSizeSpan(14, true), length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_level_2)), length - 2, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPointTextView.setText(spannable);
    }

    private void setSignView(int signState)
    {
        if (isDestroy()) return;

        // The state is recorded before the switch so that later reads of mSignState match the
        // drawn button. DONE and DOING disable the button so it cannot be tapped again.
        mSignState = signState;
        switch (signState)
        {
            case SIGN_STATE_DONE:
                mSignTextView.setText("已签到");
                mSignTextView.setSelected(true);
                mSignTextView.setEnabled(false);
                break;
            case SIGN_STATE_UNKNOWN:
            case SIGN_STATE_UNDO:
                mSignTextView.setText("签到");
                mSignTextView.setSelected(false);
                mSignTextView.setEnabled(true);
                break;
            case SIGN_STATE_DOING:
                mSignTextView.setText("签到中");
                mSignTextView.setSelected(true);
                mSignTextView.setEnabled(false);
                break;
        }
    }

    private void sign()
    {
        // The state at the tap is kept so that onPostExecute can redraw the button with it once
        // the request ends.
        final int state = mSignState;
        new SignInTask(UserHelper.getUserId()).start(new SilentToastTaskListener()
        {
            @Override
            public boolean isCancel()
            {
                return isFinishing();
            }

            @Override
            public void onPostExecute()
            {
                super.onPostExecute();
                setSignView(state);
            }

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();
                setSignView(SIGN_STATE_DOING);
            }

            @Override
            public void onSucceed(Object result)
            {
                mLastStateTime = System.currentTimeMillis();
                setSignView(SIGN_STATE_DONE);
                // Awarded points are added to the cached record and redrawn only when both the
                // record and the result exist.
                if (result != null && mMembershipUser != null)
                {
                    MembershipPointRecord record = (MembershipPointRecord) result;
                    mMembershipUser.addPoint(record.getPoint());
                    setPoint(mMembershipUser.getPoint());
                }
            }
        });
    }

    @Override
    public void onCreateView(View parent)
    {
        super.onCreateView(parent);

        initView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Widget references are dropped; setters check isDestroy first, so they do not touch them
        // afterwards.
        mLevelTextView = null;
        mSignTextView = null;
        mPointView = null;
        mPointTextView = null;
        mCouponView = null;
        mCouponTextView = null;
    }

    @Override
    protected void onShow()
    {
        super.onShow();

        // The sign state is refreshed before the membership load starts.
        loadSignState();

        loadLocalUserInfo();
    }

    @Override
    public void performHide()
    {
        super.performHide();
    }

    @Override
    public void performShow()
    {
        super.performShow();
    }
}
