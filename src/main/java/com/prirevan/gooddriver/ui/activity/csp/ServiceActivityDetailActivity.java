/*
 * Shows the detail of a service activity or article passed in the launching intent, along with the
 * service member it belongs to. The content URL loads in a CommonWebViewFragment, which also posts
 * the access token and member id when the member's service port allows likes. The title follows
 * AB_TYPE. For favourable activities with quota left, the coupon count is fetched and a get button
 * is shown. When the page finishes loading, the like state is checked on the server. Tapping like
 * records a like, and tapping get claims a coupon and finishes with the updated item as the
 * result.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.g.c.ServiceStatParam;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.ReceiveActivityCouponRequest;
import com.prirevan.gooddriver.g.d.ActivityCouponsRequest;
import com.prirevan.gooddriver.g.d.ServiceStatisticRequest;
import com.prirevan.gooddriver.g.d.ServiceStatisticCheckRequest;
import com.prirevan.gooddriver.g.d.FileUrls;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.ACTIVITY_FAVOURABLE;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonWebViewFragment;
import com.prirevan.gooddriver.ui.dialog.ServiceActivityDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.view.BaseWebView;

import java.util.HashMap;

public class ServiceActivityDetailActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener, BaseWebView.OnWebViewListener {
    private CommonFragmentManager mCommonFragmentManager = null;

    private TextView mLikeTextView = null;
    private TextView mCouponTextView = null;
    private TextView mGetTextView = null;

    /**
     * Both values come from the intent. initView's fragment factory, loadData and every request
     * read them, so they must be present.
     */
    private ACTIVITY_BASEINFO mActivityBaseinfo = null;
    private SERVICE_MEMBER mServiceMember = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_activity_detail);
        setTopView("");

        // The intent data is read first because initView's fragment factory and loadData depend on
        // it.
        getDataFromIntent();
        initView();

        loadData(mActivityBaseinfo);
    }

    /**
     * The like view's selected state is the liked flag, so tapping again after liking sends
     * nothing.
     */
    private void addLikeStatis(ACTIVITY_BASEINFO item) {
        if (mLikeTextView.isSelected()) {
            return;
        }

        new ServiceStatisticRequest(new ServiceStatParam(1).withMember(mServiceMember).withDomainId(item.getAB_ID())).start(new BaseRequestCallback() {
            // Reports cancellation once the activity is finishing, which ties the callback to the
            // activity's lifetime.
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            // The like is shown before the request returns. On a server error or a failed request
            // it goes back to the unliked look and a toast is shown.
            @Override
            public void onPreExecute() {
                setLike(true);
            }

            @Override
            public void onError(ServerError error) {
                setLike(false);
                PromptUtils.showToast(ServerError.getDisplayText(error));
            }

            @Override
            public void onFailed(RequestFailureType failed) {
                setLike(false);
                PromptUtils.showToast(RequestFailureType.getMessageOf(failed));
            }
        });
    }

    private void checkLikeStatis(final ACTIVITY_BASEINFO item) {
        // Flag 1 on the item marks a check in progress. It is set before the request and cleared
        // in onPostExecute, so a repeated load completion while a check is pending does not send a
        // second one.
        if (item.containFlags(1)) {
            return;
        }

        new ServiceStatisticCheckRequest(new ServiceStatParam(1).withMember(mServiceMember).withDomainId(item.getAB_ID())).start(new BaseRequestCallback() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onPreExecute() {
                item.addFlags(1);
            }

            @Override
            public void onSucceed(Object result) {
                item.addFlags(1);

                // The result is read as a boolean. The like view starts hidden and is shown only
                // when the user has not liked yet. For an item already liked it stays hidden
                // unless it was shown earlier.
                boolean isLike = (boolean) result;
                setLike(isLike);

                if (!isLike) {
                    mLikeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPostExecute() {
                item.clearFlags(1);
            }
        });
    }

    private void doFavourable(final ACTIVITY_BASEINFO item) {
        new ReceiveActivityCouponRequest(mServiceMember, item).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                item.setACTIVITY_FAVOURABLE((ACTIVITY_FAVOURABLE) result);
                onFavourableSucceed(item);
            }

            @Override
            public void onError(ServerError error) {
                // Server codes above 20000 get a failure dialog with the server's message. For
                // example, 20001 shows the dialog, while 500 goes to LoadingRequestCallback's
                // default handling.
                if (error.getCode() > 20000) {
                    new ServiceActivityDialog(getContext(), 4, "很遗憾，领取失败", error.getServerMessage()).show();
                } else {
                    super.onError(error);
                }
            }
        });
    }

    private void getDataFromIntent() {
        mActivityBaseinfo = (ACTIVITY_BASEINFO) getIntent().getSerializableExtra(ACTIVITY_BASEINFO.class.getName());
        // The flag is reset so the item sent back in the result reads true only after a coupon was
        // actually claimed.
        mActivityBaseinfo.setOpSucceed(false);
        mServiceMember = (SERVICE_MEMBER) getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
    }

    private void initView() {
        mLikeTextView = (TextView) findViewById(R.id.csp_activity_detail_like_tv);
        // The like, coupon and get views all start hidden; checkLikeStatis and loadCouponRecord
        // are what reveal them.
        mLikeTextView.setVisibility(View.GONE);
        mLikeTextView.setOnClickListener(ServiceActivityDetailActivity.this);

        mCouponTextView = (TextView) findViewById(R.id.csp_activity_detail_coupon_tv);
        mCouponTextView.setVisibility(View.GONE);

        mGetTextView = (TextView) findViewById(R.id.csp_activity_detail_get_tv);
        mGetTextView.setVisibility(View.GONE);
        mGetTextView.setOnClickListener(ServiceActivityDetailActivity.this);

        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.csp_activity_detail_fl) {
            @Override
            protected Fragment getFragment(String s) {
                CommonWebViewFragment fragment;

                // When the service port shows likes, the page is loaded with the access token and
                // member id posted to it. Otherwise the same full URL is loaded plainly.
                if (mServiceMember.getSERVICE_PORT().isShowLike()) {
                    HashMap<String, String> postDatas = new HashMap<>();
                    postDatas.put("u_access_token", LoginUserUtils.getAccessToken());
                    postDatas.put("mb_id", mServiceMember.getMB_ID() + "");

                    fragment = CommonWebViewFragment.newInstance(FileUrls.toFullUrl(mActivityBaseinfo.getAB_CONTENT_URL()), postDatas);
                } else {
                    fragment = CommonWebViewFragment.newInstance(FileUrls.toFullUrl(mActivityBaseinfo.getAB_CONTENT_URL()));
                }

                return fragment;
            }
        };
        mCommonFragmentManager.showFragment("ACTIVITY_WEB_VIEW");
    }

    private void loadCouponRecord(ACTIVITY_BASEINFO activityBaseinfo) {
        ActivityCouponsRequest activityCouponCount = new ActivityCouponsRequest(activityBaseinfo);
        activityCouponCount.start(new DefaultRequestCallback() {
            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                ACTIVITY_BASEINFO item = (ACTIVITY_BASEINFO) result;
                if (item.getACTIVITY_FAVOURABLE() != null) {
                    int count = item.getACTIVITY_FAVOURABLE().getCouponCount();

                    // The coupon label and get button appear only for a positive count; for
                    // example, 3 gives "3张优惠券". A count of zero or a missing favourable leaves
                    // them hidden.
                    if (count > 0) {
                        mCouponTextView.setVisibility(View.VISIBLE);
                        mGetTextView.setVisibility(View.VISIBLE);

                        mCouponTextView.setText(count + "张优惠券");
                    }
                }
            }
        });
    }

    private void loadData(ACTIVITY_BASEINFO activityBaseinfo) {
        // Types 2, 3 and 4 have their own titles. Type 1 and any unknown type fall back to the
        // news detail title.
        switch (activityBaseinfo.getAB_TYPE()) {
            case 2:
                getCenterTextView().setText("会员活动详情");
                break;
            case 3:
                getCenterTextView().setText("优惠活动详情");
                break;
            case 4:
                getCenterTextView().setText("用车文章");
                break;
            case 1:
            default:
                getCenterTextView().setText("资讯详情");
        }

        switch (activityBaseinfo.getAB_TYPE()) {
            case 3:
                ACTIVITY_FAVOURABLE activity_favourable = activityBaseinfo.getACTIVITY_FAVOURABLE();
                // Coupons are looked up only when the favourable type is non-zero, some quota
                // remains and the user has not signed up. For example, a maximum of 100 with 100
                // received leaves remain at 0, so no request is sent.
                if (activity_favourable.getAF_FAVORABLE_TYPE() != 0) {
                    int remain = activity_favourable.getAF_MAX_NUM() - activity_favourable.getAF_RECEIVE_NUM();
                    if (remain > 0 && !activity_favourable.isSignup()) {
                        loadCouponRecord(activityBaseinfo);
                    }
                }

                break;
        }
    }

    private void onFavourableSucceed(ACTIVITY_BASEINFO activityBaseinfo) {
        // Marks the item as succeeded and returns it with RESULT_OK. The caller receives the
        // updated item, including the favourable set by doFavourable.
        activityBaseinfo.setOpSucceed(true);

        Intent data = new Intent();
        data.putExtra(ACTIVITY_BASEINFO.class.getName(), activityBaseinfo);
        setResult(Activity.RESULT_OK, data);

        finish();
    }

    private void setLike(boolean isLike) {
        // The selected state also serves as the liked flag that addLikeStatis reads. The text,
        // colour and bottom icon switch along with it.
        mLikeTextView.setSelected(isLike);

        if (isLike) {
            mLikeTextView.setTextColor(getResources().getColor(R.color.common_custom_dark));
            mLikeTextView.setText("您已点赞支持了！");
            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.service_like_big_nor);
        } else {
            mLikeTextView.setTextColor(getResources().getColor(R.color.common_custom_orange));
            mLikeTextView.setText("如果此文章对您有用，可以点赞支持");
            mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.service_like_big_sel);
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The web fragment gets the back press first. Only when it does not consume the press does
        // the activity close.
        CommonWebViewFragment fragment = (CommonWebViewFragment) mCommonFragmentManager.getCurrentFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mGetTextView) {
            doFavourable(mActivityBaseinfo);
        } else if (v == mLikeTextView) {
            addLikeStatis(mActivityBaseinfo);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Only a completed load starts the check. The like view is first reset to the unliked
        // look, and the check runs only when the service port shows likes.
        if (newProgress == 100) {
            setLike(false);
            if (mServiceMember.getSERVICE_PORT().isShowLike()) {
                checkLikeStatis(mActivityBaseinfo);
            }
        }
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onLoadPage(int i, String url) {

    }
}
