/*
 * Lets the user pick a tire pressure limit from a list: either the lower limit below the current
 * upper one, or the upper limit above the current lower one. showDialog fills mList with indexes
 * into the PressureConfig bar, psi or kPa table chosen by unit. The inner adapter renders each
 * index in that unit, with a check mark on the current value. A tap reports the type and the
 * chosen table index to the listener, then dismisses.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleTirePressureDialog extends BaseMessageDialog {
    /**
     * value is an index into the PressureConfig table for the unit in use, not a pressure.
     */
    public interface OnTirePressureSelectListener {
        void onTirePressureSelect(int type, int value);
    }

    /**
     * Pass one of these as type; any other value makes showDialog throw IllegalArgumentException.
     */
    public static final int TYPE_MAX = 2;
    public static final int TYPE_MIN = 1;
    private int mType = 0;
    /**
     * Read by the list rows: 1 selects psi, 2 selects kPa, and any other value selects bar.
     */
    private int mUnit = 0;
    /**
     * ListItemView compares table values with this to place the check mark.
     */
    private float mValue = 0;// 选中值
    /**
     * Holds table indexes, not pressures; the adapter keeps this same instance, so showDialog
     * clears and refills it instead of replacing it.
     */
    private List<Integer> mList = null;

    private ListView mListView = null;
    private TirePressureListAdapter mListAdapter = null;

    private OnTirePressureSelectListener mListener = null;

    public VehicleTirePressureDialog(Context context) {
        super(context);
        setPosition(2);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common_select, null);

        ((TextView) view.findViewById(R.id.dialog_common_select_title_tv)).setVisibility(View.GONE);// 隐藏标题

        mListView = (ListView) view.findViewById(R.id.dialog_common_select_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before the dialog is dismissed.
                if (mListener != null) mListener.onTirePressureSelect(mType, mList.get(position));
                if (isShowing()) dismiss();
            }
        });

        mList = new ArrayList<>();
        mListAdapter = new TirePressureListAdapter(getContext(), mList);
        mListView.setAdapter(mListAdapter);

        setContentView(view, 1);
    }

    public void setOnTirePressureClickListener(OnTirePressureSelectListener o) {
        mListener = o;
    }

    /**
     * For TYPE_MIN, value is the current lower limit and other the upper; for TYPE_MAX, value is
     * the lower limit and other the current upper. Example with a bar table of 2.0, 2.2, 2.4, 2.6,
     * TYPE_MIN, value 2.2 and other 2.6: the list gets indexes 0, 1 and 2, and index becomes 1, so
     * the row for 2.2 is selected and checked.
     */
    public void showDialog(int type, int unit, float value, float other) {
        mType = type;
        mUnit = unit;
        mList.clear();
        // Stays -1 when no table entry equals the current value, and then no row is scrolled to.
        int index = -1;
        switch (type) {
            case TYPE_MIN:// 最小值，选择值小于最大值
                mValue = value;
                switch (unit) {
                    default:
                        for (int i = 0; i < PressureConfig.barValues.length; i++) {
                            if (PressureConfig.barValues[i] < other) mList.add(i);
                            if (PressureConfig.barValues[i] == value) index = mList.size() - 1;
                        }
                        break;
                    case 2:
                        for (int i = 0; i < PressureConfig.kpaValues.length; i++) {
                            if (PressureConfig.kpaValues[i] < other) mList.add(i);
                            if (PressureConfig.kpaValues[i] == value) index = mList.size() - 1;
                        }
                        break;
                    case 1:
                        for (int i = 0; i < PressureConfig.psiValues.length; i++) {
                            if (PressureConfig.psiValues[i] < other) mList.add(i);
                            if (PressureConfig.psiValues[i] == value) index = mList.size() - 1;
                        }
                        break;
                }
                break;
            case TYPE_MAX:// 最大值，选择值大于最小值
                // In this mode the current upper limit is the value that is checked and selected.
                mValue = other;
                switch (unit) {
                    default:
                        for (int i = 0; i < PressureConfig.barValues.length; i++) {
                            if (PressureConfig.barValues[i] > value) mList.add(i);
                            if (PressureConfig.barValues[i] == other) index = mList.size() - 1;
                        }
                        break;
                    case 2:
                        for (int i = 0; i < PressureConfig.kpaValues.length; i++) {
                            if (PressureConfig.kpaValues[i] > value) mList.add(i);
                            if (PressureConfig.kpaValues[i] == other) index = mList.size() - 1;
                        }
                        break;
                    case 1:
                        for (int i = 0; i < PressureConfig.psiValues.length; i++) {
                            if (PressureConfig.psiValues[i] > value) mList.add(i);
                            if (PressureConfig.psiValues[i] == other) index = mList.size() - 1;
                        }
                        break;
                }
                break;
            default:
                // Thrown before show, so the dialog does not open, although mList has already been
                // cleared.
                throw new IllegalArgumentException();
        }

        // mUnit and mValue are already set, so the rows rebuilt here show the new unit and check
        // mark.
        mListAdapter.notifyDataSetChanged();
        if (index != -1) mListView.setSelection(index);
        show();
    }

    private class TirePressureListAdapter extends BaseCommonAdapter<Integer> {
        public TirePressureListAdapter(Context context, List<Integer> list) {
            super(context, list);
        }

        @Override
        public BaseCommonAdapter<Integer>.BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mTextView = null;
            private ImageView mImageView = null;

            private ListItemView() {
                super(R.layout.dialog_common_select_item);

                mTextView = (TextView) findViewById(R.id.dialog_common_select_item_tv);
                mImageView = (ImageView) findViewById(R.id.dialog_common_select_item_iv);
            }

            @Override
            public void setData(Integer item, int position) {
                // Same unit mapping as showDialog; only kPa uses formatPrecise, and the check mark
                // appears where the table value equals mValue exactly.
                switch (mUnit) {
                    default:
                        mTextView.setText(DisplayFormatter.formatWhole(
                                PressureConfig.barValues[item]) + " bar");
                        mImageView.setVisibility(PressureConfig.barValues[item] == mValue ? View.VISIBLE : View.GONE);
                        break;
                    case 2:
                        mTextView.setText(DisplayFormatter.formatPrecise(
                                PressureConfig.kpaValues[item]) + " kpa");
                        mImageView.setVisibility(PressureConfig.kpaValues[item] == mValue ? View.VISIBLE : View.GONE);
                        break;
                    case 1:
                        mTextView.setText(DisplayFormatter.formatWhole(
                                PressureConfig.psiValues[item]) + " psi");
                        mImageView.setVisibility(PressureConfig.psiValues[item] == mValue ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        }
    }
}
