/*
 * A grid adapter that shows each string of a list in a text item and can swap two entries. getView
 * reuses convert views through a holder kept in the view's tag, inflating a new item layout only
 * when none is passed in. exchange swaps two positions in the backing list and asks the grid to
 * redraw.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;

import java.util.ArrayList;

public class ImageViewAdapter extends BaseGridAdapter {
    private ArrayList<String> mDatas = null;

    /**
     * Holder that inflates one grid item and caches its TextView so reused views skip
     * findViewById.
     */
    private class ListItemView {
        private View mMainView = null;

        private TextView mTextView = null;

        ListItemView() {
            initView();
        }

        // init main view
        private void initView() {
            // Inflated without a parent, so the inflater does not apply the item root's layout
            // parameters.
            mMainView = ImageViewAdapter.this.getLayoutInflater().inflate(R.layout.maintenance_grid_item,
                    null);
            mTextView = (TextView) mMainView.findViewById(R.id.maintenance_grid_item_tv);
        }
    }

    public ImageViewAdapter(Context context, ArrayList<String> list) {
        super(context);

        // Keeps the caller's list itself, so exchange changes that list, and outside changes show
        // up after notifyDataSetChanged.
        this.mDatas = list;
    }

    private ListItemView findView() {
        ListItemView holder = new ListItemView();
        return holder;
    }

    private void setData(ListItemView holder, String item) {
        holder.mTextView.setText(item);
    }

    public void exchange(int from, int to) {
        int form = from;// 拖动
        int theTo = to;

        // Ordering the indices does not change the result: exchange(3, 1) and exchange(1, 3) both
        // swap positions 1 and 3; indices outside the list throw from ArrayList.get.
        if (form > theTo) {
            int temp = form;
            form = theTo;
            theTo = temp;
        }

        Object o1 = getItem(theTo);

        Object o2 = getItem(form);

        mDatas.set(form, (String) o1);
        mDatas.set(theTo, (String) o2);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after exchange an item's id follows its new position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView holder = null;

        if (convertView == null) {
            holder = findView();
            holder.mMainView.setTag(holder);
        } else {
            // A non-null convertView is taken to come from this adapter and to carry a
            // ListItemView tag.
            holder = (ListItemView) convertView.getTag();
        }

        setData(holder, mDatas.get(position));

        return holder.mMainView;
    }
}
