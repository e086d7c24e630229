/*
 * Shows the detail page for one firmware feature of one vehicle and lets the user enter the
 * feature if it is open, or go to the pay page if it is not. start records a usage event and
 * passes the feature as JSON in the intent, along with an open state and an optional source label.
 * The view reads these back and fills the header at once. It keeps the page hidden while
 * FirmwareFunctionInfoTask loads the detail, then adds the description, icon and a row of preview
 * images, and closes the page if no detail arrives.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.firmware.FirmwareFunctionInfoTask;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.stat.text.ActivationEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.DeepCheckClearFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

public class FirmwareInfoFragment extends VehicleCommonActivity.BaseVehicleFragment {
    private static final String KEY_FROM = "_from";
    private static final String KEY_OPEN_STATE = "_openState";

    /**
     * The feature travels as JSON under its class name key and is read back with JsonModel in
     * getData; from is stored only when non-null, and a missing one reads back as null when
     * forwarded to the pay page.
     */
    private static void _start(Context context, int uv_id, FirmwareFeature dictFirmwareFunction, int openState, String from) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, FirmwareInfoFragment.class, uv_id);
        intent.putExtra(FirmwareFeature.class.getName(), dictFirmwareFunction.toJson());
        intent.putExtra(KEY_OPEN_STATE, openState);
        if (from != null) intent.putExtra(KEY_FROM, from);
        ActivityUtil.startActivity(context, intent);
    }

    public static void start(Context context, int uv_id, FirmwareFeature dictFirmwareFunction, int openState, String from) {
        // Reports a detail event named after the feature before opening the page.
        UsageReporter.submitEvent(ActivationEvent.detail(dictFirmwareFunction.getName()));
        _start(context, uv_id, dictFirmwareFunction, openState, from);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {

        private ImageView mIconImageView;
        private TextView mNameTextView;
        private TextView mVehicleTextView;
        private TextView mJumpTextView;
        private LinearLayout mImageLinearLayout;
        private TextView mContentTextView;

        private USER_VEHICLE mVehicle;
        private FirmwareFeature mDictFirmwareFunction;
        private boolean isOpen;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_function_info);
            // getData must come first, because the title, setView and loadDetail all read
            // mDictFirmwareFunction and mVehicle; initView must precede setView, which fills the
            // views found there.
            getData();
            setTopView(FirmwareFeature.getTypeName(mDictFirmwareFunction.getId()));
            initView();
            setView(mVehicle, mDictFirmwareFunction.getId(), isOpen);
            loadDetail(mDictFirmwareFunction.getId());
        }

        private void getData() {
            mVehicle = getVehicle();
            mDictFirmwareFunction = JsonModel.parseObject(getActivity().getIntent().getStringExtra(FirmwareFeature.class.getName()), FirmwareFeature.class);
            // openState 1 forces open and -1 forces closed; any other value, including the default
            // 0 when the extra is absent, looks the function up among the vehicle's bought
            // functions.
            int openState = getActivity().getIntent().getIntExtra(KEY_OPEN_STATE, 0);
            if (openState == 1) isOpen = true;
            else if (openState == -1) isOpen = false;
            else isOpen = VehicleFirmwareFunction.findFunction(mVehicle, mDictFirmwareFunction.getId()) != null;
        }

        private void initView() {
            mIconImageView = (ImageView) findViewById(R.id.fragment_function_info_iconIv);
            mNameTextView = (TextView) findViewById(R.id.fragment_function_info_nameTv);
            mVehicleTextView = (TextView) findViewById(R.id.fragment_function_info_vehicleTv);
            mJumpTextView = (TextView) findViewById(R.id.fragment_function_info_jumpTv);

            mImageLinearLayout = (LinearLayout) findViewById(R.id.fragment_function_info_imageView);
            mContentTextView = (TextView) findViewById(R.id.fragment_function_info_contentTv);

            // The whole page stays hidden until setDetail receives a non-null detail.
            getView().setVisibility(View.GONE);

            TextView descTextView = (TextView) findViewById(R.id.fragment_function_info_descTv);
            descTextView.getPaint().setFakeBoldText(true);

            mJumpTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Uses the open state read at creation; it is not re-read at click time.
                    jump(mVehicle.getUV_ID(), mDictFirmwareFunction, isOpen);
                }
            });
        }

        private void jump(int uv_id, FirmwareFeature dictFirmwareFunction, boolean isOpen) {
            if (isOpen) {
                int id = dictFirmwareFunction.getId();
                if (id == 1) {
                    VehicleCheckGuideFragment.jump(getContext(), uv_id);
                } else if (id == 2) {
                    FirmwareWindowFragment.jump(getContext(), uv_id);
                } else if (id == 3) {
                    DeepCheckClearFragment.jump(getContext(), uv_id);
                }
            } else {
                FunctionPayMainFragment.start(getContext(), uv_id, dictFirmwareFunction, getActivity().getIntent().getStringExtra(KEY_FROM));
            }
            // Every path finishes this page after starting the next one; an open id other than 1,
            // 2 or 3 only finishes.
            finish();
        }

        private void loadDetail(int functionId) {
            new FirmwareFunctionInfoTask(functionId).start(new DialogTaskListener(getContext(), R.string.common_loading) {

                @Override
                public void onSucceed(Object object) {
                    FirmwareFunctionInfoTask.FirmwareFunctionInfo result = (FirmwareFunctionInfoTask.FirmwareFunctionInfo) object;
                    setDetail(result);
                }
            });
        }

        private void setDetail(FirmwareFunctionInfoTask.FirmwareFunctionInfo detail) {
            // A null detail closes the page instead of showing the empty layout.
            if (detail == null) {
                finish();
                return;
            }

            getView().setVisibility(View.VISIBLE);

            ImageParams imageParams = new UrlImageRequest(detail.getImageUrl());
            imageParams.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(imageParams, mIconImageView);

            List<String> imageUrls = detail.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                int marginSize = DisplayUtil.dpToPx(getContext(), 10.0F);
                // Width is 0.78 of the screen width minus two 10 dp margins plus 10, and height
                // scales that width by 783/440. Example: a 1080 px screen where 10 dp is 30 px
                // gives (1080 - 60 + 10) * 0.78 = 803.4, so the images are 803 by 1429 px.
                float width = ((DisplayUtil.getScreenWidth(getContext()) - marginSize * 2) + 10) * 0.78F;
                int embededImageW, embededImageH;
                embededImageW = (int) width;
                embededImageH = (int) (width * 783.0F / 440.0F);
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(embededImageW, embededImageH);
                    // Every image after the first gets a left gap of 10 raw pixels, not dp.
                    if (i != 0)
                        layoutParams.leftMargin = 10;
                    mImageLinearLayout.addView(imageView, layoutParams);
                    ImageParams requestParams = new UrlImageRequest(imageUrls.get(i));
                    requestParams.setSampleSize(R.drawable.common_empty);
                    BitmapLoadTask.load(requestParams, imageView);
                }
            }

            mContentTextView.setText(detail.getContent());
        }

        private void setView(USER_VEHICLE uv, int functionId, boolean isOpen) {
            mNameTextView.setText(FirmwareFeature.getTypeName(functionId));
            mJumpTextView.setText(isOpen ? "进入" : "开通");

            // The literal prefix is three characters and the suffix two, so the span from index 3
            // to length - 2 colors exactly the text from getDB_NAME and getDVS_NAME.
            SpannableString spannable = new SpannableString("为您的" + uv.getDB_NAME() + uv.getDVS_NAME() + "定制");
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_custom_blue)), 3, spannable.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mVehicleTextView.setText(spannable);
        }
    }
}
