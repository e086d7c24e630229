/*
 * Shows a user's driving-index records as a pull-to-refresh list grouped by record type.
 * onCreateView builds one FragmentView per fragment instance and reuses it on later calls, taking
 * the starting USER_INDEX from the host activity. FragmentView fills a shared record list either
 * from records already on that USER_INDEX or from a UserIndexLoadTask2 request, and setData pushes
 * new records through the adapter and toggles the empty-state panel. Pull-to-refresh and taps on
 * the empty panel both rerun the request for the same user id. Each row shows its type heading
 * only when it starts a new run of that type, and formats its value by type and subtype.
 */
package com.prirevan.gooddriver.main.view.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.UserIndexMainFragmentActivity;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_RECORD;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.task.UserIndexLoadTask2;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class UserIndexRecordFragment extends BaseFragment
{
    /**
     * Created on the first onCreateView and kept for the fragment's life, so the inflated view and
     * the loaded records survive view recreation.
     */
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Separates the first call, which builds the view, from later calls, which return the
        // cached one.
        if (mFragmentView == null)
        {
            // The host must be a UserIndexMainFragmentActivity; any other activity makes this cast
            // throw ClassCastException.
            mFragmentView = new FragmentView(inflater, ((UserIndexMainFragmentActivity) getActivity()).getUserIndex());
        } else
        {
            // A cached view may still be attached to the container from an earlier call, and
            // Android refuses to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mFragmentView.mView.getParent();
            if (parent != null)
            {
                parent.removeView(mFragmentView.mView);
            }
        }
        return mFragmentView.mView;
    }

    /**
     * Holds the inflated layout, the list and its data; it is also the click listener for the
     * empty panel and the refresh listener for the list.
     */
    class FragmentView implements View.OnClickListener, PullToRefreshListView.OnRefreshListener
    {
        View mView = null;

        PullToRefreshListView mListView = null;
        private RecordListAdapter mListAdapter = null;
        /**
         * The same list instance the adapter reads; it is only changed in place so the adapter
         * stays bound to it.
         */
        private ArrayList<USER_INDEX_RECORD> mUSER_INDEX_RECORDs = null;

        /**
         * Kept for its user id, which every later reload uses.
         */
        private USER_INDEX mUSER_INDEX = null;

        private LinearLayout mNoRecordLinearLayout = null;

        /**
         * u must be non-null, since its records and id are read here.
         */
        FragmentView(LayoutInflater inflater, USER_INDEX u)
        {
            // Must run before setData, which relies on the list, adapter and empty panel created
            // here.
            initView(inflater);

            mUSER_INDEX = u;

            ArrayList<USER_INDEX_RECORD> list = u.getUSER_INDEX_INFOs();
            // Records already on the USER_INDEX are shown without a request, and a null list
            // triggers a load instead. An empty but non-null list is shown as is, which brings up
            // the empty panel.
            if (list != null)
                setData(list);
            else
                loadWebData(u.getU_ID());
        }

        private void initView(LayoutInflater inflater)
        {
            // Inflated with no parent; the fragment's container attaches it once onCreateView
            // returns it.
            mView = inflater.inflate(R.layout.user_index_record, null);

            mNoRecordLinearLayout = (LinearLayout) mView.findViewById(R.id.common_no_record_ll);
            mNoRecordLinearLayout.setOnClickListener(this);
            // Hidden until refreshView finds an empty list, so the panel does not appear before
            // any data is set.
            mNoRecordLinearLayout.setVisibility(View.GONE);

            mListView = (PullToRefreshListView) mView.findViewById(R.id.user_index_record_lv);
            mListView.setOnRefreshListener(this);

            // 准备listview数据
            mUSER_INDEX_RECORDs = new ArrayList<>();
            // The adapter gets this same list object, so later clear and addAll calls on it are
            // visible to the adapter.
            mListAdapter = new RecordListAdapter(mView.getContext(), mUSER_INDEX_RECORDs);

            // 为listview填充数据
            mListView.setAdapter(mListAdapter);
        }

        /**
         * Each call builds a fresh listener and starts a new UserIndexLoadTask2 for the given id;
         * the listener drives the refresh indicator and, on success, replaces the list contents.
         */
        private void loadWebData(int uId)
        {
            WebRequestListener l = new WebRequestListener()
            {
                @Override
                public boolean isActivityFinish()
                {
                    // Returns true when the fragment has no activity or its activity is finishing.
                    Activity a = getActivity();
                    return (a == null || a.isFinishing());
                }

                @Override
                public void onError(WEB_RESPONSE_ERROR error)
                {
                    ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
                }

                @Override
                public void onFailed(WebResponseMessage message)
                {
                    ToastUtils.show(WebResponseMessage.getMessage(message));
                }

                @Override
                public void onPostExecute()
                {
                    // Pairs with onRefreshStart in onPreExecute, so the pull-to-refresh indicator
                    // covers the whole request.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onPreExecute()
                {
                    mListView.onRefreshStart();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The result must be a USER_INDEX; a null record list counts as a failed load
                    // and leaves the current rows untouched.
                    USER_INDEX u = (USER_INDEX) result;
                    ArrayList<USER_INDEX_RECORD> list = u.getUSER_INDEX_INFOs();
                    if (list != null)
                        setData(list);
                    else
                        ToastUtils.show("加载失败");
                }
            };

            new UserIndexLoadTask2(uId, l).start();
        }

        /**
         * Shows the empty panel only when there are no records; through onClick the panel also
         * acts as a retry button.
         */
        private void refreshView()
        {
            if (mUSER_INDEX_RECORDs.isEmpty())
            {
                mNoRecordLinearLayout.setVisibility(View.VISIBLE);
            } else
            {
                mNoRecordLinearLayout.setVisibility(View.GONE);
            }
        }

        final void setData(ArrayList<USER_INDEX_RECORD> data)
        {
            // Clears and refills in place instead of swapping the reference, keeping the adapter
            // bound to the same list; for example, 5 earlier records replaced by 3 leave exactly
            // those 3.
            mUSER_INDEX_RECORDs.clear();
            mUSER_INDEX_RECORDs.addAll(data);
            mListAdapter.notifyDataSetChanged();//通知程序数据集已经改变
            refreshView();
        }

        @Override
        public void onClick(View v)
        {
            // Only the empty panel has this listener set, and the check still keeps any other view
            // from triggering a reload.
            if (v == mNoRecordLinearLayout)
            {
                loadWebData(mUSER_INDEX.getU_ID());
            }
        }

        @Override
        public void onRefresh(ListView listView)
        {
            // Pull-to-refresh reloads for the user id of the USER_INDEX given at construction.
            loadWebData(mUSER_INDEX.getU_ID());
        }

        /*
        列表数据加载器
         */
        private class RecordListAdapter extends BaseGridAdapter
        {
            /**
             * Shadows the outer field of the same name but holds the same list object that
             * initView passes in.
             */
            private ArrayList<USER_INDEX_RECORD> mUSER_INDEX_RECORDs = null;

            public RecordListAdapter(Context context, ArrayList<USER_INDEX_RECORD> us)
            {
                super(context);
                this.mUSER_INDEX_RECORDs = us;
            }

            @Override
            public int getCount()
            {
                return mUSER_INDEX_RECORDs.size();
            }

            @Override
            public Object getItem(int position)
            {
                return mUSER_INDEX_RECORDs.get(position);
            }

            private ListItemView findView()
            {
                return new ListItemView();
            }

            private void setData(ListItemView v, USER_INDEX_RECORD r, int previousType)
            {
                v.setData(r, previousType);
            }

            /**
             * Reuses the ListItemView stored as the tag of a recycled row, so each row view is
             * inflated once and only rebound after that.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                ListItemView v;
                if (convertView == null)
                {
                    v = findView();
                    v.mView.setTag(v);
                } else
                {
                    v = (ListItemView) convertView.getTag();
                }

                // Passing the previous row's type lets a row hide its heading when it continues
                // the same group; for types 1, 1, 2 headings appear on rows 0 and 2 only. The
                // first row gets -1, which matches none of the types 1 to 3 handled below, so it
                // always shows its heading.
                int previousType;
                if (position == 0)
                    previousType = -1;
                else
                    previousType = mUSER_INDEX_RECORDs.get(position - 1).getUID_TYPE();

                setData(v, mUSER_INDEX_RECORDs.get(position), previousType);

                return v.mView;
            }

            @Override
            public boolean isEnabled(int position)
            {
                // Every row is disabled, so the list treats no row as clickable or selectable.
                return false;
            }

            /*
            列表项
                 */
            private class ListItemView
            {
                private View mView = null;
                TextView mTypeTextView = null;//类型
                TextView mTitleTextView = null;//子类型
                TextView mValueTextView = null;//数值

                ListItemView()
                {
                    initView();
                }

                /**
                 * Formatting helpers that pass the value to StringUtils at zero, one and two
                 * decimals; format0 widens to double for formatNoDecimal.
                 */
                private String format0(float data)
                {
                    return StringUtils.formatNoDecimal((double) data);
                }

                private String format1(float data)
                {
                    return StringUtils.formatOneDecimal(data);
                }

                private String format2(float data)
                {
                    return StringUtils.formatTwoDecimals(data);
                }

                private String formatMileage(float data)//米转换成KM
                {
                    // Divides by 1000 before formatting, so 12345 becomes 12.345 and is then given
                    // one decimal.
                    return format1(data / 1000);
                }

                private String formatSubMileage(float data)//四舍五入后向下取整到十位，并加上“+”
                {
                    // Integer division drops the units digit after rounding: for 1234.6, round
                    // gives 1235, dividing by 10 gives 123, and the result is "1230+".
                    int mileage = Math.round(data) / 10;
                    return mileage * 10 + "+";
                }

                private void initView()
                {
                    // The row layout is inflated without a parent; getView returns it and the
                    // ListView attaches it.
                    mView = getLayoutInflater().inflate(R.layout.user_index_record_item, null);

                    mTypeTextView = (TextView) mView.findViewById(R.id.user_index_record_item_type_tv);
                    mTitleTextView = (TextView) mView.findViewById(R.id.user_index_record_item_title_tv);
                    mValueTextView = (TextView) mView.findViewById(R.id.user_index_record_item_value_tv);
                }

                void setData(USER_INDEX_RECORD r, int previousType)
                {
                    // The heading shows only at the start of each run of equal UID_TYPE, so
                    // records form visible groups only if same-type records sit next to each other
                    // in the list.
                    if (r.getUID_TYPE() != previousType)
                        mTypeTextView.setVisibility(View.VISIBLE);
                    else
                        mTypeTextView.setVisibility(View.GONE);
                    // The type picks the heading, and the subtype picks the title, value format
                    // and unit suffix; each handled type throws IllegalArgumentException for a
                    // subtype it does not list, and that exception surfaces from getView.
                    switch (r.getUID_TYPE())
                    {
                        case 1:
                            mTypeTextView.setText("本周之最（单行程）");
                            switch (r.getUID_SUBTYPE())
                            {
                                case 1:
                                    mTitleTextView.setText("人气指数");
                                    mValueTextView.setText(format0(r.getUID_VAL()));
                                    break;
                                case 2:
                                    mTitleTextView.setText("平均油耗");
                                    mValueTextView.setText(format2(r.getUID_VAL()) + "L/100KM");
                                    break;
                                case 3:
                                    mTitleTextView.setText("刹车间隔");
                                    // Subtypes 3, 4 and 6 all go through formatMileage, so UID_VAL
                                    // is divided by 1000 and shown with a KM suffix.
                                    mValueTextView.setText(formatMileage(r.getUID_VAL()) + "KM");
                                    break;
                                case 4:
                                    mTitleTextView.setText("行程里程");
                                    mValueTextView.setText(formatMileage(r.getUID_VAL()) + "KM");
                                    break;
                                case 5:
                                    mTitleTextView.setText("经济速度占比");
                                    mValueTextView.setText(format1(r.getUID_VAL()) + "%");
                                    break;
                                case 6:
                                    mTitleTextView.setText("滑行距离");
                                    mValueTextView.setText(formatMileage(r.getUID_VAL()) + "KM");
                                    break;
                                default:
                                    throw new IllegalArgumentException("illegal subType,type=" + r.getUID_TYPE() + ",subType=" + r.getUID_SUBTYPE());
                            }
                            break;
                        case 2:
                            mTypeTextView.setText("本月汇总");
                            switch (r.getUID_SUBTYPE())
                            {
                                case 1:
                                    mTitleTextView.setText("平均油耗");
                                    mValueTextView.setText(format2(r.getUID_VAL()) + "L/100KM");
                                    break;
                                case 2:
                                    mTitleTextView.setText("本月总里程");
                                    // Monthly and overall totals use formatSubMileage, showing the
                                    // value rounded down to a multiple of ten with a trailing "+",
                                    // for example "1230+KM".
                                    mValueTextView.setText(formatSubMileage(r.getUID_VAL()) + "KM");
                                    break;
                                default:
                                    throw new IllegalArgumentException("illegal subType,type=" + r.getUID_TYPE() + ",subType=" + r.getUID_SUBTYPE());
                            }
                            break;
                        case 3:
                            mTypeTextView.setText("历史汇总");
                            switch (r.getUID_SUBTYPE())
                            {
                                case 1:
                                    mTitleTextView.setText("平均油耗");
                                    mValueTextView.setText(format2(r.getUID_VAL()) + "L/100KM");
                                    break;
                                case 2:
                                    mTitleTextView.setText("总里程");
                                    mValueTextView.setText(formatSubMileage(r.getUID_VAL()) + "KM");
                                    break;
                                default:
                                    throw new IllegalArgumentException("illegal subType,type=" + r.getUID_TYPE() + ",subType=" + r.getUID_SUBTYPE());
                            }
                            break;
                    }
                }
            }
        }
    }
}
