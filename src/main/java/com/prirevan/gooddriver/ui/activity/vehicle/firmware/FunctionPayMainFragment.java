/*
 * Lets the user unlock a firmware feature for a vehicle in one of four ways: Weixin payment, a
 * coupon screen, opening a Weixin mini program to share, or free activation when the server allows
 * it. The static starters put the feature into the intent as JSON, and FragmentView parses it
 * back, shows its name and prices, then asks the server whether free activation is offered.
 * Payment goes in three steps: create a purchase record on the server, send its Weixin parameters
 * to the SDK, then confirm with the server. The confirmation is triggered by either the SDK
 * callback or a push broadcast. The pending record and the WeixinPay instance are state shared by
 * these steps, and destroyPay clears both.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.PrepayRecord;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.firmware.AddPurchaseRecordByPayTask;
import com.prirevan.gooddriver.net.firmware.AddPurchaseRecordTask;
import com.prirevan.gooddriver.net.firmware.CheckPurchaseRecordTask;
import com.prirevan.gooddriver.net.firmware.UpdatePurchaseRecordTask;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.ActivationEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.action.WeixinPayAction;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.share.weixin.MiniProgramPaths;
import com.prirevan.gooddriver.share.weixin.WeixinBaseSender;
import com.prirevan.gooddriver.share.weixin.WeixinOpen;
import com.prirevan.gooddriver.share.weixin.WeixinPay;
import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class FunctionPayMainFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Optional extra naming where the user came from; it is read back when activation events are
     * reported and is forwarded to the coupon screen. If no value was given, getStringExtra
     * returns null.
     */
    private static final String KEY_FROM = "_from";

    /**
     * Builds the vehicle-scoped intent and stores the feature as a JSON string keyed by the
     * FirmwareFeature class name; the FragmentView constructor reads it back under the same key. A
     * null from leaves the extra out.
     */
    private static void _start(Context context, int uv_id, FirmwareFeature function, String from) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, FunctionPayMainFragment.class, uv_id);
        intent.putExtra(FirmwareFeature.class.getName(), function.toJson());
        if (from != null)
            intent.putExtra(KEY_FROM, from);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Reports the activation event before opening the screen; _start opens it without reporting.
     */
    public static void start(Context context, int uv_id, FirmwareFeature function, String from) {
        UsageReporter.submitEvent(ActivationEvent.activation(function.getName()));
        _start(context, uv_id, function, from);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("订单支付");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * A RESULT_OK from the coupon screen means the feature was activated there, so this screen
         * finishes as well.
         */
        private static final int REQUEST_CODE_PAY_COUPON = 1;

        private TextView mFunctionNameTextView;
        private TextView mFunctionPriceShowTextView;
        private TextView mFunctionPricePayTextView;
        private View mPayView;
        private View mCouponView;
        private View mShareView;
        private View mFreeView;
        private TextView mFreeContentTextView;

        /**
         * Vehicle comes from the host activity; the feature is parsed from the launching intent in
         * the constructor.
         */
        private USER_VEHICLE mVehicle;
        private FirmwareFeature mDictFirmwareFunction;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results with other codes, and any result that is not RESULT_OK, are ignored.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_PAY_COUPON:
                        FunctionPayMainFragment.this.getActivity().finish();
                        break;
                }
            }
        }

        /**
         * Created lazily on the first pay click. The record is the one waiting for payment
         * confirmation; both are reset by destroyPay.
         */
        private WeixinPay mWeixinPay;
        private PrepayRecord mLastUserPayRecord;

        private BroadcastReceiver mWeixinPayBroadcastReceiver;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.function_pay_fragment_main);
            // Views must be bound first, because setData writes into the text views and checkFree
            // toggles mFreeView.
            initView();
            mVehicle = FunctionPayMainFragment.this.getVehicle();
            mDictFirmwareFunction = JsonModel.parseObject(FunctionPayMainFragment.this.getActivity().getIntent().getStringExtra(FirmwareFeature.class.getName()), FirmwareFeature.class);
            setData(mDictFirmwareFunction);
            checkFree(mVehicle, mDictFirmwareFunction);
        }

        /**
         * The server's answer is a boolean: true shows the free-activation entry, false hides it.
         * isCancel follows isFinishing, so the task is told to cancel once this view is finishing.
         * Only the success case is handled here.
         */
        private void checkFree(USER_VEHICLE vehicle, FirmwareFeature firmwareFunction) {
            new CheckPurchaseRecordTask(vehicle, firmwareFunction).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    mFreeView.setVisibility((boolean) result ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Once the record is null, both the SDK callback and the push receiver reach
         * queryPayResult with null and return without a request.
         */
        private void destroyPay() {
            if (mWeixinPay != null) {
                mWeixinPay.destroy();
                mWeixinPay = null;
            }
            mLastUserPayRecord = null;
        }

        private void initView() {
            mFunctionNameTextView = (TextView) findViewById(R.id.function_pay_fragment_main_function_name_tv);
            mFunctionPricePayTextView = (TextView) findViewById(R.id.function_pay_fragment_main_function_price_pay_tv);
            mFunctionPriceShowTextView = (TextView) findViewById(R.id.function_pay_fragment_main_function_price_show_tv);

            mPayView = findViewById(R.id.function_pay_fragment_main_pay_layout);
            mPayView.setOnClickListener(this);
            mCouponView = findViewById(R.id.function_pay_fragment_main_coupon_layout);
            mCouponView.setOnClickListener(this);
            mShareView = findViewById(R.id.function_pay_fragment_main_share_layout);
            mShareView.setOnClickListener(this);

            mFreeView = findViewById(R.id.function_pay_fragment_main_free_layout);
            mFreeView.setOnClickListener(this);
            // Stays hidden until checkFree confirms the free offer.
            mFreeView.setVisibility(View.GONE);

            mFreeContentTextView = (TextView) findViewById(R.id.function_pay_fragment_main_free_content_tv);

            // Pay results pushed from the server; only the pending record of this vehicle and function counts,
            // and its state is confirmed with the server before the purchase is treated as paid
            mWeixinPayBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(PushBroadcaster.getInstance(context).getWeixinPayResultAction())) {
                        WeixinPayAction action = JsonModel.parseObject(intent.getStringExtra(WeixinPayAction.class.getName()), WeixinPayAction.class);
                        if (action == null) return;
                        if (action.getUV_ID() != mVehicle.getUV_ID()) return;
                        if (action.getDffId() != mDictFirmwareFunction.getId()) return;
                        // Only pushes with state 1 go on. A null mLastUserPayRecord means no
                        // payment has been sent yet or the payment has already been cleared.
                        if (action.getUprState() != 1) return;
                        if (mLastUserPayRecord == null) return;
                        if (mLastUserPayRecord.getId() != action.getUprId()) return;

                        // Passes false, so if the server still reports the record unpaid, no
                        // failure toast is shown for a push.
                        queryPayResult(mLastUserPayRecord, false);
                    }
                }
            };
            // Listens for the same action string that onReceive checks; the receiver must be
            // unregistered in onDestroy.
            getContext().registerReceiver(mWeixinPayBroadcastReceiver, new IntentFilter(PushBroadcaster.getInstance(getContext()).getWeixinPayResultAction()));
        }

        /**
         * isFree is true when prePay finds the record already paid, and false after a confirmed
         * Weixin payment. It reports the event, shows a toast, releases the payment state and
         * closes the screen.
         */
        private void onPaySucceed(boolean isFree) {
            UsageReporter.submitEvent(ActivationEvent.activationSuccess(mDictFirmwareFunction.getName(), isFree ? "免费开通" : "微信支付", FunctionPayMainFragment.this.getActivity().getIntent().getStringExtra(KEY_FROM)));

            MessageHelper.showSuccessToast(isFree ? "开通成功" : "支付成功");
            destroyPay();
            FunctionPayMainFragment.this.finish();
        }

        @Override
        public void onClick(View v) {
            if (v == mPayView) {
                // The listener is attached once and reads mLastUserPayRecord when the SDK
                // responds, so it always refers to the latest record sent.
                if (mWeixinPay == null) {
                    mWeixinPay = new WeixinPay(getContext());
                    mWeixinPay.setWeixinResultListener(new WeixinBaseSender.WeixinResultListener() {
                        @Override
                        public void onResult(BaseResp baseResp) {
                            // ERR_OK only decides whether a failure toast may appear; the server
                            // still decides whether the purchase succeeded.
                            queryPayResult(mLastUserPayRecord, baseResp.errCode == BaseResp.ErrCode.ERR_OK);
                        }
                    });
                }
                // When checkVersion returns false, no purchase record is created.
                if (mWeixinPay.checkVersion()) {
                    UsageReporter.submitEvent(ActivationEvent.activationMethod(mDictFirmwareFunction.getName(), "微信支付"));

                    prePay();
                }
            } else if (v == mCouponView) {
                UsageReporter.submitEvent(ActivationEvent.activationMethod(mDictFirmwareFunction.getName(), "使用兑换券"));

                // Opens the coupon screen for a result, passing the same vehicle, feature and
                // origin; see onActivityResult.
                FunctionPayMainFragment.this.startActivityForResult(FunctionPayCouponFragment.getIntent(getContext(), mVehicle.getUV_ID(), mDictFirmwareFunction, FunctionPayMainFragment.this.getActivity().getIntent().getStringExtra(KEY_FROM)), REQUEST_CODE_PAY_COUPON);
            } else if (v == mShareView) {
                UsageReporter.submitEvent(ActivationEvent.activationMethod(mDictFirmwareFunction.getName(), "好友助力"));

                // Opens the mini program index page; nothing on this screen changes.
                WeixinOpen.openMiniProgram(getContext(), WeixinShareHelper.getMiniProgramReq(MiniProgramPaths.getIndexPath()));
            } else if (v == mFreeView) {
                UsageReporter.submitEvent(ActivationEvent.activationMethod(mDictFirmwareFunction.getName(), "免费开通"));

                openFree(mVehicle, mDictFirmwareFunction);
            }
        }

        /**
         * A non-null result counts as activated and the screen closes. A null result hides the
         * free entry so it cannot be tried again.
         */
        private void openFree(USER_VEHICLE vehicle, FirmwareFeature firmwareFunction) {
            new AddPurchaseRecordTask(vehicle, vehicle.getDEVICE().getD_MARK_CODE(), firmwareFunction).start(new DialogTaskListener(getContext(), R.string.com_submit) {
                @Override
                public void onSucceed(Object result) {
                    if (result != null) {
                        UsageReporter.submitEvent(ActivationEvent.activationSuccess(mDictFirmwareFunction.getName(), "免费开通", FunctionPayMainFragment.this.getActivity().getIntent().getStringExtra(KEY_FROM)));

                        MessageHelper.showSuccessToast("开通成功");
                        FunctionPayMainFragment.this.getActivity().finish();
                    } else {
                        mFreeView.setVisibility(View.GONE);
                    }
                }
            });
        }

        private void prePay() {
            // The server creates a purchase record. A state of 1 means it is already settled, so
            // the screen finishes as a free activation without Weixin. Any other state goes on to
            // payment.
            new AddPurchaseRecordByPayTask(mVehicle, mVehicle.getDEVICE().getD_MARK_CODE(), mDictFirmwareFunction).start(new DialogTaskListener(getContext(), R.string.com_submit) {
                @Override
                public void onSucceed(Object result) {
                    PrepayRecord prepayRecord = (PrepayRecord) result;
                    if (prepayRecord.getState() == 1) {
                        onPaySucceed(true);
                    } else {
                        pay(prepayRecord);
                    }
                }
            });
        }

        private void pay(PrepayRecord prepayRecord) {
            // If the record's Weixin data cannot be built into a request, a toast is shown. The
            // record is not stored, so neither the callback nor a push will query it.
            PayReq payReq = WeixinPay.createPayReq(prepayRecord.getWeixinResult());
            if (payReq == null) {
                MessageHelper.showToast("支付参数错误");
                return;
            }

            // The record is stored before sending so that the SDK callback and the push receiver
            // can match and confirm it.
            mLastUserPayRecord = prepayRecord;

            mWeixinPay.sendPayReq(payReq);
        }

        /**
         * The server's Boolean is authoritative. true finishes as paid. false shows a toast only
         * when Weixin itself reported success, so a cancelled payment or an unconfirmed push stays
         * silent. A null record sends no request.
         */
        private void queryPayResult(PrepayRecord prepayRecord, final boolean isWeixinSuccess) {
            if (prepayRecord == null) return;

            new UpdatePurchaseRecordTask(prepayRecord, mDictFirmwareFunction).start(new DialogTaskListener(getContext(), R.string.common_loading) {
                @Override
                public void onSucceed(Object result) {
                    boolean isSuccess = (Boolean) result;
                    if (isSuccess) {
                        onPaySucceed(false);
                    } else if (isWeixinSuccess) {
                        MessageHelper.showSuccessToast("支付失败");
                    }
                }
            });
        }

        private void setData(FirmwareFeature firmwareFunction) {
            // price is the amount charged; priceShow is shown struck through beside it when the
            // two differ.
            float price = firmwareFunction.getPrice();
            float priceShow = firmwareFunction.getPriceShow();
            String name = firmwareFunction.getName();

            mFunctionNameTextView.setText("开通" + name + "功能");

            SpannableString ss = new SpannableString("¥" + NumberFormatter.formatShortest2(price));
            // Index 0 is the currency sign at 1.6x, and the remaining characters are the amount at
            // 2.1x.
            ss.setSpan(new RelativeSizeSpan(1.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(2.1f), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mFunctionPricePayTextView.setText(ss);

            if (priceShow != price) {
                // The padding spaces let the strikethrough reach past the digits. For a formatted
                // amount "19.9" the text is "¥ 19.9 " (length 7): the sign at index 0 stays at
                // 1.0x, indexes 1 to 6 are 1.4x, and the strike covers all 7 characters.
                ss = new SpannableString("¥ " + NumberFormatter.formatShortest2(priceShow) + " ");
                ss.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1.4f), 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mFunctionPriceShowTextView.setText(ss);
                mFunctionPriceShowTextView.setVisibility(View.VISIBLE);
            } else {
                mFunctionPriceShowTextView.setVisibility(View.GONE);
            }

            mFreeContentTextView.setText("新版优驾盒子免费赠送" + name);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The null check and the reset mean the receiver is unregistered only once. destroyPay
            // then drops any pending record.
            if (mWeixinPayBroadcastReceiver != null) {
                getContext().unregisterReceiver(mWeixinPayBroadcastReceiver);
                mWeixinPayBroadcastReceiver = null;
            }
            destroyPay();
        }
    }
}
