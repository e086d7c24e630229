/*
 * Lets the user pick one city from the cities a service supports and returns the choice to the
 * calling activity. The list starts from an optional CITY_LIST extra and is then refreshed from
 * the server for the current vehicle. A non-empty starting list makes that refresh quiet, with no
 * dialog and no error toasts. Picking a row finishes with RESULT_OK, the city in the result
 * intent's action and the current list under CITY_LIST. Back also finishes with the list, but only
 * when it is non-empty.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.SupportCityListTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonTitleListAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

// 服务城市列表
public class ServicePortCityFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * A null cityList leaves out the extra, and the fragment then starts with an empty list and a
     * loud server load.
     */
    public static Intent getIntent(Context context, int serviceId, ArrayList<String> cityList) {
        Intent intent = CspCommonActivity.getCspIntent(context, ServicePortCityFragment.class, serviceId);
        if (cityList != null) intent.putStringArrayListExtra("CITY_LIST", cityList);

        return CommonFragmentActivity.setNoScrollView(intent);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("选择城市");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements AdapterView.OnItemClickListener {
        private ListView mCityListView = null;
        private ArrayList<String> mCityList = null;
        private CommonTitleListAdapter mCityListAdapter = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        private USER_VEHICLE mVehicle = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_csp_city);

            initView();

            // Runs after initView because setData needs the list, adapter and no-record view
            // created there.
            getDataFromIntent();

            // Cities passed in make this refresh quiet; with none, the user sees a loading dialog
            // and any error.
            loadWebData(!mCityList.isEmpty());
        }

        /**
         * Every result carries the current city list under CITY_LIST, and the activity finishes
         * right after setting it.
         */
        private void _setResult(Intent data) {
            data.putStringArrayListExtra("CITY_LIST", mCityList);
            ServicePortCityFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
            ServicePortCityFragment.this.getActivity().finish();
        }

        /**
         * Returns true when it finished the activity with the list; with an empty list it returns
         * false and handles nothing.
         */
        private boolean back() {
            if (!mCityList.isEmpty()) {
                _setResult(new Intent());
                return true;
            }
            return false;
        }

        private void getDataFromIntent() {
            mVehicle = ServicePortCityFragment.this.getVehicle();

            setData(ServicePortCityFragment.this.getActivity().getIntent().getStringArrayListExtra("CITY_LIST"));
        }

        private void initView() {
            mCityListView = (ListView) findViewById(R.id.city_lv);
            mCityListView.setOnItemClickListener(this);

            mCityList = new ArrayList<>();
            mCityListAdapter = new CommonTitleListAdapter(getContext(), mCityList);
            mCityListView.setAdapter(mCityListAdapter);

            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("暂无支持城市");
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
                @Override
                public void onClick() {
                    // A tap on the empty view always reloads loudly, with dialog and error toasts.
                    loadWebData(false);
                }
            });
        }

        private void loadWebData(boolean isLocal) {
            final LoadingDialog loadingDialog = isLocal ? null : new LoadingDialog(getContext());
            new SupportCityListTask(mVehicle).start(new TaskResultDispatcher() {
                @Override
                public boolean isCancel() {
                    // With a dialog, the request is cancelled once the dialog stops showing, for
                    // example after the user dismisses it; a quiet load is cancelled only when the
                    // view is finishing.
                    return loadingDialog == null ? FragmentView.this.isFinishing() : !loadingDialog.isShowing();
                }

                @Override
                public void onPreExecute() {
                    if (loadingDialog != null) loadingDialog.show(R.string.common_loading);

                    mBaseNoRecordView.hide();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    if (loadingDialog != null)
                        MessageHelper.showToast(ApiResult.formatError(apiResult));
                }

                @Override
                public void onFailed(RequestError requestError) {
                    if (loadingDialog != null)
                        MessageHelper.showToast(RequestError.messageOf(requestError));
                }

                @Override
                public void onPostExecute() {
                    if (loadingDialog != null) loadingDialog.dismiss();

                    // Runs after success or failure; a failed load keeps the earlier list, and the
                    // empty view shows only if that list is empty.
                    if (mCityList.isEmpty()) mBaseNoRecordView.show();
                    else mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object data) {
                    setData((List<String>) data);
                }
            });
        }

        /**
         * Replaces the contents in place so the adapter keeps the same list; a null list simply
         * empties it.
         */
        private void setData(List<String> cityList) {
            mCityList.clear();
            if (cityList != null) mCityList.addAll(cityList);

            mCityListAdapter.notifyDataSetChanged();

            if (mCityList.isEmpty()) mBaseNoRecordView.show();
            else mBaseNoRecordView.hide();
        }

        @Override
        public boolean onBackPressed() {
            return back();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mCityListView) {
                Intent intent = new Intent();
                // The chosen city travels as the result intent's action string, beside the full
                // list.
                intent.setAction(mCityList.get(position));
                _setResult(intent);
            }
        }
    }
}
