/*
 * Shows a comparison of the ROUTE_COMPARE list passed in the intent in two tabs, data and map,
 * whose fragments share one container through a CommonFragmentManager. onCreate reads the intent
 * extras before building the top bar, because the favourite flag decides whether the right button
 * gets its text. It then builds the views and the manager, and shows the data tab first. The right
 * button opens RouteCompareFavoriteAddActivity for a result, and a successful reply marks the set
 * as favourite and hides the button.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.IntentHelper;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteCompareDataFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteCompareMapFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

import java.util.ArrayList;

public class RouteCompareMainFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

	private static final String TAG_DATA = "TAG_DATA";
	private static final String TAG_MAP = "TAG_MAP";

	private ArrayList<ROUTE_COMPARE> mRouteCompares = null;
	private boolean isFavorite = false;

	private void getDataFromIntent() {
		// Unchecked cast of the serialized extra; the same list reference goes to both fragment
		// factories and to the favourite-add intent, and is null if the extra is missing.
		mRouteCompares = (ArrayList<ROUTE_COMPARE>) getIntent().getSerializableExtra(ROUTE_COMPARE.class.getName());
		// A missing "KEY" extra reads as false, so the favourite button is offered by default.
		isFavorite = getIntent().getBooleanExtra("KEY", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getDataFromIntent();
		setContentView(R.layout.activity_route_compare_main);
		// When the set is already a favourite, no right-button text is passed.
		setTopView("行程数据比较", isFavorite ? null : "收藏", true);

		initView();

		// Must run after initView, which assigns mDataTextView and mCommonFragmentManager; calling
		// onClick reuses the tab logic to show the data fragment first.
		onClick(mDataTextView);
	}

	private TextView mDataTextView = null;
	private TextView mMapTextView = null;

	private void initView() {
		mDataTextView = findViewById(R.id.route_compare_main_data_tv);
		mDataTextView.setOnClickListener(this);
		mMapTextView = findViewById(R.id.route_compare_main_map_tv);
		mMapTextView.setOnClickListener(this);

		// Each tag maps to a new fragment built from mRouteCompares and to its tab view; any other
		// tag throws IllegalArgumentException in both methods.
		mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.route_compare_main_fl) {
			@Override
			protected Fragment getFragment(String tag) {
				Fragment fragment = null;
				if (TAG_DATA.equals(tag)) {
					fragment = RouteCompareDataFragment.newInstance(mRouteCompares);
				} else if (TAG_MAP.equals(tag)) {
					fragment = RouteCompareMapFragment.newInstance(mRouteCompares);
				} else {
					throw new IllegalArgumentException("tag " + tag + " no support");
				}
				return fragment;
			}

			@Override
			protected View getIndicatorView(Fragment fragment, String tag) {
				View view = null;
				if (TAG_DATA.equals(tag)) {
					view = mDataTextView;
				} else if (TAG_MAP.equals(tag)) {
					view = mMapTextView;
				} else {
					throw new IllegalArgumentException("tag " + tag + " no support");
				}
				return view;
			}
		};
	}

	private CommonFragmentManager mCommonFragmentManager = null;

	private static final int REQUEST_CODE_FAVORITE = 1;

	@Override
	protected void onRightClick() {
		Intent intent = new Intent(this, RouteCompareFavoriteAddActivity.class);
		intent.putExtra(ROUTE_COMPARE.class.getName(), mRouteCompares);
		IntentHelper.startForResult(this, intent, REQUEST_CODE_FAVORITE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_CODE_FAVORITE is handled, and it needs RESULT_OK and a non-null Intent, so
		// a cancelled add leaves the button visible.
		if (requestCode == REQUEST_CODE_FAVORITE) {
			if (resultCode == RESULT_OK && data != null) {
				isFavorite = true;
				getRightTextView().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the two tab fields, and other views are ignored.
		if (v == mDataTextView) {
			mCommonFragmentManager.showFragment(TAG_DATA);
		} else if (v == mMapTextView) {
			mCommonFragmentManager.showFragment(TAG_MAP);
		}
	}

}
