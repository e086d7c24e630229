/*
 * Shows a statement text loaded from bundled assets, with a tick-style "known" toggle and a
 * confirm button, and returns whether the user ticked it. The caller passes the current ticked
 * state through getIntent. The view reads it back from the hosting activity's intent and styles
 * the button from it. Tapping the known text flips the state and restyles the button. Tapping the
 * button hands the state back as a RESULT_OK extra and finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.prefs.AssetDocs;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class VehiclePerformAboutFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Builds the shared vehicle launch intent for this fragment and stores the initial ticked
     * state under "isChecked", the key FragmentView reads back from the activity intent.
     */
    public static Intent getIntent(Context context, boolean isChecked) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehiclePerformAboutFragment.class);
        intent.putExtra("isChecked", isChecked);
        return intent;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        getHeadActivity().setTopView(R.string.common_statement);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mMessageTextView = null;
        private TextView mKnownTextView = null;
        private Button mSureButton = null;
        private boolean isChecked = false;        //记录已阅读

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.vpart_about_layout);

            initView();
            isChecked = VehiclePerformAboutFragment.this.getActivity().getIntent().getBooleanExtra("isChecked", false);
            // loadData runs last because it needs both the views bound by initView and the flag
            // just read from the intent.
            loadData();
        }

        private void initView() {
            mKnownTextView = (TextView) findViewById(R.id.vpart_known_textview);
            mKnownTextView.setOnClickListener(this);
            mSureButton = (Button) findViewById(R.id.vpard_sure_button);
            mSureButton.setOnClickListener(this);

            mMessageTextView = (TextView) findViewById(R.id.vpart_our_textview);
        }

        private void loadData() {
            String temp = AssetDocs.loadDrivingTestAbout(getContext());
            // Drops the final character of the asset text; an empty string would give an end index
            // of -1 and make substring throw.
            String message = temp.substring(0, temp.length() - 1);
            mMessageTextView.setText(message);

            // Ticked means white text on the small blue corner; unticked means dark text on the
            // grey box. onClick repeats the same styling, so both places must change together.
            mKnownTextView.setSelected(isChecked);
            if (isChecked) {
                mSureButton.setTextColor(VehiclePerformAboutFragment.this.getResources().getColor(R.color.common_white));
                mSureButton.setBackgroundResource(R.drawable.common_corner_small_blue);
            } else {
                mSureButton.setBackgroundResource(R.drawable.common_corner_big_box_grey);
                mSureButton.setTextColor(VehiclePerformAboutFragment.this.getResources().getColor(R.color.common_custom_black));
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mKnownTextView) {
                isChecked = !isChecked;
                mKnownTextView.setSelected(isChecked);
                if (isChecked) {
                    mSureButton.setTextColor(VehiclePerformAboutFragment.this.getResources().getColor(R.color.common_white));
                    mSureButton.setBackgroundResource(R.drawable.common_corner_small_blue);
                } else {
                    mSureButton.setBackgroundResource(R.drawable.common_corner_big_box_grey);
                    mSureButton.setTextColor(VehiclePerformAboutFragment.this.getResources().getColor(R.color.common_custom_black));
                }
            } else if (v == mSureButton) {
                Intent data = new Intent();
                // The key is Boolean's class name, which VehiclePerformMainFragment reads in
                // onActivityResult. The result is RESULT_OK even when the box is unticked, so the
                // caller decides from the flag alone.
                data.putExtra(Boolean.class.getName(), isChecked);
                VehiclePerformAboutFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
                VehiclePerformAboutFragment.this.getActivity().finish();
            }
        }
    }
}
