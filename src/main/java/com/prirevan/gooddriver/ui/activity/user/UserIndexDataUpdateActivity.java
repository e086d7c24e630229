/*
 * Lets the user edit one profile or vehicle value and send it to the server. The KEY extra picks
 * the mode. U_LOCATION uses a free-text field, UV_MILEAGE uses a number field, and U_DRIVING_YEAR
 * and U_DRIVING_MILEAGE use a selection dialog of numbered choices. onCreate reads the extras,
 * binds the views, then lets loadData set up the chosen mode. The top-right save button runs
 * onRightClick, which either finishes at once when nothing changed or sends an update request. On
 * success the activity returns RESULT_OK with an Intent whose action string holds the new value.
 */
package com.prirevan.gooddriver.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.UserManager;
import com.prirevan.gooddriver.b.VehicleManager;
import com.prirevan.gooddriver.g.d.a.RequestCallback;
import com.prirevan.gooddriver.g.d.UpdateUserIndexRequest;
import com.prirevan.gooddriver.g.d.UpdateUserIndexRequest.Builder;
import com.prirevan.gooddriver.g.d.UpdateVehicleMileageRequest;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.h.InputMethodUtils;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;

import java.util.ArrayList;
import java.util.List;

public class UserIndexDataUpdateActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private EditText mTextInputEditText = null;
	private EditText mIntegerInputEditText = null;
	private TextView mInputTextView = null;

	/**
	 * Mode key, original value and maximum input length, all taken from the launching Intent. A
	 * LENGTH of 0 (the default) means no length limit.
	 */
	private String key = null;
	private String value = null;
	private int length = 0;

	/**
	 * Selected codes for the two dialog modes. They are 1-based, so 0 means nothing chosen yet,
	 * which onRightClick rejects.
	 */
	private int U_DRIVING_YEAR = 0;
	private int U_DRIVING_MILEAGE = 0;

	private CommonSelectTextDialog mCommonSelectTextDialog = null;

	private void getDataFromIntent()
	{
		Intent _Intent = getIntent();

		key = _Intent.getStringExtra("KEY");
		value = _Intent.getStringExtra("VALUE");
		length = _Intent.getIntExtra("LENGTH", 0);
	}

	private void initView()
	{
		mTextInputEditText = (EditText) findViewById(R.id.user_index_data_update_text_input_et);

		mIntegerInputEditText = (EditText) findViewById(R.id.user_index_data_update_integer_input_et);

		mInputTextView = (TextView) findViewById(R.id.user_index_data_update_input_tv);
		mInputTextView.setOnClickListener(this);
	}

	/**
	 * Tapping the value view reopens the selection dialog, but only in the two dialog modes. An
	 * unknown key fails fast here and in loadData and onRightClick.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == mInputTextView)
		{
			if (key.equals("U_LOCATION"))
			{
				// Text input, no selection dialog
			}
			else if (key.equals("U_DRIVING_YEAR"))
			{
				mCommonSelectTextDialog.showDialog();
			}
			else if (key.equals("U_DRIVING_MILEAGE"))
			{
				mCommonSelectTextDialog.showDialog();
			}
			else if (key.equals("UV_MILEAGE"))
			{
				// Integer input, no selection dialog
			}
			else
				throw new IllegalArgumentException("key=" + key);
		}
	}

	/**
	 * Sets the title, shows only the input view the mode needs, and applies the length filter.
	 * Passing an empty filter array when count is 0 leaves the field without a length limit. The
	 * dialog modes also build the dialog and open it straight away.
	 */
	private void loadData(String key, String value, int count)
	{
		InputFilter[] _InputFilters = null;
		if (count > 0)
			_InputFilters = new InputFilter[]
			{ new InputFilter.LengthFilter(count) };
		else
			_InputFilters = new InputFilter[] {};
		if (key.equals("U_LOCATION"))
		{
			getCenterTextView().setText("地区");
			mTextInputEditText.setVisibility(View.VISIBLE);
			mIntegerInputEditText.setVisibility(View.GONE);
			mInputTextView.setVisibility(View.GONE);
			mTextInputEditText.setHint("请输入地区");
			mTextInputEditText.setText(value == null ? "" : value);
			mTextInputEditText.setFilters(_InputFilters);

			if (value != null)
				mTextInputEditText.setText(value);

			// Showing the keyboard is posted with a 100 ms delay so the field can take focus after
			// layout. Calling it directly during onCreate might not raise the keyboard.
			mTextInputEditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					InputMethodUtils.showKeyboard(mTextInputEditText);
				}
			}, 100);
		}
		else if (key.equals("U_DRIVING_YEAR"))
		{
			getCenterTextView().setText("驾龄");
			mTextInputEditText.setVisibility(View.GONE);
			mIntegerInputEditText.setVisibility(View.GONE);
			mInputTextView.setVisibility(View.VISIBLE);
			mInputTextView.setText("");
			mInputTextView.setHint("请选择驾龄");

			mCommonSelectTextDialog = new CommonSelectTextDialog(this);
			List<String> _Values = new ArrayList<String>();
			// Lists the titles for codes 1 to 5, so list position p matches code p+1. The listener
			// below relies on this when it stores selectIndex + 1, for example picking the third
			// item stores 3.
			for (int i = 1; i <= 5; i++)
				_Values.add(USER_INDEX.getDrivingYearTitle(i));
			mCommonSelectTextDialog.setValues(_Values);
			mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>()
			{
				@Override
				public void onItemSelect(int position, int selectIndex, String value)
				{
					mInputTextView.setText(value);
					U_DRIVING_YEAR = selectIndex + 1;
				}
			});
			// Preselects the stored code. A missing or non-numeric VALUE leaves the field at 0,
			// and the dialog is then given the title for code 0.
			try
			{
				U_DRIVING_YEAR = Integer.parseInt(value);
			}
			catch (Exception e)
			{
			}
			mCommonSelectTextDialog.setValue(USER_INDEX.getDrivingYearTitle(U_DRIVING_YEAR));
			mInputTextView.setText(mCommonSelectTextDialog.getValue());
			mCommonSelectTextDialog.showDialog();
		}
		else if (key.equals("U_DRIVING_MILEAGE"))
		{
			getCenterTextView().setText("驾龄里程");
			mTextInputEditText.setVisibility(View.GONE);
			mIntegerInputEditText.setVisibility(View.GONE);
			mInputTextView.setVisibility(View.VISIBLE);
			mInputTextView.setText("");
			mInputTextView.setHint("请选择驾龄里程");

			mCommonSelectTextDialog = new CommonSelectTextDialog(this);
			List<String> _Values = new ArrayList<String>();
			// Same scheme as driving years, but with four choices, codes 1 to 4.
			for (int i = 1; i <= 4; i++)
				_Values.add(USER_INDEX.getDrivingMileageTitle(i));
			mCommonSelectTextDialog.setValues(_Values);
			mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>()
			{
				@Override
				public void onItemSelect(int position, int selectIndex, String value)
				{
					mInputTextView.setText(value);
					U_DRIVING_MILEAGE = selectIndex + 1;
				}
			});
			try
			{
				U_DRIVING_MILEAGE = Integer.parseInt(value);
			}
			catch (Exception e)
			{
			}
			mCommonSelectTextDialog.setValue(USER_INDEX.getDrivingMileageTitle(U_DRIVING_MILEAGE));
			mInputTextView.setText(mCommonSelectTextDialog.getValue());
			mCommonSelectTextDialog.showDialog();
		}
		else if (key.equals("UV_MILEAGE"))
		{
			getCenterTextView().setText("车辆里程");
			mTextInputEditText.setVisibility(View.GONE);
			mIntegerInputEditText.setVisibility(View.VISIBLE);
			mInputTextView.setVisibility(View.GONE);
			mIntegerInputEditText.setHint("请输入车辆里程");
			mIntegerInputEditText.setFilters(_InputFilters);

			if (value != null)
				mIntegerInputEditText.setText(value);

			mIntegerInputEditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					InputMethodUtils.showKeyboard(mIntegerInputEditText);
				}
			}, 100);
		}
		else
			throw new IllegalArgumentException("key=" + key);
	}

	/**
	 * getDataFromIntent and initView must both run before loadData, which needs the key and the
	 * bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_index_data_update);
		setTopView("", getString(R.string.common_save), true);

		getDataFromIntent();

		initView();

		loadData(key, value, length);
	}

	/**
	 * The caller sets exactly one field on the builder. This method adds the signed-in user's id
	 * and submits the request. On success, the result Intent's action carries the field that was
	 * set. Location is checked first, then a non-zero driving year, then a non-zero driving
	 * mileage. A builder with none of these throws.
	 */
	private void updateIndexMore(final Builder more)
	{
		more.setUserId(UserManager.getUserId());
		new UpdateUserIndexRequest(more).start(new RequestCallback(getContext(), R.string.common_submiting)
		{
			@Override
			public void onSucceed(Object data)
			{
				Intent _Intent = null;
				if (more.getLocation() != null)
					_Intent = new Intent(more.getLocation() + "");
				else if (more.getDrivingYear() != 0)
					_Intent = new Intent(more.getDrivingYear() + "");
				else if (more.getDrivingMileage() != 0)
					_Intent = new Intent(more.getDrivingMileage() + "");
				else
					throw new IllegalArgumentException();
				setResult(Activity.RESULT_OK, _Intent);
				finish();
			}
		});
	}

	/**
	 * Sends the new mileage for the vehicle passed in. On success it returns the mileage as the
	 * result Intent's action string, for example "12000".
	 */
	private void updateVehicleMileage(USER_VEHICLE _USER_VEHICLE, final int mileage)
	{
		UpdateVehicleMileageRequest.Builder _Builder = new UpdateVehicleMileageRequest.Builder();
		_Builder.setVehicle(_USER_VEHICLE).setMileage(mileage);

		new UpdateVehicleMileageRequest(_Builder).start(new RequestCallback(getContext(), R.string.common_submiting)
		{
			@Override
			public void onSucceed(Object data)
			{
				Intent _Intent = new Intent(mileage + "");
				setResult(Activity.RESULT_OK, _Intent);
				finish();
			}
		});
	}

	/**
	 * Save handler. For each mode it compares the new input with the original VALUE and closes
	 * without a request when they match. It refuses empty input or an unselected code with a
	 * toast.
	 */
	@Override
	protected void onRightClick()
	{
		if (key.equals("U_LOCATION"))
		{
			String _NewLocation = mTextInputEditText.getText().toString();
			// Runs before the empty check. If VALUE was null, an empty field does not match it and
			// is then rejected below.
			if (_NewLocation.equals(value))
			{
				finish();
				return;
			}

			if (_NewLocation.equals(""))
			{
				ToastUtils.show("请输入地区");
				return;
			}

			Builder _Builder = new Builder();
			_Builder.setLocation(_NewLocation);
			updateIndexMore(_Builder);
		}
		else if (key.equals("U_DRIVING_YEAR"))
		{
			if (U_DRIVING_YEAR == 0)
			{
				ToastUtils.show("请选择驾龄");
				return;
			}
			// The original value is parsed the same way as in loadData, so an unparsable VALUE
			// counts as 0. Any chosen code then differs from it and is submitted.
			int old_U_DRIVING_YEAR = 0;
			try
			{
				old_U_DRIVING_YEAR = Integer.parseInt(value);
			}
			catch (Exception e)
			{
			}
			if (old_U_DRIVING_YEAR == U_DRIVING_YEAR)
			{
				finish();
				return;
			}
			Builder _Builder = new Builder();
			_Builder.setDrivingYear(U_DRIVING_YEAR);
			updateIndexMore(_Builder);
		}
		else if (key.equals("U_DRIVING_MILEAGE"))
		{
			if (U_DRIVING_MILEAGE == 0)
			{
				ToastUtils.show("请选择驾龄里程");
				return;
			}
			int old_U_DRIVING_MILEAGE = 0;
			try
			{
				old_U_DRIVING_MILEAGE = Integer.parseInt(value);
			}
			catch (Exception e)
			{
			}
			if (old_U_DRIVING_MILEAGE == U_DRIVING_MILEAGE)
			{
				finish();
				return;
			}
			Builder _Builder = new Builder();
			_Builder.setDrivingMileage(U_DRIVING_MILEAGE);
			updateIndexMore(_Builder);
		}
		else if (key.equals("UV_MILEAGE"))
		{
			String _NewMileage = mIntegerInputEditText.getText().toString();
			if (_NewMileage.equals(value))
			{
				finish();
				return;
			}

			if (_NewMileage.equals(""))
			{
				ToastUtils.show("请输入车辆里程");
				return;
			}

			// The number field's text is parsed as an int before it is sent for the current
			// vehicle.
			updateVehicleMileage(VehicleManager.getCurrentVehicle(), Integer.parseInt(_NewMileage));
		}
		else
			throw new IllegalArgumentException("key=" + key);
	}

}
