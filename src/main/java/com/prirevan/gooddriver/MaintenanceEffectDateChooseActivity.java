/*
 * Lets the user pick a date from a DatePickerDialog, opened by tapping a row and starting on
 * today's date. The picker reports to ChooseDateSetListener. returnChosenDate sends chosenDate as
 * choose_date to the parent activity as its result and finishes that parent, so this activity
 * needs a parent.
 */
package com.prirevan.gooddriver;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class MaintenanceEffectDateChooseActivity extends BaseActivity implements View.OnClickListener
{
    
    private int year = 0;
    private int month = 0;
    private int day = 0;
    
    Date firstTime = null;
    
    private RelativeLayout chooseLayout = null;
    private TextView chooseTimeTextView = null;
    
    String chosenDate = null;
    
    DatePickerDialog.OnDateSetListener dateSetListener = new ChooseDateSetListener(this);
    
    /**
     * 将选择的日期返回给父页面
     */
    static void returnChosenDate(MaintenanceEffectDateChooseActivity activity)
    {
        Intent intent = new Intent();
        intent.putExtra("choose_date", activity.chosenDate);
        activity.getParent().setResult(RESULT_OK, intent);
        activity.getParent().finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.maintenance_effect_date_choose);
        
        chooseLayout = (RelativeLayout)findViewById(R.id.maintenance_effect_date_choose_layout);
        chooseLayout.setOnClickListener(this);
        
        chooseTimeTextView = (TextView)findViewById(R.id.maintenance_effect_date_choose_time);
        
        firstTime = MainApp.getCurrentVehicle().getR_FIRST_START_TIME();
        
        // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == chooseLayout)
        {
            // Id 1 is the only id onCreateDialog builds a dialog for; any other id yields null.
            showDialog(1);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        switch (id)
        {
            case 1:
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }
}
