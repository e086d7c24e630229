/*
 * Collects a vehicle brand, series, model and displacement from four text fields and uploads them
 * as one feedback record. The submit handler checks the fields in a fixed order and stops at the
 * first empty one. When all four are filled, it joins them into a labelled string and starts an
 * upload task with a callback that receives this activity. setInputEnabled locks or unlocks the
 * whole form around that upload.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.FEEDBACK;
import com.prirevan.gooddriver.task.SettingFeedbackUploadTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleDictFeedBackActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton	backButton	= null;
	
	/**
	 * These widgets are package-visible rather than private, so other classes in the package can
	 * reach them through the activity.
	 */
	EditText			brandEt			= null;
	EditText			seriesEt			= null;
	EditText			modelEt			= null;
	EditText			displacementEt	= null;
	Button				submitBt			= null;
	
	// Locks the form and shows progress while submitting
	void setInputEnabled(boolean enabled)
	{
		brandEt.setEnabled(enabled);
		seriesEt.setEnabled(enabled);
		modelEt.setEnabled(enabled);
		displacementEt.setEnabled(enabled);
		submitBt.setEnabled(enabled);
		// Passing false also swaps in the progress view; a later call with true is needed to
		// remove it.
		if (enabled)
			hideLoading();
		else
			showProgressView(R.string.common_submit);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == submitBt)
		{
			String brand = brandEt.getText().toString();
			String series = seriesEt.getText().toString();
			String model = modelEt.getText().toString();
			String displacement = displacementEt.getText().toString();
			
			// The check is for an exactly empty string, so whitespace-only input passes. The order
			// brand, series, model, displacement decides which field gets the toast and the
			// keyboard when several are empty.
			if (brand.equals(""))
			{
				ToastUtils.show("请填写品牌");
				KeyboardUtil.showSoftInput(this, brandEt);
			} else if (series.equals(""))
			{
				ToastUtils.show("请填写车系");
				KeyboardUtil.showSoftInput(this, seriesEt);
			} else if (model.equals(""))
			{
				ToastUtils.show("请填写车型");
				KeyboardUtil.showSoftInput(this, modelEt);
			} else if (displacement.equals(""))
			{
				ToastUtils.show("请填写排量");
				KeyboardUtil.showSoftInput(this, displacementEt);
			} else
			{
				// For example, brand "A", series "B", model "C" and displacement "1.6" give
				// "品牌:A,车系:B,车型:C,排量:1.6".
				String content = "品牌:" + brand + ",车系:" + series + ",车型:" + model + ",排量:" + displacement;
				
				FEEDBACK feedback = new FEEDBACK();
				feedback.setU_ID(UserUtils.getUserId());
				feedback.setFB_CONTENT(content);
				feedback.setFB_TYPE(1);
				
				new SettingFeedbackUploadTask(feedback, new FeedbackCallback(this)).start();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Called before setContentView, so the keyboard is hidden when the screen opens.
		KeyboardUtil.hideSoftInput(this);
		
		setContentView(R.layout.vehicle_dict_feedback);
		
		backButton = (ImageButton) findViewById(R.id.vehicle_dict_feedback_back_ib);
		backButton.setOnClickListener(this);
		
		brandEt = (EditText) findViewById(R.id.vehicle_dict_feedback_brand_et);
		seriesEt = (EditText) findViewById(R.id.vehicle_dict_feedback_series_et);
		modelEt = (EditText) findViewById(R.id.vehicle_dict_feedback_model_et);
		displacementEt = (EditText) findViewById(R.id.vehicle_dict_feedback_displacement_et);
		
		submitBt = (Button) findViewById(R.id.vehicle_dict_feedback_submit_bt);
		submitBt.setOnClickListener(this);
	}
}
