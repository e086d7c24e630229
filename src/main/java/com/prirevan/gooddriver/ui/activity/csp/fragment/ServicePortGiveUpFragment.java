/*
 * Collects the reasons a user gives up a bound service provider. There are three preset reasons
 * the user can toggle and a free-text field. On submit, the selected labels and the text are
 * joined with ";" and sent with the vehicle's user and vehicle ids through GiveUpBindServicerTask.
 * On success the host activity returns RESULT_OK and finishes.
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

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.task.GiveUpBindServicerTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class ServicePortGiveUpFragment extends CspCommonActivity.BaseCspFragment
{
    /**
     * The vehicle id is handed to getCspIntent, and the constructor later obtains the vehicle
     * through getVehicle. Callers start the returned intent themselves, for example for a result.
     */
    public static Intent getIntent(Context context, int vehicleId)
    {
        return CspCommonActivity.getCspIntent(context, ServicePortGiveUpFragment.class, vehicleId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setTopView("原因");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mNoFoundTextView = null;
        private TextView mNoHabitTextView = null;
        private TextView mLessTextView = null;

        private EditText mOtherEditText = null;
        private Button mGiveUpButton = null;

        private USER_VEHICLE mVehicle = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.csp_service_port_give_up);

            initView();

            // The vehicle is read after the views are set up and is used only when submitting.
            mVehicle = ServicePortGiveUpFragment.this.getVehicle();
        }

        /**
         * Reasons are joined in a fixed order: the three presets, then the free text. For example,
         * selecting the first and third presets and typing "x" sends "label1;label3;x". If nothing
         * is selected and the text is empty, the builder stays null and the reason is sent as null
         * rather than an empty string.
         */
        private void giveupBindService()
        {
            StringBuilder builder = null;
            if (mNoFoundTextView.isSelected())
            {
                builder = new StringBuilder();
                builder.append(mNoFoundTextView.getText().toString());
            }
            if (mNoHabitTextView.isSelected())
            {
                if (builder == null)
                {
                    builder = new StringBuilder();
                } else
                {
                    builder.append(";");
                }
                builder.append(mNoHabitTextView.getText().toString());
            }
            if (mLessTextView.isSelected())
            {
                if (builder == null)
                {
                    builder = new StringBuilder();
                } else
                {
                    builder.append(";");
                }
                builder.append(mLessTextView.getText().toString());
            }

            String otherText = mOtherEditText.getText().toString();
            // Free text is added whenever it is not exactly empty, so text made only of spaces is
            // still sent.
            if (!otherText.equals(""))
            {
                if (builder == null)
                {
                    builder = new StringBuilder();
                } else
                {
                    builder.append(";");
                }
                builder.append(otherText);
            }

            ServiceFilter serviceFilter = new ServiceFilter();
            serviceFilter.setUserId(mVehicle.getU_ID());
            serviceFilter.setUserVehicleId(mVehicle.getUV_ID());

            HttpTask<Void> CancleBinServicerTask = new GiveUpBindServicerTask(serviceFilter, builder == null ? null : builder.toString());
            CancleBinServicerTask.start(new DialogTaskListener(getContext(), R.string.give_up_loading)
            {
                @Override
                public void onSucceed(Object object)
                {
                    // No data intent is attached, and the result code alone tells the caller the
                    // give-up succeeded.
                    ServicePortGiveUpFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    ServicePortGiveUpFragment.this.getActivity().finish();
                }
            });
        }

        private void initView()
        {
            mNoFoundTextView = (TextView) findViewById(R.id.csp_give_up_no_found);
            mNoHabitTextView = (TextView) findViewById(R.id.csp_give_up_no_habit);
            mLessTextView = (TextView) findViewById(R.id.csp_give_up_less);
            mOtherEditText = (EditText) findViewById(R.id.csp_give_up_other_edit);
            mGiveUpButton = (Button) findViewById(R.id.csp_give_up_commit);

            mNoFoundTextView.setOnClickListener(this);
            mNoHabitTextView.setOnClickListener(this);
            mLessTextView.setOnClickListener(this);
            mGiveUpButton.setOnClickListener(this);

            // Clears the drawables so every preset starts looking unselected; onClick adds the
            // check mark on selection.
            mNoFoundTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mNoHabitTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mLessTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        @Override
        public void onClick(View v)
        {
            if (v == mGiveUpButton)
            { // 提交
                giveupBindService();
            } else if (v == mNoFoundTextView || v == mNoHabitTextView || v == mLessTextView)
            {
                // The selected flag is what giveupBindService reads. The check-mark drawable only
                // mirrors it and is updated from the new state.
                v.setSelected(!v.isSelected());
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, v.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0);
            }
        }
    }

}
