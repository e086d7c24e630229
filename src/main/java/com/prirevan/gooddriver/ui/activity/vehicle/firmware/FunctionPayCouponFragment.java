/*
 * Order payment screen where the user redeems a coupon code to activate a firmware feature for a
 * vehicle. The feature arrives as a JSON extra, together with an optional source label used for
 * reporting. The redeem button reads the trimmed code, rejects an empty one, and sends
 * AddPurchaseRecordTask with the vehicle, its device mark code, the feature and the code. On
 * success the code submits an activation event, shows a toast, sets RESULT_OK and finishes; on
 * failure it shows the error and stays open. A clickable link appended to a text view opens a
 * shopping app through DeepLinkLauncher, or a web page when that fails.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.promo.deeplink.launch.DeepLinkLauncher;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.firmware.AddPurchaseRecordTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.stat.text.ActivationEvent;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * @category 优惠兑换
 */
public class FunctionPayCouponFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Optional source label; the extra is absent when the caller passes null, and the value is
     * read back only when reporting a successful activation.
     */
    private static final String KEY_FROM = "_from";

    /**
     * firmwareFeature must be non-null, since toJson is called on it; from may be null.
     */
    public static Intent getIntent(Context context, int uvId, FirmwareFeature firmwareFeature, String from) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, FunctionPayCouponFragment.class, uvId);
        intent.putExtra(FirmwareFeature.class.getName(), firmwareFeature.toJson());
        if (from != null) intent.putExtra(KEY_FROM, from);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("订单支付");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private USER_VEHICLE mVehicle;
        private FirmwareFeature mDictFirmwareFunction;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, com.prirevan.gooddriver.ui.mirror.R.layout.fragment_function_coupon);

            // initView runs before mVehicle and the feature are assigned; this works because both
            // are read only later, inside click handlers.
            initView();

            mVehicle = FunctionPayCouponFragment.this.getVehicle();
            mDictFirmwareFunction = JsonModel.parseObject(FunctionPayCouponFragment.this.getActivity().getIntent().getStringExtra(FirmwareFeature.class.getName()), FirmwareFeature.class);
        }

        private void initView() {
            findViewById(R.dimen.f_s_15).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is trimmed first, so input made only of whitespace counts as empty
                    // and triggers the prompt.
                    String code = ((EditText) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.function_order_coupon_edittext)).getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        MessageHelper.showToast("请输入兑换码");
                        return;
                    }
                    buy(code);
                }
            });

            // Two leading spaces keep the link apart from the text already in the view; the span
            // covers the whole appended string.
            SpannableString spannableString = new SpannableString("  去购买");
            spannableString.setSpan(new MyClickableSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView buy_address = (TextView) findViewById(com.prirevan.gooddriver.ui.mirror.R.id.buy_address);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            buy_address.setMovementMethod(LinkMovementMethod.getInstance());
            buy_address.append(spannableString);
        }

        private class MyClickableSpan extends ClickableSpan {
            @Override
            public void onClick(View widget) {
                // When the deep link launcher returns false, the item page opens in the in-app web
                // view instead.
                if (!DeepLinkLauncher.openTaobaoOrTmall(getContext())) {
                    CommonTitleWebViewActivity.start(getContext(), "https://detail.tmall.com/item.htm?spm=a220z.1000880.0.0.1Wi9H3&id=569743806897");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Fixed link colour with no underline, replacing the default link styling.
                ds.setColor(Color.parseColor("#0F87FF"));
                ds.setUnderlineText(false);
            }
        }

        private void buy(String couponCode) {
            final USER_VEHICLE userVehicle = mVehicle;
            // The vehicle must have a device, because its mark code is read here to build the
            // purchase record.
            new AddPurchaseRecordTask(userVehicle, userVehicle.getDEVICE().getD_MARK_CODE(), mDictFirmwareFunction, couponCode)
                    .start(new DialogTaskListener(getContext(), "正在兑换\n请稍候...") {
                        @Override
                        public void onSucceed(Object obj) {
                            // Reports the feature name, the coupon payment label and the source
                            // extra, which is null when the caller gave none.
                            UsageReporter.submitEvent(ActivationEvent.activationSuccess(mDictFirmwareFunction.getName(), "使用兑换券", FunctionPayCouponFragment.this.getActivity().getIntent().getStringExtra(KEY_FROM)));
                            MessageHelper.showSuccessToast("开通成功");
                            // RESULT_OK tells the calling screen that the feature is now active.
                            FunctionPayCouponFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            FunctionPayCouponFragment.this.finish();
                        }

                        @Override
                        public void onFailed(RequestError error) {
                            // A request-level failure shows a toast and leaves the screen open so
                            // the user can retry.
                            MessageHelper.showFailureToast(RequestError.messageOf(error));
                        }

                        @Override
                        public void onError(ApiResult result) {
                            // An error result from the API is shown the same way, also leaving the
                            // screen open.
                            MessageHelper.showFailureToast(ApiResult.formatError(result));
                        }
                    });
        }
    }
}
