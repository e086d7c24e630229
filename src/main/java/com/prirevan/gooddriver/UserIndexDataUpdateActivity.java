/*
 * Lets the user edit one profile value, chosen by the "KEY" intent extra: location as free text,
 * driving years or driving mileage picked from a PopDataDialog, or vehicle mileage as a number.
 * onCreate reads KEY, VALUE and LENGTH, shows only the input that fits the key, and for the two
 * picker keys fills and opens the dialog straight away. On save, onClick compares the new value
 * with VALUE: it finishes if nothing changed, shows a toast if the input is empty, and otherwise
 * starts an update task whose callback is built with this activity. setInputEnabled and
 * showSoftInput are static helpers that take the activity as an argument. Any other key throws
 * IllegalArgumentException, both in onCreate and in onClick.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DriverTexts;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER_INDEX_MORE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.task.UserIndexMoreUpdateTask;
import com.prirevan.gooddriver.task.VehicleMileageUpdateTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class UserIndexDataUpdateActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleTv = null;
	private ImageButton backButton = null;
	EditText textInput = null;
	EditText integerInput = null;
	TextView inputTv = null;
	TextView saveTv = null;
	/**
	 * key picks the editing mode, and value keeps the original text from the intent so that save
	 * can tell whether anything changed.
	 */
	private String key = null;
	private String value = null;
	/**
	 * LENGTH from the intent, defaulting to 0; a value of zero or less means no length filter is
	 * put on the inputs.
	 */
	private int maxLength = 0;
	/**
	 * Index of the chosen option, 1 to 5 for years and 1 to 4 for mileage; 0 means nothing is
	 * chosen, and save rejects that with a toast.
	 */
	int drivingYear = 0;
	int drivingMileage = 0;
	/**
	 * Only created for U_DRIVING_YEAR and U_DRIVING_MILEAGE, which are also the only keys whose
	 * click on inputTv opens it.
	 */
	private PopDataDialog dataDialog = null;

	static void showSoftInput(UserIndexDataUpdateActivity activity, EditText editText)
	{
		KeyboardUtil.showSoftInput(activity, editText);
	}

	// Enables the inputs and hides the progress view, or disables them while submitting
	static void setInputEnabled(UserIndexDataUpdateActivity activity, boolean enabled)
	{
		activity.saveTv.setEnabled(enabled);
		activity.textInput.setEnabled(enabled);
		activity.integerInput.setEnabled(enabled);
		activity.inputTv.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity against the fields that onCreate assigned.
		if (v == backButton)
			finish();
		else if (v == inputTv)
		{
			// inputTv is visible only for the two picker keys, so those are the branches that can
			// act here.
			if (key.equals("U_LOCATION"))
			{
				
			}
			else if (key.equals("U_DRIVING_YEAR"))
				dataDialog.showDialog();
			else if (key.equals("U_DRIVING_MILEAGE"))
				dataDialog.showDialog();
			else if (key.equals("UV_MILEAGE"))
			{
				
			}
			else
				throw new IllegalArgumentException("key=" + key);
		}
		else if (v == saveTv)
		{
			if (key.equals("U_LOCATION"))
			{
				String u_location = textInput.getText().toString();
				// If VALUE was absent, equals(null) is false, so empty input falls through to the
				// empty-input toast instead of finishing.
				if (u_location.equals(value))
					finish();
				else if (u_location.equals(""))
					ToastUtils.show("请输入地区");
				else
				{
					USER_INDEX_MORE userIndexMore = new USER_INDEX_MORE();
					userIndexMore.setU_LOCATION(u_location);
					updateIndex(userIndexMore);
				}
			}
			else if (key.equals("U_DRIVING_YEAR"))
			{
				// Reject the save until an option is chosen, because 0 is not a valid index.
				if (drivingYear == 0)
					ToastUtils.show("请选择驾龄");
				else
				{
					// A null or non-numeric VALUE leaves value2 at 0, and since drivingYear is
					// nonzero here, it then counts as changed. For example, VALUE "3" with option
					// 3 chosen just finishes, and option 4 sends 4.
					int value2 = 0;
					try
					{
						value2 = Integer.parseInt(value);
					}
					catch (Exception e)
					{
						
					}
					if (value2 == drivingYear)
						finish();
					else
					{
						USER_INDEX_MORE userIndexMore = new USER_INDEX_MORE();
						userIndexMore.setU_DRIVING_YEAR(drivingYear);
						updateIndex(userIndexMore);
					}
				}
			}
			else if (key.equals("U_DRIVING_MILEAGE"))
			{
				// Works like the driving-year branch: 0 blocks the save, and an unchanged index
				// finishes without a request.
				if (drivingMileage == 0)
					ToastUtils.show("请选择驾龄里程");
				else
				{
					int value2 = 0;
					try
					{
						value2 = Integer.parseInt(value);
					}
					catch (Exception e)
					{
						
					}
					if (value2 == drivingMileage)
						finish();
					else
					{
						USER_INDEX_MORE userIndexMore = new USER_INDEX_MORE();
						userIndexMore.setU_DRIVING_MILEAGE(drivingMileage);
						updateIndex(userIndexMore);
					}
				}
			}
			else if (key.equals("UV_MILEAGE"))
			{
				// The comparison is on raw strings, so "120" against a VALUE of "120" finishes,
				// while any other text that differs is parsed and sent.
				String umi = integerInput.getText().toString();
				if (umi.equals(value))
					finish();
				else if (umi.equals(""))
					ToastUtils.show("请输入车辆里程");
				else
				{
					// The parsed mileage goes to the task for the default vehicle and also to the
					// callback, so the callback has the number that was submitted.
					USER_VEHICLE userVehicle = VehicleUtils.getDefaultVehicle();
					int umi2 = Integer.parseInt(umi);
					new VehicleMileageUpdateTask(userVehicle, umi2, new VehicleMileageUpdateCallback(this, umi2)).start();
				}
			}
			else
				throw new IllegalArgumentException("key=" + key);
		}
	}
	
	/**
	 * Each caller sets exactly one field on a fresh USER_INDEX_MORE, and the callback receives
	 * that same object.
	 */
	private void updateIndex(USER_INDEX_MORE indexMore)
	{
		new UserIndexMoreUpdateTask(indexMore, new UpdateIndexCallback(this, indexMore)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_index_data_update);
		Intent intent = getIntent();
		key = intent.getStringExtra("KEY");
		value = intent.getStringExtra("VALUE");
		maxLength = intent.getIntExtra("LENGTH", 0);
		titleTv = (TextView)findViewById(R.id.user_index_data_update_title_tv);
		backButton = (ImageButton)findViewById(R.id.user_index_data_update_back_ib);
		backButton.setOnClickListener(this);
		saveTv = (TextView)findViewById(R.id.user_index_data_update_save_tv);
		saveTv.setOnClickListener(this);
		textInput = (EditText)findViewById(R.id.user_index_data_update_text_input_et);
		integerInput = (EditText)findViewById(R.id.user_index_data_update_integer_input_et);
		inputTv = (TextView)findViewById(R.id.user_index_data_update_input_tv);
		inputTv.setOnClickListener(this);
		// With no length limit this stays null, so the inputs keep whatever filters the layout
		// gave them.
		InputFilter[] filters = maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) } : null;
		if (key.equals("U_LOCATION"))
		{
			titleTv.setText("地区");
			textInput.setVisibility(View.VISIBLE);
			integerInput.setVisibility(View.GONE);
			inputTv.setVisibility(View.GONE);
			textInput.setHint("请输入地区");
			textInput.setText(value == null ? "" : value);
			if (filters != null)
				textInput.setFilters(filters);
			if (value != null)
				textInput.setText(value);
			
			// The focus task runs about 100 ms later on the view's queue, after the activity has
			// finished its creation pass.
			textInput.postDelayed(new ShowInputFocusTask(this), 100);
		}
		else if (key.equals("U_DRIVING_YEAR"))
		{
			titleTv.setText("驾龄");
			textInput.setVisibility(View.GONE);
			integerInput.setVisibility(View.GONE);
			inputTv.setVisibility(View.VISIBLE);
			inputTv.setText("");
			inputTv.setHint("请选择驾龄");
			dataDialog = new PopDataDialog(this, true, new DrivingYearSelectListener(this));
			// A missing or unparsable VALUE leaves drivingYear at 0, so no option starts out
			// selected.
			try
			{
				drivingYear = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				
			}
			// Option n is built with getExperienceLabel(n) and is selected when drivingYear equals
			// n, so list position plus one is the stored value.
			ArrayList<PopData> dataList = new ArrayList<PopData>();
			
			PopData data = new PopData();
			data.setTitle(DriverTexts.getExperienceLabel(1));
			data.setSelected(drivingYear == 1);
			dataList.add(data);

			data = new PopData();
			data.setTitle(DriverTexts.getExperienceLabel(2));
			data.setSelected(drivingYear == 2);
			dataList.add(data);
			
			data = new PopData();
			data.setTitle(DriverTexts.getExperienceLabel(3));
			data.setSelected(drivingYear == 3);
			dataList.add(data);
			
			data = new PopData();
			data.setTitle(DriverTexts.getExperienceLabel(4));
			data.setSelected(drivingYear == 4);
			dataList.add(data);
			
			data = new PopData();
			data.setTitle(DriverTexts.getExperienceLabel(5));
			data.setSelected(drivingYear == 5);
			dataList.add(data);
			dataDialog.setData(dataList);
			// inputTv shows the title of the preselected option; if none matches, it stays empty
			// and shows its hint.
			for (PopData popData : dataList)
			{
				if (popData.isSelected())
				{
					inputTv.setText(popData.getTitle());
					break;
				}
			}
			
			// The picker opens as soon as the screen is created.
			dataDialog.showDialog();
		}
		else if (key.equals("U_DRIVING_MILEAGE"))
		{
			titleTv.setText("驾龄里程");
			textInput.setVisibility(View.GONE);
			integerInput.setVisibility(View.GONE);
			inputTv.setVisibility(View.VISIBLE);
			inputTv.setText("");
			inputTv.setHint("请选择驾龄里程");
			dataDialog = new PopDataDialog(this, true, new DrivingMileageSelectListener(this));
			try
			{
				drivingMileage = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				
			}
			// Four options, labelled by getMileageLabel(1 to 4); option n is selected when
			// drivingMileage equals n.
			ArrayList<PopData> dataList = new ArrayList<PopData>();
			
			PopData data = new PopData();
			data.setTitle(DriverTexts.getMileageLabel(1));
			data.setSelected(drivingMileage == 1);
			dataList.add(data);

			data = new PopData();
			data.setTitle(DriverTexts.getMileageLabel(2));
			data.setSelected(drivingMileage == 2);
			dataList.add(data);
			
			data = new PopData();
			data.setTitle(DriverTexts.getMileageLabel(3));
			data.setSelected(drivingMileage == 3);
			dataList.add(data);
			
			data = new PopData();
			data.setTitle(DriverTexts.getMileageLabel(4));
			data.setSelected(drivingMileage == 4);
			dataList.add(data);
			dataDialog.setData(dataList);
			for (PopData popData : dataList)
			{
				if (popData.isSelected())
				{
					inputTv.setText(popData.getTitle());
					break;
				}
			}
			
			dataDialog.showDialog();
		}
		else if (key.equals("UV_MILEAGE"))
		{
			titleTv.setText("车辆里程");
			textInput.setVisibility(View.GONE);
			integerInput.setVisibility(View.VISIBLE);
			inputTv.setVisibility(View.GONE);
			integerInput.setHint("请输入车辆里程");
			if (filters != null)
				integerInput.setFilters(filters);
			if (value != null)
				integerInput.setText(value);
			// Same delayed focus step as the location mode, but it uses the integer input's task.
			integerInput.postDelayed(new ShowVehicleInputFocusTask(this), 100);
		}
		else
			throw new IllegalArgumentException("key=" + key);
	}
}
