/*
 * Keeps a card list and its ListView in step, and redraws the list every minute while a parking
 * card is present and the controller is shown. refreshList runs the onRefresh hook and notifies
 * the adapter. It then rechecks the timer only between onShow and onHide, so onShow alone starts
 * nothing. The list is held by reference, so ignoredCard removes from the caller's list.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

import java.util.List;

public class IndexCardRefreshControler
{
	private ListView mListView;
	private BaseAdapter mListAdapter;
	private List<UserIndexCard> mIndexCardList;

	private Runnable mRefreshRunnable = null;

	private boolean isShow = false;

	public IndexCardRefreshControler(ListView listView, BaseAdapter listAdapter, List<UserIndexCard> indexCardList)
	{
		mListView = listView;
		mListAdapter = listAdapter;
		mIndexCardList = indexCardList;
	}

	/**
	 * Stops at the first category 1 card, giving a 60000 ms interval; with none, 0 cancels the
	 * timer.
	 */
	private void autoRefresh()
	{
		boolean autoRefresh = false;
		for (UserIndexCard indexCard : mIndexCardList)
		{
			// category 1: parking card
			if (indexCard.getUIC_CATEGORY() == 1)
				autoRefresh = true;

			if (autoRefresh)
				break;
		}

		autoRefresh(autoRefresh ? 60 * 1000 : 0);
	}

	/**
	 * A positive interval reuses the single runnable and removes any pending post first, so at
	 * most one is queued. The runnable reposts itself using the interval captured when it was
	 * created.
	 */
	private void autoRefresh(final long millis)
	{
		if (millis > 0)
		{
			if (mRefreshRunnable == null)
			{
				mRefreshRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						mListAdapter.notifyDataSetChanged();
						mListView.postDelayed(this, millis);
					}
				};
			}
			else
				mListView.removeCallbacks(mRefreshRunnable);

			mListView.postDelayed(mRefreshRunnable, millis);
		}
		else
		{
			// Zero or a negative interval cancels the timer and drops the runnable.
			if (mRefreshRunnable != null)
			{
				mListView.removeCallbacks(mRefreshRunnable);
				mRefreshRunnable = null;
			}
		}
	}

	public final void refreshList()
	{
		onRefresh();
		mListAdapter.notifyDataSetChanged();

		if (isShow)
			autoRefresh();
	}

	public boolean ignoredCard(UserIndexCard card)
	{
		// Removal goes by equals; when nothing is removed, the card is left unflagged and nothing
		// redraws.
		boolean ret = mIndexCardList.remove(card);
		if (ret)
		{
			card.setUIC_IS_IGNORE_CATEGORY(true);
			refreshList();
		}
		return ret;
	}

	public final void onHide()
	{
		autoRefresh(-1);
		isShow = false;
	}

	public void onRouteStateChanged(int state)
	{
		// Only the first route card gets the new state, but the adapter is notified either way.
		for (UserIndexCard card : mIndexCardList)
		{
			// category 12: route card
			if (card.getUIC_CATEGORY() == 12)
			{
				IndexCardRoute data = card.getObject();
				data.setState(state);
				break;
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	public final void onShow()
	{
		isShow = true;
	}

	/**
	 * Subclass hook, run before the adapter is notified.
	 */
	protected void onRefresh()
	{

	}
}
