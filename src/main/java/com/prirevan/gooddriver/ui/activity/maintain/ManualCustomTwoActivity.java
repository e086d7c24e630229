/*
 * Lets the user set per-item mileage and month intervals for a maintenance manual passed in
 * through the launching intent. onCreate builds the views and one integer input dialog. A
 * background task then merges the items from ManualItemLoader with the manual's existing cycles
 * and fills the list. Tapping a row's mileage or month cell opens the shared dialog with a code
 * that encodes both the row and the field; the dialog callback decodes it, checks the value
 * against the manual's base interval and writes it into the row. Either button first folds the
 * rows back into the manual's cycle list; the next button then opens ManualCustomThreeActivity,
 * and the complete button may upload the manual and return to ManualMainActivity.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.d.b.ManualItemLoader;
import com.prirevan.gooddriver.g.d.UploadUserManualRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks of both buttons itself, while each list row handles clicks on its own cells.
 */
public class ManualCustomTwoActivity extends BaseCommonTopActivity implements View.OnClickListener
{
    /**
     * Offset for dialog codes: a mileage code is the row index plus 400 (this value times 4), and
     * a month code is the row index plus 200 (times 2).
     */
    private static final int REQUEST_CODE_BASE100 = 100;
    private static final int REQUEST_CODE_MONTH = 2;
    private static final int REQUEST_CODE_MILEAGE = 4;

    private Button mNextButton;
    private Button mCompleteButton;

    private ListView mListView;
    private ItemListAdapter mListAdapter;
    /**
     * Backing list handed to the adapter. Rows taken from mManual are the same objects as the
     * manual's cycles, so dialog edits reach the manual directly.
     */
    private ArrayList<USER_MANUAL_CYCLE> mManualCycles = null;

    private USER_VEHICLE mVehicle;
    /**
     * Manual being edited. loadLocalData and onClick change its cycle list, and it is then passed
     * on to the next screen or the upload.
     */
    private USER_MANUAL mManual;

