/*
 * A pager adapter base that builds a fresh page holder every time the pager asks for a page, with
 * no reuse. instantiateItem calls findView, binds the list item and position through _setData,
 * adds the holder's view to the container and returns that view. A null list reports zero pages.
 */
package com.prirevan.gooddriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseCommonPagerAdapter<T> extends AbsPagerAdapter {
    private Context mContext;
    private List<T> mList;

    public BaseCommonPagerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    public final Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager requests no positions and instantiateItem
        // never reads the null list.
        return mList == null ? 0 : mList.size();
    }

    protected abstract BaseCommonPagerItemView findView();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a new holder and inflates or takes a new view.
        BaseCommonPagerItemView item = findView();
        item._setData(mList.get(position), position);
        container.addView(item.getView());
        // The view, not the holder, is returned as the page's key object, so any code that later
        // removes the page receives the view.
        return item.getView();
    }

    /**
     * Holder for one page; as an inner class it inflates with the adapter's context.
     */
    public abstract class BaseCommonPagerItemView {
        private View mView;
        private T data;
        private int position;

        public BaseCommonPagerItemView(int layoutResID) {
            setContentView(layoutResID);
        }

        public BaseCommonPagerItemView(View view) {
            setContentView(view);
        }

        /**
         * Data and position are stored before setData, so getData and getIndex are already valid
         * inside it.
         */
        private void _setData(T data, int position) {
            this.data = data;
            this.position = position;
            setData(data, position);
        }

        /**
         * Abstract here, unlike the list holder, so every page type must bind its own data.
         */
        protected abstract void setData(T data, int position);

        public final View findViewById(int id) {
            return mView.findViewById(id);
        }

        public final T getData() {
            return data;
        }

        public final int getIndex() {
            return position;
        }

        public final View getView() {
            return mView;
        }

        public final void setContentView(int layoutResID) {
            setContentView(View.inflate(getContext(), layoutResID, null));
        }

        public final void setContentView(View view) {
            mView = view;
        }
    }

}
