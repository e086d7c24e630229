/*
 * Shows the coupon-use screen, where the user can like the service after using a coupon. The
 * ticket, service member and optional push record are read from the launching intent built by
 * getIntent, and the like button is visible only when the member's service port allows it. A tap
 * sends a statistics request and marks the button as liked at once, undoing that on failure.
 * Leaving with back always returns the ticket with RESULT_OK and closes the activity.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.ServiceStatisTask;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 优惠券使用（点赞）
 *
 */
public class ServiceCouponUseFragment extends CspCommonActivity.BaseCspFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("优惠券使用");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private TICKET mTicket;
        private MessageRecord mPushModel;
        private SERVICE_MEMBER mServiceMember;

        /**
         * Field initializers run right after the super constructor returns, so this lookup happens
         * after super has been given the csp_coupon_use layout.
         */
        private TextView mLikeTextView = (TextView) findViewById(R.id.coupon_use_like_textview);

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.csp_coupon_use);

            mLikeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addLikeStatis();
                }
            });

            // The intent must be read before the visibility check, which needs the service
            // member's SERVICE_PORT; the button starts in the not-liked state each time the screen
            // opens.
            getDataFromIntent();
            if (mServiceMember.getSERVICE_PORT().isShowLike()) {
                mLikeTextView.setVisibility(View.VISIBLE);
            } else {
                mLikeTextView.setVisibility(View.GONE);
            }
            setLike(false);
        }

        /**
         * 设置点击状态
         *
         * @param like true：已点赞，false：未点赞
         */
        private void setLike(boolean like) {
            // The selected flag doubles as the liked state that addLikeStatis checks to block
            // repeat requests.
            mLikeTextView.setSelected(like);
            if (like) {
                mLikeTextView.setTextColor(ServiceCouponUseFragment.this.getResources().getColor(R.color.common_custom_dark));
                mLikeTextView.setText("您已点赞支持了！");
                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_like_selected);
            } else {
                mLikeTextView.setTextColor(ServiceCouponUseFragment.this.getResources().getColor(R.color.common_custom_orange));
                mLikeTextView.setText("对本次服务满意吗？可点赞支持一下");
                mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_like_nomal);
            }
        }

        private void getDataFromIntent() {
            Intent intent = ServiceCouponUseFragment.this.getActivity().getIntent();

            mTicket = (TICKET) intent.getSerializableExtra(TICKET.class.getName());
            // The push record travels as a JSON string (see getIntent), so it is rebuilt with
            // fromString; getIntent adds it only when a record was given.
            mPushModel = MessageRecord.fromString(intent.getStringExtra(MessageRecord.class.getName()));
            mServiceMember = (SERVICE_MEMBER) intent.getSerializableExtra(SERVICE_MEMBER.class.getName());
        }

        /**
         * 发送点赞请求
         */
        private void addLikeStatis() {
            // Once the button is selected, further taps do nothing; because onPreExecute selects
            // it, a second tap while the request is running is ignored too.
            if (mLikeTextView.isSelected()) return;
            // The query is built with type 4 and filled from the service member; the push record's
            // modify time is set as domain id only when a record was supplied.
            TypedServiceQuery typedServiceQuery = new TypedServiceQuery(4);
            typedServiceQuery.fromMember(mServiceMember);
            if (mPushModel != null) typedServiceQuery.setDomainId(mPushModel.getModifyTime());
            new ServiceStatisTask(typedServiceQuery).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPreExecute() {
                    // The liked state is shown before the request runs; onFailed and onError roll
                    // it back to not liked and show the error text, while success leaves it as is.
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
            });
        }

        @Override
        public boolean onBackPressed() {
            // Back is consumed here so the screen always closes through back(), which hands the
            // ticket to the caller.
            back();
            return true;
        }

        private void back() {
            Intent intent = new Intent();
            // The ticket goes back under TICKET's class name with RESULT_OK, the same key and
            // result code that ServiceCouponMainFragment.onActivityResult checks.
            intent.putExtra(TICKET.class.getName(), mTicket);
            ServiceCouponUseFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            ServiceCouponUseFragment.this.getActivity().finish();
        }

    }

    /**
     * 优惠券使用（点赞）
     *
     * @param context       调用的上下文
     * @param ticket        使用的优惠券
     * @param serviceMember 服务商
     * @param pushModel     推送消息
     * @return 启动此界面的Intent
     */
    public static Intent getIntent(Context context, TICKET ticket, SERVICE_MEMBER serviceMember, MessageRecord pushModel) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceCouponUseFragment.class);
        intent.putExtra(TICKET.class.getName(), ticket);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        // Stored as a JSON string and only when present; getDataFromIntent reads it back with
        // MessageRecord.fromString.
        if (pushModel != null) intent.putExtra(MessageRecord.class.getName(), pushModel.toJson());
        return intent;
    }

}
