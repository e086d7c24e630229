/*
 * Builds a new maintenance record from a form and hands it to MaintenanceAddTask for submission.
 * onCreate wires each row to its dialog and seeds three lists: selectedItems, shown by the item
 * grid; pictures, shown by the picture grid and kept ending in a camera placeholder; and
 * galleryPaths. Dialog callbacks, onDataItemClick and onActivityResult fill those lists and the
 * row texts. Tapping the save view reads the texts back, checks them in a fixed order and turns
 * them into a USER_MAINTAIN, with the placeholder stripped from the pictures.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.common.PopDataProvider;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.grid.MaintenanceItemGridAdapter;
import com.prirevan.gooddriver.main.adapter.grid.MaintenancePictureGridAdapter;
import com.prirevan.gooddriver.main.view.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.main.view.dialog.DatePickerView;
import com.prirevan.gooddriver.main.view.dialog.PictureDialog;
import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.model.local.PopData;
import com.prirevan.gooddriver.task.MaintenanceAddTask;

import java.util.ArrayList;
import java.util.Date;

public class MaintenanceAddActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopDataDialog.OnDataItemClickListener {
    /**
     * Request codes matched in onActivityResult. A camera result is read from cameraUri, while a
     * gallery result is read from the returned intent's data.
     */
    private final int REQUEST_CODE_CAMERA = 10;
    private final int REQUEST_CODE_GALLERY = 11;

    /**
     * Tags passed to the input dialogs. As used in onClick, 1 marks the mileage request, 2 the
     * cost request and 3 the next-mileage request.
     */
    private final int CHOICE_FIRST = 1, CHOICE_SECOND = CHOICE_FIRST + 1, CHOICE_THIRD = CHOICE_SECOND + 1;

    private ImageButton backButton = null;
    TextView saveText = null;

    RelativeLayout mileageLayout = null;
    TextView mileageText = null;
    RelativeLayout timeLayout = null;
    private TextView timeText = null;
    RelativeLayout costLayout = null;
    TextView costText = null;
    LinearLayout itemLayout = null;
    private GridView itemGrid = null;
    RelativeLayout typeLayout = null;
    private TextView typeText = null;
    RelativeLayout nextMileageLayout = null;
    TextView nextMileageText = null;

    EditText noteEdit = null;
    GridView pictureGrid = null;

    private DatePickerView timeDialog = null;
    private PopDataDialog itemDialog = null, typeDialog = null;
    private PictureDialog pictureDialog = null;
    private CommonIntegerInputDialog mileageDialog = null;
    private CommonFloatInputDialog costDialog = null;

    /**
     * Titles of the picked maintenance items, in pick order. The same list instance is given to
     * itemAdapter, so a notifyDataSetChanged call shows any edit.
     */
    private ArrayList<String> selectedItems = null;
    private MaintenanceItemGridAdapter itemAdapter = null;

    /**
     * Pictures shown in the grid. The last entry is the camera placeholder and real pictures are
     * inserted before it.
     */
    private ArrayList<USER_MAINTAIN_UPLOAD> pictures = null;
    /**
     * Paths picked from the gallery, checked on removal so those files are not deleted.
     */
    private ArrayList<String> galleryPaths = new ArrayList<String>();
    private MaintenancePictureGridAdapter pictureAdapter = null;

    // Locks the form and shows the progress view while submitting
    void setViewsEnabled(boolean enabled) {
        saveText.setEnabled(enabled);
        mileageLayout.setEnabled(enabled);
        timeLayout.setEnabled(enabled);
        costLayout.setEnabled(enabled);
        itemLayout.setEnabled(enabled);
        nextMileageLayout.setEnabled(enabled);
        typeLayout.setEnabled(enabled);
        noteEdit.setEnabled(enabled);
        pictureGrid.setEnabled(enabled);
        if (enabled) {
            hideLoading();
        } else {
            showProgressView(R.string.common_submit);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == saveText) {
            // Every value comes from the text of its row as the dialogs left it, so the strings
            // are parsed here rather than kept in typed fields.
            String sMileage = mileageText.getText().toString();
            String sNextMileage = nextMileageText.getText().toString();
            // DatePickerView was built with timeText, so the chosen date is read back from that
            // text using the same pattern.
            Date oDate = DateUtils.parseDateWithPattern(timeText.getText().toString(), "yyyy-MM-dd");
            String sCost = costText.getText().toString();
            String sNote = noteEdit.getText().toString();

            // The checks run in order, and the first that fails shows a toast and reopens that
            // row's dialog through onClick, so nothing is submitted. An empty mileage wins over
            // every later check.
            if (sMileage.equals("")) {
                ToastUtils.show("请输入保养里程");
                onClick(mileageLayout);
            } else if (nextMileageLayout.getVisibility() == View.VISIBLE && sNextMileage.equals("")) {
                ToastUtils.show("请输入下次更换机油里程");
                onClick(nextMileageLayout);
            } else if (nextMileageLayout.getVisibility() == View.VISIBLE && Integer.parseInt(sMileage) >= Integer.parseInt(sNextMileage)) {
                ToastUtils.show("下次保养里程需大于本次保养里程");
                onClick(nextMileageLayout);
            } else if (sCost.equals("")) {
                ToastUtils.show("请输入费用");
                onClick(costLayout);
            } else {
                USER_MAINTAIN user_maintain = new USER_MAINTAIN();

                user_maintain.setUM_MILE(Integer.parseInt(sMileage));
                // The next mileage is set only while its row is visible, which onDataItemClick
                // ties to the first maintenance item being selected.
                if (nextMileageLayout.getVisibility() == View.VISIBLE)
                    user_maintain.setUM_NEXT_MILE(Integer.parseInt(sNextMileage));
                user_maintain.setUM_MAINTAIN_TIME(oDate);
                user_maintain.setUM_COST(Float.parseFloat(sCost));

                // Selected items are joined in MaintainConstants.MAINTAIN_ITEMS order, not the order they
                // were picked. With ITEMS {A,B,C} and selection [C,A] this gives "A,C". With
                // nothing selected it stays null.
                String sItems = null;
                for (int i = 0; i < MaintainConstants.MAINTAIN_ITEMS.length; i++) {
                    if (selectedItems.contains(MaintainConstants.MAINTAIN_ITEMS[i])) {
                        if (sItems == null)
                            sItems = MaintainConstants.MAINTAIN_ITEMS[i] + "";
                        else
                            sItems += "," + MaintainConstants.MAINTAIN_ITEMS[i];
                    }
                }
                user_maintain.setUM_ITMES(sItems);
                user_maintain.setUM_REMARK(sNote);

                user_maintain.setU_ID(UserUtils.getUserId());
                user_maintain.setUV_ID(MainApp.getCurrentVehicle().getUV_ID());

                // The type id is the index of the displayed title in MaintainConstants.MAINTAIN_TYPES. It
                // falls back to 0 when no title matches.
                String sType = typeText.getText().toString();
                int typeId = 0;
                for (int i = 0; i < MaintainConstants.MAINTAIN_TYPES.length; i++) {
                    if (MaintainConstants.MAINTAIN_TYPES[i].equals(sType)) {
                        typeId = i;
                        break;
                    }
                }
                user_maintain.setUM_INSERT_TYPE(typeId);

                // ArrayList.clone copies only the list, so removing the last entry (the
                // placeholder) from the copy leaves the grid's own list and its placeholder in
                // place.
                ArrayList<USER_MAINTAIN_UPLOAD> temppictures = (ArrayList<USER_MAINTAIN_UPLOAD>) pictures.clone();
                temppictures.remove(temppictures.size() - 1);
                user_maintain.setUSER_MAINTAIN_UPLOADs(temppictures);

                // The outcome is delivered to MaintainSubmitListener, which is handed this
                // activity.
                new MaintenanceAddTask(user_maintain, new MaintainSubmitListener(this)).start();
            }
        } else if (v == mileageLayout) {// 修改里程
            // The mileage dialog is also reused for the next-mileage row further down, told apart
            // only by CHOICE_FIRST versus CHOICE_THIRD.
            mileageDialog.showDialog(CHOICE_FIRST, 8, "里程", "里程(公里)", Integer.MAX_VALUE);
        } else if (v == timeLayout) {// 选择时间
            timeDialog.showDialog();
        } else if (v == costLayout) {// 修改费用
            costDialog.showDialog(CHOICE_SECOND, 8, "费用", "费用(元)", Float.MAX_VALUE);
        } else if (v == itemLayout) {// 修改保养项目
            itemDialog.showDialog();
        } else if (v == nextMileageLayout) {// 修改下次机油里程
            mileageDialog.showDialog(CHOICE_THIRD, 8, "里程", "里程(公里)", Integer.MAX_VALUE);
        } else if (v == typeLayout) {// 修改保养种类
            typeDialog.showDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maintenance_add);

        backButton = (ImageButton) findViewById(R.id.maintenance_add_back_ib);
        backButton.setOnClickListener(this);
        saveText = (TextView) findViewById(R.id.maintenance_add_save_tv);
        saveText.setOnClickListener(this);

        mileageLayout = (RelativeLayout) findViewById(R.id.maintenance_add_mileage_rl);
        mileageLayout.setOnClickListener(this);
        mileageText = (TextView) findViewById(R.id.maintenance_add_mileage_tv);
        timeLayout = (RelativeLayout) findViewById(R.id.maintenance_add_time_rl);
        timeLayout.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.maintenance_add_time_tv);
        costLayout = (RelativeLayout) findViewById(R.id.maintenance_add_cost_rl);
        costLayout.setOnClickListener(this);
        costText = (TextView) findViewById(R.id.maintenance_add_cost_tv);
        itemLayout = (LinearLayout) findViewById(R.id.maintenance_add_item_ll);
        itemLayout.setOnClickListener(this);
        itemGrid = (GridView) findViewById(R.id.maintenance_add_item_gv);
        typeLayout = (RelativeLayout) findViewById(R.id.maintenance_add_type_rl);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.maintenance_add_type_tv);
        nextMileageLayout = (RelativeLayout) findViewById(R.id.maintenance_add_next_mileage_rl);
        nextMileageLayout.setOnClickListener(this);
        // The next-mileage row starts hidden until the first maintenance item is selected.
        nextMileageLayout.setVisibility(View.GONE);
        nextMileageText = (TextView) findViewById(R.id.maintenance_add_next_mileage_tv);

        noteEdit = (EditText) findViewById(R.id.maintenance_add_note_et);

        pictureGrid = (GridView) findViewById(R.id.maintenance_add_picture_gv);
        pictureGrid.setOnItemClickListener(this);
        pictureGrid.setOnItemLongClickListener(this);

        pictureDialog = new PictureDialog(this, new PictureSelectListener(this),
                "添加保养图片");

        // The picker is given timeText, which it fills with the chosen date.
        timeDialog = new DatePickerView(timeText);

        // Both pop dialogs report to onDataItemClick, which tells them apart by reference.
        itemDialog = new PopDataDialog(this, false, this);
        typeDialog = new PopDataDialog(this, true, this);

        mileageDialog = new CommonIntegerInputDialog(this);
        mileageDialog.setOnSureClickListener(new MileageSureListener(this));
        costDialog = new CommonFloatInputDialog(this);
        costDialog.setOnSureClickListener(new CostSureListener(this));

        ArrayList<PopData> l1 = PopDataProvider.getMaintainItems();
        itemDialog.setData(l1);
        ArrayList<PopData> l2 = PopDataProvider.getMaintainTypes();
        // The first maintenance type starts selected and shown, so typeText always holds a title
        // from the provider list before the user touches it.
        PopData day = l2.get(0);
        day.setSelected(true);
        typeText.setText(day.getTitle());
        typeDialog.setData(l2);

        selectedItems = new ArrayList<String>();
        itemAdapter = new MaintenanceItemGridAdapter(this, selectedItems);
        itemGrid.setAdapter(itemAdapter);

        // The grid starts with only the placeholder entry, whose picture value is the
        // "camera_default" marker.
        pictures = new ArrayList<USER_MAINTAIN_UPLOAD>();
        USER_MAINTAIN_UPLOAD camera = new USER_MAINTAIN_UPLOAD();
        camera.setUMU_PICTURE("camera_default");
        pictures.add(camera);
        pictureAdapter = new MaintenancePictureGridAdapter(this, pictures);
        pictureGrid.setAdapter(pictureAdapter);
    }

    @Override
    public void onDataItemClick(PopDataDialog dialog, int position, PopData item) {
        if (dialog == itemDialog) {
            boolean selected = item.isSelected();
            // Position 0 of the item list also controls whether the next-mileage row shows.
            // Deselecting it hides the row, and save then ignores any value left in it.
            if (position == 0)
                nextMileageLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The item's selected flag is read as the dialog reports it. Removal is by title, so
            // it drops the first matching entry.
            if (selected)
                selectedItems.add(item.getTitle());
            else
                selectedItems.remove(item.getTitle());
            itemAdapter.notifyDataSetChanged();
        } else if (dialog == typeDialog)
            typeText.setText(item.getTitle());
    }

    /**
     * Inserts at size minus one, just before the placeholder. From [camera], adding p1 gives [p1,
     * camera] and then p2 gives [p1, p2, camera]. New pictures carry their local path as both
     * picture and location and are marked as not uploaded.
     */
    private void addPicture(String sPath) {
        USER_MAINTAIN_UPLOAD picture = new USER_MAINTAIN_UPLOAD();
        picture.setUMU_PICTURE(sPath);
        picture.setUMU_LOCATION(sPath);
        picture.setUMU_IS_UPLOAD(false);
        pictures.add(pictures.size() - 1, picture);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * URI of the pending camera capture. It must be set before the camera result arrives, because
     * onActivityResult reads it.
     */
    Uri cameraUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and both request codes require the SD card to
        // be available.
        if (resultCode == Activity.RESULT_OK) {
            if (AboutTextProvider.isSdCardAvailable()) {
                if (requestCode == REQUEST_CODE_CAMERA) {// 启动相机
                    if (cameraUri != null) {
                        addPicture(cameraUri.getPath());
                        // Cleared after use, so a later camera result with no new URI adds
                        // nothing.
                        cameraUri = null;
                    }
                } else if (requestCode == REQUEST_CODE_GALLERY) {// 启动相册
                    // Resolves the gallery URI to a file path through the media DATA column. It
                    // falls back to the URI's own path when the query returns null, no DATA column or no rows.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    String sPath;
                    try {
                        int column = cursor != null ? cursor.getColumnIndex(Media.DATA) : -1;
                        if (column >= 0 && cursor.moveToNext())
                            sPath = cursor.getString(column);
                        else
                            sPath = uri.getPath();
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                    // Recorded before adding, so a later long press keeps the gallery file on
                    // disk.
                    galleryPaths.add(sPath);
                    addPicture(sPath);
                }
            } else {
                ToastUtils.show("SD卡不可用");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == pictureGrid) {
            // Only the placeholder, always at the last position, opens the picture source dialog,
            // and taps on real pictures do nothing.
            if (position == pictures.size() - 1) {
                pictureDialog.showDialog();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press removes a real picture and deletes its local file unless it was picked
        // from the gallery. The placeholder cannot
        // be removed, and returning false leaves that long press unconsumed.
        if (position != pictures.size() - 1) {
            USER_MAINTAIN_UPLOAD remove = pictures.remove(position);
            // Files not in galleryPaths, such as camera captures, are deleted from disk once
            // removed from the list.
            if (!galleryPaths.contains(remove.getUMU_LOCATION()))
                AboutTextProvider.deleteFile(remove.getUMU_LOCATION());
            pictureAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

}
