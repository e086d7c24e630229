/*
 * Shows a service provider's road-assistance details: a guide, a fee note and a support hotline.
 * The main layout stays hidden until the introduction is loaded for the member's provider id. A
 * null result shows a no-record message instead. Tapping the no-record view starts the load again,
 * and tapping the phone row dials the hotline.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_BUSINESS_INTRODUCTION;
import com.prirevan.gooddriver.net.task.ServicePortBusinessIntroTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

public class ServiceRoadAssFragment extends CspCommonActivity.BaseCspFragment {

    /**
     * Packs the member under its class name and launches the shared CSP activity, which hosts this
     * fragment.
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceRoadAssFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        getHeadActivity().setTopView("道路救援");
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private BaseNoRecordView mBaseNoRecordView = null;
        private View mMainView = null;
        private TextView mIntroductionTextView;
        private TextView mPriceTextView;
        private View mPhoneView = null;
        private TextView mPhoneTextView;
        private SERVICE_PORT_BUSINESS_INTRODUCTION introduction = null;

        private SERVICE_MEMBER serviceMember;

        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, 2131296541);

            // Runs before the load, because the load's callbacks draw into these views.
            initView();

            // Read before loadWebIntroduction, which needs the member's provider id.
            serviceMember = (SERVICE_MEMBER) getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
            loadWebIntroduction();
        }

        private void initView() {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            // Hidden until a load finishes. Its click retries the same request, so a failed or
            // empty load can be repeated.
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    loadWebIntroduction();
                }
            });

            mMainView = findViewById(R.id.layout_main);
            // Kept GONE until setIntroduction receives a non-null result.
            mMainView.setVisibility(View.GONE);

            mIntroductionTextView = (TextView) findViewById(R.id.text_introduction);
            mPriceTextView = (TextView) findViewById(R.id.text_price);

            mPhoneView = findViewById(R.id.view_phone);
            mPhoneView.setOnClickListener(this);
            mPhoneTextView = (TextView) findViewById(R.id.text_phone);
        }

        private void loadWebIntroduction() {
            // Requests the business introduction for this provider with a type argument of 2.
            new ServicePortBusinessIntroTask(serviceMember.getSpId(), 2).start(new DialogTaskListener(getContext(), R.string.common_loading) {
                @Override
                public void onPostExecute() {
                    // Calls the parent first, then shows the no-record view with the generic
                    // no-record text.
                    super.onPostExecute();
                    mBaseNoRecordView.show();
                    mBaseNoRecordView.setMessage(R.string.common_no_record);
                }

                @Override
                public void onSucceed(Object result) {
                    SERVICE_PORT_BUSINESS_INTRODUCTION introduction = (SERVICE_PORT_BUSINESS_INTRODUCTION) result;
                    setIntroduction(introduction);
                }
            });
        }

        private void setIntroduction(SERVICE_PORT_BUSINESS_INTRODUCTION introduction) {
            // Stores the result so onClick can dial its hotline later.
            this.introduction = introduction;
            // A null introduction means the provider has no road-assistance entry. The no-record
            // view then shows that message and the main layout stays hidden.
            if (introduction == null) {
                mBaseNoRecordView.show();
                mBaseNoRecordView.setMessage("没有道路救援业务");
                mMainView.setVisibility(View.GONE);

            } else {
                mBaseNoRecordView.hide();
                mMainView.setVisibility(View.VISIBLE);

                mIntroductionTextView.setText(introduction.getSPBI_BUSINESS_GUIDE());
                mPriceTextView.setText(introduction.getSPBI_FEE_HELP());
                mPhoneTextView.setText(introduction.getSPBI_SUPPORT_HOTLINE());
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mPhoneView) {
                // Uses the hotline of the last introduction passed to setIntroduction.
                IntentUtils.dial(getContext(), introduction.getSPBI_SUPPORT_HOTLINE());
            }
        }
    }
}
