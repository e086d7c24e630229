/*
 * Displays one saved or searched navigation point as a page and, on tap, stores the point through
 * UserNaviOperation.addPoint and returns it to the launching activity. newInstance puts the point,
 * its 0-based index and an add flag in the arguments. FragmentView reads them, binds the name,
 * distance and address, and listens for clicks on its root view.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public class NaviSearchPagerFragment extends UIFragment {
    private final static String FRAGMENT_KEY_POINT = "FRAGMENT_KEY_POINT";
    private final static String FRAGMENT_KEY_INDEX = "FRAGMENT_KEY_INDEX";
    private final static String FRAGMENT_KEY_ADD = "FRAGMENT_KEY_ADD";

    public static NaviSearchPagerFragment newInstance(USER_NAVI_POINT Point, int index, boolean add) {
        NaviSearchPagerFragment pFragment = new NaviSearchPagerFragment();
        Bundle pBundle = new Bundle();
        pBundle.putSerializable(FRAGMENT_KEY_POINT, Point);
        pBundle.putInt(FRAGMENT_KEY_INDEX, index);
        pBundle.putBoolean(FRAGMENT_KEY_ADD, add);
        pFragment.setArguments(pBundle);
        return pFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return new FragmentView(pInflater, pContainer, pSavedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private ImageView mFlagImageView = null;
        private TextView mNameTextView = null;
        private TextView mMileageTextView = null;
        private TextView mAddressTextView = null;

        private USER_NAVI_POINT data = null;
        private int index = 0;
        private boolean add = false;

        private FragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            super(pInflater, pContainer, pSavedInstanceState, R.layout.adapter_navi_search_item);

            // A missing index or flag falls back to 0 or false.
            data = (USER_NAVI_POINT) getArguments().getSerializable(FRAGMENT_KEY_POINT);
            index = getArguments().getInt(FRAGMENT_KEY_INDEX, 0);
            add = getArguments().getBoolean(FRAGMENT_KEY_ADD, false);

            initView();
            setData();
        }

        private void initView() {
            mFlagImageView = (ImageView) findViewById(R.id.nsi_flag_img);
            mNameTextView = (TextView) findViewById(R.id.nsi_name_txt);
            mMileageTextView = (TextView) findViewById(R.id.nsi_mileage_txt);
            mAddressTextView = (TextView) findViewById(R.id.nsi_address_txt);
            getView().setOnClickListener(this);
        }

        private void setData() {
            // With add set, the flag icon is shown and the name is bare; otherwise the name is
            // numbered from 1, so index 2 with name B shows "3.B".
            if (add) {
                mFlagImageView.setVisibility(View.VISIBLE);
                mNameTextView.setText(data.getUNP_NAME());
            } else {
                mFlagImageView.setVisibility(View.GONE);
                mNameTextView.setText((index + 1) + "." + data.getUNP_NAME());
            }
            // A distance of -1 means unknown and clears the mileage text.
            mMileageTextView.setText(data.getDistance() != -1.0F ? (DisplayFormatter.formatDistanceCn(data.getDistance())) : "");
            mAddressTextView.setText(data.getUNP_ADDRESS());
        }

        @Override
        public void onClick(View pView) {
            if (pView == getView()) {
                // The point is saved before it is returned, so the result is delivered only after
                // addPoint returns; the extra key is the USER_NAVI_POINT class name.
                UserNaviOperation.addPoint(data);
                Intent pData = new Intent();
                pData.putExtra(USER_NAVI_POINT.class.getName(), data);
                getActivity().setResult(Activity.RESULT_OK, pData);
                getActivity().finish();
            }
        }

    }

}
