/*
 * Lists service phone numbers with a label per type and dials the one tapped. setData replaces the
 * list, appends a cancel row with no number when the input is not empty, and refreshes the
 * adapter; each row's type picks its label and colour. Tapping a row dials its number, if there is
 * one, and closes the dialog, so the cancel row only closes it.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class ServicePhoneDialog extends BaseMessageDialog
{
    /**
     * 无
     */
    private static final int TYPE_SERVICE_PHONE_NONE = 0;

    /**
     * 销售热线
     */
    @Deprecated
    public static final int TYPE_SERVICE_PHONE_XIAOSHOU = 1;

    /**
     * 售后热线
     */
    public static final int TYPE_SERVICE_PHONE_SHOUHOU = 2;

    /**
     * 客服热线
     */
    public static final int TYPE_SERVICE_PHONE_KEFU = 3;
    /**
     * 救援热线4
     */
    public static final int TYPE_SERVICE_PHONE_JIUYUAN = 4;

    /**
     * 服务顾问5
     */
    public static final int TYPE_SERVICE_PHONE_SA = 5;

    public ServicePhoneDialog(Context context)
    {
        super(context);
        //
        initView();
        //
        setPosition(2);
    }

    private void initView()
    {
        View view = getLayoutInflater().inflate(R.layout.dialog_service_phone, null);
        //
        ListView listView = (ListView) view.findViewById(R.id.dialog_service_phone_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mList directly, which is the same list the adapter shows,
                // so rows and entries stay aligned.
                Pair<Integer, String> pair = mList.get(position);
                //
                String phone = pair.getSecond();
                // Only the cancel row has a null number, so tapping it skips dialing.
                if (phone != null)
                {
                    IntentUtils.dial(getContext(), phone);
                }

                if (isShowing()) dismiss();
            }
        });
        //
        mList = new ArrayList<>();
        //
        mListAdapter = new PhoneListAdapter(getContext(), mList);
        //
        listView.setAdapter(mListAdapter);
        //
        setContentView(view, 1);
    }

    private PhoneListAdapter mListAdapter = null;

    private List<Pair<Integer, String>> mList = null;

    /**
     * True only after setData with a non-empty list; an empty input adds no cancel row either,
     * leaving nothing to show.
     */
    public boolean isEnable()
    {
        return !mList.isEmpty();
    }

    public void setData(List<? extends Pair<Integer, String>> list)
    {
        mList.clear();
        // Entries are copied into the shared list, and the argument list itself is not kept.
        mList.addAll(list);
        //
        if (!list.isEmpty()) mList.add(new Pair<Integer, String>(TYPE_SERVICE_PHONE_NONE, null));
        //
        mListAdapter.notifyDataSetChanged();
    }

    private class PhoneListAdapter extends BaseCommonAdapter<Pair<Integer, String>>
    {
        PhoneListAdapter(Context context, List<Pair<Integer, String>> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView
        {
            private TextView mTextView = null;

            ListItemView()
            {
                super(R.layout.item_service_phone);
                mTextView = (TextView) getView();
            }

            /**
             * Unknown types throw IllegalArgumentException when the row is bound, so setData must
             * receive only the listed constants.
             */
            @Override
            public void setData(Pair<Integer, String> pair, int position)
            {
                switch (pair.getFirst())
                {
                    case TYPE_SERVICE_PHONE_XIAOSHOU:
                        mTextView.setText("销售热线：" + pair.getSecond());
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_blue));
                        break;
                    case TYPE_SERVICE_PHONE_SHOUHOU:
                        mTextView.setText("售后热线：" + pair.getSecond());
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_blue));
                        break;
                    case TYPE_SERVICE_PHONE_KEFU:
                        mTextView.setText("客服热线：" + pair.getSecond());
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_blue));
                        break;
                    case TYPE_SERVICE_PHONE_JIUYUAN:
                        mTextView.setText("救援热线：" + pair.getSecond());
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_blue));
                        break;
                    case TYPE_SERVICE_PHONE_SA:
                        mTextView.setText("服务顾问：" + pair.getSecond());
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_blue));
                        break;
                    // The cancel row is red, while every number row uses the same blue.
                    case TYPE_SERVICE_PHONE_NONE:
                        mTextView.setText("取消");
                        mTextView.setTextColor(PhoneListAdapter.this.getContext().getResources()
                                .getColor(R.color.common_custom_red));
                        break;
                    default:
                        throw new IllegalArgumentException("illegal type "
                                + String.valueOf(pair.getFirst()));
                }
            }
        }
    }
}
