/*
 * Keeps a ListView's adapter in step with the card list passed to the constructor, which is stored
 * by reference, so removals here change the caller's list too. refreshList notifies the adapter
 * and, only after onShow, either starts a repeating 60-second notify when any category-1 card is
 * present or cancels it when none is. onHide cancels the repeat.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;

import java.util.List;

public class IndexCardRefreshControler {

	private ListView mListView;

	private BaseAdapter mListAdapter;

	private List<UserIndexCard> mIndexCardList;

	private Runnable mRefreshRunnable = null;

	private boolean isShow = false;

	public IndexCardRefreshControler(final ListView listView, final BaseAdapter baseAdapter, final List<UserIndexCard> indexCardList) {
		this.mListView = listView;
		this.mListAdapter = baseAdapter;
		this.mIndexCardList = indexCardList;
	}

	/**
	 * Returns false and touches nothing when the card is not in the list; otherwise the card is
	 * flagged ignored after removal and the list is refreshed.
	 */
	public boolean ignoredCard(final UserIndexCard card) {
		boolean is_removed;
		if (mIndexCardList.remove(card)) {
			card.setUIC_IS_IGNORE_CATEGORY(true);
			is_removed = true;
			refreshList();
		} else {
			is_removed = false;
		}
		return is_removed;
	}

	/**
	 * Only the first category-12 card gets the new state; the adapter is notified even when no
	 * such card exists.
	 */
	public void onRouteStateChanged(final int state) {
		for (UserIndexCard uic : mIndexCardList) {
			// route card
			if (uic.getUIC_CATEGORY() == 12) {
				((IndexCardRoute) uic.getObject()).setState(state);
				break;
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	protected void onRefresh() {
	}

	private void autoRefresh() {
		boolean is_parking = false;
		for (UserIndexCard uic : mIndexCardList) {
			switch (uic.getUIC_CATEGORY()) {
			// parking card
			case 1:
				is_parking = true;
				break;
			}
			if (is_parking)
				break;
		}
		autoRefresh(is_parking ? 60 * 1000 : 0);
	}

	/**
	 * A positive time cancels any pending post and posts one runnable that re-posts itself every
	 * time ms, so only one chain runs. The runnable keeps the delay it was built with. Zero or
	 * negative cancels it and drops it, so the next positive call builds a new one.
	 */
	private void autoRefresh(final long time) {
		if (time > 0) {
			if (mRefreshRunnable == null) {
				mRefreshRunnable = new Runnable() {
					@Override
					public void run() {
						mListAdapter.notifyDataSetChanged();
						mListView.postDelayed(this, time);
					}
				};
			} else
				mListView.removeCallbacks(mRefreshRunnable);
			mListView.postDelayed(mRefreshRunnable, time);
		} else if (mRefreshRunnable != null) {
			mListView.removeCallbacks(mRefreshRunnable);
			mRefreshRunnable = null;
		}
	}

	public final void onShow() {
		isShow = true;
	}

	public final void onHide() {
		autoRefresh(-1);
		isShow = false;
	}

	public final void refreshList() {
		onRefresh();
		mListAdapter.notifyDataSetChanged();
		if (isShow)
			autoRefresh();
	}
}
