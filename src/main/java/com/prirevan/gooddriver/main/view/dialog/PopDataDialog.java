/*
 * Bottom list dialog of PopData rows, each showing a title and a check mark when selected. It
 * works in single-select mode, where a pick closes the dialog, or in multi-select mode, where each
 * tap toggles a row. setData copies the caller's PopData references into the list shared with the
 * adapter. Clicks therefore change the selected flags on those same objects, and the caller sees
 * them too. Each effective click is reported to the listener along with the row position.
 */
package com.prirevan.gooddriver.main.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.local.PopData;

import java.util.ArrayList;

public class PopDataDialog extends BaseDialog implements AdapterView.OnItemClickListener
{
    /**
     * The adapter holds this same list object, so it must be modified in place, as setData does
     * with clear and addAll, and never reassigned.
     */
    private ArrayList<PopData> mPopDatas = null;
    private PopDataListAdapter mPopDataListAdapter = null;

    private OnDataItemClickListener mOnDataItemClickListener = null;

    /**
     * True means single-select: a pick clears the other rows and closes the dialog.
     */
    private boolean isShowOneItem = false;

    public PopDataDialog(Context context, boolean isShowOneItem, OnDataItemClickListener onDataItemClickListener)
    {
        super(context);

        this.isShowOneItem = isShowOneItem;
        mOnDataItemClickListener = onDataItemClickListener;

        mPopDatas = new ArrayList<>();

        initView(context);
    }

    private LinearLayout mTopLinearLayout = null;

    private void initView(Context context)
    {
        View contentView = getLayoutInflater().inflate(R.layout.common_pop_data, null);

        mTopLinearLayout = (LinearLayout) contentView.findViewById(R.id.common_pop_data_ll);
        // A click on the outer container closes the dialog without changing any selection.
        mTopLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ListView listView = (ListView) contentView.findViewById(R.id.common_pop_data_lv);
        listView.setOnItemClickListener(this);

        mPopDataListAdapter = new PopDataListAdapter(context, mPopDatas);
        listView.setAdapter(mPopDataListAdapter);

        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping the row that is already selected only closes the dialog, with no callback. For
        // example, with rows A selected and B not, tapping B clears A, selects B and reports
        // position 1.
        if (isShowOneItem)
        {
            PopData selectItem = mPopDatas.get(position);

            if (!selectItem.isSelected())
            {
                for (PopData item : mPopDatas)
                {
                    item.setSelected(false);
                }
                selectItem.setSelected(true);

                // The listener from the constructor must be non-null; it is called without a
                // check.
                mOnDataItemClickListener.onDataItemClick(this, position, selectItem);
            }
            dismiss();
        }
        else
        {
            // Multi-select flips the tapped row, reports every tap, and leaves the dialog open.
            PopData selectItem = mPopDatas.get(position);

            selectItem.setSelected(!selectItem.isSelected());

            mOnDataItemClickListener.onDataItemClick(this, position, selectItem);
        }

        // Redraws the check marks; in single-select mode this runs after dismiss, so the list is
        // already up to date when the dialog is shown again.
        mPopDataListAdapter.notifyDataSetChanged();
    }

    public void setData(ArrayList<PopData> popDatas)
    {
        mPopDatas.clear();
        mPopDatas.addAll(popDatas);
        mPopDataListAdapter.notifyDataSetChanged();
    }

    public interface OnDataItemClickListener
    {
        void onDataItemClick(PopDataDialog popDataDialog, int position, PopData popData);
    }

    /**
     * Adapter over the dialog's shared PopData list; it draws the title and shows the check mark
     * only for selected rows.
     */
    private class PopDataListAdapter extends BaseListAdapter
    {
        /**
         * Same ArrayList instance as the outer mPopDatas, so outer changes appear here after
         * notifyDataSetChanged.
         */
        private ArrayList<PopData> mPopDatas = null;

        public PopDataListAdapter(Context context, ArrayList<PopData> popDatas)
        {
            super(context);

            mPopDatas = popDatas;
        }

        private class ListItemView
        {
            View mView = null;
            TextView mTextView = null;
            ImageView mImageView = null;

            ListItemView()
            {
                init();
            }

            private void init()
            {
                mView = PopDataListAdapter.this.getLayoutInflater().inflate(R.layout.common_pop_data_item, null);
                mTextView = (TextView) mView.findViewById(R.id.common_pop_data_item_tv);
                mImageView = (ImageView) mView.findViewById(R.id.common_pop_data_item_iv);
            }
        }

        private ListItemView findView()
        {
            return new ListItemView();
        }

        private void setData(ListItemView vh, PopData popData)
        {
            vh.mTextView.setText(popData.getTitle());

            // GONE rather than INVISIBLE, so unselected rows leave no space for the mark.
            vh.mImageView.setVisibility(popData.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getCount()
        {
            return mPopDatas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mPopDatas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ListItemView itemView = null;

            // A new row inflates its views once and stores the holder in the view's tag; a
            // recycled row takes its holder back from the tag instead of looking the views up
            // again.
            if (convertView == null)
            {
                itemView = findView();
                itemView.mView.setTag(itemView);
            }
            else
            {
                itemView = (ListItemView) convertView.getTag();
            }

            PopData popData = mPopDatas.get(position);

            setData(itemView, popData);

            return itemView.mView;
        }
    }
}
