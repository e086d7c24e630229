/*
 * A drop-down with two sort directions, ascending and descending, that keeps the current one in
 * mIndex, marks it as selected, and reports picks and closings to an OnSortSelectListener. A click
 * calls onSortSelect and then closes the popup, and the dismiss handler calls onSortCancel, so one
 * pick produces both calls in that order. Descending is the starting choice.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class RouteCompareSortPop extends BasePopupWindow
{
    public final static int INDEX_ASC = 0x00;
    public final static int INDEX_DESC = 0x01;

    private TextView mAscTextView = null;
    private TextView mDescTextView = null;

    /**
     * Equals INDEX_DESC, which the constructor sets again through refreshView.
     */
    private int mIndex = 1;
    private OnSortSelectListener mOnSortSelectListener = null;

    public RouteCompareSortPop(Context context)
    {
        super(context);
        initView();
        refreshView(INDEX_DESC);
    }

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.popup_route_compare_sort, null);

        mAscTextView = (TextView) view.findViewById(R.id.popup_route_compare_sort_asc_TextView);
        mDescTextView = (TextView) view.findViewById(R.id.popup_route_compare_sort_desc_TextView);

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == mAscTextView)
                    onSelectIndex(INDEX_ASC);
                else if (v == mDescTextView)
                    onSelectIndex(INDEX_DESC);

                // Closing here also fires onSortCancel through the dismiss listener below.
                if (isShowing()) dismiss();
            }
        };
        mAscTextView.setOnClickListener(onClickListener);
        mDescTextView.setOnClickListener(onClickListener);

        setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Called on every dismissal, including right after a pick.
                if (mOnSortSelectListener != null)
                    mOnSortSelectListener.onSortCancel();
            }
        });
    }

    private void onSelectIndex(int index)
    {
        refreshView(index);

        if (mOnSortSelectListener != null)
            mOnSortSelectListener.onSortSelect(index);
    }

    /**
     * Keeps mIndex and the two views' selected states in step; for either constant, exactly one
     * view is selected.
     */
    private void refreshView(int index)
    {
        mIndex = index;
        mAscTextView.setSelected(index == INDEX_ASC);
        mDescTextView.setSelected(index == INDEX_DESC);
    }

    /**
     * Returns the label text of the current direction, or null if mIndex holds neither constant.
     */
    public String getTitle()
    {
        TextView view;
        switch (mIndex)
        {
            case INDEX_ASC:
                view = mAscTextView;
                break;
            case INDEX_DESC:
                view = mDescTextView;
                break;
            default:
                return null;
        }
        return view.getText().toString();
    }

    /**
     * 是否为升序
     *
     * @return 是否为升序，若其否则为降序
     */
    public boolean isAsc()
    {
        return mIndex == INDEX_ASC;
    }

    public void setOnSortSelectListener(OnSortSelectListener onSortSelectListener)
    {
        mOnSortSelectListener = onSortSelectListener;
    }

    public interface OnSortSelectListener
    {
        void onSortCancel();

        void onSortSelect(int index);
    }
}
