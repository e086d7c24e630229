/*
 * Shows a list of four fixed strategy codes in a popup, marks at most one as chosen, and reports
 * picks to an OnStrategyClickListener. The chosen row is kept only as mIndex, a position into
 * mList. The adapter, the cancel button and getStrategy all read that field, and setIndex is the
 * one place that changes it. Clicking a row or the cancel button updates the choice, notifies the
 * listener only if the choice changed, then closes the popup.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class NaviStrategyPop extends BasePopupWindow
{
    private Button mCancelButton;
    /**
     * Holds the codes in display order; positions in this list are what mIndex refers to.
     */
    private List<Integer> mList = null;
    private StrategyListAdapter mListAdapter = null;

    /**
     * Position of the chosen row in mList, or -1 when nothing is chosen.
     */
    private int mIndex = -1;
    private OnStrategyClickListener mOnStrategyClickListener = null;

    private class StrategyListAdapter extends BaseCommonAdapter<Integer>
    {
        public StrategyListAdapter(Context context, List<Integer> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<Integer>.BaseCommonItemView
        {
            private TextView mTitleTextView = null;

            ListItemView()
            {
                super(R.layout.item_navi_strategy);
                // The root of the item layout is used directly as the row's text view.
                mTitleTextView = (TextView) getView();
            }

            @Override
            public void setData(Integer data, int position)
            {
                // Only the row at mIndex gets the end-side check mark; passing 0 for a drawable
                // slot clears it, so a row that was chosen before loses the mark when it is
                // redrawn.
                if (mIndex == position)
                    mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_simple, 0);
                else
                    mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTitleTextView.setSelected(mIndex == position);
                mTitleTextView.setText(USER_NAVI.getStrategyTitle(data));
            }
        }
    }

    public NaviStrategyPop(Context context)
    {
        super(context);
        initView(context);
        setBackgroundDimEnabled(false);
    }

    private void initView(Context context)
    {
        View contentView = View.inflate(context, R.layout.list_navi_strategy, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_navi_strategy_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping the row that is already chosen sends no callback and only closes the
                // popup.
                if (mIndex != position)
                {
                    setIndex(position);
                    if (mOnStrategyClickListener != null)
                        mOnStrategyClickListener.onStrategyClick(mList.get(position));
                }
                if (isShowing()) dismiss();
            }
        });

        mCancelButton = (Button) contentView.findViewById(R.id.list_navi_strategy_cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mCancelButton)
                {
                    // Cancel clears the choice and reports -1; with nothing chosen it only closes
                    // the popup.
                    if (mIndex != -1)
                    {
                        setIndex(-1);
                        if (mOnStrategyClickListener != null)
                            mOnStrategyClickListener.onStrategyClick(-1);
                    }
                    if (isShowing()) dismiss();
                }
            }
        });

        mList = new ArrayList<>();
        mListAdapter = new StrategyListAdapter(context, mList);
        listView.setAdapter(mListAdapter);

        setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The adapter already holds mList, so items added after setAdapter are picked up by the
        // notifyDataSetChanged in setIndex below.
        mList.add(8);
        mList.add(4);
        mList.add(3);
        mList.add(1);

        // Must run last, because setIndex uses mListAdapter and mCancelButton, which are only
        // assigned above.
        setIndex(-1);
    }

    private void setIndex(int index)
    {
        mIndex = index;
        mListAdapter.notifyDataSetChanged();
        // The cancel button is shown only while a row is chosen.
        mCancelButton.setVisibility(index == -1 ? View.GONE : View.VISIBLE);
    }

    public int getStrategy()
    {
        // Maps the position back to its code; for example, mIndex 2 gives mList.get(2) = 3.
        if (mIndex == -1) return -1;
        return mList.get(mIndex);
    }

    public void setOnStrategyClickListener(OnStrategyClickListener onStrategyClickListener)
    {
        mOnStrategyClickListener = onStrategyClickListener;
    }

    public void setStrategy(int s)
    {
        // indexOf boxes s and compares by value, so setStrategy(4) chooses position 1, while a
        // code not in the list, such as 5, yields -1 and clears the choice; no listener is called
        // here.
        setIndex(mList.indexOf(s));
    }

    public interface OnStrategyClickListener
    {
        void onStrategyClick(int s);
    }
}
