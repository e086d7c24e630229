/*
 * Shows one service coupon (a TICKET with its COUPON) full screen. getIntent packs the ticket and
 * the SERVICE_MEMBER into intent extras, and the inner FragmentView reads them back. The view
 * binds its widgets, loads the extras, then fills every field in setData, picking the state stamp,
 * QR code, type colour and label from numeric codes. While the ticket is unused (T_STATE 0), it
 * also listens for service push broadcasts. When a type 269 message names this ticket, it marks
 * the ticket used in memory and in the local database, opens ServiceCouponUseFragment and closes
 * itself.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.model.bean.COUPON;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.RequestSigner;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.dialog.QRCodeDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.google.zxing.WriterException;
import com.google.zxing.utils.CommonUtil;

/**
 * 服务券详情
 */
public class ServiceCouponDetailFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * Both extras are keyed by their class names, and getDataFromIntent reads them back with those
     * same keys, so the two must stay in step.
     */
    public static Intent getIntent(Context context, TICKET ticket, SERVICE_MEMBER serviceMember) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceCouponDetailFragment.class);
        intent.putExtra(TICKET.class.getName(), ticket);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        // Sets the host activity's title bar before the content view is built.
        getHeadActivity().setTopView("优惠券详情");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the widget references and the two objects from the launch intent; it also owns the
     * push receiver, which exists only while an unused ticket is shown.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        private View mTypeView = null;
        private TextView mTitleTextView = null;
        private TextView mPriceTextView = null;
        private TextView mTypeTextView = null;
        private TextView mDeadlineTextView = null;
        private TextView mDescribeTextView = null;
        private TextView mLimitTextView = null;
        private TextView mSpNameTextView = null;
        private ImageView mStateImageView = null;
        private View mPaperView = null;

        private View mCategoryView = null;
        private View mCodeView = null;
        private TextView mCodeTextView = null;
        private View mQRCodeView = null;
        private ImageView mQRCodeImageView = null;
        private TextView mDescriptionTextView = null;

        private SERVICE_MEMBER mServiceMember = null;
        private TICKET mTicket = null;

        @SuppressWarnings("deprecation")
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_service_coupon_detail);

            // The order matters: initView must run first because setData writes into the views it
            // looks up, and getDataFromIntent must run before setData, which reads mTicket and
            // mServiceMember.
            initView();

            getDataFromIntent();
            setData(mTicket);

            // Only an unused ticket can still be redeemed, so only state 0 registers for the use
            // notice; for states 1 and 2 mBroadcastReceiver stays null, which onDestroy checks.
            if (mTicket.getT_STATE() == 0)
                initBroadcast();
        }

        private void getDataFromIntent() {
            Intent intent = ServiceCouponDetailFragment.this.getActivity().getIntent();

            mTicket = (TICKET) intent.getSerializableExtra(TICKET.class.getName());
            mServiceMember = (SERVICE_MEMBER) intent.getSerializableExtra(SERVICE_MEMBER.class.getName());
        }

        private void initBroadcast() {
            // Listens for the service-message action from PushBroadcaster and reacts only to the
            // coupon-used notice whose id list includes this ticket.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter already limits the action, but the check repeats it against the
                    // current action string before any parsing.
                    if (!intent.getAction().equals(PushBroadcaster.getInstance(context).getServiceMessageAction()))
                        return;

                    MessageRecord messageRecord = MessageRecord.fromString(intent.getStringExtra(MessageRecord.class.getName()));
                    if (messageRecord == null)
                        return;

                    switch (messageRecord.getType()) {
                        // coupon used notice
                        case 269: {
                            // The notice's version field carries the ids of the coupons it refers
                            // to; with no ids there is nothing to match.
                            long[] couponIds = SERVICE_NOTICE.getServiceCouponIds(messageRecord.getVersion());
                            if (couponIds == null)
                                return;

                            for (long couponId : couponIds) {
                                // Only the id equal to this ticket's T_ID starts the use flow;
                                // other ids are skipped, and if none match the switch just breaks.
                                if (couponId != mTicket.getT_ID())
                                    continue;

                                // When the push arrives as an ordered broadcast, this stops
                                // receivers with lower priority than the 5 set below from also
                                // handling it.
                                abortBroadcast();

                                // The in-memory ticket is updated before being passed on, so the
                                // use screen gets it with T_STATE 1, and
                                // CspMainDatabaseAgent.useTicket records the use locally.
                                mTicket.setT_STATE(1);
                                CspMainDatabaseAgent.useTicket(mTicket.getT_ID());

                                Intent newIntent = ServiceCouponUseFragment.getIntent(getContext(), mTicket, mServiceMember, messageRecord);
                                // Because this screen finishes right after, FORWARD_RESULT lets
                                // any result the use screen sets go back to the activity that
                                // started this one.
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                ActivityUtil.startActivity(context, newIntent);

                                ServiceCouponDetailFragment.this.finish();
                                return;
                            }

                            break;
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PushBroadcaster.getInstance(getContext()).getServiceMessageAction());
            // The priority decides where this receiver runs among the receivers of an ordered
            // broadcast; higher values run first.
            intentFilter.setPriority(5);

            // From Android 13 (TIRAMISU), dynamically registered receivers must state whether they
            // are exported; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Older versions
            // take the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Null when the ticket was not unused at creation, since no receiver was then
            // registered.
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }
        }

        private BroadcastReceiver mBroadcastReceiver;

        @SuppressWarnings("deprecation")
        private void initView() {
            mTypeView = findViewById(R.id.csp_coupon_detail_type_view);
            mTitleTextView = (TextView) findViewById(R.id.csp_coupon_detail_title_tv);
            mPriceTextView = (TextView) findViewById(R.id.csp_coupon_detail_price_tv);
            mTypeTextView = (TextView) findViewById(R.id.csp_coupon_detail_type_tv);
            mDeadlineTextView = (TextView) findViewById(R.id.csp_coupon_detail_date_tv);
            mDescribeTextView = (TextView) findViewById(R.id.csp_coupon_detail_describe_tv);
            mLimitTextView = (TextView) findViewById(R.id.csp_coupon_detail_no_describe_tv);
            mSpNameTextView = (TextView) findViewById(R.id.csp_coupon_detail_sp_name_tv);
            // Starts hidden; setData shows it only when the coupon carries an SP_NAME.
            mSpNameTextView.setVisibility(View.GONE);
            mStateImageView = (ImageView) findViewById(R.id.csp_coupon_detail_state_iv);
            mPaperView = findViewById(R.id.csp_coupon_detail_paper_view);

            final TextView phoneTextView = (TextView) findViewById(R.id.csp_coupon_detail_phone_tv);
            phoneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials whatever the phone text view holds at the moment of the click.
                    IntentUtils.dial(getContext(), phoneTextView.getText().toString());
                }
            });

            mCategoryView = findViewById(R.id.csp_coupon_detail_category_view);
            mCodeView = findViewById(R.id.csp_coupon_detail_code_ll);
            mCodeTextView = (TextView) findViewById(R.id.csp_coupon_detail_code_tv);
            mQRCodeView = findViewById(R.id.csp_coupon_detail_qr_code_ll);
            mQRCodeImageView = (ImageView) findViewById(R.id.csp_coupon_detail_qr_code_iv);
            mQRCodeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the signed code string that setData stored, so the dialog
                    // shows the same content as the small QR image.
                    new QRCodeDialog(getContext()).showQRCode((String) mQRCodeImageView.getTag());
                }
            });
            mDescriptionTextView = (TextView) findViewById(R.id.csp_coupon_detail_description_tv);
        }

        /**
         * Fills the view from the ticket. The state switch picks QR code or stamp, the type switch
         * picks colour and label, and the rest copies coupon text, with fallbacks for missing
         * limit and SP_NAME.
         */
        private void setData(TICKET ticket) {
            switch (ticket.getT_STATE()) {
                case 0:
                    mStateImageView.setVisibility(View.GONE);
                    mQRCodeView.setVisibility(View.VISIBLE);

                    // The QR content is RequestSigner's signature over the SpId, MB_ID and T_CODE,
                    // not the bare ticket code.
                    String code = new RequestSigner().signRequest(mServiceMember.getSpId(),
                            mServiceMember.getMB_ID(), ticket.getT_CODE());
                    try {
                        // The tag is stored before the bitmap is built, so even if create2DCode
                        // throws WriterException the click handler still has the code for the
                        // dialog.
                        mQRCodeImageView.setTag(code);
                        // A square of 200 dp converted to pixels is used for both width and
                        // height.
                        int size = DisplayUtil.dpToPx(getContext(), 200.0F);
                        mQRCodeImageView.setImageBitmap(CommonUtil.create2DCode(code, size, size));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // setFlags replaces all paint flags, so ANTI_ALIAS is set again together with
                    // the strike-through on the code of a used ticket.
                    mCodeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    mStateImageView.setVisibility(View.VISIBLE);
                    mQRCodeView.setVisibility(View.GONE);
                    mStateImageView.setImageResource(R.drawable.bg_csp_used);
                    break;
                // Expired tickets get the same strike-through with the overdue stamp; any T_STATE
                // other than 0, 1 or 2 matches no case and leaves these views as the layout set
                // them.
                case 2:
                    mCodeTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    mStateImageView.setVisibility(View.VISIBLE);
                    mQRCodeView.setVisibility(View.GONE);
                    mStateImageView.setImageResource(R.drawable.bg_csp_overdue);
                    break;
            }

            COUPON coupon = ticket.getCOUPON();
            String typeString = "";
            // Type codes map to colour and label: 3 gives green 代金券, 6 gives orange 工时券, and any
            // other value gives red 服务券. The list item uses the same mapping.
            switch (coupon.getC_TYPE()) {
                case 3:
                    mTypeView.setBackgroundResource(R.drawable.bg_csp_type_green);
                    typeString = "代金券";
                    break;
                case 6:
                    mTypeView.setBackgroundResource(R.drawable.bg_csp_type_orange);
                    typeString = "工时券";
                    break;
                default:
                    mTypeView.setBackgroundResource(R.drawable.bg_csp_type_red);
                    typeString = "服务券";
                    break;
            }
            mTypeTextView.setText(typeString);
            mTitleTextView.setText(ticket.getCOUPON().getC_TITLE());

            // Category 1 shows the paper marker, and its extra block only while the ticket is
            // unused; any other category hides both.
            if (coupon.getC_CATEGORY() == 1) {
                mPaperView.setVisibility(View.VISIBLE);
                if (ticket.getT_STATE() == 0)
                    mCategoryView.setVisibility(View.VISIBLE);
                else
                    mCategoryView.setVisibility(View.GONE);
            } else {
                mPaperView.setVisibility(View.GONE);
                mCategoryView.setVisibility(View.GONE);
            }

            // The price is the unit_rmb string followed by T_MONEY; for example, T_MONEY 50
            // appends "50" after the unit text.
            mPriceTextView.setText(ServiceCouponDetailFragment.this.getString(R.string.unit_rmb) + ticket.getT_MONEY());
            // The validity range is two dates in yyyy.MM.dd joined by " 至 ".
            mDeadlineTextView.setText(DateUtils.formatDate(ticket.getT_VALID_START_DATE(), "yyyy.MM.dd") + " 至 "
                    + DateUtils.formatDate(ticket.getT_VALID_END_DATE(), "yyyy.MM.dd"));

            // The list screen's click handler fills SP_NAME from the member's SERVICE_PORT; when
            // it is null the line stays hidden.
            if (coupon.getSP_NAME() != null) {
                mSpNameTextView.setVisibility(View.VISIBLE);
                mSpNameTextView.setText("本券使用最终解释权归“" + coupon.getSP_NAME() + "”所有");
            } else
                mSpNameTextView.setVisibility(View.GONE);

            // A null C_LIMIT shows the placeholder "无使用条件" and reveals the separate no-limit view
            // instead.
            if (coupon.getC_LIMIT() != null) {
                mDescribeTextView.setText(coupon.getC_LIMIT());
                mLimitTextView.setVisibility(View.GONE);
            } else {
                mDescribeTextView.setText("无使用条件");
                mLimitTextView.setVisibility(View.VISIBLE);
            }

            mCodeTextView.setText(ticket.getT_CODE());

            mDescriptionTextView.setText(ticket.getT_DIRECTIONS());
        }
    }
}
