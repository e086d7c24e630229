/*
 * Shows one navigation point passed in through the arguments: its name (flagged, or numbered by
 * index), its formatted distance and its address. A tap anywhere on the page stores the point in
 * navigation history through NaviHistoryDao. It then returns the point as the activity result and
 * finishes the activity.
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
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.f.e.NaviHistoryDao;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public class UserNaviSearchFragment extends StatFragment
{
	private static final String FRAGMENT_KEY_POINT = "FRAGMENT_KEY_POINT";
	private static final String FRAGMENT_KEY_INDEX = "FRAGMENT_KEY_INDEX";
	private static final String FRAGMENT_KEY_ADD = "FRAGMENT_KEY_ADD";

	/**
	 * index is zero-based and is used only to number the name when isAdd is false.
	 */
	public static UserNaviSearchFragment newInstance(USER_NAVI_POINT point, int index, boolean isAdd)
	{
		UserNaviSearchFragment result = new UserNaviSearchFragment();

		Bundle args = new Bundle();
		args.putSerializable(FRAGMENT_KEY_POINT, point);
		args.putInt(FRAGMENT_KEY_INDEX, index);
		args.putBoolean(FRAGMENT_KEY_ADD, isAdd);
		result.setArguments(args);

		return result;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private ImageView mFlagImageView = null;
		private TextView mNameTextView = null;
		private TextView mMileageTextView = null;
		private TextView mAddressTextView = null;

		private USER_NAVI_POINT data = null;
		private int index = 0;
		private boolean isAdd = false;

		private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_search_pager);

			// The point must be present, because setData reads it without a null check.
			data = (USER_NAVI_POINT) getArguments().getSerializable(FRAGMENT_KEY_POINT);
			index = getArguments().getInt(FRAGMENT_KEY_INDEX, 0);
			isAdd = getArguments().getBoolean(FRAGMENT_KEY_ADD, false);

			initView();
			setData();
		}

		private void initView()
		{
			mFlagImageView = (ImageView) findViewById(R.id.fragment_user_navi_search_pager_add_iv);
			mNameTextView = (TextView) findViewById(R.id.fragment_user_navi_search_pager_name_tv);
			mMileageTextView = (TextView) findViewById(R.id.fragment_user_navi_search_pager_mileage_tv);
			mAddressTextView = (TextView) findViewById(R.id.fragment_user_navi_search_pager_address_tv);
			getView().setOnClickListener(this);
		}

		private void setData()
		{
			// When adding, the flag icon is shown with the plain name. Otherwise the name gets a
			// one-based prefix, so index 0 with name "A" shows "1.A".
			if (isAdd)
			{
				mFlagImageView.setVisibility(View.VISIBLE);
				mNameTextView.setText(data.getUNP_NAME());
			}
			else
			{
				mFlagImageView.setVisibility(View.GONE);
				mNameTextView.setText((index + 1) + "." + data.getUNP_NAME());
			}

			// -1 marks an unknown distance, which leaves the mileage text blank.
			if (data.getDistance() != -1)
				mMileageTextView.setText(NumberTextFormatter.formatDistance(data.getDistance()));
			else
				mMileageTextView.setText("");
			mAddressTextView.setText(data.getUNP_ADDRESS());
		}

		@Override
		public void onClick(View v)
		{
			// The root view is the only view this listener is set on, so any tap on the page
			// selects the point.
			if (v == getView())
			{
				// The history is written before the result is returned, so it is recorded even if
				// the caller ignores the result.
				NaviHistoryDao.addPoint(data);

				Intent intent = new Intent();
				intent.putExtra(USER_NAVI_POINT.class.getName(), data);
				UserNaviSearchFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
				UserNaviSearchFragment.this.getActivity().finish();
			}
		}
	}
}
