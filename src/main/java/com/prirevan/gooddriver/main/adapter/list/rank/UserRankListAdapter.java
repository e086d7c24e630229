/*
 * Lists overall user ranks and binds every row through RankListItemView, using the rank type fixed
 * at construction. getView creates a holder only when the list offers no view to reuse, stores it
 * in that view's tag and reads it back later. Each holder is therefore rebound to whatever
 * position its view shows.
 */
package com.prirevan.gooddriver.main.adapter.list.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK;

import java.util.List;

public class UserRankListAdapter extends BaseListAdapter
{
	/******** DATA BEGIN ********/

	private List<USER_RANK> mUSER_RANKs = null;

	/******** DATA END ********/

	private final int RANK_TYPE;

	/**
	 * rankType is passed unchanged to every row; values other than 3 and 4 make binding throw.
	 */
	public UserRankListAdapter(Context context, List<USER_RANK> dataList, int rankType)
	{
		super(context);
		mUSER_RANKs = dataList;
		RANK_TYPE = rankType;
	}

	private RankListItemView findView()
	{
		return new RankListItemView(this);
	}

	private void setData(RankListItemView holder, USER_RANK data)
	{
		holder.setData(data, RANK_TYPE);
	}

	@Override
	public int getCount()
	{
		return mUSER_RANKs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mUSER_RANKs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RankListItemView holder = null;
		if (convertView == null)
		{
			holder = findView();
			holder.mView.setTag(holder);
		}
		else holder = (RankListItemView) convertView.getTag();
		setData(holder, mUSER_RANKs.get(position));
		return holder.mView;
	}
}