    /**
     * A single dialog is shared by every row; the code passed to showDialog tells onSureClick
     * which row and which field to update.
     */
    private CommonIntegerInputDialog mInputDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_custom_two);
        setTopView("自定义保养周期");

        initView();

        // Vehicle sent along with the manual in uploadManual.
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        mManual = (USER_MANUAL) getIntent().getSerializableExtra(USER_MANUAL.class.getName());

        // Must run after mManual is read, because the background task reads and extends the
        // manual's cycle list.
        loadLocalData();
    }

    private void initView()
    {
        mNextButton = (Button) findViewById(R.id.manual_custom_two_next_bt);
        mNextButton.setOnClickListener(this);

        mCompleteButton = (Button) findViewById(R.id.manual_custom_two_end_bt);
        mCompleteButton.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.manual_custom_two_lv);

        mManualCycles = new ArrayList<>();
        mListAdapter = new ItemListAdapter(this, mManualCycles);
        mListView.setAdapter(mListAdapter);

        //初始化Dialog
        mInputDialog = new CommonIntegerInputDialog(this);
        mInputDialog.setDefaultValue(-1);
        mInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
        {
            @Override
            public void onSureClick(int position, Integer value)
            {
                // Codes of 400 and above are mileage edits: row 3 gives 403, and 403 % 400 = 3.
                // Month codes (row + 200) stay below 400 only while the row index is below 200.
                if (position >= REQUEST_CODE_BASE100 * 4)
                {
                    position = position % (REQUEST_CODE_BASE100 * 4);

                    // Zero or negative values are stored without the multiple check. The row then
                    // shows blank if ManualUtils.isValidMileageInterval rejects the value.
                    if (value <= 0)
                    {
                        mManualCycles.get(position).setUMC_MILEAGE_INTERVAL(value);
                        mListAdapter.notifyDataSetChanged();
                    } else
                    {
                        // A positive value must be a multiple of the manual's base mileage
                        // interval. With a base of 5000, 15000 is stored, while 12000 only shows
                        // the toast and leaves the row unchanged.
                        if (value % mManual.getUM_MILEAGE_INTERVAL() == 0)
                        {
                            mManualCycles.get(position).setUMC_MILEAGE_INTERVAL(value);
                            mListAdapter.notifyDataSetChanged();
                        } else
                        {
                            PromptUtils.showToast("里程必须为" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数");
                        }
                    }
                } else
                {
                    // Month codes are decoded the same way: row 3 gives 203, and 203 % 200 = 3.
                    position = position % (REQUEST_CODE_BASE100 * 2);

                    if (value <= 0)
                    {
                        mManualCycles.get(position).setUMC_MONTH_INTERVAL(value);
                        mListAdapter.notifyDataSetChanged();
                    } else
                    {
                        // The same multiple rule applies against the base month interval; with a
                        // base of 6, 12 is stored and 9 is refused.
                        if (value % mManual.getUM_MONTH_INTERVAL() == 0)
                        {
                            mManualCycles.get(position).setUMC_MONTH_INTERVAL(value);
                            mListAdapter.notifyDataSetChanged();
                        } else
                        {
                            PromptUtils.showToast("时间必须为" + mManual.getUM_MONTH_INTERVAL() + "的倍数");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the rows in doInBackground and passes the result to setData from onPostExecute.
     */
    private void loadLocalData()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_MANUAL_CYCLE>>()
        {

            @Override
            protected List<USER_MANUAL_CYCLE> doInBackground()
            {
                // Items with codes accepted by ManualUtils.isEngineOilCode or ManualUtils.isOilFilterCode are not listed. They are forced to the
                // manual's base intervals and added to the manual here. Other items reuse the
                // manual's cycle with the same DMI code, or get a new one that is not added to the
                // manual yet.
                List<com.prirevan.gooddriver.f.d.c.ManualItem> works = ManualItemLoader.getItemsByAbc(1);
                List<USER_MANUAL_CYCLE> manualCycles = new ArrayList<>();
                USER_MANUAL_CYCLE temp;
                for (com.prirevan.gooddriver.f.d.c.ManualItem work : works)
                {
                    // Even when a matching cycle already exists, both of its intervals are
                    // overwritten with the manual's base values each time this screen loads.
                    if (ManualUtils.isEngineOilCode(work.getItemCode()) || ManualUtils.isOilFilterCode(work.getItemCode()))
                    {
                        temp = null;
                        // The first cycle whose code ManualUtils.isSameItemCode matches is used.
                        for (USER_MANUAL_CYCLE manualCycle : mManual.getUSER_MANUAL_CYCLEs())
                        {
                            if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(), work.getItemCode()))
                            {
                                temp = manualCycle;
                                break;
                            }
                        }
                        if (temp == null)
                        {
                            temp = new USER_MANUAL_CYCLE();
                            temp.setDMI_CODE(work.getItemCode());
                            temp.setDMI_NAME(work.getItemName());
                            temp.setDMI_SORT(work.getSortOrder());
                            temp.setUMC_NORMAL_TYPE(1);

                            mManual.getUSER_MANUAL_CYCLEs().add(temp);
                        }
                        temp.setUMC_MILEAGE_INTERVAL(mManual.getUM_MILEAGE_INTERVAL());
                        temp.setUMC_MONTH_INTERVAL(mManual.getUM_MONTH_INTERVAL());

                        continue;
                    }

                    // This is the same lookup as above, used for the items that are listed.
                    temp = null;
                    for (USER_MANUAL_CYCLE manualCycle : mManual.getUSER_MANUAL_CYCLEs())
                    {
                        if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(), work.getItemCode()))
                        {
                            temp = manualCycle;
                            break;
                        }
                    }
                    // A cycle created here lives only in the row list until onClick adds it to the
                    // manual, which happens only if it has a valid month or mileage interval.
                    if (temp == null)
                    {
                        temp = new USER_MANUAL_CYCLE();
                        temp.setDMI_CODE(work.getItemCode());
                        temp.setDMI_NAME(work.getItemName());
                        temp.setDMI_SORT(work.getSortOrder());
                        temp.setUMC_NORMAL_TYPE(1);
                    }
                    // Rows appear in the order ManualItemLoader.getItemsByAbc(1) returns them.
                    manualCycles.add(temp);
                }
                return manualCycles;
            }

            @Override
            protected void onPostExecute(List<USER_MANUAL_CYCLE> result)
            {
                // Replaces any rows with the freshly built list.
                setData(result);
            }

        }.execute();
    }

    /**
     * Clears and refills the existing list instead of replacing it, because the adapter was built
     * around this list object.
     */
    private void setData(List<USER_MANUAL_CYCLE> result)
    {
        mManualCycles.clear();
        mManualCycles.addAll(result);
        mListAdapter.notifyDataSetChanged();
    }

    private class ItemListAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE>
    {
        public ItemListAdapter(Context context, List<USER_MANUAL_CYCLE> list)
        {
            super(context, list);
        }

        @Override
        public ListItemView findView()
        {
            return new ListItemView();
        }

        /**
         * One view per row. It keeps the bound cycle in item so that clicks can find the row index
         * and the current values.
         */
        private class ListItemView extends BaseCommonAdapter<USER_MANUAL_CYCLE>.BaseCommonItemView implements View.OnClickListener
        {
            private TextView mTitleTextView = null;
            private FrameLayout mMileageFrameLayout = null;
            private TextView mMileageTextView = null;
            private FrameLayout mMonthFrameLayout = null;
            private TextView mMonthTextView = null;

            /**
             * Stays null until setData binds a cycle.
             */
            private USER_MANUAL_CYCLE item = null;

            ListItemView()
            {
                super(R.layout.item_manual_custom_cycle);
                initView();
            }

            private void initView()
            {
                mTitleTextView = (TextView) findViewById(R.id.item_manual_custom_cycle_title_tv);

                mMileageFrameLayout = (FrameLayout) findViewById(R.id.item_manual_custom_cycle_mileage_fl);
                mMileageTextView = (TextView) findViewById(R.id.item_manual_custom_cycle_mileage_tv);
                mMonthFrameLayout = (FrameLayout) findViewById(R.id.item_manual_custom_cycle_month_fl);
                mMonthTextView = (TextView) findViewById(R.id.item_manual_custom_cycle_month_tv);

                mMileageFrameLayout.setOnClickListener(this);
                mMonthFrameLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Clicks that arrive before any cycle is bound are ignored.
                if (item == null)
                    return;

                // The row index is looked up from the bound object at click time, using the
                // adapter's indexOf, instead of being stored.
                int position = ItemListAdapter.this.indexOf(item);

                if (v == mMileageFrameLayout)
                {
                    // The stored interval is passed only when ManualUtils.isValidMileageInterval accepts it. Otherwise
                    // Integer.MAX_VALUE is passed.
                    int value = ManualUtils.isValidMileageInterval(item.getUMC_MILEAGE_INTERVAL()) ? item.getUMC_MILEAGE_INTERVAL() : Integer.MAX_VALUE;
                    // The code row + 400 routes the answer to the mileage branch of onSureClick.
                    // The same prompt, showing the base interval to be multiplied, is passed
                    // twice.
                    mInputDialog.showDialog(position + REQUEST_CODE_BASE100 * 4, 6, "里程间隔（公里:" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数）", "里程间隔（公里:" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数）", value);
                } else if (v == mMonthFrameLayout)
                {
                    int value = ManualUtils.isValidMonthInterval(item.getUMC_MONTH_INTERVAL()) ? item.getUMC_MONTH_INTERVAL() : Integer.MAX_VALUE;
                    // The code row + 200 routes the answer to the month branch. The value falls
                    // back to Integer.MAX_VALUE when ManualUtils.isValidMonthInterval rejects the
                    // stored interval.
                    mInputDialog.showDialog(position + REQUEST_CODE_BASE100 * 2, 2, "时间间隔（月:" + mManual.getUM_MONTH_INTERVAL() + "的倍数）", "时间间隔（月:" + mManual.getUM_MONTH_INTERVAL() + "的倍数）", value);
                }
            }

            @Override
            public void setData(USER_MANUAL_CYCLE data)
            {
                this.item = data;
                // Items matching ManualUtils.isGearboxOilCode get a fixed title instead of their
                // DMI name.
                if (ManualUtils.isGearboxOilCode(data.getDMI_CODE())) // 变速箱油
                {
                    mTitleTextView.setText("变速箱油");
                } else
                {
                    mTitleTextView.setText(data.getDMI_NAME());
                }
                // Blank when ManualUtils.isValidMileageInterval rejects the value, which is the same test the dialog uses.
                if (ManualUtils.isValidMileageInterval(data.getUMC_MILEAGE_INTERVAL()))
                {
                    mMileageTextView.setText(String.valueOf(data.getUMC_MILEAGE_INTERVAL()));
                } else
                {
                    mMileageTextView.setText("");
                }
                // Shows blank on the same validity test that the month dialog uses.
                if (ManualUtils.isValidMonthInterval(data.getUMC_MONTH_INTERVAL()))
                {
                    mMonthTextView.setText(String.valueOf(data.getUMC_MONTH_INTERVAL()));
                } else
                {
                    mMonthTextView.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Runs before either button acts. A row with no matching cycle in the manual is added only
        // if it has a valid month or mileage interval, and a matched cycle is removed only when
        // the row has neither.
        for (USER_MANUAL_CYCLE manualCycle : mManualCycles)
        {
            USER_MANUAL_CYCLE temp = null;
            // Rows reused from the manual are the same objects as their match here, so their
            // edited values are already in place; only whether they stay in the list changes.
            for (USER_MANUAL_CYCLE manualCycle_temp : mManual.getUSER_MANUAL_CYCLEs())
            {
                if (ManualUtils.isSameItemCode(manualCycle_temp.getDMI_CODE(), manualCycle.getDMI_CODE()))
                {
                    temp = manualCycle_temp;
                    break;
                }
            }
            // Engine oil and oil filter cycles are not rows, so this loop never touches them and
            // they stay in the manual.
            if (temp == null)
            {
                if (ManualUtils.isValidMonthInterval(manualCycle.getUMC_MONTH_INTERVAL()) || ManualUtils.isValidMileageInterval(manualCycle.getUMC_MILEAGE_INTERVAL()))
                    mManual.getUSER_MANUAL_CYCLEs().add(manualCycle);
            } else
            {
                if (!ManualUtils.isValidMonthInterval(manualCycle.getUMC_MONTH_INTERVAL()) && !ManualUtils.isValidMileageInterval(manualCycle.getUMC_MILEAGE_INTERVAL()))
                    mManual.getUSER_MANUAL_CYCLEs().remove(temp);
            }
        }

        // Both paths pass the same mManual instance, as updated above, under the USER_MANUAL class
        // name key.
        if (v == mNextButton)
        {
            Intent intent = new Intent(this, ManualCustomThreeActivity.class);
            intent.putExtra(USER_MANUAL.class.getName(), mManual);
            ScreenLauncher.start(this, intent);
        } else if (v == mCompleteButton)
        {
            // The upload happens only when LoginUserUtils.g() is false.
            if (LoginUserUtils.g())
                PromptUtils.a();
            else
                uploadManual(mManual);
        }
    }

    /**
     * Sends the manual together with the shown vehicle, showing a loading prompt with the
     * common_submiting text. Only the success case is handled here.
     */
    private void uploadManual(final USER_MANUAL manual)
    {
        new UploadUserManualRequest(mVehicle, manual).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting)
        {
            @Override
            public void onSucceed(Object result)
            {
                // Opens ManualMainActivity with the submitted manual, then closes this screen.
                backToMainActivity(manual);
                finish();
            }
        });
    }

    /**
     * Starts ManualMainActivity through ScreenLauncher with the manual as an extra; the caller
     * finishes this activity afterwards.
     */
    private void backToMainActivity(USER_MANUAL manual)
    {
        Intent intent = new Intent(this, ManualMainActivity.class);
        intent.putExtra(USER_MANUAL.class.getName(), manual);
        ScreenLauncher.start(this, intent);
    }

}
