/*
 * A list adapter base that keeps one row holder per row view and reuses it when the list recycles
 * that view. getView takes the holder from the recycled view's tag, or builds one with findView
 * (or onInterceptFindView when a subclass turns that hook on). It stores the holder in its view's
 * tag and then binds the item and position through _setData, which records them and calls the
 * overridable setData. With the hook on, a recycled holder is kept only if it already holds the
 * very same item object.
 */
package com.prirevan.gooddriver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends AbsAdapter {
    private List<T> mList;

    public BaseCommonAdapter(Context context, List<T> list) {
        super(context);
        mList = list;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public final T getItem(int position) {
        // Unlike getCount there is no null guard, so this is only valid for positions below
        // getCount.
        return mList.get(position);
    }

    public final List<T> getDataList() {
        return mList;
    }

    /**
     * Position of the item in the held list (equals), or -1 when absent or the list is null.
     */
    public final int indexOf(T item) {
        return mList == null ? -1 : mList.indexOf(item);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        BaseCommonItemView item = null;
        // The holder comes back from the tag set when it was built. Under interception, reuse is
        // decided by identity (!=), not equals, so an equal but different item object forces a new
        // holder.
        if (convertView != null) {
            item = (BaseCommonItemView) convertView.getTag();
            //如果拦截findView()方法、需要判断是否可以使用
            if (isInterceptFindView() && item.getData() != data) item = null;
        }
        if (item == null) {
            if (isInterceptFindView()) {
                item = onInterceptFindView(data, position);
            } else {
                item = findView();
            }
            // Tagging the view lets a later getView for this recycled view find its holder again
            // instead of building another.
            item.getView().setTag(item);
        }
        // Runs for new and reused holders alike, so setData must overwrite everything a row showed
        // for its previous item.
        item._setData(data, position);
        return item.getView();
    }

    protected abstract BaseCommonItemView findView();

    /**
     * When true, getView builds holders with onInterceptFindView instead of findView and reuses
     * one only for the same item object.
     */
    protected boolean isInterceptFindView() {
        return false;
    }

    /**
     * Any subclass that returns true from isInterceptFindView must override this, or the first row
     * build throws.
     */
    protected BaseCommonItemView onInterceptFindView(T data, int position) {
        throw new UnsupportedOperationException();
    }

    /**
     * Holds one row view with the item and position last bound to it; being an inner class, it
     * inflates with the adapter's getContext.
     */
    public abstract class BaseCommonItemView {
        private View mView = null;

        private T data;
        /**
         * Stays -1 until the first bind.
         */
        private int position = -1;

        public BaseCommonItemView(int layoutResID) {
            setContentView(View.inflate(getContext(), layoutResID, null));
        }

        public BaseCommonItemView(View view) {
            setContentView(view);
        }

        /**
         * Private, so only getView binds rows; data and position are stored before setData runs,
         * so getData and getIndex are current inside it.
         */
        private void _setData(T data, int position) {
            this.data = data;
            this.position = position;
            setData(data, position);
        }

        /**
         * Binds a row. Rows that do not need the position override setData(T) instead.
         */
        public void setData(T data, int position) {
            setData(data);
        }

        public void setData(T data) {
        }

        /**
         * Searches only this holder's view, which a constructor must have set.
         */
        public final <V extends View> V findViewById(int id) {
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

        public final void setContentView(View view) {
            mView = view;
        }

        public final void setContentView(int layoutResID) {
            setContentView(View.inflate(getContext(), layoutResID, null));
        }
    }

}
