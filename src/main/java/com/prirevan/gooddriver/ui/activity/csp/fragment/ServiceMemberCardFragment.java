/*
 * Shows one service point's membership card: its logo, its name, any time and material discounts,
 * and its member-rights text. start packs a member and/or a port into the intent, and FragmentView
 * reads them back, binds the views, then fills them in loadData. If only a member is given, its
 * nested port and cached card are shown at once and a membership-card request then refreshes the
 * card. If a port is given, a card is built locally from the port's rights and its first
 * membership level, and no request is made. setServicePort and setServiceCard write all view
 * content, and setServiceCard runs again when the request succeeds.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.ApiBaseTask;
import com.prirevan.gooddriver.net.task.GetMembershipCardTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class ServiceMemberCardFragment extends CspCommonActivity.BaseCspFragment {

    /**
     * Null arguments are left out of the intent, so the receiver reads null for them. loadData
     * dereferences the member whenever the port is null, so a caller passing no port must pass a
     * member.
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember, SERVICE_PORT servicePort) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceMemberCardFragment.class);
        if (serviceMember != null) intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        if (servicePort != null) intent.putExtra(SERVICE_PORT.class.getName(), servicePort);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title on the hosting activity before the content view is built.
        getHeadActivity().setTopView("会员卡");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ImageView mLogoImageView = null;
        private TextView mNameTextView = null;
        private View mDiscountView = null;
        private View mDiscountSeparatorView = null;
        private View mDiscountTimeView = null;
        private TextView mDiscountTimeTextView = null;
        private View mDiscountMaterialView = null;
        private TextView mDiscountMaterialTextView = null;
        private View mCardRightsView = null;
        private TextView mCardRightsTextView = null;

        private SERVICE_MEMBER serviceMember = null;
        private SERVICE_PORT mServicePort = null;

        /**
         * The order matters: intent extras must be read before loadData uses them, and the views
         * must be bound before the setters write into them.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_service_member_card);
            getDataFromIntent();
            initView();
            loadData();
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            // The keys are the class names used in start, so the two must stay in step; the casts
            // hold because the extras were stored as Serializable.
            serviceMember = (SERVICE_MEMBER) intent.getSerializableExtra(SERVICE_MEMBER.class.getName());
            mServicePort = (SERVICE_PORT) intent.getSerializableExtra(SERVICE_PORT.class.getName());
        }

        private void initView() {
            mLogoImageView = (ImageView) findViewById(R.id.fragment_service_member_card_logo);
            mNameTextView = (TextView) findViewById(R.id.fragment_service_member_card_name);
            mDiscountView = findViewById(R.id.fragment_service_member_card_discount);
            mDiscountSeparatorView = findViewById(R.id.fragment_service_member_card_discount_separator);
            mDiscountTimeView = findViewById(R.id.fragment_service_member_card_discount_time);
            mDiscountTimeTextView = (TextView) findViewById(R.id.fragment_service_member_card_discount_time_text);
            mDiscountMaterialView = findViewById(R.id.fragment_service_member_card_discount_material);
            mDiscountMaterialTextView = (TextView) findViewById(R.id.fragment_service_member_card_discount_material_text);
            mCardRightsView = findViewById(R.id.fragment_service_member_card_card_rights);
            mCardRightsTextView = (TextView) findViewById(R.id.fragment_service_member_card_card_rights_text);
        }

        private void loadData() {
            if (mServicePort == null) {
                setServicePort(serviceMember.getSERVICE_PORT());
                setServiceCard(serviceMember.getSERVICE_CARD());
                // The flag is true when the member already carries a card, which is shown just
                // above. In that case the refresh runs silently; a member without a card gets a
                // loading dialog and error toasts instead.
                loadServiceCard(serviceMember.getSERVICE_CARD() != null);
            } else {
                setServicePort(mServicePort);

                // Build a card from the service port's rights and first membership level
                SERVICE_CARD serviceCard = new SERVICE_CARD();
                serviceCard.setSP_MEMBER_RIGHTS(mServicePort.getSP_MEMBER_RIGHTS());
                if (mServicePort.getMEMBERSHIP_LEVELs() != null && !mServicePort.getMEMBERSHIP_LEVELs().isEmpty()) {
                    // Only level 0 is used. A null or empty level list leaves the level unset, and
                    // setServiceCard then hides the discount block.
                    serviceCard.setMEMBERSHIP_LEVEL(mServicePort.getMEMBERSHIP_LEVELs().get(0));
                }
                setServiceCard(serviceCard);
            }
        }

        // Without a cached card a loading dialog is shown and errors are reported
        private void loadServiceCard(boolean hideLoading) {
            LoadingDialog loadingDialog = hideLoading ? null : new TaskLoadingDialog(getContext());

            // The request is keyed by the member's user, vehicle, membership and service point
            // ids.
            ServiceFilter serviceFilter = new ServiceFilter();
            serviceFilter.setUserId(serviceMember.getU_ID());
            serviceFilter.setUserVehicleId(serviceMember.getUV_ID());
            serviceFilter.setMbId(serviceMember.getMB_ID());
            serviceFilter.setSpId(serviceMember.getSpId());
            GetMembershipCardTask task = new GetMembershipCardTask(serviceFilter);
            task.start(new TaskResultDispatcher() {

                @Override
                public boolean isCancel() {
                    // With no dialog, the task counts as cancelled once the activity is finishing.
                    // With a dialog, it counts as cancelled as soon as the dialog stops showing,
                    // whether the user closed it or onPostExecute dismissed it.
                    return loadingDialog == null ? isFinishing() : !loadingDialog.isShowing();
                }

                @Override
                public void onError(ApiResult output) {
                    if (loadingDialog != null) {
                        MessageHelper.showToast(ApiResult.formatError(output));
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    if (loadingDialog != null) {
                        MessageHelper.showToast(RequestError.messageOf(error));
                    }
                }

                @Override
                public void onPostExecute() {
                    // The isShowing check keeps an already-closed dialog from being dismissed a
                    // second time.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onPreExecute() {
                    if (loadingDialog != null) {
                        loadingDialog.show(R.string.common_loading);
                    }
                }

                @Override
                public void onSucceed(Object result) {
                    // A null result reaches setServiceCard, which hides both the discount and
                    // rights blocks.
                    SERVICE_CARD serviceCard = (SERVICE_CARD) result;
                    setServiceCard(serviceCard);
                }

            });
        }

        /**
         * Each call resets every discount and rights view, so a later call fully replaces what an
         * earlier one showed. Example: time discount 8.5 and material 0 show the discount block
         * and the time row, and hide the separator and the material row.
         */
        private void setServiceCard(SERVICE_CARD serviceCard) {
            if (serviceCard == null) {
                mDiscountView.setVisibility(View.GONE);
            } else {
                // The discount block appears only when a level exists and at least one of its two
                // rates is above zero; zero or negative rates count as absent.
                if (serviceCard.getMEMBERSHIP_LEVEL() != null &&
                        (serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_TIME() > 0 || serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_MATERIA() > 0)) {
                    mDiscountView.setVisibility(View.VISIBLE);
                    // The separator sits between the two rows, so it is shown only when both rates
                    // are positive.
                    if (serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_TIME() > 0 && serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_MATERIA() > 0) {
                        mDiscountSeparatorView.setVisibility(View.VISIBLE);
                    } else {
                        mDiscountSeparatorView.setVisibility(View.GONE);
                    }
                    if (serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_TIME() > 0) {
                        mDiscountTimeView.setVisibility(View.VISIBLE);
                        // The rate is formatted by DisplayFormatter.formatRounded before display;
                        // the material row below uses the same formatter.
                        mDiscountTimeTextView.setText(DisplayFormatter.formatRounded(serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_TIME()));
                    } else {
                        mDiscountTimeView.setVisibility(View.GONE);
                    }
                    if (serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_MATERIA() > 0) {
                        mDiscountMaterialView.setVisibility(View.VISIBLE);
                        mDiscountMaterialTextView.setText(DisplayFormatter.formatRounded(serviceCard.getMEMBERSHIP_LEVEL().getML_DISCOUNT_MATERIA()));
                    } else {
                        mDiscountMaterialView.setVisibility(View.GONE);
                    }
                } else {
                    mDiscountView.setVisibility(View.GONE);
                }
                // Rights text is parsed as HTML. The early return skips the hiding step below,
                // which is reached only for a null card or null rights.
                if (serviceCard.getSP_MEMBER_RIGHTS() != null) {
                    mCardRightsView.setVisibility(View.VISIBLE);
                    mCardRightsTextView.setText(StringUtils.fromHtml(serviceCard.getSP_MEMBER_RIGHTS()));
                    return;
                }
            }
            // Shared exit for a null card and for a card without rights text.
            mCardRightsView.setVisibility(View.GONE);
        }

        private void setServicePort(SERVICE_PORT servicePort) {
            ImageParams mImageParams;
            // The SS_LOGO address is preferred, with a fallback to SP_DB_LOGO when it is null.
            // Either value is passed through ApiBaseTask.resolveUrl before loading.
            if (servicePort.getSS_LOGO() == null) {
                mImageParams = new UrlImageRequest(ApiBaseTask.resolveUrl(servicePort.getSP_DB_LOGO()));
            } else {
                mImageParams = new UrlImageRequest(ApiBaseTask.resolveUrl(servicePort.getSS_LOGO()), 1);
            }
            mImageParams.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(mImageParams, mLogoImageView);

            // The name is shown as given, with no fallback when it is null.
            mNameTextView.setText(servicePort.getSP_NAME());
        }
    }

}
