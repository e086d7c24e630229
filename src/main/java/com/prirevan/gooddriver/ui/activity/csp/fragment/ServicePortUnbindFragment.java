/*
 * Collects the user's reasons for changing service provider and submits the unbind request. Five
 * labels act as toggles with a check icon, and an edit box holds a free-text reason. The unbind
 * button asks for confirmation first. unBindService then joins the chosen reasons with ";" and
 * sends them with the ids from the SERVICE_MEMBER extra. On success a message is shown, after
 * which the provider search opens for the same vehicle. On failure the activity returns
 * UNBIND_RESULT of -1.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.UnbindServicerTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class ServicePortUnbindFragment extends CspCommonActivity.BaseCspFragment {

    /**
     * Places the member under its class name, which is the key the view's field initializer reads.
     */
    public static Intent getIntent(Context context, SERVICE_MEMBER serviceMember) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServicePortUnbindFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        getHeadActivity().setTopView("原因");
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mServiceTextView = null;
        private TextView mCostTextView = null;
        private TextView mDistanceTextView = null;
        private TextView mLessTextView = null;
        private TextView mNoTextView = null;
        private EditText mOtherEditText = null;

        private Button mUnbindButton = null;

        /**
         * Read once when the view object is built, after the super constructor, so the launching
         * intent must carry this extra.
         */
        private SERVICE_MEMBER mServiceMember = (SERVICE_MEMBER) getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());

        FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, 2131296539);

            initView();
        }

        private void initView() {
            mServiceTextView = (TextView) findViewById(R.id.text_service);
            mCostTextView = (TextView) findViewById(R.id.text_cost);
            mDistanceTextView = (TextView) findViewById(R.id.text_distance);
            mLessTextView = (TextView) findViewById(R.id.text_less);
            mNoTextView = (TextView) findViewById(R.id.text_no);
            mOtherEditText = (EditText) findViewById(R.id.edit_other);

            mUnbindButton = (Button) findViewById(R.id.button_unbind);

            mServiceTextView.setOnClickListener(this);
            mCostTextView.setOnClickListener(this);
            mDistanceTextView.setOnClickListener(this);
            mLessTextView.setOnClickListener(this);
            mNoTextView.setOnClickListener(this);
            mUnbindButton.setOnClickListener(this);

            // Starts every reason with no check icon, which matches its initially unselected
            // state.
            mServiceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCostTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mLessTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mNoTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        @Override
        public void onClick(View v) {
            if (v == mUnbindButton) {
                MessageHelper.showConfirmDialog(getContext(), "更换", "确认更换服务商？", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        // 1: confirmed
                        if (which == 1) {
                            unBindService();
                        }
                    }
                });
            } else if (v == mServiceTextView || v == mCostTextView || v == mDistanceTextView || v == mLessTextView || v == mNoTextView) {
                // Flips the selection and sets the right-hand check icon to match, so isSelected()
                // alone decides what unBindService sends.
                v.setSelected(!v.isSelected());
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, v.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0);
            }
        }

        private void unBindService() {
            // Stays null if no reason is chosen and the text box is empty. In that case a null
            // reason is passed to the task, not an empty string.
            StringBuilder mReason = null;

            if (mServiceTextView.isSelected()) {
                mReason = new StringBuilder();
                mReason.append(mServiceTextView.getText().toString());
            }

            // Every reason after the first is preceded by ";". Selecting only the cost and
            // distance labels yields their two texts joined as "cost;distance", in the fixed order
            // service, cost, distance, less, no, then other.
            if (mCostTextView.isSelected()) {
                if (mReason == null) mReason = new StringBuilder();
                else mReason.append(";");

                mReason.append(mCostTextView.getText().toString());
            }

            if (mDistanceTextView.isSelected()) {
                if (mReason == null) mReason = new StringBuilder();
                else mReason.append(";");

                mReason.append(mDistanceTextView.getText().toString());
            }

            if (mLessTextView.isSelected()) {
                if (mReason == null) mReason = new StringBuilder();
                else mReason.append(";");

                mReason.append(mLessTextView.getText().toString());
            }

            if (mNoTextView.isSelected()) {
                if (mReason == null) mReason = new StringBuilder();
                else mReason.append(";");

                mReason.append(mNoTextView.getText().toString());
            }

            String mOtherString = mOtherEditText.getText().toString();
            // An empty box adds nothing, but text made only of spaces is kept as a reason.
            if (!mOtherString.equals("")) {
                if (mReason == null) mReason = new StringBuilder();
                else mReason.append(";");

                mReason.append(mOtherString);
            }

            // Identifies the binding by user, vehicle, service provider and member ids, all taken
            // from the member passed in the intent.
            ServiceFilter filter = new ServiceFilter();
            filter.setUserId(mServiceMember.getU_ID());
            filter.setUserVehicleId(mServiceMember.getUV_ID());
            filter.setSpId(mServiceMember.getSpId());
            filter.setMbId(mServiceMember.getMB_ID());

            new UnbindServicerTask(filter, mReason == null ? null : mReason.toString()).start(new DialogTaskListener(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    // The task reports success as a Boolean. True means the provider was unbound.
                    boolean status = (Boolean) result;
                    if (status) {
                        MessageHelper.showMessageDialog(getContext(), "提示", "解绑服务商成功！", new Callback<Void>() {
                            @Override
                            public void callback(Void response) {
                                // Opens the provider search for the same vehicle before closing
                                // this screen, so the user can pick a new provider.
                                ServicePortSearchFragment.start(getContext(), mServiceMember.getUV_ID());
                                getActivity().finish();
                            }
                        });

                    } else {
                        MessageHelper.showFailureToast("当前服务商无法更换");
                        Intent intent = new Intent();
                        // A -1 under UNBIND_RESULT lets the calling screen tell that the change
                        // was refused.
                        intent.putExtra("UNBIND_RESULT",-1);
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    }
                }
            });
        }
    }
}
