/*
 * Shows a vehicle's ignored trouble codes as a list: the user marks rows and removes them in a
 * batch, or taps a row to open that code's detail page. On construction, the view is built, the
 * vehicle is read, and the list cached in RouteTroubleManager is loaded on a background task, with
 * each record's level filled in from the trouble code dictionary. A network refresh then runs, and
 * on success the cached list is read again. Every change to the shared mIgnoreList goes through
 * setData or notifyDataSetChanged, so the adapter, the delete button and the empty-state view stay
 * in step with the list.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.DelTroubleCodeIgnoresTask;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TroubleCodeTipDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class VehicleTroubleCodeIgnoreFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Builds a vehicle intent carrying uv_id for this fragment and flags it with setNoScrollView
     * before starting it.
     */
    public static void start(Context context, int uv_id)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTroubleCodeIgnoreFragment.class, uv_id);
        CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds all page state. The constructor's order matters: initView must create mIgnoreList and
     * the adapter, and mVehicle must be set, before loadLocalData runs getIgnoreList.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private ListView mListView = null;
        private IgnoreCodeListAdapter mListAdapter = null;
        private Button mDeleteButton = null;
        private BaseNoRecordView mBaseNoRecordView = null;

        private TroubleCodeTipDialog mTipDialog;

        private List<TroubleCodeRecord> mIgnoreList;

        private USER_VEHICLE mVehicle = null;

        /**
         * Set when a row opens the detail page, so that onStart reloads the list once on return.
         */
        private boolean backFromDetail = false;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode_ignore);

            setTopView("白名单", "小提示", true);

            setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mTipDialog == null)
                        mTipDialog = new TroubleCodeTipDialog(getContext());
                    mTipDialog.show();
                }
            });

            initView();

            mVehicle = getVehicle();

            loadLocalData();
        }

        /**
         * Sends the marked records to the server. Only after success are the same instances
         * removed from mIgnoreList and the list redrawn, so a failed request leaves the list as it
         * was.
         */
        private void delIgnore(final List<TroubleCodeRecord> list)
        {
            new DelTroubleCodeIgnoresTask(list).start(new DialogTaskListener(getContext(), R.string.common_submiting)
            {
                @Override
                public void onSucceed(Object result)
                {
                    mIgnoreList.removeAll(list);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Runs on a background thread from loadLocalData and reload. It returns the cached list
         * with levels filled in, or null or empty as the cache gives it, in which case no query is
         * made. Example: codes P0301 and P0420 give the argument 'P0301','P0420', and a quote
         * inside a code is doubled so it can't end the literal early.
         */
        private List<TroubleCodeRecord> getIgnoreList()
        {
            List<TroubleCodeRecord> ignoreList = RouteTroubleManager.getIgnoreList(mVehicle.getUV_ID());
            if (ignoreList != null && !ignoreList.isEmpty())
            {
                // quoted, comma separated codes for the dictionary query
                StringBuilder pids = null;
                for (TroubleCodeRecord ignore : ignoreList)
                {
                    if (pids == null)
                        pids = new StringBuilder();
                    else
                        pids.append(",");
                    pids.append("'");
                    pids.append(String.valueOf(ignore.getCode()).replace("'", "''"));
                    pids.append("'");
                }
                if (pids != null)
                {
                    // take each record's level from the matching dictionary entry
                    List<DictionaryData> dictList = DictTroubleCodeOperation.getFaultsByPidsWithVehicle(mVehicle.getDB_NAME(), new String(pids));
                    // Records with no dictionary entry of the same type keep their existing level.
                    // Each record takes the first match only.
                    if (dictList != null)
                        for (TroubleCodeRecord ignore : ignoreList)
                        {
                            for (DictionaryData data : dictList)
                                if (data.getType().equals(ignore.getCode()))
                                {
                                    ignore.setLevel(data.getPriority());
                                    break;
                                }
                        }
                }
            }
            return ignoreList;
        }

        /**
         * Creates the empty-state view hidden, and hides the delete button until refreshView finds
         * at least one record.
         */
        private void initView()
        {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    // Retrying from the empty state passes false, so the refresh shows a loading
                    // dialog and toasts errors.
                    loadWebData(false);
                }
            });

            mListView = (ListView) findViewById(R.id.vehicle_troublecode_ignore_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The ListView position is used directly as an index into mIgnoreList.
                    TroubleCodeRecord ignore = mIgnoreList.get(position);

                    // The detail page takes a VEHICLE_ROUTE_TROUBLE_CODE, so only the code and
                    // level are copied over from the ignore record.
                    VEHICLE_ROUTE_TROUBLE_CODE trouble_code = new VEHICLE_ROUTE_TROUBLE_CODE();
                    trouble_code.setVRTC_CODE(ignore.getCode());
                    trouble_code.setVRTC_LEVEL(ignore.getLevel());

                    VehicleTroubleCodeDetailFragment.start(getContext(), mVehicle.getUV_ID(), trouble_code);

                    backFromDetail = true;
                }
            });

            mDeleteButton = (Button) findViewById(R.id.vehicle_troublecode_ignore_bt);
            mDeleteButton.setOnClickListener(this);
            mDeleteButton.setVisibility(View.GONE);

            // This one list instance is handed to the adapter. Later updates change it in place
            // and never reassign it.
            mIgnoreList = new ArrayList<TroubleCodeRecord>();

            mListAdapter = new IgnoreCodeListAdapter(getContext(), mIgnoreList);

            mListView.setAdapter(mListAdapter);
        }

        /**
         * Shows cached data first, then refreshes from the network. A non-empty cache makes the
         * refresh quiet: no dialog and no error toasts.
         */
        private void loadLocalData()
        {
            (new ResultTask<List<TroubleCodeRecord>>()
            {
                @Override
                protected List<TroubleCodeRecord> doInBackground()
                {
                    return getIgnoreList();
                }

                @Override
                protected void onPostExecute(List<TroubleCodeRecord> result)
                {
                    setData(result);

                    loadWebData(result != null && !result.isEmpty());
                }
            }).execute();
        }

        private void loadWebData(boolean isLoadingCancel)
        {
            // A null dialog marks the quiet mode. Every callback below checks it rather than the
            // original flag.
            final LoadingDialog loadingDialog = isLoadingCancel ? null : new TaskLoadingDialog(getContext());

            new TroubleCodeIgnoreListTask(mVehicle).start(new TaskResultDispatcher()
            {
                @Override
                public void onError(ApiResult result)
                {
                    // Errors are only shown when the user started a visible load. A quiet refresh
                    // fails silently and keeps the cached rows.
                    if (loadingDialog != null)
                        MessageHelper.showToast(ApiResult.formatError(result));
                }

                @Override
                public void onFailed(RequestError error)
                {
                    if (loadingDialog != null)
                        MessageHelper.showToast(RequestError.messageOf(error));
                }

                @Override
                public void onPostExecute()
                {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // Runs whatever the outcome, so the empty-state view hidden in onPreExecute
                    // comes back if the list is still empty.
                    refreshView();
                }

                @Override
                public void onPreExecute()
                {
                    if (loadingDialog != null)
                        loadingDialog.show(R.string.common_loading);
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // A successful response triggers a fresh read of the cached list, not a direct
                    // use of the result object.
                    reload();
                }

                // without a dialog, cancel when the page finishes; with one, when it is dismissed
                @Override
                public boolean isCancel()
                {
                    return loadingDialog == null ? isFinishing() : !loadingDialog.isShowing();
                }
            });
        }

        /**
         * Redraws the rows, then enables and selects the delete button only if at least one row is
         * marked. For example, if none of three rows is marked, the button stays disabled.
         */
        private void notifyDataSetChanged()
        {
            mListAdapter.notifyDataSetChanged();
            boolean isEnabled = false;
            for (TroubleCodeRecord ignore : mIgnoreList)
                if (ignore.isCustom())
                {
                    isEnabled = true;
                    break;
                }
            mDeleteButton.setSelected(isEnabled);
            mDeleteButton.setEnabled(isEnabled);
            refreshView();
        }

        /**
         * The empty state and the delete button are mutually exclusive: an empty list shows the
         * no-record view and hides the button.
         */
        private void refreshView()
        {
            if (mIgnoreList.isEmpty())
            {
                mBaseNoRecordView.show();
                mDeleteButton.setVisibility(View.GONE);
            }
            else
            {
                mBaseNoRecordView.hide();
                mDeleteButton.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Re-reads the cache after a network refresh or a return from the detail page. Records are
         * matched to the old list by code, so a row marked before the reload stays marked.
         */
        private void reload()
        {
            (new ResultTask<List<TroubleCodeRecord>>()
            {
                @Override
                protected List<TroubleCodeRecord> doInBackground()
                {
                    return getIgnoreList();
                }

                @Override
                protected void onPostExecute(List<TroubleCodeRecord> result)
                {
                    // keep the selection state of codes already shown
                    if (result != null)
                        for (TroubleCodeRecord record : result)
                        {
                            for (TroubleCodeRecord ignore : mIgnoreList)
                                if (ignore.getCode().equals(record.getCode()))
                                {
                                    record.setCustom(ignore.isCustom());
                                    break;
                                }
                        }
                    setData(result);
                }
            }).execute();
        }

        /**
         * A null result is treated as an empty list, which leads to the no-record view.
         */
        private void setData(List<TroubleCodeRecord> result)
        {
            mIgnoreList.clear();
            if (result != null)
                mIgnoreList.addAll(result);
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v)
        {
            if (v == mDeleteButton)
            {
                // Collects the currently marked rows. This list is captured by the dialog
                // callback, so later toggles don't change what gets deleted.
                final List<TroubleCodeRecord> result = new ArrayList<TroubleCodeRecord>();
                for (TroubleCodeRecord ignore : mIgnoreList)
                    if (ignore.isCustom())
                        result.add(ignore);
                if (!result.isEmpty())
                {
                    MessageHelper.showConfirmDialog(getContext(), "移出白名单", "确定移出白名单？", new MessageHelper.ButtonCallback()
                    {
                        @Override
                        public void onCallback(int which)
                        {
                            // Only button index 1 of the confirm dialog starts the delete; any
                            // other index does nothing.
                            if (which == 1)
                                delIgnore(result);
                        }
                    });
                }
                else
                {
                    MessageHelper.showToast("请选择移出白名单的项");
                }

            }
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // The flag is cleared before reload so that later onStart calls, such as returning
            // from elsewhere, don't reload again.
            if (backFromDetail)
            {
                backFromDetail = false;
                reload();
            }
        }

        /**
         * Row adapter over mIgnoreList. Each row shows code, level label and add date, plus a
         * toggle image bound to the record's custom flag.
         */
        private class IgnoreCodeListAdapter extends BaseCommonAdapter<TroubleCodeRecord>
        {

            public IgnoreCodeListAdapter(Context context, List<TroubleCodeRecord> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                /**
                 * Field initializers run after the super constructor returns, so the layout passed
                 * to super is already inflated when this lookup happens.
                 */
                private ImageView mDeleteImageView = (ImageView) findViewById(R.id.item_vehicle_trouble_code_ignore_iv);

                private TextView mCodeTextView;
                private TextView mLevelTextView;
                private TextView mTimeTextView;

                private ListItemView()
                {
                    super(R.layout.item_vehicle_trouble_code_ignore);

                    mDeleteImageView.setOnClickListener(this);

                    mCodeTextView = (TextView) findViewById(R.id.item_vehicle_trouble_code_ignore_code_tv);
                    mLevelTextView = (TextView) findViewById(R.id.item_vehicle_trouble_code_ignore_level_tv);
                    mTimeTextView = (TextView) findViewById(R.id.item_vehicle_trouble_code_ignore_time_tv);
                }

                @Override
                public void onClick(View v)
                {
                    if (v == mDeleteImageView)
                    {
                        TroubleCodeRecord data = getData();
                        // Tapping the image toggles the row's removal mark. notifyDataSetChanged
                        // redraws the rows and updates the delete button's enabled state.
                        data.setCustom(!data.isCustom());
                        FragmentView.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void setData(TroubleCodeRecord data, int position)
                {
                    mCodeTextView.setText(data.getCode());
                    // Levels 0 and 10 use the high background, 20 and 25 the middle one, and 30
                    // the low one. Any other value, for example 40, hides the label. The
                    // visibility is set in every branch because row views can be reused.
                    switch (data.getLevel())
                    {
                    case 0:
                    case 10:
                        mLevelTextView.setVisibility(View.VISIBLE);
                        mLevelTextView.setText("危险");
                        mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_high_bg);
                        break;
                    case 20:
                    case 25:
                        mLevelTextView.setVisibility(View.VISIBLE);
                        mLevelTextView.setText("严重");
                        mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_middle_bg);
                        break;
                    case 30:
                        mLevelTextView.setVisibility(View.VISIBLE);
                        mLevelTextView.setText("警告");
                        mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_low_bg);
                        break;
                    default:
                        mLevelTextView.setVisibility(View.GONE);
                        break;
                    }

                    // The add time is shown as year-month-day followed by the fixed suffix text.
                    mTimeTextView.setText(DateUtils.formatDate(data.getAddTime(), "yyyy-MM-dd") + "加入白名单");

                    // The image's selected state mirrors the mark, so toggling it and redrawing
                    // through notifyDataSetChanged updates the icon.
                    mDeleteImageView.setSelected(data.isCustom());
                }

            }
        }
    }
}
