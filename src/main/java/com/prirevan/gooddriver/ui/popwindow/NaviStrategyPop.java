/*
 * Lets the user pick one of four fixed navigation strategy codes from a list, or clear the pick
 * with a cancel button. mIndex is the selected list position, with -1 meaning none, and setIndex
 * keeps the row check marks and the cancel button's visibility in step with it. The listener
 * receives the chosen code on a change and -1 on a clear.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class NaviStrategyPop extends BasePopwindow {
	private Button mCancelButton;

	private List<Integer> mList = null;
	private StrategyListAdapter mListAdapter = null;
	/**
	 * A position in mList, not a strategy code; getStrategy translates it back.
	 */
	private int mIndex = -1;

	private OnStrategyClickListener mOnStrategyClickListener = null;

	public NaviStrategyPop(Context context) {
		super(context);
		initView(context);
		setBackgroundDimEnabled(false);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.popwindow_user_navi_strategy, null);

		ListView listView = (ListView) view.findViewById(R.id.popwindow_user_navi_strategy_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row already selected only dismisses; the listener is not called.
				if (mIndex != position) {
					setIndex(position);
					if (mOnStrategyClickListener != null) mOnStrategyClickListener.onStrategyClick(mList.get(position));
				}
				dismiss();
			}
		});
		// 取消按钮
		mCancelButton = (Button) view.findViewById(R.id.popwindow_user_navi_strategy_cancel_bt);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view == mCancelButton) {
					if (mIndex != -1) {
						setIndex(-1);
						if (mOnStrategyClickListener != null) mOnStrategyClickListener.onStrategyClick(-1);
					}
					dismiss();
				}
			}
		});

		mList = new ArrayList<>();
		mListAdapter = new StrategyListAdapter(context, mList);
		listView.setAdapter(mListAdapter);

		// 设置布局
		setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The order here is the display order and defines the positions mIndex refers to; e.g.
		// setStrategy(3) gives index 2.
		mList.add(8);
		mList.add(4);
		mList.add(3);
		mList.add(1);

		// Must come after mCancelButton is found, since setIndex changes its visibility; it starts
		// hidden because nothing is selected.
		setIndex(-1);
	}

	private void setIndex(int index) {
		mIndex = index;
		mListAdapter.notifyDataSetChanged();
		mCancelButton.setVisibility(mIndex == -1 ? View.GONE : View.VISIBLE);
	}

	public int getStrategy() {
		// E.g. mIndex 1 returns 4; no selection returns -1.
		return mIndex != -1 ? mList.get(mIndex) : -1;
	}

	public void setOnStrategyClickListener(OnStrategyClickListener listener) {
		this.mOnStrategyClickListener = listener;
	}

	public void setStrategy(int strategy) {
		// A code not in the list gives indexOf -1, which clears the selection and hides cancel
		// without calling the listener.
		setIndex(mList.indexOf(strategy));
	}

	private class StrategyListAdapter extends BaseCommonAdapter<Integer> {

		public StrategyListAdapter(Context context, List<Integer> list) {
			super(context, list);
		}

		@Override
		public ListItemView findView() {
			return new ListItemView();
		}

		private class ListItemView extends BaseCommonItemView {
			private TextView mTitleTextView = null;

			private ListItemView() {
				super(R.layout.item_user_navi_setting);
				// The whole item layout is used as the title text view.
				mTitleTextView = (TextView) getView();
			}

			@Override
			public void setData(Integer strategy) {
				if (mIndex == indexOf(strategy)) {
					// The selected row gets a check drawable on its right; others have their
					// drawables removed so recycled rows don't keep an old mark.
					mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_simple, 0);
				} else {
					mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				mTitleTextView.setSelected(mIndex == indexOf(strategy));
				mTitleTextView.setText(USER_NAVI.getStrategyTitle(strategy));
			}
		}
	}

	public interface OnStrategyClickListener {
		void onStrategyClick(int strategy);
	}
}
