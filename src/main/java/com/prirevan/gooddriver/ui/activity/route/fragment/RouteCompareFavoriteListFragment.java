/*
 * Lists the route-comparison favorites saved for the currently shown vehicle, with paging. On
 * creation it reads the favorites stored locally on a background task, and it fetches the first
 * page from the server only when nothing is stored locally. Swipe-to-refresh and a tap on the
 * empty-record view reload the first page. Reaching the list's own refresh trigger loads the next
 * page, using the last item's RCF_ID as the paging point. Every result goes through setData into
 * the one list that the adapter shares. Each row shows up to three comparisons and a note, and its
 * button reopens the comparison screen with the stored routes.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.database2.VehicleCompareFavoriteOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.task.GetRouteCompareFavoriteTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class RouteCompareFavoriteListFragment extends RouteCommonActivity.BaseRouteFragment
{

	/**
	 * Builds the route intent for this fragment, marks it with
	 * CommonFragmentActivity.setNoScrollView and starts it.
	 */
	public static void start(Context activity)
	{
		Intent routeIntent = RouteCommonActivity.getRouteIntent(activity, RouteCompareFavoriteListFragment.class, null);
		ActivityUtil.startActivity(activity, CommonFragmentActivity.setNoScrollView(routeIntent));
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{

		private BaseNoRecordView mBaseNoRecordView = null;
		private CustomSwipeRefreshLayout mSwipeRefreshLayout;
		private CustomListView mListView;
		private FavoriteListAdapter mListAdapter;
		/**
		 * The list is shared by reference with mListAdapter, and setData changes it in place
		 * before notifying the adapter, so reassigning this field would detach the adapter.
		 */
		private List<ROUTE_COMPARE_FAVORITE> mRouteCompareFavorites;

		/**
		 * Request parameters reused by every fetch. The user id and vehicle id are set once, and
		 * loadWebData changes only the favorite id used for paging.
		 */
		private GetRouteCompareFavoriteTask.RouteCompareFavoriteParams mParam;

		/**
		 * initView runs first so that the list and the adapter exist before loadLocalData calls
		 * setData.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_route_compare_favorite_list);
			initView();
			mParam = new GetRouteCompareFavoriteTask.RouteCompareFavoriteParams();
			USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
			mParam.setUserId(userVehicle.getU_ID());
			mParam.setVehicleId(userVehicle.getUV_ID());
			loadLocalData();
		}

		private void initView()
		{
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.hide();
			// A tap on the empty-record view retries a first-page fetch.
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					loadWebData(true, false);
				}
			});
			mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.fragment_route_compare_favorite_list_refresh);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					loadWebData(true, false);
				}
			});
			mListView = (CustomListView) findViewById(R.id.fragment_route_compare_favorite_list_listview);
			// The list's own refresh trigger loads the next page, because it passes isTop as
			// false.
			mListView.setOnRefreshListener(new OnRefreshListener()
			{
				@Override
				public void onRefresh(AbsListView view)
				{
					loadWebData(false, false);
				}
			});
			// The adapter receives this same list object, so later changes to it are what the rows
			// display.
			mRouteCompareFavorites = new ArrayList<>();
			mListAdapter = new FavoriteListAdapter(getContext(), mRouteCompareFavorites);
			mListView.setAdapter(mListAdapter);
		}

		private void loadLocalData()
		{
			new ResultTask<List<ROUTE_COMPARE_FAVORITE>>()
			{

				@Override
				protected List<ROUTE_COMPARE_FAVORITE> doInBackground()
				{
					// Runs off the UI thread and reads stored favorites for the vehicle id held in
					// mParam.
					return VehicleCompareFavoriteOperation.getFavorites(mParam.getUV_ID());
				}

				@Override
				protected void onPostExecute(List<ROUTE_COMPARE_FAVORITE> result)
				{
					// Local results always replace the list; a null or empty result then starts a
					// first-page web fetch.
					setData(result, true);
					if (result == null || result.isEmpty())
						loadWebData(true, false);
				}
			}.execute();
		}

		/**
		 * isTop chooses between the first page and the next page. isBack turns off all
		 * user-visible feedback: the spinners, the empty-view updates and the toasts. Every call
		 * in this class passes false for isBack.
		 */
		private void loadWebData(boolean isTop, final boolean isBack)
		{
			// The paging point is 0 for a first page or an empty list, and otherwise the RCF_ID of
			// the last loaded item. For example, with loaded ids 50, 42 and 37, the next request
			// sends 37.
			if (isTop || mRouteCompareFavorites.isEmpty())
				mParam.setFavoriteId(0);
			else
				mParam.setFavoriteId(mRouteCompareFavorites.get(mRouteCompareFavorites.size() - 1).getRCF_ID());
			// Final copy of isTop, read by the callbacks below.
			final boolean fIsTop = isTop;
			new GetRouteCompareFavoriteTask(mParam).start(new TaskResultDispatcher()
			{

				@Override
				public boolean isCancel()
				{
					// Results are dropped once the fragment view is finishing.
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onPreExecute()
				{
					// Marks the list as loading, and starts either the swipe spinner for a first
					// page or the list's own spinner for a next page.
					mListView.setLoading(true);
					if (!isBack)
					{
						mBaseNoRecordView.hide();
						if (fIsTop)
							mSwipeRefreshLayout.onRefreshStart();
						else
							mListView.onRefreshStart();
					}
				}

				@Override
				public void onPostExecute()
				{
					mListView.setLoading(false);
					if (!isBack)
					{
						// The empty view is re-evaluated against the final list before the
						// matching spinner stops.
						refreshView();
						if (fIsTop)
							mSwipeRefreshLayout.onRefreshComplete();
						else
							mListView.onRefreshComplete();
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSucceed(Object result)
				{
					List<ROUTE_COMPARE_FAVORITE> routeCompareFavorites = (List<ROUTE_COMPARE_FAVORITE>) result;
					setData(routeCompareFavorites, fIsTop);
					// More paging stays enabled only when a full page comes back. For example,
					// with a page size of 20, a result of 20 items allows another load, while 13
					// items turns it off.
					mListView.setRefreshEnable(routeCompareFavorites.size() == mParam.getPageSize());
					// The "nothing saved" toast appears only when a visible first-page fetch
					// returns no items.
					if (!isBack && fIsTop && routeCompareFavorites.isEmpty())
						MessageHelper.showToast("没有收藏行程比较");
				}

				@Override
				public void onError(ApiResult error)
				{
					// Errors are shown only for first-page fetches, so a failed next-page load
					// stays silent.
					if (!isBack && fIsTop)
						MessageHelper.showToast(ApiResult.formatError(error));
				}

				@Override
				public void onFailed(RequestError error)
				{
					if (!isBack && fIsTop)
						MessageHelper.showToast(RequestError.messageOf(error));
				}
			});
		}

		/**
		 * The empty-record view is shown exactly when the shared list is empty.
		 */
		private void refreshView()
		{
			if (mRouteCompareFavorites.isEmpty())
				mBaseNoRecordView.show();
			else
				mBaseNoRecordView.hide();
		}

		/**
		 * isTop clears the list before adding, and otherwise the items are appended. A null list
		 * adds nothing, so a null first page leaves the list empty.
		 */
		private void setData(List<ROUTE_COMPARE_FAVORITE> list, boolean isTop)
		{
			if (isTop)
				mRouteCompareFavorites.clear();
			if (list != null)
				mRouteCompareFavorites.addAll(list);
			mListAdapter.notifyDataSetChanged();
			refreshView();
		}

		/**
		 * Adapter over the shared favorites list; findView gives each row a new ListItemView.
		 */
		private class FavoriteListAdapter extends BaseCommonAdapter<ROUTE_COMPARE_FAVORITE>
		{
			FavoriteListAdapter(Context context, List<ROUTE_COMPARE_FAVORITE> datas)
			{
				super(context, datas);
			}

			@Override
			public BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonItemView implements View.OnClickListener
			{
				/**
				 * Binds one of the three comparison slots inside a row, looking up its views under
				 * the row's root view instead of the fragment's view.
				 */
				private class RouteCompareView
				{
					private int index = 0;

					private LinearLayout mLinearLayout = null;
					private TextView mTimeTextView = null;
					private TextView mAddressTextView = null;

					RouteCompareView(View view, int index)
					{
						this.index = index;
						initView(view);
					}

					private void initView(View mainView)
					{
						switch (index)
						{
						case 0:
							mLinearLayout = (LinearLayout) mainView.findViewById(R.id.list_item_route_compare_favorite_compare1);
							mTimeTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare1_time);
							mAddressTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare1_address);
							break;
						case 1:
							mLinearLayout = (LinearLayout) mainView.findViewById(R.id.list_item_route_compare_favorite_compare2);
							mTimeTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare2_time);
							mAddressTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare2_address);
							break;
						case 2:
							mLinearLayout = (LinearLayout) mainView.findViewById(R.id.list_item_route_compare_favorite_compare3);
							mTimeTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare3_time);
							mAddressTextView = (TextView) mainView.findViewById(R.id.list_item_route_compare_favorite_compare3_address);
							break;
						}
					}

					@SuppressLint("SetTextI18n")
					void setData(ROUTE_COMPARE_FAVORITE_DATA data)
					{
						// A null entry hides the slot, for favorites that hold fewer than three
						// routes.
						if (data == null)
						{
							mLinearLayout.setVisibility(View.GONE);
						} else
						{
							mLinearLayout.setVisibility(View.VISIBLE);

							mTimeTextView.setText(DateUtils.formatDate(data.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(data.getR_END_TIME(), "HH:mm"));
							// If either address is missing, one placeholder replaces the whole
							// address line; otherwise both addresses are coloured through
							// Html.fromHtml.
							if (data.getR_START_ADDRESS() == null || data.getR_END_ADDRESS() == null)
							{
								mAddressTextView.setText("无起止点信息");
							} else
							{
								String startStr = "<font color=\"#1c7dfb\">" + data.getR_START_ADDRESS() + "</font>";
								mAddressTextView.setText(Html.fromHtml(startStr));
								mAddressTextView.append(" 至 ");
								String endStr = "<font color=\"#1c7dfb\">" + data.getR_END_ADDRESS() + "</font>";
								mAddressTextView.append(Html.fromHtml(endStr));
							}
						}
					}
				}

				private RouteCompareView mRouteCompareViews[] = null;

				/** 备注 */
				private TextView mNoteTextView;
				private Button mButton;

				ListItemView()
				{
					super(R.layout.list_item_route_compare_favorite);

					initView();
				}

				private void initView()
				{
					// Always three slots, matching the three groups of ids in the row layout.
					mRouteCompareViews = new RouteCompareView[3];
					for (int i = 0; i < mRouteCompareViews.length; i++)
						mRouteCompareViews[i] = new RouteCompareView(getView(), i);

					mButton = (Button) findViewById(R.id.list_item_route_compare_favorite_button);
					mButton.setOnClickListener(this);
					mNoteTextView = (TextView) findViewById(R.id.list_item_route_compare_favorite_note);
				}

				@Override
				public void setData(ROUTE_COMPARE_FAVORITE item, int position)
				{
					List<ROUTE_COMPARE_FAVORITE_DATA> datas = item.getROUTE_COMPARE_FAVORITE_DATAs();
					// Slot i gets the i-th stored entry, or null if there is none. For example, a
					// favorite with one route shows only the first slot.
					for (int i = 0; i < mRouteCompareViews.length; i++)
						mRouteCompareViews[i].setData(i < datas.size() ? datas.get(i) : null);
					// A null or empty note shows fixed placeholder text instead.
					if (StringUtils.isNullOrEmpty(item.getRCF_NOTE()))
						mNoteTextView.setText("无备注");
					else
						mNoteTextView.setText(item.getRCF_NOTE());
				}

				@Override
				public void onClick(View v)
				{
					if (v == mButton)
					{
						// The favorite currently bound to this row, as supplied by
						// BaseCommonItemView.
						ROUTE_COMPARE_FAVORITE rcf = getData();
						ArrayList<ROUTE_COMPARE> list = new ArrayList<>();
						// Turns each stored entry back into a ROUTE_COMPARE with the same id,
						// times and addresses, which is the reverse of the copy made when the
						// favorite was saved.
						for (ROUTE_COMPARE_FAVORITE_DATA data : rcf.getROUTE_COMPARE_FAVORITE_DATAs())
						{
							ROUTE_COMPARE routeCompare = new ROUTE_COMPARE();
							routeCompare.setR_ID(data.getR_ID());
							routeCompare.setR_START_TIME(data.getR_START_TIME());
							routeCompare.setR_END_TIME(data.getR_END_TIME());
							routeCompare.setR_START_ADDRESS(data.getR_START_ADDRESS());
							routeCompare.setR_END_ADDRESS(data.getR_END_ADDRESS());
							list.add(routeCompare);
						}
						// Opens the comparison screen with the rebuilt routes in their stored
						// order, passing true as the third argument.
						RouteCompareMainFragment.start(FavoriteListAdapter.this.getContext(), list, true);
					}
				}
			}
		}

	}

	/**
	 * Sets the header title, then builds the list view.
	 */
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getHeadActivity().setTopView("行程比较收藏夹");
		return new FragmentView(inflater, container, savedInstanceState);
	}
}
