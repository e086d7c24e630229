/*
 * Lets the user edit the current vehicle's mileage: onCreate shows the value from the VALUE extra
 * rounded to a whole number, and save sends the typed number for the vehicle from
 * MainApp.getCurrentVehicle through a background task.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleMileageUpdateTask;

public class VehicleMileageUpdateActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton = null;
    private EditText valueEdit = null;
    TextView saveText = null;

    /**
     * Read from the VALUE float extra, 0 when absent; only used to fill the edit field.
     */
    private float mileage = 0;// 里程

    @Override
    public void onClick(View v) {
        if (v == this.backButton) {
            finish();
        } else if (v == this.saveText) {
            USER_VEHICLE uv = MainApp.getCurrentVehicle();
            // 里程
            int value = Integer.parseInt(this.valueEdit.getText().toString());
            new VehicleMileageUpdateTask(uv, value, new MileageUpdateCallback(this, value)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_mileage_update);

        this.backButton = (ImageButton) findViewById(R.id.vehicle_mileage_update_back_ib);
        this.backButton.setOnClickListener(this);
        this.saveText = (TextView) findViewById(R.id.vehicle_mileage_update_save_tv);
        this.saveText.setOnClickListener(this);

        this.valueEdit = (EditText) findViewById(R.id.vehicle_mileage_update_et);
        this.valueEdit.addTextChangedListener(new OnTextChangedListenerAdapter(this.saveText, this.valueEdit));

        this.mileage = getIntent().getFloatExtra("VALUE", 0);
        // Rounded to the nearest whole number for display, e.g. 12345.6 is shown as 12346.
        this.valueEdit.setText(String.valueOf(Math.round(this.mileage)));
    }
}
