/*
 * Shows a pull-to-refresh list of gas stations for a navigation screen and hands the tapped
 * station back to the host activity as its result. The type argument picks one of three web
 * requests: stations for the logged-in user id, stations along a route from the start point, or
 * stations around the start point. Each request's success callback feeds setData, which refills
 * the one list shared with the adapter and then switches between the empty view and the footer.
 * The start point comes from UserNaviGasStationFragmentActivity when the view is built and can
 * later be pushed in through setStartPoint. List rows work out a straight-line distance from that
 * point for any station that has none yet.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.e.GasStationDao;
import com.prirevan.gooddriver.g.d.a.EmptyRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.AroundGasStationRequest;
import com.prirevan.gooddriver.g.d.UserGasStationsRequest;
import com.prirevan.gooddriver.g.d.LineGasStationRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviGasStationFragmentActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserNaviOilFragment extends StatFragment
{
	/**
	 * Bundle keys written by newInstance and read back inside FragmentView, so the values survive
	 * fragment recreation.
	 */
	private static final String BUNDLE_GAS_STATION_TYPE = "BUNDLE_GAS_STATION_TYPE";
	private static final String BUNDLE_GAS_STATION_CITY = "BUNDLE_GAS_STATION_CITY";
	private static final String BUNDLE_GAS_STATION_STEPS = "BUNDLE_GAS_STATION_STEPS";

	/**
	 * Radius passed to AroundGasStationRequest for the nearby search (type 3). Only used there.
	 */
	private static final int NEAR_GAS_STATION_RADIUS = 5000 * 1; // 搜索范围

	/**
	 * The type should be 1, 2 or 3, as listed in FragmentView's own comment; any other value makes
	 * onRefreshList do nothing. The city is used only by the nearby search and the steps only by
	 * the route search.
	 */
	public static UserNaviOilFragment newInstance(int type, String city, String steps)
	{
		UserNaviOilFragment result = new UserNaviOilFragment();

		Bundle args = new Bundle();
		args.putInt(BUNDLE_GAS_STATION_TYPE, type);
		args.putString(BUNDLE_GAS_STATION_CITY, city);
		args.putString(BUNDLE_GAS_STATION_STEPS, steps);
		result.setArguments(args);

		return result;
	}

	/**
	 * Kept so that setStartPoint can reach the view. It is null until onCreateFragmentView runs,
	 * and a start point pushed before then is dropped, although the load methods can still read it
	 * from the activity.
	 */
	private FragmentView mFragmentView = null;

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		FragmentView result = new FragmentView(inflater, container, savedInstanceState);

		// The cast requires the host to be UserNaviGasStationFragmentActivity. A non-null point
		// here makes types 2 and 3 reload in the background, after the constructor has already
		// started its own background load.
		result.setStartPoint(((UserNaviGasStationFragmentActivity) getActivity()).getStartPoint());

		return (mFragmentView = result);
	}

	/**
	 * Called by the host when the start point changes; before the view exists it does nothing.
	 */
	public void setStartPoint(LatLng startPoint)
	{
		if (mFragmentView != null)
			mFragmentView.setStartPoint(startPoint);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		// 1: often, 2: pass, 3: near
		private final int type = getArguments().getInt(BUNDLE_GAS_STATION_TYPE);
		private BaseNoRecordView mBaseNoRecordView = null;
		private PullToRefreshListView mListView = null;
		private OilListAdapter mGasAdapter = null;
		private LinearLayout mFootLinearLayout = null;
		/**
		 * The same list instance is given to the adapter. setData changes it in place and never
		 * assigns a new list, so the adapter and the click handler always read current data.
		 */
		private List<USER_NAVI_GAS_STATION> mGasStations;

		private String city = null;
		private String step = null;

		/**
		 * Origin for the route and nearby requests and for row distances. The load methods fill it
		 * from the activity when it is null, and skip the request if the activity has none either.
		 */
		private LatLng mStartPoint = null;

		private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_oil_pager);

			city = getArguments().getString(BUNDLE_GAS_STATION_CITY);
			step = getArguments().getString(BUNDLE_GAS_STATION_STEPS);

			initView();

			// The empty view is shown first because a background load skips onPreExecute and
			// onPostExecute. It stays visible until setData's refreshView runs.
			mBaseNoRecordView.show();
			// With isBackground true there are no toasts and no refresh spinner; only a later tap
			// or pull shows them.
			onRefreshList(true);

			// Type 1 also shows a locally read list from GasStationDao.getGasStationsByType(1) while the web request runs.
			// Whichever result arrives last wins, because setData replaces the list.
			if (type == 1)
			{
				new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_NAVI_GAS_STATION>>()
				{
					@Override
					protected List<USER_NAVI_GAS_STATION> doInBackground()
					{
						return GasStationDao.getGasStationsByType(1);
					}

					@Override
					protected void onPostExecute(List<USER_NAVI_GAS_STATION> result)
					{
						FragmentView.this.setData(result);
					}
				}.execute();
			}
		}

		private void initView()
		{
			// Hidden at first; tapping it starts a foreground reload.
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.hide();
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					onRefreshList(false);
				}
			});

			mFootLinearLayout = (LinearLayout) findViewById(R.id.user_navi_oil_foot_ll);
			mFootLinearLayout.setVisibility(View.GONE);

			mListView = (PullToRefreshListView) findViewById(R.id.user_navi_oil_lv);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Position 0 is treated as a header row, so items are offset by one: position
					// 3 returns mGasStations.get(2). The cast needs the station bean to be
					// Serializable so it can go into the intent.
					if (position != 0)
					{
						Intent intent = new Intent();
						intent.putExtra(USER_NAVI_GAS_STATION.class.getName(),
								(Serializable) mGasStations.get(position - 1));
						// The result extra is keyed by the bean's class name, which the caller
						// must use to read it.
						UserNaviOilFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
						UserNaviOilFragment.this.getActivity().finish();
					}
				}
			});
			mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
			{
				@Override
				public void onRefresh(ListView listView)
				{
					onRefreshList(false);
				}
			});

			mGasStations = new ArrayList<>();
			mGasAdapter = new OilListAdapter(getContext(), mGasStations);
			mListView.setAdapter(mGasAdapter);
		}

		/**
		 * Returns without any request when no start point exists, so the list keeps whatever it
		 * shows.
		 */
		private void loadNearWebData(final boolean isBackground) // 搜索周边加油站
		{
			if (mStartPoint == null)
			{
				mStartPoint = ((UserNaviGasStationFragmentActivity) UserNaviOilFragment.this.getActivity())
						.getStartPoint();
				if (mStartPoint == null)
					return;
			}

			AroundGasStationRequest webInfo = new AroundGasStationRequest(city, NEAR_GAS_STATION_RADIUS, mStartPoint);
			webInfo.start(new EmptyRequestCallback()
			{
				@Override
				public boolean isCancel()
				{
					// The request is told to cancel once this view reports isFinishing.
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onError(com.prirevan.gooddriver.g.d.a.ServerError webInfo)
				{
					// Errors and failures show a toast only for foreground loads that the user
					// started.
					if (!isBackground)
						PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.ServerError.getDisplayText(webInfo));
				}

				@Override
				public void onFailed(RequestFailureType webInfo)
				{
					if (!isBackground)
						PromptUtils.showToast(RequestFailureType.getMessageOf(webInfo));
				}

				@Override
				public void onPostExecute()
				{
					// In the foreground the spinner is stopped and the view refreshed even after
					// an error, so the empty view comes back if the list is still empty.
					if (!isBackground)
					{
						mListView.onRefreshComplete();
						refreshView();
					}
				}

				@Override
				public void onPreExecute()
				{
					if (!isBackground)
					{
						mListView.onRefreshStart();
						mBaseNoRecordView.hide();
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSucceed(Object result)
				{
					// Assumes the request delivers a List of USER_NAVI_GAS_STATION; any other type
					// fails later, when the adapter reads the elements.
					FragmentView.this.setData((List<USER_NAVI_GAS_STATION>) result);
				}
			});
		}

		/**
		 * Needs no start point, only the logged-in user id; its callbacks behave the same as the
		 * nearby search.
		 */
		private void loadOftenWebData(final boolean isBackground) // 常用加油站
		{
			UserGasStationsRequest webInfo = new UserGasStationsRequest(LoginUserUtils.getUserId());
			webInfo.start(new EmptyRequestCallback()
			{
				@Override
				public boolean isCancel()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onError(com.prirevan.gooddriver.g.d.a.ServerError webInfo)
				{
					if (!isBackground)
						PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.ServerError.getDisplayText(webInfo));
				}

				@Override
				public void onFailed(RequestFailureType webInfo)
				{
					if (!isBackground)
						PromptUtils.showToast(RequestFailureType.getMessageOf(webInfo));
				}

				@Override
				public void onPostExecute()
				{
					if (!isBackground)
					{
						mListView.onRefreshComplete();
						refreshView();
					}
				}

				@Override
				public void onPreExecute()
				{
					if (!isBackground)
					{
						mListView.onRefreshStart();
						mBaseNoRecordView.hide();
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSucceed(Object result)
				{
					FragmentView.this.setData((List<USER_NAVI_GAS_STATION>) result);
				}
			});
		}

		/**
		 * Needs both a start point and the steps string from the arguments.
		 */
		private void loadPassWebData(final boolean isBackground) // 沿途加油站
		{
			if (mStartPoint == null)
			{
				mStartPoint = ((UserNaviGasStationFragmentActivity) UserNaviOilFragment.this.getActivity())
						.getStartPoint();
				if (mStartPoint == null)
					return;
			}

			LineGasStationRequest webInfo = new LineGasStationRequest(mStartPoint, step);
			webInfo.start(new EmptyRequestCallback()
			{
				@Override
				public boolean isCancel()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onError(com.prirevan.gooddriver.g.d.a.ServerError webInfo)
				{
					if (!isBackground)
						PromptUtils.showToast(com.prirevan.gooddriver.g.d.a.ServerError.getDisplayText(webInfo));
				}

				@Override
				public void onFailed(RequestFailureType webInfo)
				{
					if (!isBackground)
						PromptUtils.showToast(RequestFailureType.getMessageOf(webInfo));
				}

				@Override
				public void onPostExecute()
				{
					if (!isBackground)
					{
						mListView.onRefreshComplete();
						refreshView();
					}
				}

				@Override
				public void onPreExecute()
				{
					if (!isBackground)
					{
						mListView.onRefreshStart();
						mBaseNoRecordView.hide();
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSucceed(Object result)
				{
					FragmentView.this.setData((List<USER_NAVI_GAS_STATION>) result);
				}
			});
		}

		/**
		 * Only types 1 to 3 load anything; for other types the list stays empty.
		 */
		private void onRefreshList(boolean isBackground)
		{
			switch (type)
			{
			case 1:
				loadOftenWebData(isBackground);
				break;
			case 2:
				loadPassWebData(isBackground);
				break;
			case 3:
				loadNearWebData(isBackground);
				break;
			}
		}

		/**
		 * The footer is shown only when there is at least one station.
		 */
		private void refreshView()
		{
			if (mGasStations.isEmpty())
			{
				mBaseNoRecordView.show();
				mFootLinearLayout.setVisibility(View.GONE);
			}
			else
			{
				mBaseNoRecordView.hide();
				mFootLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Replaces the list rather than merging into it, so the last result to arrive wins; a null
		 * result empties the list.
		 */
		public void setData(List<USER_NAVI_GAS_STATION> result)
		{
			mGasStations.clear();
			if (result != null)
				mGasStations.addAll(result);

			mGasAdapter.notifyDataSetChanged();

			refreshView();
		}

		/**
		 * notifyDataSetChanged re-binds the rows so that stations still at distance -1 get a
		 * distance from the new point. Type 1 is not reloaded, because its request does not use
		 * the start point.
		 */
		public void setStartPoint(LatLng startPoint)
		{
			mStartPoint = startPoint;
			mGasAdapter.notifyDataSetChanged();
			if (startPoint != null && type != 1)
				onRefreshList(true);
		}

		private class OilListAdapter extends BaseCommonAdapter<USER_NAVI_GAS_STATION>
		{
			public OilListAdapter(Context context, List<USER_NAVI_GAS_STATION> listData)
			{
				super(context, listData);
			}

			@Override
			public BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonItemView
			{
				private ImageView mImageView = null;
				private TextView mMilleageTextView = null;
				private TextView mAddressTextView = null;

				public ListItemView()
				{
					super(R.layout.item_user_navi_oil_fragment);

					mImageView = (ImageView) findViewById(R.id.item_user_navi_oil_agency_iv);

					mMilleageTextView = (TextView) findViewById(R.id.item_user_navi_oil_mileage_tv);

					mAddressTextView = (TextView) findViewById(R.id.item_user_navi_oil_address_tv);
				}

				@Override
				public void setData(USER_NAVI_GAS_STATION data)
				{
					// Picks the icon by UNGS_CODE. 010108 and 010109 share one drawable, 010110
					// and 010112 share another, and any other code, including null, gets the
					// default one.
					if ("010101".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010101);
					else if ("010102".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010102);
					else if ("010103".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010103);
					else if ("010104".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010104);
					else if ("010105".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010105);
					else if ("010108".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010108_09);
					else if ("010109".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010108_09);
					else if ("010110".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010110_12);
					else if ("010111".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010111);
					else if ("010112".equals(data.getUNGS_CODE()))
						mImageView.setImageResource(R.drawable.user_navi_gas_010110_12);
					else
						mImageView.setImageResource(R.drawable.user_navi_gas_010100_07);
					// A distance of -1 means unknown. The computed value is stored on the bean, so
					// later re-binds reuse it even if the start point changes.
					if (data.getDistance() == -1 && mStartPoint != null)
					{
						LatLng endPoint = new LatLng(data.getUNGS_LAT(), data.getUNGS_LNG());
						data.setDistance(AMapUtils.calculateLineDistance(endPoint, mStartPoint));
					}
					// The distance is cut to an int before formatting; it stays blank when there
					// is no distance and no start point.
					if (data.getDistance() == -1)
						mMilleageTextView.setText("");
					else
						mMilleageTextView.setText("距离" + USER_NAVI.formatDistance((int) data.getDistance()));
					// A missing name shows the fixed fallback label instead.
					if (data.getUNGS_NAME() != null)
						mAddressTextView.setText(data.getUNGS_NAME());
					else
						mAddressTextView.setText("未知路段");
				}
			}
		}
	}
}
