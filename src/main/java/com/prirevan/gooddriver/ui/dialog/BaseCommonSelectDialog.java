/*
 * Bottom-anchored single-choice list dialog that holds a current value and a list of options.
 * showDialog fills in the title, options and current value. Tapping a row reports a changed
 * selection through onItemSelect and the registered listener, then closes the dialog. An optional
 * none value is appended as the last row and rendered as a clear entry, and the row equal to the
 * current value gets a check image.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonSelectDialog<T> extends BaseMessageDialog {
    /**
     * This is the same list instance the adapter was built with; setValues refills it in place
     * rather than replacing it.
     */
    private List<T> mValues = null;
    private ValueListAdapter mListAdapter = null;
    private T mValue = null;
    private int requestCode = 0;
    private TextView mTitleTextView = null;

    /**
     * When not null, setValues appends this after the options.
     */
    private T noneValue = null;

    public BaseCommonSelectDialog(Context context) {
        super(context);
        setPosition(POSITION_BOTTOM);
        initView();
        // There is no title by default, so the title view starts hidden.
        setTitle(null);
        setNoneValue(null);
    }

    private void initView() {
        View mView = getLayoutInflater().inflate(R.layout.dialog_common_select, null);
        mTitleTextView = (TextView) mView.findViewById(R.id.dialog_common_select_title_tv);
        ListView mListView = (ListView) mView.findViewById(R.id.dialog_common_select_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T value = mValues.get(position);
                // Tapping the value that is already current skips both notifications and only
                // closes the dialog.
                if (!isSame(mValue, value)) {
                    setValue(value);
                    onItemSelect(requestCode, position, value);
                    if (mListener != null) mListener.onItemSelect(requestCode, position, value);
                }
                if (isShowing()) dismiss();
            }
        });
        mValues = new ArrayList<>();
        mListAdapter = new ValueListAdapter(getContext(), mValues);
        mListView.setAdapter(mListAdapter);
        setContentView(mView, WIDTH_MODE_FILL);
    }

    /**
     * Null-safe equality: two nulls match, a single null never matches, and otherwise identity or
     * equals decides.
     */
    private static boolean isSame(Object a, Object b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return (a == b || a.equals(b));
    }

    public T getValue() {
        return mValue;
    }

    /**
     * Hook for subclasses, called before the external listener.
     */
    protected void onItemSelect(int requestCode, int position, T value) {

    }

    /**
     * Takes effect on the next setValues call, not on rows already listed.
     */
    public void setNoneValue(T noneValue) {
        this.noneValue = noneValue;
    }

    public interface OnItemSelectListener<T> {
        void onItemSelect(int requestCode, int position, T value);
    }

    private OnItemSelectListener<T> mListener = null;

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        this.mListener = listener;
    }

    public void setTitle(String title) {
        if (title == null) {
            mTitleTextView.setVisibility(View.GONE);
            return;
        }
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("请选择" + title);
    }

    public void setValue(T value) {
        // Skips the redraw when the value is unchanged.
        if (isSame(mValue, value)) return;
        this.mValue = value;
        mListAdapter.notifyDataSetChanged();
    }

    public void setValues(List<T> values) {
        mValues.clear();
        // A null list yields an empty list, or only the none row if one is set.
        if (values != null) mValues.addAll(values);
        if (noneValue != null) mValues.add(noneValue);
        mListAdapter.notifyDataSetChanged();
    }

    private class ValueListAdapter extends BaseCommonAdapter<T> {

        ValueListAdapter(Context context, List<T> dataList) {
            super(context, dataList);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mTextView = null;
            private ImageView mImageView = null;

            ListItemView() {
                super(R.layout.dialog_common_select_item);
                initView();
            }

            private void initView() {
                mTextView = (TextView) findViewById(R.id.dialog_common_select_item_tv);
                mImageView = (ImageView) findViewById(R.id.dialog_common_select_item_iv);
            }

            @Override
            public void setData(T data, int position) {
                // Matched by reference, so this must be the same object passed to setNoneValue;
                // the none row is always styled as selected and has no check image.
                if (data == noneValue) {
                    mTextView.setText("清空");
                    mTextView.setSelected(true);
                    mImageView.setVisibility(View.GONE);
                } else {
                    // Other rows show toString and get the check image only when they equal the
                    // current value.
                    mTextView.setText(data.toString());
                    mTextView.setSelected(isSame(mValue, data));
                    mImageView.setVisibility(mTextView.isSelected() ? View.VISIBLE : View.GONE);
                }
            }

        }
    }

    /**
     * Reuses the title, options and value left from earlier calls.
     */
    public void showDialog(int requestCode) {
        this.requestCode = requestCode;
        super.show();
    }

    /**
     * Keeps the request code from the previous call, or 0 if there was none.
     */
    public void showDialog() {
        super.show();
    }

    public void showDialog(int requestCode, String title, List<T> values, T value) {
        this.requestCode = requestCode;
        setTitle(title);
        // Options are filled before setValue, so the list is already refreshed even when setValue
        // returns early for an unchanged value.
        setValues(values);
        setValue(value);
        super.show();
    }
}
