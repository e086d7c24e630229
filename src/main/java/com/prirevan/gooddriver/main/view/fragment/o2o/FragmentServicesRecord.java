/*
 * Shows a pull-to-refresh list of service records for an O2O agent user and opens
 * O2OServiceRecordActivity for a tapped record. The root view is built once in onCreateView, along
 * with the record list, adapter and listeners, and the first load starts there. Later calls return
 * the same root after detaching it from any old parent. loadData runs a ServiceRecordLoadTask for
 * pageIndex and the user's S_ID. On success, the shared record list is refilled and the adapter is
 * notified. Without a user from the constructor, nothing is ever loaded.
 */
package com.prirevan.gooddriver.main.view.fragment.o2o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.O2OServiceRecordActivity;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.ServiceRecordLoadTask;
import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.model.bean.ServiceRecord;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class FragmentServicesRecord extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener {
    private static final String TAG = "FragmentServicesRecord";
    private View mView = null;
    PullToRefreshListView mListView = null;
    private FragmentServicesRecordListAdapter mAdapter;
    private ArrayList<ServiceRecord> mServiceRecords;
    private M_MESSAGE_O2O mAgentUser;
    /**
     * Nothing in this class changes it, so every load requests page 1 and replaces the whole list.
     */
    private int pageIndex = 1;
    public FragmentServicesRecord(M_MESSAGE_O2O mO2OUser) {
        mAgentUser=mO2OUser;
    }
    public FragmentServicesRecord() {
    }
    private void loadData() {
        // Skips the request when the fragment was built with the no-argument constructor.
        if (mAgentUser == null) return;
        new ServiceRecordLoadTask(new WebRequestListener() {
            @Override
            public boolean isActivityFinish() {
                // A detached fragment has no activity and is reported as finishing.
                Activity activity = FragmentServicesRecord.this.getActivity();
                return activity == null ? true : activity.isFinishing();
            }

            @Override
            public void onError(WEB_RESPONSE_ERROR web_response_error) {
                ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(web_response_error));
            }

            @Override
            public void onFailed(WebResponseMessage webResponseMessage) {
                ToastUtils.show(WebResponseMessage.getMessage(webResponseMessage));
            }

            @Override
            public void onPostExecute() {
                mListView.onRefreshComplete();
            }

            @Override
            public void onPreExecute() {
                mListView.onRefreshStart();
            }

            @Override
            public void onSucceed(Object result) {
                ArrayList<ServiceRecord> serviceRecords = (ArrayList<ServiceRecord>) result;
                setData(serviceRecords);
            }
        }, pageIndex, mAgentUser.getS_ID()).start();
    }

    // 加载数据
    final void setData(ArrayList<ServiceRecord> serviceReecords) {
        // Refills the same list the adapter holds. It runs only after onCreateView has created
        // that list, because loadData is called only from onCreateView and onRefresh.
        mServiceRecords.clear();
        mServiceRecords.addAll(serviceReecords);
        mAdapter.notifyDataSetChanged();
    }


    private class FragmentServicesRecordListAdapter extends BaseListAdapter{
        public ArrayList<ServiceRecord> mServiceRecords;

        public FragmentServicesRecordListAdapter(Context context, ArrayList<ServiceRecord> mServiceRecords) {
            super(context);
            this.mServiceRecords = mServiceRecords;
        }

        private ListItemView findView() {
            return new ListItemView();
        }

        private void setData(ListItemView listItemView, ServiceRecord sr) {
            // An empty title is shown as an empty string.
            if (StringUtils.isEmpty(sr.getSR_TITLE()))
                listItemView.mTitleTextView.setText("");
            else
                listItemView.mTitleTextView.setText(sr.getSR_TITLE());
            // Mileage reads "里程：" plus the kilometer value plus "公里"; cost reads "费用：" plus the
            // amount plus "元".
            listItemView.mMileageTextView.setText("里程："+String.valueOf(sr.getSR_KILOMETERS()) +"公里");
            listItemView.mMoneyTextView.setText("费用："+String.valueOf(sr.getSR_WORK_MONEY()) +"元");
        }

        @Override
        public int getCount() {
            return mServiceRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return mServiceRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // New rows inflate a ListItemView and store it in the tag. Recycled rows fetch it back
            // instead of inflating again.
            if (convertView == null) {
                listItemView = findView();
                convertView = listItemView.mView;
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            ServiceRecord sr = mServiceRecords.get(position);
            setData(listItemView, sr);
            return convertView;
        }
        private class ListItemView {
            private View mView = null;
            private TextView mTitleTextView = null,mMileageTextView,mMoneyTextView;
            ListItemView(){
                init();
            }
            private void init(){
                mView = getLayoutInflater().inflate(R.layout.fragment_service_record_item, null);
                mTitleTextView = (TextView) mView.findViewById(R.id.fragment_service_record_item_title_tv);
                mMileageTextView = (TextView) mView.findViewById(R.id.fragment_service_record_item_mileage_tv);
                mMoneyTextView = (TextView) mView.findViewById(R.id.fragment_service_record_item_money_tv);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // The first call builds everything. Later calls reuse the root, which must first leave its
        // old parent because a view can have only one parent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_service_record, container, false);
            mListView = (PullToRefreshListView) mView.findViewById(R.id.fragment_service_record_lv);
            mListView.setOnItemClickListener(this);
            mListView.setOnRefreshListener(this);
            mServiceRecords = new ArrayList<>();
            mAdapter = new FragmentServicesRecordListAdapter(this.getActivity(), mServiceRecords);
            mListView.setAdapter(mAdapter);
            // Data loads automatically only when the view is first built. Later updates come from
            // pull-to-refresh.
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not a record, so row positions map one back: position 1 opens the
        // first record.
        if(position == 0){
            return;
        }
        if(mServiceRecords != null && mServiceRecords.size()>0) {
            ServiceRecord s = mServiceRecords.get(position - 1);
            Intent intent = new Intent(this.getActivity(), O2OServiceRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SERVICE_RECORD", s);
            intent.putExtras(bundle);
            // The record is passed as a Serializable under "SERVICE_RECORD".
            this.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh(ListView listView) {
        loadData();
    }

}
