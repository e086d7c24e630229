/*
 * Turns a list of UserIndexCard into list item views, each wrapping a card view that
 * BaseCardView.getIndexCardView picks from the card's data. Item views are made per data item
 * through the intercept hook, not through findView. Each card view gets a refresh callback that
 * redraws the whole adapter, plus the click listener set at that moment.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.content.Context;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.view.card.BaseCardView;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class IndexCardListAdapter extends BaseCommonAdapter<UserIndexCard>
{
	public interface OnIndexCardClickListener
	{
		void onCardItemClick(UserIndexCard indexCard);
	}

	private class IndexCardItemView extends BaseCommonItemView
	{
		private BaseCardView mViewAgent;

		/**
		 * Builds the card view eagerly and fails fast: a card whose category has no card view
		 * throws here.
		 */
		IndexCardItemView(UserIndexCard data)
		{
			super(null);

			mViewAgent = BaseCardView.getIndexCardView(getContext(), data);
			if (mViewAgent == null)
				throw new UnsupportedOperationException("UserIndexCard type " + data.getUIC_CATEGORY());

			mViewAgent.setRefreshCallback(new Callback<Void>()
			{
				@Override
				public void callback(Void data)
				{
					// A refresh from any one card redraws every row.
					notifyDataSetChanged();
				}
			});

			// mListener is read once, so item views built before setOnIndexCardClickListener keep
			// the listener they were given.
			mViewAgent.setOnIndexCardClickListener(mListener);

			setContentView(mViewAgent.getView());
		}

		@Override
		public void setData(UserIndexCard data, int position)
		{
			mViewAgent.setData(data);
		}
	}

	private OnIndexCardClickListener mListener = null;

	public IndexCardListAdapter(Context context, List<UserIndexCard> list)
	{
		super(context, list);
	}

	@Override
	public BaseCommonItemView findView()
	{
		// Throws unconditionally, because this adapter supplies its views through
		// onInterceptFindView.
		throw new RuntimeException();
	}

	@Override
	protected boolean isInterceptFindView()
	{
		return true;
	}

	@Override
	protected IndexCardItemView onInterceptFindView(UserIndexCard data, int position)
	{
		return new IndexCardItemView(data);
	}

	/**
	 * Affects only item views created after this call.
	 */
	public void setOnIndexCardClickListener(OnIndexCardClickListener listener)
	{
		mListener = listener;
	}
}
