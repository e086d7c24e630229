/*
 * Shows the details of one service activity for a service member: its content page in a child web
 * fragment, a title chosen by activity type, and, depending on type and data, a like control and a
 * coupon claim button. Both objects arrive as intent extras and are read before any view is built.
 * When the member's port shows likes, the like state is checked once the page reports full
 * progress, and a tap sends a like with the control switched before the request answers. Claiming
 * a coupon stores the returned offer on the activity object, marks it succeeded and returns it as
 * the activity result before closing.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.ACTIVITY_FAVOURABLE;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.net.task.ApiBaseTask;
import com.prirevan.gooddriver.net.task.GetActivityCouponTask;
import com.prirevan.gooddriver.net.task.ReceiveCouponTask;
import com.prirevan.gooddriver.net.task.ServiceStatisCheckTask;
import com.prirevan.gooddriver.net.task.ServiceStatisTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonWebViewFragment;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.dialog.ServiceActivityDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseWebView;

import java.util.HashMap;

public class ServiceActivityDetailFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * Stores the member and the activity under their class names, which is where getDataFromIntent
     * reads them back.
     */
    public static Intent getIntent(Context context, SERVICE_MEMBER item, ACTIVITY_BASEINFO activityItem) {
        Intent result = CspCommonActivity.getCspIntent(context, ServiceActivityDetailFragment.class);
        result.putExtra(SERVICE_MEMBER.class.getName(), item);
        result.putExtra(ACTIVITY_BASEINFO.class.getName(), activityItem);
        return CommonFragmentActivity.setNoScrollView(result);
    }

    public static void start(Context context, SERVICE_MEMBER item, ACTIVITY_BASEINFO activityItem) {
        ActivityUtil.startActivity(context, getIntent(context, item, activityItem));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("");
        getHeadActivity().getLeftImageButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHeadActivity().back();
            }
        });
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, BaseWebView.OnWebViewListener {
        /**
         * Order matters: the extras must be read before initView, whose web fragment factory uses
         * both objects, and before loadData.
         */
        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, 2131296525);
            getDataFromIntent();
            initView();
            loadData(mActivityBaseinfo);
        }

        /**
         * Manages the child web fragment that shows the content page.
         */
        private CommonFragmentManager mCommonFragmentManager = null;

        private TextView mLikeTextView = null;
        private TextView mCouponTextView = null;
        private TextView mGetTextView = null;

        /**
         * Filled by getDataFromIntent. The activity object is also what onFavourableSucceed
         * returns as the result.
         */
        private ACTIVITY_BASEINFO mActivityBaseinfo = null;
        private SERVICE_MEMBER mServiceMember = null;

        /**
         * Sends a like for the activity. The like control's selected state is the "already liked"
         * marker, so a second tap sends nothing. The control switches to liked in onPreExecute and
         * switches back with a toast if the request fails or the API returns an error.
         */
        private void addLikeStatis(final ACTIVITY_BASEINFO item) {
            if (mLikeTextView.isSelected())
                return;
            TypedServiceQuery params = new TypedServiceQuery(1);
            params.fromMember(mServiceMember);
            params.setDomainId(item.getAB_ID());
            new ServiceStatisTask(params).start(new NoOpTaskListener() {

                @Override
                public void onPreExecute() {
                    setLike(true);
                }

                @Override
                public void onFailed(RequestError error) {
                    setLike(false);
                    MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onError(ApiResult result) {
                    setLike(false);
                    MessageHelper.showToast(ApiResult.formatError(result));
                }

                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

            });
        }

        /**
         * Asks the server whether the member already liked this activity. No request starts while
         * flag 1 is set on the item; onPreExecute sets that flag, onPostExecute clears it and
         * onSucceed sets it again. A true result marks the control liked. A false result keeps it
         * unliked and makes it visible, so the control only appears when no like exists yet.
         */
        private void checkLikeStatis(final ACTIVITY_BASEINFO item) {
            if (item.containFlags(1))
                return;
            // like
            TypedServiceQuery params = new TypedServiceQuery(1);
            params.fromMember(mServiceMember);
            params.setDomainId(item.getAB_ID());
            new ServiceStatisCheckTask(params).start(new NoOpTaskListener() {

                @Override
                public void onPreExecute() {
                    item.addFlags(1);
                }

                @Override
                public void onPostExecute() {
                    item.clearFlags(1);
                }

                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    item.addFlags(1);
                    boolean like = (Boolean) result;
                    setLike(like);
                    if (!like)
                        mLikeTextView.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Claims the activity's coupon while a submitting dialog shows. An API error code above
         * 20000, such as 20001, opens a failure dialog with the server's message. Codes up to
         * 20000 go to the listener's default error handling. On success the returned offer
         * replaces the item's offer, and the screen finishes with the item as its result.
         */
        private void doFavourable(final ACTIVITY_BASEINFO item) {
            new ReceiveCouponTask(mServiceMember, item).start(new DialogTaskListener(getContext(), R.string.common_submiting) {

                @Override
                public void onError(ApiResult result) {
                    if (result.getCode() > 20000) {
                        new ServiceActivityDialog(FragmentView.this.getContext(), 4, "很遗憾，领取失败", result.getMessage()).show();
                    } else {
                        super.onError(result);
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    item.setACTIVITY_FAVOURABLE((ACTIVITY_FAVOURABLE) result);
                    onFavourableSucceed(item);
                }

            });
        }

        /**
         * setOpSucceed(false) resets whatever flag the caller passed in, so the returned object
         * reports success only after onFavourableSucceed sets it.
         */
        private void getDataFromIntent() {
            mActivityBaseinfo = (ACTIVITY_BASEINFO) ServiceActivityDetailFragment.this.getActivity().getIntent().getSerializableExtra(ACTIVITY_BASEINFO.class.getName());
            mActivityBaseinfo.setOpSucceed(false);
            mServiceMember = (SERVICE_MEMBER) ServiceActivityDetailFragment.this.getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
        }

        /**
         * The like, coupon and claim views all start hidden; only the like check and the coupon
         * lookup reveal them. The child fragment manager then creates the web fragment through
         * getFragment.
         */
        private void initView() {
            mLikeTextView = (TextView) findViewById(R.id.fragment_service_activity_detail_like_textview);
            mLikeTextView.setVisibility(View.GONE);
            mLikeTextView.setOnClickListener(this);

            mCouponTextView = (TextView) findViewById(R.id.fragment_service_activity_detail_coupon_textview);
            mCouponTextView.setVisibility(View.GONE);

            mGetTextView = (TextView) findViewById(R.id.fragment_service_activity_detail_get_textview);
            mGetTextView.setVisibility(View.GONE);
            mGetTextView.setOnClickListener(this);

            mCommonFragmentManager = new CommonFragmentManagerOfChild(ServiceActivityDetailFragment.this, R.id.fragment_service_activity_detail_fl) {

                @Override
                protected Fragment getFragment(String clazz) {
                    // When the member's port shows likes, the page is loaded with the user's
                    // access token and the member id as headers, for example mb_id "42" for member
                    // id 42. Otherwise the same URL is loaded with no extra headers.
                    if (mServiceMember.getSERVICE_PORT().isShowLike()) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("u_access_token", UserHelper.getAccessToken());
                        headers.put("mb_id", mServiceMember.getMB_ID() + "");
                        return CommonWebViewFragment.newInstance(ApiBaseTask.resolveUrl(mActivityBaseinfo.getAB_CONTENT_URL()), headers);
                    }
                    return CommonWebViewFragment.newInstance(ApiBaseTask.resolveUrl(mActivityBaseinfo.getAB_CONTENT_URL()));
                }

            };
            mCommonFragmentManager.showFragment("ACTIVITY_WEB_VIEW");
        }

        /**
         * Fetches coupon data for the activity. The count label and claim button appear only when
         * the returned offer exists and its count is above zero; a count of 3, for example, yields
         * "3张优惠券". Only onSucceed is handled here, so on failure both stay hidden.
         */
        private void loadCouponRecord(ACTIVITY_BASEINFO item) {
            new GetActivityCouponTask(item).start(new SilentToastTaskListener() {

                @Override
                public void onSucceed(Object result) {
                    // 有几张优惠券
                    ACTIVITY_BASEINFO item = (ACTIVITY_BASEINFO) result;
                    if (item.getACTIVITY_FAVOURABLE() != null) {
                        int couponCount = item.getACTIVITY_FAVOURABLE().getCouponCount();
                        if (couponCount > 0) {
                            mCouponTextView.setVisibility(View.VISIBLE);
                            mGetTextView.setVisibility(View.VISIBLE);
                            mCouponTextView.setText(couponCount + "张优惠券");
                        }
                    }
                }

                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }
            });
        }

        /**
         * Sets the title from AB_TYPE: type 2 is a member activity detail, 3 an offer activity
         * detail, 4 a car-use article, and any other type a generic news detail. Only type 3 goes
         * on to further work.
         */
        private void loadData(ACTIVITY_BASEINFO item) {
            TextView titleTextView = ServiceActivityDetailFragment.this.getHeadActivity().getCenterTextView();
            String title;
            switch (item.getAB_TYPE()) {
                case 2:
                    title = "会员活动详情";
                    break;
                case 3:
                    title = "优惠活动详情";
                    break;
                case 4:
                    title = "用车文章";
                    break;
                default:
                    title = "资讯详情";
                    break;
            }
            titleTextView.setText(title);
            switch (item.getAB_TYPE()) {
                case 3: {
                    ACTIVITY_FAVOURABLE activityItem = item.getACTIVITY_FAVOURABLE();
                    // For type 3 the offer object is used without a null check, so it must be
                    // present. Coupon records are fetched only when the offer type is nonzero,
                    // some coupons remain and the member has not signed up. For example, max 10
                    // with 10 received leaves 0, so nothing loads and the claim button stays
                    // hidden.
                    if (activityItem.getAF_FAVORABLE_TYPE() != 0)
                        if (activityItem.getAF_MAX_NUM() - activityItem.getAF_RECEIVE_NUM() > 0) // 还能领
                            if (!activityItem.isSignup())// 之前未领取过
                                loadCouponRecord(item);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Marks the operation succeeded, returns the item with RESULT_OK and closes the screen.
         */
        private void onFavourableSucceed(ACTIVITY_BASEINFO item) {
            item.setOpSucceed(true);
            Intent intent = new Intent();
            intent.putExtra(ACTIVITY_BASEINFO.class.getName(), item);
            ServiceActivityDetailFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            ServiceActivityDetailFragment.this.finish();
        }

        /**
         * Switches the like control between liked (dark text, liked icon) and unliked (orange
         * text, prompt, like icon). The selected state set here is what addLikeStatis checks.
         */
        private void setLike(boolean like) {
            mLikeTextView.setSelected(like);
            int textColor;
            int bottom;
            if (like) {
                textColor = ServiceActivityDetailFragment.this.getResources().getColor(R.color.common_custom_dark);
                mLikeTextView.setText("您已点赞支持了！");
                bottom = R.drawable.service_activity_liked_icon;
            } else {
                textColor = ServiceActivityDetailFragment.this.getResources().getColor(R.color.common_custom_orange);
                mLikeTextView.setText("如果此文章对您有用，可以点赞支持");
                bottom = R.drawable.service_activity_like_icon;
            }
            mLikeTextView.setTextColor(textColor);
            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, bottom);
        }

        @Override
        public boolean onBackPressed() {
            // Back is first offered to the current web fragment. If that fragment is missing or
            // does not consume the press, false reports it as unhandled. The cast holds because
            // getFragment only ever returns CommonWebViewFragment.
            CommonWebViewFragment fragment = (CommonWebViewFragment) mCommonFragmentManager.getCurrentFragment();
            if (fragment != null)
                if (fragment.onBackPressed())
                    return true;
            return false;
        }

        @Override
        public void onClick(View v) {
            // Taps are told apart by view identity; only the claim and like views register this
            // listener.
            if (v == mGetTextView) {
                doFavourable(mActivityBaseinfo);
            } else if (v == mLikeTextView) {
                addLikeStatis(mActivityBaseinfo);
            }
        }

        @Override
        public void onLoadPage(int progress, String url) {
        }

        @Override
        public boolean onOverrideUrlLoading(String url) {
            return false;
        }

        @Override
        public void onProgressChanged(int progress) {
            // Only the final value 100 triggers this. The like control is reset to unliked and,
            // when the port shows likes, its real state is checked after the page has fully
            // loaded.
            if (progress == 100) {
                setLike(false);
                if (mServiceMember.getSERVICE_PORT().isShowLike()) // PORT
                    checkLikeStatis(mActivityBaseinfo);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
        }
    }
}
