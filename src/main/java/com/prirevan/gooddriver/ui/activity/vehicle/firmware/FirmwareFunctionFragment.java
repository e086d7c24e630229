/*
 * Shows, for each of the user's vehicles, the firmware features that can be opened, with each row
 * marked purchased or not and a header on the first row of each vehicle. Building the view starts
 * a sync for every vehicle, and when that sync ends the list is rebuilt from local data. onResume
 * rebuilds it from local data as well, so coming back from a pay or feature page refreshes the
 * purchase state. The background step turns each vehicle into VehicleFunction rows held in mList.
 * The adapter renders those rows, and row clicks lead to the detail, feature or pay page.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.DeepCheckClearFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class FirmwareFunctionFragment extends SettingCommonActivity.BaseSettingFragment {

    public static void start(Context context) {
        // The settings host intent is passed through setNoScrollView before it is started.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(SettingCommonActivity.getSettingIntent(context, FirmwareFunctionFragment.class)));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("定制功能");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView {

        private ListView mListView;
        private BaseAdapter mListAdapter;
        private List<VehicleFunction> mList;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // initView must run before loadWebData, because the sync's completion calls
            // loadLocalData, whose result goes into the mList and mListAdapter created there.
            super(inflater, container, savedInstanceState, R.layout.layout_common_list);
            initView();
            loadWebData();
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.layout_common_lv);
            mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.common_margin));

            // mList is the adapter's backing list; setData only refills it in place and never
            // replaces it, so the adapter keeps the same instance.
            mList = new ArrayList<>();
            mListAdapter = new VehicleFunctionAdapter(getContext(), mList);
            mListView.setAdapter(mListAdapter);
        }

        private void loadLocalData() {
            new ResultTask<List<VehicleFunction>>() {

                @Override
                protected List<VehicleFunction> doInBackground() {
                    List<USER_VEHICLE> vehicleList = VehicleController.getUserVehicles();
                    // A null vehicle list makes the task return null, and setData turns that into
                    // an empty list.
                    if (vehicleList == null) return null;
                    List<VehicleFunction> result = new ArrayList<>();
                    for (USER_VEHICLE vehicle : vehicleList) {
                        List<FirmwareFeature> list = FirmwareFeature.listForVehicle(vehicle);
                        if (list != null) {
                            // Features without configs are dropped, walking backwards so each
                            // removal leaves the indices still to be visited unchanged.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (!list.get(i).hasConfigs()) list.remove(i);
                            }
                        }
                        List<VehicleFunction> functionList = new ArrayList<>();
                        // A vehicle with no remaining feature still gets one placeholder row with
                        // a null feature, so its header shows and the item renders its no-data
                        // view.
                        if (list == null || list.size() == 0) {
                            VehicleFunction function = new VehicleFunction(vehicle, null);
                            function.setFirst(true);
                            functionList.add(function);
                        } else {
                            List<VehicleFirmwareFunction> functions = VehicleFirmwareFunction.listByVehicle(vehicle);
                            boolean hasDiagnose = false;
                            boolean hasCharacter = false;
                            boolean diagnosePurchased = false;
                            for (int i = 0; i < list.size(); i++) {
                                FirmwareFeature dictFirmwareFunction = list.get(i);
                                VehicleFunction function = new VehicleFunction(vehicle, dictFirmwareFunction);
                                // This isFirst value is provisional: rows may be removed below, so
                                // the flag is recomputed at the end.
                                function.setFirst(i == 0);
                                function.setPurchased(VehicleFirmwareFunction.containsFunction(functions, dictFirmwareFunction));
                                functionList.add(function);
                                int functionId = dictFirmwareFunction.getId();
                                // Ids 1 and 3 are tracked because their rows are kept only under
                                // extra conditions checked after the loop; the purchase state of
                                // id 1 is remembered for the id 3 rule.
                                if (functionId == 1) {
                                    hasDiagnose = true;
                                    diagnosePurchased = function.isPurchased();
                                } else if (functionId == 3) {
                                    hasCharacter = true;
                                }
                            }
                            if (hasDiagnose) {
                                // The id 1 row stays only if VehicleCommandAgent reports at least
                                // one type-1 config command for this vehicle; otherwise that
                                // single row is removed, and break ends the iteration right after
                                // the removal.
                                hasDiagnose = VehicleCommandAgent.getConfigCommandSizeType1(vehicle) > 0;
                                if (!hasDiagnose) {
                                    for (VehicleFunction function : functionList) {
                                        if (function.getDictFirmwareFunction().getId() == 1) {
                                            functionList.remove(function);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (hasCharacter) {
                                // The id 3 row needs the id 1 row kept, id 1 purchased and at
                                // least one type-2 config command. Example: features 1, 2 and 3
                                // with 1 purchased but no type-1 command: id 1 is removed,
                                // hasDiagnose becomes false, so id 3 is removed too and only 2
                                // remains.
                                hasCharacter = hasDiagnose && diagnosePurchased && VehicleCommandAgent.getConfigCommandSizeType2(vehicle) > 0;
                                if (!hasCharacter) {
                                    for (VehicleFunction function : functionList) {
                                        if (function.getDictFirmwareFunction().getId() == 3) {
                                            functionList.remove(function);
                                            break;
                                        }
                                    }
                                }
                            }
                            // If the removals emptied the list, the placeholder row is used
                            // instead; otherwise the first surviving row takes the vehicle header.
                            if (functionList.isEmpty()) {
                                VehicleFunction function = new VehicleFunction(vehicle, null);
                                function.setFirst(true);
                                functionList.add(function);
                            } else {
                                for (int i = 0; i < functionList.size(); i++) {
                                    functionList.get(i).setFirst(i == 0);
                                }
                            }
                        }
                        result.addAll(functionList);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<VehicleFunction> result) {
                    // Replaces the shown rows with the result, or clears them when the result is
                    // null.
                    setData(result);
                }
            }.execute();
        }

        private void loadWebData() {
            new ResultTask<Void>() {

                @Override
                protected Void doInBackground() {
                    // For each vehicle, firmware data and then brand commands are synced with the
                    // blocking doTaskSync calls; the local rebuild afterwards reads what these
                    // stored.
                    List<USER_VEHICLE> vehicleList = VehicleController.getUserVehicles();
                    if (vehicleList != null) {
                        for (USER_VEHICLE vehicle : vehicleList) {
                            new FirmwareTaskStackTask(vehicle).doTaskSync();
                            new BrandCommandLoadTask(vehicle).doTaskSync();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Skips the rebuild when the host activity is already finishing.
                    if (isFinishing()) return;
                    loadLocalData();
                }
            }.execute();
        }

        private void setData(List<VehicleFunction> list) {
            // Clearing first means a null result leaves an empty list rather than stale rows.
            mList.clear();

            if (list != null) {
                mList.addAll(list);
            }

            mListAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Rebuilds from local data on every resume, so a purchase made on another page shows
            // here on return.
            loadLocalData();
        }

        private class VehicleFunctionAdapter extends BaseCommonAdapter<VehicleFunction> {

            VehicleFunctionAdapter(Context context, List<VehicleFunction> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One item view per row: a vehicle header shown only on a group's first row, plus
             * either the feature's data view or, for placeholder rows, the no-data view.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private View mVehicleView;
                private TextView mVehicleTextView;
                private View mDataView;
                private View mNoDataView;

                private ImageView mTypeImageView;
                private TextView mNameTextView;
                private TextView mInfoTextView;
                private View mDetailView;
                private TextView mOpenTextView;

                public ListItemView() {
                    super(R.layout.listitem_function_open);

                    mVehicleView = findViewById(R.id.listitem_function_open_noOpenView);
                    mVehicleTextView = (TextView) findViewById(R.id.listitem_function_open_noOpenTv);

                    mDataView = findViewById(R.id.listitem_function_open_data);
                    mNoDataView = findViewById(R.id.listitem_function_open_noData);

                    mTypeImageView = (ImageView) findViewById(R.id.listitem_function_open_typeIv);
                    mNameTextView = (TextView) findViewById(R.id.listitem_function_open_nameTv);
                    mInfoTextView = (TextView) findViewById(R.id.listitem_function_open_infoTv);
                    mDetailView = findViewById(R.id.listitem_function_open_detail);
                    mOpenTextView = (TextView) findViewById(R.id.listitem_function_open_openTv);

                    mTypeImageView.setOnClickListener(this);
                    mNameTextView.setOnClickListener(this);
                    mInfoTextView.setOnClickListener(this);
                    mDetailView.setOnClickListener(this);
                    mOpenTextView.setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {
                    VehicleFunction data = getData();
                    // Tapping the image, name, info or detail opens the info page with openState 1
                    // or -1 taken from the row, so that page does not look up the purchase state
                    // itself.
                    if (view == mTypeImageView || view == mNameTextView || view == mInfoTextView || view == mDetailView) {
                        FirmwareInfoFragment.start(getContext(), data.getUserVehicle().getUV_ID(), data.getDictFirmwareFunction(), data.isPurchased() ? 1 : -1, "定制功能");
                    } else if (view == mOpenTextView) {
                        boolean isPurchased = data.isPurchased();
                        // When purchased, the open button enters the feature page for ids 1, 3 and
                        // 2, and does nothing for any other id; when not purchased it opens the
                        // pay page.
                        if (isPurchased) {
                            FirmwareFeature dictFirmwareFunction = data.getDictFirmwareFunction();
                            int id = dictFirmwareFunction.getId();
                            USER_VEHICLE userVehicle = data.getUserVehicle();
                            if (id == 1) {
                                VehicleCheckGuideFragment.jump(getContext(), userVehicle.getUV_ID());
                            } else if (id == 3) {
                                DeepCheckClearFragment.jump(getContext(), userVehicle.getUV_ID());
                            } else if (id == 2) {
                                FirmwareWindowFragment.jump(getContext(), userVehicle.getUV_ID());
                            }
                        } else FunctionPayMainFragment.start(getContext(), data.getUserVehicle().getUV_ID(), data.getDictFirmwareFunction(), "定制功能");
                    }
                }

                @Override
                public void setData(VehicleFunction data, int position) {
                    // Visibility is set in both branches, so the header state never depends on
                    // what this view showed for an earlier row.
                    if (data.isFirst()) {
                        mVehicleView.setVisibility(View.VISIBLE);
                        mVehicleTextView.setText(data.getUserVehicle().getBrandSeries());
                    } else mVehicleView.setVisibility(View.GONE);

                    FirmwareFeature dictFirmwareFunction = data.getDictFirmwareFunction();
                    if (dictFirmwareFunction == null) {
                        mDataView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    } else {
                        mDataView.setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);

                        mNameTextView.setText(dictFirmwareFunction.getName());
                        mInfoTextView.setText(dictFirmwareFunction.getInfo());
                        // The button label depends on the purchase flag: one text for purchased
                        // rows, another for rows still to be opened.
                        mOpenTextView.setText(data.isPurchased() ? "进入" : "开通");

                        ImageParams imageParams = new UrlImageRequest(dictFirmwareFunction.getImgUrl());
                        imageParams.setSampleSize(R.drawable.common_empty);
                        // Loads the feature image into mTypeImageView; a non-null bitmap triggers
                        // notifyDataSetChanged so the list redraws.
                        BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback() {

                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onResult(Bitmap bitmap) {
                                if (bitmap != null) notifyDataSetChanged();
                            }
                        }, mTypeImageView);
                    }
                }
            }
        }
    }

    /**
     * Row model: a vehicle paired with one feature, or with null for the placeholder row. isFirst
     * marks the row that carries the vehicle header, and isPurchased drives the button label and
     * the click route.
     */
    private class VehicleFunction {
        private final USER_VEHICLE userVehicle;
        private final FirmwareFeature dictFirmwareFunction;

        private boolean isFirst;
        private boolean isPurchased;

        VehicleFunction(USER_VEHICLE userVehicle, FirmwareFeature dictFirmwareFunction) {
            this.userVehicle = userVehicle;
            this.dictFirmwareFunction = dictFirmwareFunction;
        }

        FirmwareFeature getDictFirmwareFunction() {
            return dictFirmwareFunction;
        }

        USER_VEHICLE getUserVehicle() {
            return userVehicle;
        }

        boolean isFirst() {
            return isFirst;
        }

        boolean isPurchased() {
            return isPurchased;
        }

        void setFirst(boolean first) {
            isFirst = first;
        }

        void setPurchased(boolean purchased) {
            isPurchased = purchased;
        }
    }
}
