/*
 * Lets the user save a set of route comparisons as one favorite, with an optional note. The
 * launching intent carries an ArrayList of ROUTE_COMPARE under ROUTE_COMPARE's class name.
 * FragmentView reads that list, shows the first three entries in three fixed layout slots and
 * hides any unused slot. Pressing the add button builds a ROUTE_COMPARE_FAVORITE for the currently
 * shown vehicle, copies every comparison into it and posts it with AddRouteCompareFavoriteTask. On
 * success the host activity gets RESULT_OK with the favorite and the screen closes.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.AddRouteCompareFavoriteTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteCompareFavoriteFragment extends RouteCommonActivity.BaseRouteFragment
{
	/**
	 * Builds the route-hosting intent for this fragment and stores the comparisons as a
	 * serializable extra, keyed by ROUTE_COMPARE's class name; getDataFromIntent reads the same
	 * key back.
	 */
	public static Intent getIntent(Context activity, ArrayList<ROUTE_COMPARE> routeCompares)
	{
		Intent intent = RouteCommonActivity.getRouteIntent(activity, RouteCompareFavoriteFragment.class, null);
		intent.putExtra(ROUTE_COMPARE.class.getName(), routeCompares);
		return intent;
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		/**
		 * Binds one of the three fixed comparison slots in the layout; index decides which group
		 * of view ids it looks up.
		 */
		private class RouteCompareView
		{
			private int index = 0;

			private View mMainView = null;
			private TextView mTimeTextView = null;
			private TextView mAddressTextView = null;

			RouteCompareView(int index)
			{
				this.index = index;
				initView();
			}

			private void initView()
			{
				// Only indexes 0, 1 and 2 are mapped, which matches the three slots that
				// FragmentView.initView creates.
				switch (index)
				{
				case 0:
					mMainView = findViewById(R.id.include_route_compare1_main);
					mTimeTextView = (TextView) findViewById(R.id.include_route_compare1_time);
					mAddressTextView = (TextView) findViewById(R.id.include_route_compare1_address);
					break;
				case 1:
					mMainView = findViewById(R.id.include_route_compare2_main);
					mTimeTextView = (TextView) findViewById(R.id.include_route_compare2_time);
					mAddressTextView = (TextView) findViewById(R.id.include_route_compare2_address);
					break;
				case 2:
					mMainView = findViewById(R.id.include_route_compare3_main);
					mTimeTextView = (TextView) findViewById(R.id.include_route_compare3_time);
					mAddressTextView = (TextView) findViewById(R.id.include_route_compare3_address);
					break;
				}
			}

			@SuppressLint("SetTextI18n")
			private void setData(ROUTE_COMPARE routeCompare)
			{
				// A null comparison hides the whole slot, which is how loadData blanks the slots
				// past the end of the list.
				if (routeCompare == null)
				{
					mMainView.setVisibility(View.GONE);
				} else
				{
					mMainView.setVisibility(View.VISIBLE);

					// The start shows both date and time, but the end shows only hour and minute,
					// so a trip that ends on a later day shows no end date.
					mTimeTextView.setText(DateUtils.formatDate(routeCompare.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(routeCompare.getR_END_TIME(), "HH:mm"));
					// If either the start or the end address is missing, a single fixed
					// placeholder replaces the whole address line.
					if (routeCompare.getR_START_ADDRESS() == null || routeCompare.getR_END_ADDRESS() == null)
					{
						mAddressTextView.setText("无起止点信息");
					} else
					{
						// Each address is wrapped in a font tag and parsed by Html.fromHtml so
						// that it is coloured, while the appended separator keeps the default
						// colour.
						String startStr = "<font color=\"#1c7dfb\">" + routeCompare.getR_START_ADDRESS() + "</font>";
						mAddressTextView.setText(Html.fromHtml(startStr));
						mAddressTextView.append(" 至 ");
						String endStr = "<font color=\"#1c7dfb\">" + routeCompare.getR_END_ADDRESS() + "</font>";
						mAddressTextView.append(Html.fromHtml(endStr));
					}
				}

			}
		}

		/**
		 * The vehicle shown at construction time; its user id and vehicle id are stamped on the
		 * uploaded favorite.
		 */
		private USER_VEHICLE mVehicle;

		/**
		 * One binder for each of the three display slots.
		 */
		private RouteCompareView mRouteCompareViews[] = null;

		/** 备注 */
		private EditText mNoteEditText;
		/** 添加收藏 */
		private Button mAddButton;

		/**
		 * The order matters: initView binds the slots before loadData fills them, and
		 * getDataFromIntent must set mRouteCompares before loadData reads its size.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_route_compare_favorite);
			initView();
			mVehicle = VehicleController.getShowVehicle();
			getDataFromIntent();
			loadData();
		}

		/**
		 * The comparisons from the launching intent. Only the first three are displayed, but
		 * onClick uploads all of them.
		 */
		private List<ROUTE_COMPARE> mRouteCompares = null;

		@SuppressWarnings("unchecked")
		private void getDataFromIntent()
		{
			// Reads the host activity's intent, which getIntent above filled.
			Intent intent = RouteCompareFavoriteFragment.this.getActivity().getIntent();
			mRouteCompares = (ArrayList<ROUTE_COMPARE>) intent.getSerializableExtra(ROUTE_COMPARE.class.getName());
		}

		private void initView()
		{
			mRouteCompareViews = new RouteCompareView[3];
			for (int i = 0; i < mRouteCompareViews.length; i++)
				mRouteCompareViews[i] = new RouteCompareView(i);

			mNoteEditText = (EditText) findViewById(R.id.fragment_route_compare_favorite_note);
			mAddButton = (Button) findViewById(R.id.fragment_route_compare_favorite_button);
			mAddButton.setOnClickListener(this);
		}

		private void loadData()
		{
			// Slot i gets the i-th comparison, or null if there is none. For example, with two
			// comparisons, slot 2 receives null and is hidden.
			for (int i = 0; i < mRouteCompareViews.length; i++)
				mRouteCompareViews[i].setData(i < mRouteCompares.size() ? mRouteCompares.get(i) : null);

		}

		@Override
		public void onClick(View v)
		{
			if (v == mAddButton)
			{
				// Type-two users get the trial-account message and nothing is uploaded.
				if (UserHelper.isTypeTwoUser())
					MessageHelper.showTrialAccountMessage();
				else
				{
					ROUTE_COMPARE_FAVORITE routeCompareFavorite = new ROUTE_COMPARE_FAVORITE();
					routeCompareFavorite.setU_ID(mVehicle.getU_ID());
					routeCompareFavorite.setUV_ID(mVehicle.getUV_ID());
					// The add time and the last time are both set to the moment of the click, each
					// as its own Date.
					routeCompareFavorite.setRCF_ADD_TIME(new Date());
					routeCompareFavorite.setRCF_LAST_TIME(new Date());
					String note = mNoteEditText.getText().toString();
					// An empty note is sent as null rather than as an empty string.
					routeCompareFavorite.setRCF_NOTE(TextUtils.isEmpty(note) ? null : note);
					ArrayList<ROUTE_COMPARE_FAVORITE_DATA> routeCompareFavoriteDatas = new ArrayList<>();
					// Copies the id, times and addresses of every comparison, in list order, into
					// the favorite's data entries.
					for (ROUTE_COMPARE routeCompare : mRouteCompares)
					{
						ROUTE_COMPARE_FAVORITE_DATA routeCompareFavoriteData = new ROUTE_COMPARE_FAVORITE_DATA();
						routeCompareFavoriteData.setR_ID(routeCompare.getR_ID());
						routeCompareFavoriteData.setR_START_TIME(routeCompare.getR_START_TIME());
						routeCompareFavoriteData.setR_END_TIME(routeCompare.getR_END_TIME());
						routeCompareFavoriteData.setR_START_ADDRESS(routeCompare.getR_START_ADDRESS());
						routeCompareFavoriteData.setR_END_ADDRESS(routeCompare.getR_END_ADDRESS());
						routeCompareFavoriteDatas.add(routeCompareFavoriteData);
					}
					routeCompareFavorite.setROUTE_COMPARE_FAVORITE_DATAs(routeCompareFavoriteDatas);
					uploadRouteCompareFavorite(routeCompareFavorite);
				}
			}
		}

	}

	/**
	 * Posts the favorite while a DialogTaskListener shows the posting string. The parameter is
	 * final so that the success callback can return the same object.
	 */
	private void uploadRouteCompareFavorite(final ROUTE_COMPARE_FAVORITE routeCompareFavorite)
	{
		new AddRouteCompareFavoriteTask(routeCompareFavorite).start(new DialogTaskListener(getActivity(), R.string.publico_posting)
		{

			@Override
			public void onSucceed(Object result)
			{
				// On success it shows a toast, returns RESULT_OK with the favorite under its
				// class-name key, and then closes this screen.
				MessageHelper.showToast("收藏成功");
				Intent data = new Intent();
				data.putExtra(ROUTE_COMPARE_FAVORITE.class.getName(), routeCompareFavorite);
				RouteCompareFavoriteFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
				RouteCompareFavoriteFragment.this.finish();
			}

		});
	}

	/**
	 * Sets the header title before it builds the view.
	 */
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getHeadActivity().setTopView("收藏行程比较");
		return new FragmentView(inflater, container, savedInstanceState);
	}
}
