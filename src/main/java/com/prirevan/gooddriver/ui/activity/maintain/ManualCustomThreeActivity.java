/*
 * Lets the user set custom mileage and month intervals for a fixed set of maintenance items and
 * saves them into a user manual. onCreate reads the manual from the intent. A background task then
 * builds one row per item from ManualItemLoader, reusing the manual's own cycle object when item
 * codes match and creating a blank one otherwise. Each row opens one shared integer dialog whose
 * request code carries both the field and the row index, and the dialog callback writes the value
 * back into that row. On click, rows are merged into the manual's cycle list; for the complete
 * button the manual is then uploaded, and on success ManualMainActivity is opened with it.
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

public class ManualCustomThreeActivity extends BaseCommonTopActivity implements View.OnClickListener
{
    /**
     * 保养周期里程数
     */
    private static final int REQUEST_CODE_MILEAGE = 4;
    /**
     * 保养周期月份
     */
    private static final int REQUEST_CODE_MONTH = 2;

    private static final int REQUEST_CODE_BASE100 = 100;

    /**
     * Vehicle currently shown, looked up in onCreate and sent with the manual in the upload
     * request.
     */
    private USER_VEHICLE mVehicle;

    /**
     * Manual received through the intent. Its cycle list is the source for matching rows in
     * loadLocalData and is edited in place by onClick before upload.
     */
    private USER_MANUAL mManual;
    /**
     * Backing list for the adapter. Rows matched in loadLocalData are the manual's own cycle
     * objects, so dialog edits change those cycles directly; new rows exist only here until
     * onClick adds them.
     */
    private ArrayList<USER_MANUAL_CYCLE> mManualCycles = null;

    private ListView mListView;
    private ItemListAdapter mListAdapter;

    private Button mCompleteButton;

    /**
     * One dialog shared by every row and both fields; the request code given to showDialog tells
     * the callback which row and field to update.
     */
    private CommonIntegerInputDialog mInputDialog = null;

    /**
     * Opens ManualMainActivity with the edited manual, under the same extra key that onCreate
     * reads the manual from.
     */
    private void backToMainActivity(USER_MANUAL _manual)
    {
        Intent intent = new Intent(ManualCustomThreeActivity.this, ManualMainActivity.class);
        intent.putExtra(USER_MANUAL.class.getName(), _manual);
        ScreenLauncher.start(ManualCustomThreeActivity.this, intent);
    }

    private void initView()
    {
        mCompleteButton = (Button) findViewById(R.id.manual_custom_three_complete_bt);
        mCompleteButton.setOnClickListener(ManualCustomThreeActivity.this);

        mListView = (ListView) findViewById(R.id.manual_custom_three_lv);
        mManualCycles = new ArrayList<>();
        mListAdapter = new ItemListAdapter(ManualCustomThreeActivity.this, mManualCycles);
        mListView.setAdapter(mListAdapter);

        mInputDialog = new CommonIntegerInputDialog(this);
        mInputDialog.setDefaultValue(-1);
        mInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
        {
            @Override
            public void onSureClick(int _requestCode, Integer _value)
            {
                // Request codes are 400 + row for mileage and 200 + row for month. For example,
                // tapping mileage on row 3 sends 403, which is at least 400, and 403 % 400 gives
                // row 3 back.
                if (_requestCode >= (REQUEST_CODE_MILEAGE * 100))
                {
                    _requestCode = _requestCode % (REQUEST_CODE_MILEAGE * 100);

                    // Zero or negative values are stored without the multiple-of-500 check.
                    // Positive values must divide by 500: 7500 is stored, while 7600 leaves the
                    // row unchanged and only shows a toast.
                    if (_value <= 0)
                    {
                        mManualCycles.get(_requestCode).setUMC_MILEAGE_INTERVAL(_value);
                        mListAdapter.notifyDataSetChanged();
                    } else if (_value % 500 == 0)
                    {
                        mManualCycles.get(_requestCode).setUMC_MILEAGE_INTERVAL(_value);
                        mListAdapter.notifyDataSetChanged();
                    } else
                    {
                        PromptUtils.showToast("里程必须为500的倍数");
                    }
                } else
                {
                    // Month codes map back the same way, e.g. 205 % 200 gives row 5.
                    _requestCode = _requestCode % (REQUEST_CODE_MONTH * 100);

                    if (_value <= 0)
                    {
                        mManualCycles.get(_requestCode).setUMC_MONTH_INTERVAL(_value);
                        mListAdapter.notifyDataSetChanged();
                    } else if (_value % 1 == 0)
                    {
                        mManualCycles.get(_requestCode).setUMC_MONTH_INTERVAL(_value);
                        mListAdapter.notifyDataSetChanged();
                    } else
                    {
                        PromptUtils.showToast("时间必须为1的倍数");
                    }
                }
            }
        });
    }

    private void loadLocalData()
    {
        // Matching runs off the main thread, and the adapter's list is only touched in
        // onPostExecute through setData.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_MANUAL_CYCLE>>()
        {
            @Override
            protected List<USER_MANUAL_CYCLE> doInBackground()
            {
                // Rows follow the order of the loaded items, one row per item.
                List<com.prirevan.gooddriver.f.d.c.ManualItem> dbmi_loops = ManualItemLoader.getItemsByAbc(2);

                List<USER_MANUAL_CYCLE> manual_cycles = new ArrayList<>();

                // 相同的取出来
                for (com.prirevan.gooddriver.f.d.c.ManualItem dbmi_loop : dbmi_loops)
                {
                    USER_MANUAL_CYCLE temp = null;

                    // This loop does not stop on a match, so if several cycles share the code, the
                    // last one is used.
                    for (USER_MANUAL_CYCLE manual_cycle : mManual.getUSER_MANUAL_CYCLEs())
                    {
                        if (ManualUtils.isSameItemCode(manual_cycle.getDMI_CODE(), dbmi_loop.getItemCode()))
                        {
                            temp = manual_cycle;
                        }
                    }

                    // An item with no existing cycle gets a fresh one carrying only code, name and
                    // sort order; its intervals keep their default values until edited.
                    if (temp == null)
                    {
                        temp = new USER_MANUAL_CYCLE();
                        temp.setDMI_CODE(dbmi_loop.getItemCode());
                        temp.setDMI_NAME(dbmi_loop.getItemName());
                        temp.setDMI_SORT(dbmi_loop.getSortOrder());
                    }

                    manual_cycles.add(temp);
                }

                return manual_cycles;
            }

            @Override
            protected void onPostExecute(List<USER_MANUAL_CYCLE> _result)
            {
                setData(_result);
            }
        }.execute();
    }

    private void setData(List<USER_MANUAL_CYCLE> _manual_cycles)
    {
        // Cleared and refilled in place because the adapter was given this same list object in
        // initView.
        mManualCycles.clear();
        mManualCycles.addAll(_manual_cycles);
        mListAdapter.notifyDataSetChanged();
    }

    private void uploadManual(final USER_MANUAL _manual)
    {
        new UploadUserManualRequest(mVehicle, _manual).start(new com.prirevan.gooddriver.g.d.a.LoadingRequestCallback(getContext(), R.string.common_submiting)
        {
            @Override
            public void onSucceed(Object _object)
            {
                // The main screen is opened first and this activity is finished afterwards, so
                // Back does not return to this step.
                backToMainActivity(_manual);
                ManualCustomThreeActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View _view)
    {
        // Every row is synced into mManual before the clicked view is checked. Rows are compared
        // by item code, and the first matching cycle is taken.
        for (USER_MANUAL_CYCLE temp : mManualCycles)
        {
            USER_MANUAL_CYCLE manual = null;

            for (USER_MANUAL_CYCLE manual_cycle : mManual.getUSER_MANUAL_CYCLEs())
            {
                if (ManualUtils.isSameItemCode(manual_cycle.getDMI_CODE(), temp.getDMI_CODE()))
                {
                    manual = manual_cycle;
                    break;
                }
            }

            if (manual == null)
            {
                // A new row joins the manual only if its month passes ManualUtils.isValidMonthInterval or its mileage passes
                // ManualUtils.isValidMileageInterval.
                if (ManualUtils.isValidMonthInterval(temp.getUMC_MONTH_INTERVAL()) || ManualUtils.isValidMileageInterval(temp.getUMC_MILEAGE_INTERVAL()))
                {
                    mManual.getUSER_MANUAL_CYCLEs().add(temp);
                }
            } else
            {
                // A cycle already in the manual stays while either of its row's intervals is
                // valid, and is removed only when both fail.
                if (!ManualUtils.isValidMonthInterval(temp.getUMC_MONTH_INTERVAL()) && !ManualUtils.isValidMileageInterval(temp.getUMC_MILEAGE_INTERVAL()))
                {
                    mManual.getUSER_MANUAL_CYCLEs().remove(manual);
                }
            }
        }

        if (_view == mCompleteButton)
        {
            // When LoginUserUtils.g() holds, the upload is skipped. The sync above has already changed mManual
            // by then.
            if (LoginUserUtils.g())
            {
                PromptUtils.a();
                return;
            }

            uploadManual(mManual);
        }
    }

    @Override
    protected void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_manual_custom_three);
        setTopView("自定义保养周期");

        // initView must run first so the list and dialog exist. mManual must be set before
        // loadLocalData, whose background task reads its cycle list.
        initView();
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);
        mManual = (USER_MANUAL) getIntent().getSerializableExtra(USER_MANUAL.class.getName());
        loadLocalData();
    }

    /**
     * Adapter over mManualCycles whose row views handle their own taps on the mileage and month
     * fields.
     */
    private class ItemListAdapter extends com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter<USER_MANUAL_CYCLE>
    {

        public ItemListAdapter(Context _context, List<USER_MANUAL_CYCLE> _list)
        {
            super(_context, _list);
        }

        @Override
        public com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter.BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView implements View.OnClickListener
        {
            private TextView mTitleTextView = null;

            private FrameLayout mMileageFrameLayout = null;
            private TextView mMileageTextView = null;

            private FrameLayout mMonthFrameLayout = null;
            private TextView mMonthTextView = null;

            /**
             * Cycle last bound by setData; taps are ignored until one is bound.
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

                mMileageFrameLayout.setOnClickListener(ListItemView.this);
                mMonthFrameLayout.setOnClickListener(ListItemView.this);
            }

            @Override
            public void onClick(View _view)
            {
                if (item != null)
                {
                    if (_view == mMileageFrameLayout)
                    {
                        // The row's position becomes the low part of the request code, e.g. 400 +
                        // 2 = 402 for the third row.
                        int index = indexOf(item);

                        int value;
                        if (ManualUtils.isValidMileageInterval(item.getUMC_MILEAGE_INTERVAL()))
                        {
                            value = item.getUMC_MILEAGE_INTERVAL();
                        } else
                        {
                            // When the current interval fails ManualUtils.isValidMileageInterval, Integer.MAX_VALUE is passed to
                            // the dialog in its place.
                            value = Integer.MAX_VALUE;
                        }

                        mInputDialog.showDialog((REQUEST_CODE_MILEAGE * 100) + index, 6,
                                "里程间隔（公里:" + 500 + "的倍数）", "里程间隔（公里:" + 500 + "）", value);
                    } else if (_view == mMonthFrameLayout)
                    {
                        int index = indexOf(item);

                        int value;
                        // Invalid month intervals are replaced by Integer.MAX_VALUE, as for
                        // mileage.
                        if (ManualUtils.isValidMonthInterval(item.getUMC_MONTH_INTERVAL()))
                        {
                            value = item.getUMC_MONTH_INTERVAL();
                        } else
                        {
                            value = Integer.MAX_VALUE;
                        }
                        // The code 200 + row stays below 400 for lists under 200 rows, so the
                        // callback routes it to the month branch.
                        mInputDialog.showDialog((REQUEST_CODE_MONTH * 100) + index, 2, "时间间隔（月:" + 1 + "的倍数）", "时间间隔（月:" + 1
                                + "的倍数）", value);
                    }
                }
            }

            @Override
            public void setData(USER_MANUAL_CYCLE _item)
            {
                item = _item;

                mTitleTextView.setText(_item.getDMI_NAME());

                // An interval that fails the check is shown as an empty field instead of the
                // stored number; the month field below follows the same rule.
                if (ManualUtils.isValidMileageInterval(item.getUMC_MILEAGE_INTERVAL()))
                {
                    mMileageTextView.setText(String.valueOf(item.getUMC_MILEAGE_INTERVAL()));
                } else
                {
                    mMileageTextView.setText("");
                }

                if (ManualUtils.isValidMonthInterval(item.getUMC_MONTH_INTERVAL()))
                {
                    mMonthTextView.setText(String.valueOf(item.getUMC_MONTH_INTERVAL()));
                } else
                {
                    mMonthTextView.setText("");
                }
            }
        }
    }
}
