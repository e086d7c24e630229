/*
 * Lists a user's record entries under group headings in a pull-to-refresh list. The fragment
 * receives a USER_INDEX through its arguments; if that object already holds a record list it is
 * shown directly, otherwise the list is fetched with UserIndexRequest, and both pull-to-refresh
 * and a tap on the empty view fetch it again. setData refills the single list the adapter reads
 * and then shows or hides the empty view. The adapter's item view picks a heading, title and
 * formatted value from each record's type and subtype, and shows the heading only when the type
 * differs from the previous row's.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_RECORD;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.UserIndexRequest;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.FloatFormatter;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class UserIndexRecordFragment extends UIFragment
{
    /**
     * Stores the index under the class-name key that the FragmentView constructor reads back, so
     * USER_INDEX must be Serializable.
     */
    public static Fragment newInstance(USER_INDEX user_index)
    {
        Fragment fragment = new UserIndexRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_INDEX.class.getName(), user_index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView
    {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;

        private ListView mListView = null;
        private BaseAdapter mListAdapter = null;
        /**
         * The same list instance is given to the adapter; setData clears and refills it instead of
         * replacing it.
         */
        private List<USER_INDEX_RECORD> mRecordList = null;

        private BaseNoRecordView mBaseNoRecordView;

        /**
         * Taken from the fragment arguments; its U_ID is the id used for every reload.
         */
        private USER_INDEX mUSER_INDEX = null;

        /**
         * 初始化布局
         */
        private void initView()
        {
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    loadWebData(mUSER_INDEX.getU_ID());
                }
            });

            mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);

            // The same padding goes on all four sides, and the divider is removed so rows sit
            // without separators.
            int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mListView.setPadding(padding, padding, padding, padding);
            mListView.setDivider(null);

            mRecordList = new ArrayList<>();
            mListAdapter = new RecordListAdapter(getContext(), mRecordList);
            mListView.setAdapter(mListAdapter);

            // The empty view is built over this fragment's root and starts hidden; refreshView
            // decides when it appears.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadWebData(mUSER_INDEX.getU_ID());
                }
            });
            mBaseNoRecordView.hide();
        }

        /**
         * 加载网络数据
         *
         * @param U_ID
         */
        private void loadWebData(int U_ID)
        {
            new UserIndexRequest(UserHelper.getUserId(), U_ID).start(new ToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    // Starts the refresh indicator; onPostExecute stops it whether or not the
                    // request succeeded.
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result)
                {
                    USER_INDEX user_index = (USER_INDEX) result;
                    // A null record list is reported with a "加载失败" (load failed) toast and leaves
                    // the current rows in place; an empty list goes through setData and shows the
                    // empty view.
                    List<USER_INDEX_RECORD> userIndexRecords = user_index.getUSER_INDEX_INFOs();
                    if (userIndexRecords != null)
                    {
                        setData(userIndexRecords);
                    }
                    else
                    {
                        MessageHelper.showToast("加载失败");
                    }
                }

                @Override
                public void onPostExecute()
                {
                    mSwipeRefreshLayout.onRefreshComplete();
                }
            });
        }

        private void refreshView()
        {
            // The empty view reflects only the list's contents, so it must be called after each
            // change to mRecordList.
            if (mRecordList.isEmpty())
            {
                mBaseNoRecordView.show();
            }
            else
            {
                mBaseNoRecordView.hide();
            }
        }

        private void setData(List<USER_INDEX_RECORD> userIndexRecords)
        {
            mRecordList.clear();
            mRecordList.addAll(userIndexRecords);
            mListAdapter.notifyDataSetChanged();

            refreshView();
        }

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);

            // The key must match the one used in newInstance.
            mUSER_INDEX = (USER_INDEX) getArguments().getSerializable(USER_INDEX.class.getName());

            // initView must run before setData, which uses the adapter and the empty view that it
            // creates.
            initView();

            // A record list already present in the passed index avoids a network request; only a
            // null list triggers loadWebData.
            List<USER_INDEX_RECORD> userIndexRecords = mUSER_INDEX.getUSER_INDEX_INFOs();
            if (userIndexRecords != null)
            {
                setData(userIndexRecords);
            }
            else
            {
                loadWebData(mUSER_INDEX.getU_ID());
            }
        }
    }

    private static class RecordListAdapter extends BaseCommonAdapter<USER_INDEX_RECORD>
    {
        private class ListItemView extends BaseCommonItemView
        {
            private TextView mTypeTextView = null;
            private TextView mTitleTextView = null;
            private TextView mValueTextView = null;

            private void initView()
            {
                mTypeTextView = (TextView) findViewById(R.id.item_user_index_record_type_tv);
                mTitleTextView = (TextView) findViewById(R.id.item_user_index_record_title_tv);
                mValueTextView = (TextView) findViewById(R.id.item_user_index_record_value_tv);
            }

            /**
             * lastType is the previous row's type, or -1 for the first row, so the heading is
             * shown for row 0 and at each change of type.
             */
            private void _setData(USER_INDEX_RECORD item, int lastType)
            {
                // the group title is shown only on the first item of each type
                mTypeTextView.setVisibility(item.getUID_TYPE() != lastType ? View.VISIBLE : View.GONE);

                switch (item.getUID_TYPE())
                {
                    // Type 1 sets the "本周之最（单行程）" heading; subtypes 3, 4 and 6 go through
                    // formatMileage, which divides by 1000 before one-decimal formatting, e.g.
                    // 12345 is formatted as 12.345.
                    case 1:
                    {
                        mTypeTextView.setText("本周之最（单行程）");

                        switch (item.getUID_SUBTYPE())
                        {
                            case 1:
                                mTitleTextView.setText("人气指数");
                                mValueTextView.setText(format0(item.getUID_VAL()));
                                break;
                            case 3:
                                mTitleTextView.setText("刹车间隔");
                                mValueTextView.setText(formatMileage(item.getUID_VAL()) + "km");
                                break;
                            case 5:
                                mTitleTextView.setText("经济速度占比");
                                mValueTextView.setText(format1(item.getUID_VAL()) + "%");
                                break;
                            case 2:
                                mTitleTextView.setText("平均油耗");
                                mValueTextView.setText(format2(item.getUID_VAL()) + "L/100km");
                                break;
                            case 4:
                                mTitleTextView.setText("行程里程");
                                mValueTextView.setText(formatMileage(item.getUID_VAL()) + "km");
                                break;
                            case 6:
                                mTitleTextView.setText("滑行距离");
                                mValueTextView.setText(formatMileage(item.getUID_VAL()) + "km");
                                break;
                            default:
                                // Any subtype not listed throws IllegalArgumentException while the
                                // row is bound, instead of leaving a blank row.
                                throw new IllegalArgumentException("illegal subType," +
                                        "type=" + item.getUID_TYPE() + "," +
                                        "subType=" + item.getUID_SUBTYPE());
                        }
                    }
                    break;
                    case 2:
                    case 3:
                    {
                        // Types 2 and 3 share subtypes 1 and 2 and differ only in the heading and,
                        // for subtype 2, the title text.
                        mTypeTextView.setText(item.getUID_TYPE() == 2 ? "本月汇总" : "历史汇总");

                        switch (item.getUID_SUBTYPE())
                        {
                            case 1:
                                mTitleTextView.setText("平均油耗");
                                mValueTextView.setText(format2(item.getUID_VAL()) + "L/100km");
                                break;
                            case 2:
                                mTitleTextView.setText(item.getUID_TYPE() == 2 ? "本月总里程" : "总里程");
                                // Totals use formatSubMileage, which does not divide by 1000,
                                // unlike formatMileage above.
                                mValueTextView.setText(formatSubMileage(item.getUID_VAL()) + "km");
                                break;
                            default:
                                throw new IllegalArgumentException("illegal subType," +
                                        "type=" + item.getUID_TYPE() + "," +
                                        "subType=" + item.getUID_SUBTYPE());
                        }
                    }
                    break;
                }
            }

            @Override
            public void setData(USER_INDEX_RECORD item, int arg1)
            {
                int itemIndex = getIndex();
                // Looks up the previous item in the adapter by this view's index to find the type
                // of the row above.
                _setData(item, itemIndex == 0 ? -1 : RecordListAdapter.this.getItem(itemIndex - 1).getUID_TYPE());
            }

            private ListItemView()
            {
                super(R.layout.item_user_index_record);
                initView();
            }
        }

        private static String format0(float val)
        {
            // format0, format1 and format2 give whole, one-decimal and two-decimal text through
            // NumberFormatter.
            return NumberFormatter.formatWhole(val);
        }

        private static String format1(float val)
        {
            return NumberFormatter.format1Decimal(val);
        }

        private static String format2(float val)
        {
            return NumberFormatter.format2Decimals(val);
        }

        private static String formatSubMileage(float mileageValue)
        {
            // Rounds, then drops the last digit by integer division: 1234.6 rounds to 1235, /10
            // gives 123, shown as "1230+". Values that round below 10, e.g. 7.4 → 7 → 0, fall back
            // to the whole-number format of the raw value.
            int value = FloatFormatter.roundToInt(mileageValue) / 10;
            return value > 0 ? (value * 10) + "+" : format0(mileageValue);
        }

        private static String formatMileage(float mileageValue)
        {
            // Divides by 1000 before formatting to one decimal, e.g. 2500 is formatted as 2.5.
            return format1(mileageValue / 1000F);
        }

        @Override
        public BaseCommonItemView findView()
        {
            // Each call creates a new ListItemView, which inflates the item layout and looks up
            // its three text views.
            return new ListItemView();
        }

        private RecordListAdapter(Context context, List<USER_INDEX_RECORD> list)
        {
            super(context, list);
        }
    }
}
