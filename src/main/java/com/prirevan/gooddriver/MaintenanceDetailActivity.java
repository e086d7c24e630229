/*
 * Shows one saved maintenance record that arrives as a Serializable extra keyed by USER_MAINTAIN's
 * class name. onCreate copies the record's fields into the views, with grid adapters backed by the
 * items and pictures lists. The modify view passes the same record on to MaintenanceEditActivity
 * and closes this screen, and tapping a picture opens PictureScanActivity with every picture's
 * path.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.grid.MaintenanceItemGridAdapter;
import com.prirevan.gooddriver.main.adapter.grid.MaintenanceRecordPictureGridAdapter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;

import java.util.ArrayList;

public final class MaintenanceDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView titleText = null;
    private ImageButton backButton = null;
    private TextView modifyText = null;
    private TextView mileageText = null;
    private LinearLayout nextMileageLayout = null;
    private TextView nextMileageText = null;
    private TextView timeText = null;
    private TextView costText = null;
    private TextView pictureCountText = null;
    private TextView shop4sText = null;
    private GridView itemGrid = null;
    private MaintenanceItemGridAdapter itemAdapter = null;
    private ArrayList<String> items = null;
    private TextView noteText = null;
    private GridView pictureGrid = null;
    private MaintenanceRecordPictureGridAdapter pictureAdapter = null;
    private ArrayList<USER_MAINTAIN_UPLOAD> pictures = null;

    /**
     * The record being shown, kept so that both the modify action and picture taps work from the
     * same data onCreate displayed.
     */
    private USER_MAINTAIN maintain = null;

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == modifyText) {
            // When UserUtils.isProUser() is true, only a toast is shown and the edit screen is not
            // opened.
            if (UserUtils.isProUser()) {
                ToastUtils.show();
                return;
            }

            Intent intent = new Intent(this, MaintenanceEditActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same class-name key this activity reads in onCreate.
            bundle.putSerializable(USER_MAINTAIN.class.getName(), maintain);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity(this, intent);
            // Finishing removes this screen, so leaving the edit screen does not return to this
            // record.
            finish();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maintenance_detail);

        titleText = (TextView) findViewById(R.id.maintenance_detail_title_tv);
        backButton = (ImageButton) findViewById(R.id.maintenance_detail_back_ib);
        backButton.setOnClickListener(this);
        modifyText = (TextView) findViewById(R.id.maintenance_detail_modify_tv);
        modifyText.setOnClickListener(this);

        mileageText = (TextView) findViewById(R.id.maintenance_detail_mileage_tv);
        nextMileageLayout = (LinearLayout) findViewById(R.id.maintenance_detail_next_mileage_ll);
        nextMileageText = (TextView) findViewById(R.id.maintenance_detail_next_mileage_tv);
        timeText = (TextView) findViewById(R.id.maintenance_detail_time_tv);
        costText = (TextView) findViewById(R.id.maintenance_detail_cost_tv);
        pictureCountText = (TextView) findViewById(R.id.maintenance_detail_picture_count_tv);
        noteText = (TextView) findViewById(R.id.maintenance_detail_note_tv);
        shop4sText = (TextView) findViewById(R.id.maintenance_detail_shop4s_tv);
        itemGrid = (GridView) findViewById(R.id.maintenance_detail_item_gv);
        pictureGrid = (GridView) findViewById(R.id.maintenance_detail_picture_gv);
        pictureGrid.setOnItemClickListener(this);

        items = new ArrayList<>();
        itemAdapter = new MaintenanceItemGridAdapter(this, items);
        itemGrid.setAdapter(itemAdapter);
        pictures = new ArrayList<>();
        pictureAdapter = new MaintenanceRecordPictureGridAdapter(this, pictures);
        pictureGrid.setAdapter(pictureAdapter);

        Intent intent = getIntent();
        // The extra is required: the record is used right away with no null check.
        maintain = (USER_MAINTAIN) intent.getSerializableExtra(USER_MAINTAIN.class.getName());
        USER_MAINTAIN item = maintain;

        titleText.setText(item.getUM_MILE() + "公里保养");

        mileageText.setText(item.getUM_MILE() + "公里保养");

        // A next mileage of 0 is treated as none and hides its row.
        if (item.getUM_NEXT_MILE() != 0) {
            nextMileageLayout.setVisibility(View.VISIBLE);
            nextMileageText.setText(item.getUM_NEXT_MILE() + "公里");
        } else {
            nextMileageLayout.setVisibility(View.GONE);
        }

        // Type 1 and type 2 each get their own icon, and any other value, 0 included, gets the
        // normal icon.
        switch (item.getUM_INSERT_TYPE()) {
            case 1:
                mileageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maintenance_type_first, 0);
                break;
            case 2:
                mileageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maintenance_type_second, 0);
                break;
            default:
                mileageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maintenance_type_normal, 0);
                break;
        }

        timeText.setText(DateUtils.formatDate(item.getUM_MAINTAIN_TIME(), "yyyy-MM-dd"));
        costText.setText(item.getUM_COST() + "元");

        String remark = item.getUM_REMARK();
        // An empty or missing remark is shown as a fixed placeholder text instead.
        noteText.setText(StringUtils.isEmpty(remark) ? "无" : remark);

        ArrayList<String> temps = StringUtils.toList(item.getUM_ITMES());
        // The item grid is filled only when the split list is non-null and non-empty; otherwise it
        // stays empty.
        if (temps != null && (temps.size() != 0)) {
            items.clear();
            items.addAll(temps);
            itemAdapter.notifyDataSetChanged();
        }

        ArrayList<USER_MAINTAIN_UPLOAD> upload = item.getUSER_MAINTAIN_UPLOADs();
        int pictureSize = 0;
        if (upload != null) {
            pictureSize = upload.size();
            pictures.clear();
            pictures.addAll(upload);
            pictureAdapter.notifyDataSetChanged();
        }

        // The count is hidden both when the upload list is null and when it is empty.
        if (pictureSize == 0) {
            pictureCountText.setVisibility(View.GONE);
        } else {
            pictureCountText.setVisibility(View.VISIBLE);
            pictureCountText.setText(pictureSize + "");
        }

        // The shop row shows only when the record has a SHOP4S object.
        if (item.getSHOP4S() == null) {
            shop4sText.setVisibility(View.GONE);
        } else {
            shop4sText.setVisibility(View.VISIBLE);
            shop4sText.setText(item.getSHOP4S().getS_NAME() + "");
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is built from the record's uploads rather than the grid's list, which onCreate
        // copied from the same uploads. Because the grid has items only when those uploads were
        // non-null, the loop has a list to read.
        ArrayList<String> array = new ArrayList<>();
        for (USER_MAINTAIN_UPLOAD temp : maintain.getUSER_MAINTAIN_UPLOADs()) {
            String picture = temp.getUMU_LOCATION();
            // A location containing "sdcard" in any case is used in lower case, so "/SDCard/a.jpg"
            // becomes "/sdcard/a.jpg". A null location, or one without that text, falls back to
            // UMU_PICTURE.
            if (picture == null || !picture.toLowerCase().contains("sdcard")) {
                picture = temp.getUMU_PICTURE();
            } else {
                picture = picture.toLowerCase();
            }

            array.add(picture);
        }
        if (array.isEmpty())
            return;

        Intent intent = new Intent(this, PictureScanActivity.class);
        intent.putStringArrayListExtra("COMMON_LIST", array);
        // The tapped position becomes the starting index, and PATH is always "maintenance/".
        intent.putExtra("INDEX", position);
        intent.putExtra("PATH", "maintenance/");
        ActivityLauncher.startActivity(this, intent);
    }

}
