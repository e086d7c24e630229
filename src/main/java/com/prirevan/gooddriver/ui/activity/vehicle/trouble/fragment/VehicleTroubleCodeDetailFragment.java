/*
 * Shows the dictionary entries for one vehicle trouble code and lets the user put that code on the
 * ignore list or take it off. start packs the code as JSON into an intent, and the inner view
 * unpacks it. The view then runs two background lookups: the faults found by the vehicle's
 * database name feed the list adapter, and the stored ignore record sets the button label. The
 * click handler reads only that label to choose between the add and delete requests. updateIgnore
 * flips the label before sending the request and flips it back if the request returns an error or
 * fails.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AddTroubleCodeIgnoreTask;
import com.prirevan.gooddriver.net.task.DelTroubleCodeIgnoreTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle screen shown inside CommonFragmentActivity; the vehicle itself comes from the base
 * class's getVehicle.
 */
public class VehicleTroubleCodeDetailFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Serializes model to JSON under its class-name key, which the view's constructor reads back,
     * so model must not be null. The intent passes through setNoScrollView before launch.
     */
    public static void start(Context context, int v_id, VEHICLE_ROUTE_TROUBLE_CODE model) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTroubleCodeDetailFragment.class, v_id);
        intent.putExtra(VEHICLE_ROUTE_TROUBLE_CODE.class.getName(), model.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with a blank title; setView replaces it with the code once the extra has been
        // parsed.
        setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the list, the empty-state view and the whitelist button for one trouble code; initView
     * fills every widget field before any background task can call back into them.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private BaseNoRecordView mBaseNoRecordView = null;

        private List<DictionaryData> mList = null;
        private TroubleCodeListAdapter mListAdapter = null;

        private Button mAddButton = null;

        private USER_VEHICLE mVehicle;
        private VEHICLE_ROUTE_TROUBLE_CODE mTroubleCode;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode_detail);

            // initView must run first, because setView starts tasks whose callbacks write to
            // mList, mListAdapter and mAddButton.
            initView();

            mVehicle = VehicleTroubleCodeDetailFragment.this.getVehicle();
            // Reads the JSON extra that start wrote under the same class-name key.
            mTroubleCode = JsonModel.parseObject(VehicleTroubleCodeDetailFragment.this.getActivity().getIntent().getStringExtra(VEHICLE_ROUTE_TROUBLE_CODE.class.getName()),
                    VEHICLE_ROUTE_TROUBLE_CODE.class);

            setView(mVehicle, mTroubleCode);
        }

        private void initView() {
            // The empty-state view starts hidden and is shown only by setListData when the lookup
            // yields no rows.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setMessage("没有该故障码相关信息");

            mAddButton = (Button) findViewById(R.id.vehicle_troublecode_detail_bt);
            // Hidden until loadIgnoreData finishes, so the label, which onClick treats as the
            // ignore state, cannot be acted on before it is known.
            mAddButton.setVisibility(View.GONE);
            mAddButton.setOnClickListener(this);

            ListView listView = (ListView) findViewById(R.id.vehicle_troublecode_detail_lv);
            // setListData clears and refills this instance instead of assigning a new list, so the
            // list handed to the adapter stays the one that is updated.
            mList = new ArrayList<>();
            mListAdapter = new TroubleCodeListAdapter(getContext(), mList);
            listView.setAdapter(mListAdapter);
        }

        private void loadIgnoreData(final int uv_id, final String code) {
            new ResultTask<TroubleCodeRecord>() {
                @Override
                protected TroubleCodeRecord doInBackground() {
                    // A non-null record means the code is already ignored for this vehicle.
                    return RouteTroubleManager.findIgnore(uv_id, code);
                }

                @Override
                protected void onPostExecute(TroubleCodeRecord result) {
                    // The button appears only now, with its label set by whether a record was
                    // found.
                    mAddButton.setVisibility(View.VISIBLE);
                    setIgnore(result != null);
                }
            }.execute();
        }

        private void loadListData(final String code, final String db_name) {
            new ResultTask<List<DictionaryData>>() {
                @Override
                protected List<DictionaryData> doInBackground() {
                    // Faults are looked up by the vehicle's dictionary database name and the code;
                    // a null result is handled by setListData as empty.
                    return DictTroubleCodeOperation.getFaultsByPidWithVehicle(db_name, code);
                }

                @Override
                protected void onPostExecute(List<DictionaryData> result) {
                    setListData(result);
                }
            }.execute();
        }

        private void setIgnore(boolean isIgnore) {
            // These two labels double as the ignore flag: onClick compares the text with the
            // remove label, so both strings must stay in step with that check.
            mAddButton.setText(isIgnore ? "移出白名单" : "加入白名单");
        }

        private void setListData(List<DictionaryData> dataList) {
            // A null result and an empty one end the same way, e.g. a null result clears the old
            // rows and shows the no-record message.
            mList.clear();
            if (dataList != null) {
                mList.addAll(dataList);
            }
            mListAdapter.notifyDataSetChanged();

            if (mList.isEmpty()) {
                mBaseNoRecordView.show();
            } else {
                mBaseNoRecordView.hide();
            }
        }

        private void setView(USER_VEHICLE vehicle, VEHICLE_ROUTE_TROUBLE_CODE troubleCode) {
            // The title becomes the fixed prefix followed by the code.
            VehicleTroubleCodeDetailFragment.this.setTopView("故障码" + troubleCode.getVRTC_CODE());
            // The two loads run independently, so the list and the button may appear in either
            // order.
            loadListData(troubleCode.getVRTC_CODE(), vehicle.getDB_NAME());

            loadIgnoreData(vehicle.getUV_ID(), troubleCode.getVRTC_CODE());
        }

        // Updates the button label at once and reverts it if the request fails
        private void updateIgnore(TroubleCodeRecord record, final boolean isIgnore) {
            // The new state is shown before the request starts; the listener below restores the
            // opposite label on error or failure.
            setIgnore(isIgnore);

            NoOpTaskListener listener = new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    // Cancellation follows whether the hosting screen is finishing.
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult error) {
                    // Restores the label that was shown before the click and reports the API error
                    // text.
                    setIgnore(!isIgnore);
                    MessageHelper.showToast(ApiResult.formatError(error));
                }

                @Override
                public void onFailed(RequestError failure) {
                    setIgnore(!isIgnore);
                    MessageHelper.showToast(RequestError.messageOf(failure));
                }

                @Override
                public void onPostExecute() {
                    mAddButton.setEnabled(true);
                }

                @Override
                public void onPreExecute() {
                    // Disabling here and re-enabling in onPostExecute keeps a second click from
                    // starting another request while one is pending.
                    mAddButton.setEnabled(false);
                }
            };

            (isIgnore ? new AddTroubleCodeIgnoreTask(record) : new DelTroubleCodeIgnoreTask(record)).start(listener);
        }

        @Override
        public void onClick(View v) {
            if (v == mAddButton) {
                // The current label decides the action: the remove label leads to the remove
                // dialog, and any other text leads to the add dialog.
                if (mAddButton.getText().equals("移出白名单")) {
                    MessageHelper.showConfirmDialog(getContext(), "移出白名单", "确定移出白名单？", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            // Only which == 1 goes on; any other value leaves the label and the
                            // ignore state unchanged.
                            if (which == 1) {
                                // The record is built from the user and vehicle ids and from the
                                // code and level loaded in the constructor.
                                TroubleCodeRecord record = new TroubleCodeRecord();
                                record.setUserId(mVehicle.getU_ID());
                                record.setVehicleId(mVehicle.getUV_ID());
                                record.setCode(mTroubleCode.getVRTC_CODE());
                                record.setLevel(mTroubleCode.getVRTC_LEVEL());
                                // Passing false sends a delete request and shows the add label at
                                // once.
                                updateIgnore(record, false);
                            }

                        }
                    });
                } else {
                    MessageHelper.showConfirmDialog(getContext(), "加入白名单", "可在“故障码白名单”对故障码进行编辑，白名单中的故障码将不再有任何提醒\n确定加入白名单？", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            if (which == 1) {
                                TroubleCodeRecord record = new TroubleCodeRecord();
                                record.setUserId(mVehicle.getU_ID());
                                record.setVehicleId(mVehicle.getUV_ID());
                                record.setCode(mTroubleCode.getVRTC_CODE());
                                record.setLevel(mTroubleCode.getVRTC_LEVEL());
                                // Passing true sends an add request and shows the remove label at
                                // once.
                                updateIgnore(record, true);
                            }

                        }
                    });
                }
            }
        }

        /**
         * Binds each DictionaryData row to a ListItemView created by findView.
         */
        private class TroubleCodeListAdapter extends BaseCommonAdapter<DictionaryData> {

            TroubleCodeListAdapter(Context context, List<DictionaryData> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {

                private TextView mLevelTextView = null;
                private TextView mCarTextView = null;
                private TextView mCnNameTextView = null;
                private TextView mEnNameTextView = null;

                private TextView mCategoryTextView = null;
                private TextView mBackgroundTextView = null;

                private ListItemView() {
                    super(R.layout.item_trouble_code_detail);

                    mLevelTextView = (TextView) findViewById(R.id.item_trouble_code_detail_level_tv);
                    mCarTextView = (TextView) findViewById(R.id.item_trouble_code_detail_car_tv);
                    mCnNameTextView = (TextView) findViewById(R.id.item_trouble_code_detail_name_cn_tv);
                    mEnNameTextView = (TextView) findViewById(R.id.item_trouble_code_detail_name_en_tv);
                    mCategoryTextView = (TextView) findViewById(R.id.item_trouble_code_detail_category_tv);
                    mBackgroundTextView = (TextView) findViewById(R.id.item_trouble_code_detail_background_tv);

                }

                @Override
                public void setData(DictionaryData data, int position) {
                    // Priority maps to a level badge: 0 or 10 gives the high badge, 20 or 25 the
                    // middle one and 30 the low one, while any other value, e.g. 15, hides the
                    // badge.
                    switch (data.getPriority()) {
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

                    mCarTextView.setText("故障码适用于：" + data.getWord());
                    mCnNameTextView.setText(data.getExplain());
                    mEnNameTextView.setText(data.getSource());

                    mCategoryTextView.setText(data.getPinyin());

                    String background = data.getCategory();
                    // A null or empty category sets empty text, so the view always gets a non-null
                    // string and any earlier text is cleared.
                    if (StringUtils.isNullOrEmpty(background)) {
                        mBackgroundTextView.setText("");
                    } else {
                        mBackgroundTextView.setText(background);
                    }
                }
            }
        }

    }

}
