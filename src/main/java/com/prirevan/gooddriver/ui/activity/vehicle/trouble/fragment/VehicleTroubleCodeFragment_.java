/*
 * Base screen for a vehicle's latest trouble codes; subclasses decide what the clear action does
 * and may add a chat child fragment. The constructor hides the whole view and loads the newest
 * stored trouble record locally, falling back to the server only when none is stored. It also
 * fetches the server's ignore records separately. Both results feed setData and
 * TroubleCodeRecord.markCustomLevels, and setData reapplies the ignore marks, so the two loads may
 * finish in either order. Taps lead to detail, ignore-list and search screens.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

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

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.TroubleCodeStateHelper;
import com.prirevan.gooddriver.f.j.c.VehicleRouteTroubleDao;
import com.prirevan.gooddriver.g.a.LocalAsyncTask;
import com.prirevan.gooddriver.g.d.TroubleCodeIgnoreRequest;
import com.prirevan.gooddriver.g.d.VehicleRouteTroubleRequest;
import com.prirevan.gooddriver.g.d.a.SimpleRequestCallback;
import com.prirevan.gooddriver.h.ActivityHelper;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.i.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class VehicleTroubleCodeFragment_ extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Called from the top-bar clear button only when AutoConnectManager reports no connected
     * vehicle; it receives mVehicle as set in the constructor.
     */
    protected abstract void toClear(USER_VEHICLE vehicle);

    /**
     * May return null, in which case no child fragment is added.
     */
    protected abstract Fragment getChatFragment(int UV_ID);

    /**
     * Takes the concrete subclass as the target, because this class is abstract and cannot be
     * shown itself.
     */
    public static void _start(Context context, Class<? extends VehicleTroubleCodeFragment_> clazz, int UV_ID)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, clazz, UV_ID);
        VehicleCommonActivity.setNoScrollView(intent);
        ActivityHelper.start(context, intent);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mTimeTextView = null;
        private List<VEHICLE_ROUTE_TROUBLE_CODE> mTroubleCodeList;

        private View mTroubleCodeNoneView = null;

        private TroubleCodeListAdapter mListAdapter = null;
        private View mIgnoreView = null;
        private View mSearchView = null;

        private USER_VEHICLE mVehicle = null;
        private List<TroubleCodeRecord> mIgnoreRecordList = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode);
            final VehicleCommonActivity vActivity = getVehicleActivity();
            vActivity.setTopView("故障码", "清除", true);
            // The listener reads mVehicle at click time, so assigning it a few lines below this
            // setup still works.
            vActivity.getRightTextView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clearing is refused while a vehicle is connected (driving mode); only a toast
                    // is shown then.
                    if (AutoConnectManager.getInstance().hasConnectedVehicle())
                        ToastUtils.show("驾驶模式下，无法使用清除故障码功能\n请在退出驾驶模式后使用");
                    else
                        toClear(mVehicle);

                }
            });

            // initView hides the root view until local data arrives. getVehicle runs after it, and
            // loadLocalData and loadWebTroubleCodeIgnore both need mVehicle, so this order must
            // hold.
            initView();
            mVehicle = getVehicle();
            loadLocalData();
            loadWebTroubleCodeIgnore();

            // The child goes into vehicle_troublecode_chat_fl through the child fragment manager,
            // which ties its lifecycle to this fragment.
            Fragment cFragment = getChatFragment(mVehicle.getUV_ID());
            if (cFragment != null)
                getChildFragmentManager().beginTransaction().add(R.id.vehicle_troublecode_chat_fl, cFragment).commit();
        }

        private void initView()
        {
            getView().setVisibility(View.GONE);

            mTimeTextView = (TextView) findViewById(R.id.vehicle_troublecode_time_tv);
            ListView listView = (ListView) findViewById(R.id.vehicle_troublecode_lv);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // position indexes mTroubleCodeList directly, the same list the adapter shows,
                    // so rows and records line up.
                    VehicleTroubleCodeDetailFragment.start(getContext(), mVehicle.getUV_ID(), mTroubleCodeList.get(position));
                }
            });
            mTroubleCodeList = new ArrayList<>();
            mListAdapter = new TroubleCodeListAdapter(getContext(), mTroubleCodeList);
            listView.setAdapter(mListAdapter);
            mTroubleCodeNoneView = findViewById(R.id.vehicle_troublecode_none_tv);
            // Stays hidden until setData finds the list empty.
            mTroubleCodeNoneView.setVisibility(View.GONE);

            mIgnoreView = findViewById(R.id.vehicle_troublecode_ignore_tv);
            mIgnoreView.setOnClickListener(this);
            mSearchView = findViewById(R.id.vehicle_troublecode_search_tv);
            mSearchView.setOnClickListener(this);
        }

        private void loadLocalData()
        {
            new LocalAsyncTask<VEHICLE_ROUTE_TROUBLE>()
            {
                @Override
                protected void onPreExecute()
                {
                    // Keeps a half-filled screen from showing while the database read runs;
                    // onPostExecute makes it visible again.
                    getView().setVisibility(View.GONE);
                }

                @Override
                protected VEHICLE_ROUTE_TROUBLE doInBackground()
                {
                    return VehicleRouteTroubleDao.getLatest(mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(VEHICLE_ROUTE_TROUBLE result)
                {
                    getView().setVisibility(View.VISIBLE);
                    setData(result);

                    // The server is asked only when nothing is stored locally and the vehicle has
                    // a recorded first start time. With a local record, no web request is made
                    // here.
                    if ((result == null) && (mVehicle.getR_FIRST_START_TIME() != null))
                        loadWebData();
                }
            }.execute();
        }

        private void loadWebData()
        {
            new VehicleRouteTroubleRequest(mVehicle).start(new SimpleRequestCallback()
            {
                @Override
                public boolean isCancel()
                {
                    // Cancellation follows the host finishing.
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // A null result leaves the data from the local read in place.
                    if (result != null)
                        setData((VEHICLE_ROUTE_TROUBLE) result);
                }
            });
        }

        private void loadWebTroubleCodeIgnore()
        {
            new TroubleCodeIgnoreRequest(mVehicle).start(new SimpleRequestCallback()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The ignore list is saved so a later setData can mark codes again, then
                    // applied to whatever codes are shown now. If it arrives before the trouble
                    // record, the current list is still empty and only the saved copy takes
                    // effect.
                    List<TroubleCodeRecord> list = (ArrayList<TroubleCodeRecord>) result;
                    mIgnoreRecordList = list;
                    TroubleCodeRecord.markCustomLevels(mTroubleCodeList, list);
                    mListAdapter.notifyDataSetChanged();
                }
            });
        }

        private void setData(VEHICLE_ROUTE_TROUBLE vrt)
        {
            mTroubleCodeList.clear();

            // Only the sign of the state is used. Below 0 shows the not-checked text with an empty
            // list; 0 shows the check time but no codes; above 0 also adds the record's codes when
            // vrt and its code list are both non-null.
            int troubleCodeState = TroubleCodeStateHelper.getState(getContext(), mVehicle, vrt);
            if (troubleCodeState < 0)
                mTimeTextView.setText("未检测");
            else
            {
                Date checkTime = TroubleCodeStateHelper.getCheckTime(getContext(), mVehicle, vrt);
                mTimeTextView.setText("最近检测 " + DateUtils.format(checkTime, "yyyy-MM-dd HH:mm"));
                if ((troubleCodeState > 0) && (vrt != null) && (vrt.getVEHICLE_ROUTE_TROUBLE_CODEs() != null))
                    mTroubleCodeList.addAll(vrt.getVEHICLE_ROUTE_TROUBLE_CODEs());
            }
            // Reapplies the ignore marks because mTroubleCodeList was just rebuilt from vrt.
            if (mIgnoreRecordList != null)
                TroubleCodeRecord.markCustomLevels(mTroubleCodeList, mIgnoreRecordList);
            mListAdapter.notifyDataSetChanged();

            // The none view follows the final list, so a state of 0 or below always shows it.
            if (mTroubleCodeList.isEmpty())
                mTroubleCodeNoneView.setVisibility(View.VISIBLE);
            else
                mTroubleCodeNoneView.setVisibility(View.GONE);
        }

        @Override
        public final void onClick(View v)
        {
            // Both clickable text views share this handler, so the views are told apart by
            // identity.
            if (v == mIgnoreView)
                VehicleTroubleCodeIgnoreFragment.start(getContext(), mVehicle.getUV_ID());
            else if (v == mSearchView)
                TroubleCodeSearchFragment.start(getContext());
        }

        private class TroubleCodeListAdapter extends BaseCommonAdapter<VEHICLE_ROUTE_TROUBLE_CODE>
        {
            public TroubleCodeListAdapter(Context context, List<VEHICLE_ROUTE_TROUBLE_CODE> list)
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
                private TextView mCodeTextView = null;
                private TextView mLevelTextView = null;

                private ListItemView()
                {
                    super(R.layout.item_vehicle_trouble_code);
                    initView();
                }

                private void initView()
                {
                    mCodeTextView = (TextView) findViewById(R.id.item_vehicle_troublecode_code_tv);
                    mLevelTextView = (TextView) findViewById(R.id.item_vehicle_troublecode_level_tv);
                    // The level view is hidden once here and never shown again by this item view;
                    // only the code text is bound in setData.
                    mLevelTextView.setVisibility(View.GONE);
                }

                @Override
                public void setData(VEHICLE_ROUTE_TROUBLE_CODE item)
                {
                    mCodeTextView.setText(item.getVRTC_CODE());
                }
            }
        }
    }
}
