/*
 * Shows a single-choice list popup: the caller supplies values and the current value through
 * request or the setters, and each row shows a value's text with a check mark on the row equal to
 * the current value. Tapping a different row makes it current, calls the onItemSelect hook and
 * then the listener, both with the request code. The popup closes after any tap, so tapping the
 * row already chosen just closes it with no callback.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonSelectPopupWindow<T> extends BasePopupWindow {

    private List<T> mValues = null;
    private ValueListAdapter mListAdapter = null;
    private T mValue = null;

    /**
     * Passed back unchanged in both selection callbacks, so one listener can tell which request a
     * choice answers; stays 0 until request is called.
     */
    private int requestCode = 0;
    private OnItemSelectListener<T> mListener = null;

    BaseCommonSelectPopupWindow(Context context) {
        super(context);
        initView();

        setBackgroundDimEnabled(true);
        setBackgroundDimAlpha(0.9f);
    }

    /**
     * Null-safe equality used both for selection and for row highlighting; for example (null,
     * null) is the same, (x, null) is not, and otherwise identity or equals decides.
     */
    private static boolean isSame(Object v1, Object v2) {
        if (v1 == null && v2 == null)
            return true;
        if (v1 == null || v2 == null)
            return false;
        return (v1 == v2 || v1.equals(v2));
    }

    private void initView() {
        View contentView = View.inflate(getContext(), R.layout.popup_common_select, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popup_common_select_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mValues directly because the adapter was built over that
                // same list.
                T value = mValues.get(position);
                // The hook runs before the listener, and mValue is already updated by then, so
                // getValue returns the new choice in both.
                if (!isSame(mValue, value)) {
                    setValue(value);
                    onItemSelect(requestCode, position, value);
                    if (mListener != null)
                        mListener.onItemSelect(requestCode, position, value);
                }
                dismiss();
            }
        });
        // The adapter holds this list; setValues only clears and refills it, never replaces it, so
        // the adapter keeps showing current data.
        mValues = new ArrayList<>();
        mListAdapter = new ValueListAdapter(getContext(), mValues);
        listView.setAdapter(mListAdapter);

        setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public T getValue() {
        return mValue;
    }

    protected void onItemSelect(int requestCode, int position, T value) {

    }

    public void request(int requestCode) {
        this.requestCode = requestCode;
    }

    public void request(int requestCode, List<T> values, T value) {
        this.requestCode = requestCode;
        // setValues always redraws, so the rows refresh even when the new current value equals the
        // old one and setValue does nothing.
        setValues(values);
        setValue(value);
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        this.mListener = listener;
    }

    public void setValue(T value) {
        // Skips the redraw when the value is unchanged, so setting the same value twice redraws
        // nothing.
        if (!isSame(mValue, value)) {
            mValue = value;
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void setValues(List<T> values) {
        mValues.clear();
        // A null list leaves the popup empty rather than failing.
        if (values != null)
            mValues.addAll(values);
        mListAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectListener<T> {
        void onItemSelect(int requestCode, int position, T value);
    }

    private class ValueListAdapter extends BaseCommonAdapter<T> {
        ValueListAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mTextView = null;
            private ImageView mImageView = null;

            ListItemView() {
                super(R.layout.popup_common_select_item);
                mTextView = (TextView) findViewById(R.id.popup_common_select_item_tv);
                mImageView = (ImageView) findViewById(R.id.popup_common_select_item_iv);
            }

            @Override
            public void setData(T data, int position) {
                // String.valueOf shows the value's toString, and "null" for a null element.
                mTextView.setText(String.valueOf(data));
                mTextView.setSelected(isSame(mValue, data));
                // The check icon follows the text's selected state, so only rows equal to the
                // current value show it; other rows drop it with GONE.
                mImageView.setVisibility(mTextView.isSelected() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
