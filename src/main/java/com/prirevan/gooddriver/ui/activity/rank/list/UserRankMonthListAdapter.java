/*
 * Adapts a list of monthly vehicle ranks to rows built by RankListItemView. findView creates a
 * fresh row tied to this adapter, so its avatar loads refresh this list. Each bind hands the
 * record to setMonthRank, and the position argument is not used.
 */
package com.prirevan.gooddriver.ui.activity.rank.list;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class UserRankMonthListAdapter extends BaseCommonAdapter<USER_RANK_MONTH>
{

    public UserRankMonthListAdapter(Context context, List<USER_RANK_MONTH> list)
    {
        super(context, list);
    }

    @Override
    public BaseCommonItemView findView()
    {
        return new ListItemView(new RankListItemView(this));
    }

    private class ListItemView extends BaseCommonItemView
    {
        private RankListItemView mRankListItemView;

        ListItemView(RankListItemView rankListItemView)
        {
            super(rankListItemView.getView());
            mRankListItemView = rankListItemView;
        }

        @Override
        public void setData(USER_RANK_MONTH data, int position)
        {
            mRankListItemView.setMonthRank(data);
        }
    }
}
