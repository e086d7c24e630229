/*
 * Edits an existing maintenance record passed in the launching Intent. onCreate wires the views
 * and dialogs, then loadMaintain fills the form and preselects the record's items and type in the
 * two pop dialogs. The picture grid's backing list keeps a marker entry last; new pictures are
 * inserted before it, a click on it opens the picture source dialog, and a long-press on any other
 * entry moves that entry into deletedUploads. Saving validates the fields, builds a new
 * USER_MAINTAIN carrying the original record id, and hands it to MaintenanceUpdateTask, while
 * delete asks for confirmation before MaintenanceDeleteTask runs. The static helpers take the
 * activity explicitly; they toggle the form during a submit, delete removed uploads and delete the
 * record.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.common.PopDataProvider;
import com.prirevan.gooddriver.common.UserUtils;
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
import com.prirevan.gooddriver.task.MaintenanceDeleteTask;
import com.prirevan.gooddriver.task.MaintenanceUpdateTask;
import com.prirevan.gooddriver.task.MaintenanceUploadDeleteTask;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;

public class MaintenanceEditActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopDataDialog.OnDataItemClickListener
{
    /**
     * Request codes compared in onActivityResult to tell a camera capture from an album pick.
     */
    private final int cameraRequestCode = 10; // 拍照
    private final int albumRequestCode = 11; // 本地相册选择
    /**
     * Passed as the first argument to the input dialogs' showDialog; mileage and next mileage
     * share integerInputDialog, so this id is the only argument that differs between those two
     * calls.
     */
    private final int mileageDialogId = 1; // 1里程
    private final int costDialogId = 2; // 2费用
    private final int nextMileageDialogId = 3; // 3下次里程
    
    private ImageButton backButton = null; // 返回按钮
    TextView saveTextView = null; // 保存按钮
    
    RelativeLayout mileageLayout = null;// 里程
    TextView mileageTextView = null; // 里程值文本
    
    RelativeLayout timeLayout = null; // 时间
    private TextView timeTextView = null; // 时间值文本
    
    RelativeLayout costLayout = null; // 费用
    TextView costTextView = null; // 费用值文本
    
    LinearLayout itemLayout = null; // 项目选择按钮
    private GridView itemGridView = null; // 选中的项目列表
    
    RelativeLayout typeLayout = null; // 保养类型
    private TextView typeTextView = null; // 保养类型文本
    
    RelativeLayout nextMileageLayout = null; // 下次里程
    TextView nextMileageTextView = null; // 下次里程值文本
    
    EditText noteEditText = null; // 备注编辑框
    
    GridView pictureGridView = null; // 图片列表
    Button deleteButton; // 删除按钮
    
    private DatePickerView datePickerView = null; // 时间选择dlg
    private PopDataDialog itemPopDialog = null; // 项目选择dlg
    private PopDataDialog typePopDialog = null; // 保养类型选择dlg
    private PictureDialog pictureDialog = null; // 图片添加方式选择
    private CommonIntegerInputDialog integerInputDialog = null; // int 输入框dialig
    private CommonFloatInputDialog floatInputDialog = null; // float 输入框dialig
    
    /**
     * Record read from the Intent in loadMaintain; on save only its UM_ID is reused, and every
     * other saved field is rebuilt from the views.
     */
    USER_MAINTAIN maintain = null;
    /**
     * Pictures removed by long-press; deleteRemovedUploads sends them with the record id to
     * MaintenanceUploadDeleteTask and does nothing while this list is empty.
     */
    ArrayList<USER_MAINTAIN_UPLOAD> deletedUploads = null; // 删除了的图片
    
    /**
     * Titles of the selected items shown in the item grid, kept in step with the item dialog by
     * onDataItemClick and joined into UM_ITMES on save.
     */
    private ArrayList<String> itemNames = null;
    private MaintenanceItemGridAdapter itemAdapter = null;
    /**
     * Backing list of the picture grid whose last element is the camera marker, so real pictures
     * sit at indices 0 to size()-2.
     */
    private ArrayList<USER_MAINTAIN_UPLOAD> uploads = null;
    private MaintenancePictureGridAdapter pictureAdapter = null;
    
    /**
     * Read and then cleared in onActivityResult after a camera capture; no picture is added while
     * it is null.
     */
    Uri cameraUri = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.maintenance_edit);
		
		backButton = (ImageButton)findViewById(R.id.maintenance_edit_back_ib);
		backButton.setOnClickListener(this);
		
		saveTextView = (TextView)findViewById(R.id.maintenance_edit_save_tv);
		saveTextView.setOnClickListener(this);
		
		mileageLayout = (RelativeLayout)findViewById(R.id.maintenance_edit_mileage_rl);
		mileageLayout.setOnClickListener(this);
		mileageTextView = (TextView)findViewById(R.id.maintenance_edit_mileage_tv);
		
		timeLayout = (RelativeLayout)findViewById(R.id.maintenance_edit_time_rl);
		timeLayout.setOnClickListener(this);
		timeTextView = (TextView)findViewById(R.id.maintenance_edit_time_tv);
		
		costLayout = (RelativeLayout)findViewById(R.id.maintenance_edit_cost_rl);
		costLayout.setOnClickListener(this);
		costTextView = (TextView)findViewById(R.id.maintenance_edit_cost_tv);
		
		itemLayout = (LinearLayout)findViewById(R.id.maintenance_edit_item_ll);
		itemLayout.setOnClickListener(this);
		itemGridView = (GridView)findViewById(R.id.maintenance_edit_item_gv);
		
		typeLayout = (RelativeLayout)findViewById(R.id.maintenance_edit_type_rl);
		typeLayout.setOnClickListener(this);
		typeTextView = (TextView)findViewById(R.id.maintenance_edit_type_tv);
		
		nextMileageLayout = (RelativeLayout)findViewById(R.id.maintenance_edit_next_mileage_rl);
		nextMileageLayout.setOnClickListener(this);
		// loadMaintain shows this row when the record has a next mileage, and onDataItemClick
		// toggles it with the first item.
		nextMileageLayout.setVisibility(View.GONE);
		nextMileageTextView = (TextView)findViewById(R.id.maintenance_edit_next_mileage_tv); // 默认是隐藏的
		
		noteEditText = (EditText)findViewById(R.id.maintenance_edit_note_et);
		
		pictureGridView = (GridView)findViewById(R.id.maintenance_edit_picture_gv);
		pictureGridView.setOnItemClickListener(this);
		pictureGridView.setOnItemLongClickListener(this);
		deleteButton = (Button) findViewById(R.id.maintenance_edit_delete_bt);
		deleteButton.setOnClickListener(this);
		
		pictureDialog = new PictureDialog(this, new PictureSelectCallback(this), "添加保养图片");
		
		// The date picker writes into timeTextView; save reads the date back from that text with
		// the yyyy-MM-dd pattern.
		datePickerView = new DatePickerView(timeTextView);
        // Both pop dialogs report to onDataItemClick, which tells them apart by identity.
        itemPopDialog = new PopDataDialog(this, false, this);
        typePopDialog = new PopDataDialog(this, true, this);
        
        integerInputDialog = new CommonIntegerInputDialog(this);
        integerInputDialog.setOnSureClickListener(new IntegerInputSureListener(this));
        
        floatInputDialog = new CommonFloatInputDialog(this);
        floatInputDialog.setOnSureClickListener(new FloatInputSureListener(this));
        
        deletedUploads = new ArrayList<USER_MAINTAIN_UPLOAD>();
        
        itemNames = new ArrayList<String>();
        itemAdapter = new MaintenanceItemGridAdapter(this, itemNames);
        itemGridView.setAdapter(itemAdapter);
        
        uploads = new ArrayList<USER_MAINTAIN_UPLOAD>();
        // The marker is added before any real picture, so later inserts at size()-1 keep it last.
        USER_MAINTAIN_UPLOAD uploadItem = new USER_MAINTAIN_UPLOAD();
        uploadItem.setUMU_PICTURE("camera_default"); // 默认最后一项是相机按钮，需要做一个标记
        uploads.add(uploadItem); 
        pictureAdapter = new MaintenancePictureGridAdapter(this, uploads);
        pictureGridView.setAdapter(pictureAdapter);
        
        // Must run after the adapters and dialogs above exist, because it fills them.
        loadMaintain();
	}

	/**
	 * 加载需要编辑的保养记录
	 */
	private void loadMaintain()
	{
		// The record must be passed as a Serializable extra keyed by USER_MAINTAIN's class name;
		// every line below reads from it.
		maintain = (USER_MAINTAIN) getIntent().getSerializableExtra(USER_MAINTAIN.class.getName());
		
		mileageTextView.setText(StringUtils.formatNumber((double) maintain.getUM_MILE()));
		datePickerView.setDate(maintain.getUM_MAINTAIN_TIME());
		costTextView.setText(String.valueOf(maintain.getUM_COST()));
		
		ArrayList<String> items = StringUtils.toList(maintain.getUM_ITMES());
		if (items != null && items.size() != 0)
		{
			itemNames.addAll(items);
			itemAdapter.notifyDataSetChanged();
		}
		
		// A next mileage of 0 means none was set, so the row stays hidden and save does not set
		// UM_NEXT_MILE.
		if (maintain.getUM_NEXT_MILE() == 0)
			nextMileageLayout.setVisibility(View.GONE);
		else
		{
			nextMileageLayout.setVisibility(View.VISIBLE);
			nextMileageTextView.setText(Integer.toString(maintain.getUM_NEXT_MILE()));
		}

		String note = maintain.getUM_REMARK();
		if (!StringUtils.isEmpty(note))
			noteEditText.setText(note);
		
		// Marks each saved item as selected by exact title match, so the item dialog opens showing
		// the current choices.
		ArrayList<PopData> itemsPopDatas = PopDataProvider.getMaintainItems();
		if (items != null)
		{
			for (String item : items)
			{
				for (PopData itemsPopData : itemsPopDatas)
				{
					if (itemsPopData.getTitle().equals(item))
					{
						itemsPopData.setSelected(true);
						break;
					}
				}
			}
		}
		itemPopDialog.setData(itemsPopDatas);
		
		// UM_INSERT_TYPE is used as an index into the type list: type 1 selects the second entry
		// and shows its title, while a value outside the list selects nothing and leaves the text
		// unchanged.
		ArrayList<PopData> typesPopDatas = PopDataProvider.getMaintainTypes();
		for (int i = 0; i < typesPopDatas.size(); i++)
		{
			typesPopDatas.get(i).setSelected(maintain.getUM_INSERT_TYPE() == i);
			if (maintain.getUM_INSERT_TYPE() == i)
			{
				typeTextView.setText(typesPopDatas.get(i).getTitle());
			}
		}
		typePopDialog.setData(typesPopDatas);
		
		// 加载图片
		if (maintain.getUSER_MAINTAIN_UPLOADs() != null)
		{
			// Inserting at size()-1 puts each stored picture just before the marker in stored
			// order; for example, two pictures give [p1, p2, marker].
			for (USER_MAINTAIN_UPLOAD upload : maintain.getUSER_MAINTAIN_UPLOADs())
			{
				uploads.add(uploads.size() - 1, upload);
			}
			pictureAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除保养记录
	 */
	static void deleteMaintain(MaintenanceEditActivity activity, USER_MAINTAIN maintain)
	{
		new MaintenanceDeleteTask(maintain, new MaintainDeleteCallback(activity)).start();
	}
	
	/**
	 * 提交期间禁用界面并显示进度
	 */
	static void setViewsEnabled(MaintenanceEditActivity activity, boolean enabled)
	{
		// The back button is not included, so its enabled state does not change during a submit.
		activity.saveTextView.setEnabled(enabled);
		activity.mileageLayout.setEnabled(enabled);
		activity.timeLayout.setEnabled(enabled);
		activity.costLayout.setEnabled(enabled);
		activity.itemLayout.setEnabled(enabled);
		activity.nextMileageLayout.setEnabled(enabled);
		activity.typeLayout.setEnabled(enabled);
		activity.noteEditText.setEnabled(enabled);
		activity.pictureGridView.setEnabled(enabled);
		activity.deleteButton.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}
	
	/**
	 * 添加图片到列表
	 */
	private void addPicture(String picture)
	{
		// A local pick stores its file path as both picture and location and is flagged as not
		// uploaded.
		USER_MAINTAIN_UPLOAD upload = new USER_MAINTAIN_UPLOAD();
		upload.setUMU_PICTURE(picture);
		upload.setUMU_LOCATION(picture);
		upload.setUMU_IS_UPLOAD(false);
		uploads.add(uploads.size() - 1, upload);
		pictureAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 删除被移除的图片
	 */
	static void deleteRemovedUploads(MaintenanceEditActivity activity)
	{
		if (activity.deletedUploads.size() > 0)
			new MaintenanceUploadDeleteTask(activity.deletedUploads, activity.maintain.getUM_ID()).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Cancelled picks are ignored; when the SD card is unavailable, a toast is shown for
        // either request code.
        if (resultCode == Activity.RESULT_OK) 
        {
        	if (AboutTextProvider.isSdCardAvailable())
        	{
        		if (requestCode == cameraRequestCode) // 拍照
        		{
        			if (cameraUri != null)
        			{
        				// The capture URI's path is added, then the URI is cleared so a later
        				// result cannot add the same picture twice.
        				addPicture(cameraUri.getPath());
        				cameraUri = null;
        			}
        		}
        		else if (requestCode == albumRequestCode) // 本地相册/文件
            	{
        			Uri uri = data.getData();
        			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        			// Uses the media DATA column when the query returns a row with that column. Otherwise
        			// it falls back to the URI's own path.
        			String path = null;
        			try
        			{
        				// getColumnIndex returns -1 for a missing column, and -1 also stands in
        				// for a null cursor, so both cases fall through to the URI path.
        				int column = cursor != null ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
        				if (column >= 0 && cursor.moveToNext())
        					path = cursor.getString(column);
        			}
        			finally
        			{
        				if (cursor != null)
        					cursor.close();
        			}
        			addPicture(path != null ? path : uri.getPath());
            	}
        	}
        	else
        		ToastUtils.show("SD卡不可用");
        }
    }
	
	@Override
	public void onClick(View v) 
	{
		if (v == backButton)
			finish();
		else if (v == deleteButton)
		{
			// The record is deleted only after the user confirms the dialog, through
			// DeleteConfirmListener.
			ToastUtils.showDialog(this, "删除", "确定删除保养记录？", new DeleteConfirmListener(this));
		}
		else if (v == saveTextView) // 保存
		{
			String mileage = mileageTextView.getText().toString();
			Date date = DateUtils.parseDateWithPattern(timeTextView.getText().toString(), "yyyy-MM-dd");
			String cost = costTextView.getText().toString();
			String nextMileage = nextMileageTextView.getText().toString();
			String note = noteEditText.getText().toString();
			// Checks run in a fixed order and stop at the first failure; onClick is then
			// re-entered with that field's row, which opens its input dialog.
			if (mileage.equals(""))
			{
				ToastUtils.show("请输入保养里程");
				onClick(mileageLayout);
			}
			else if (nextMileageLayout.getVisibility() == View.VISIBLE && nextMileage.equals(""))
			{
				ToastUtils.show("请输入下次保养里程");
				onClick(nextMileageLayout);
			}
			else if (nextMileageLayout.getVisibility() == View.VISIBLE && Integer.parseInt(mileage) >= Integer.parseInt(nextMileage))
			{
				ToastUtils.show("下次保养里程需大于本次保养里程");
				onClick(nextMileageLayout);
			}
			else if (cost.equals(""))
			{
				ToastUtils.show("请输入费用");
				onClick(costLayout);
			}
			else
			{
				// A new object is built instead of editing this.maintain; only the fields set
				// below are filled from the form.
				USER_MAINTAIN maintain = new USER_MAINTAIN();
				maintain.setUM_MILE(Integer.parseInt(mileage));
				if (nextMileageLayout.getVisibility() == View.VISIBLE)
					maintain.setUM_NEXT_MILE(Integer.parseInt(nextMileage));
				maintain.setUM_MAINTAIN_TIME(date);
				maintain.setUM_COST(Float.parseFloat(cost));
				
				String itemsString = null;
				// Items are joined in MAINTAIN_ITEMS order, not selection order, with commas and
				// no leading comma. If A precedes B, selecting B then A gives "A,B"; with nothing
				// selected, the value stays null.
				for (int i = 0; i < MaintainConstants.MAINTAIN_ITEMS.length; i++)
				{
					if (itemNames.contains(MaintainConstants.MAINTAIN_ITEMS[i]))
					{
						if (itemsString == null)
							itemsString = MaintainConstants.MAINTAIN_ITEMS[i] + "";
						else
							itemsString += ("," + MaintainConstants.MAINTAIN_ITEMS[i]);
					}
				}
				maintain.setUM_ITMES(itemsString);
				
				maintain.setUM_REMARK(note);
				
				maintain.setU_ID(UserUtils.getUserId());
				maintain.setUM_ID(this.maintain.getUM_ID());
				maintain.setUV_ID(MainApp.getCurrentVehicle().getUV_ID());
				
				// The type index is recovered by matching the shown title against MAINTAIN_TYPES;
				// when nothing matches, type 0 is saved.
				String typeString = typeTextView.getText().toString();
				int type = 0;
				for (int i = 0; i < MaintainConstants.MAINTAIN_TYPES.length; i++)
				{
					if (MaintainConstants.MAINTAIN_TYPES[i].equals(typeString))
					{
						type = i;
						break;
					}
				}
				maintain.setUM_INSERT_TYPE(type);
				@SuppressWarnings("unchecked")
				ArrayList<USER_MAINTAIN_UPLOAD> uploadArray = (ArrayList<USER_MAINTAIN_UPLOAD>) uploads.clone();
				uploadArray.remove(uploadArray.size() - 1);
				maintain.setUSER_MAINTAIN_UPLOADs(uploadArray);
				
				new MaintenanceUpdateTask(maintain, new MaintainSaveCallback(this)).start();
			}
		}
		else if (v == mileageLayout)
			integerInputDialog.showDialog(mileageDialogId, 8, "里程", "里程(公里)", Integer.MAX_VALUE);
		else if (v == timeLayout)
			datePickerView.showDialog();
		else if (v == costLayout)
			floatInputDialog.showDialog(costDialogId, 8, "费用", "费用(元)", Float.MAX_VALUE);
		else if (v == itemLayout)
		{
			itemPopDialog.showDialog();
		} 
		else if (v == nextMileageLayout)
			integerInputDialog.showDialog(nextMileageDialogId, 8, "里程", "里程(公里)", Integer.MAX_VALUE);
		else if (v == typeLayout)
		{
			typePopDialog.showDialog();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Only the last cell, the camera marker, opens the add-picture dialog; a click on a real
		// picture does nothing here.
		if (parent == pictureGridView && position == uploads.size() - 1)
			pictureDialog.showDialog();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The marker cannot be removed. Any other cell moves to deletedUploads, and returning true
		// consumes the long-press.
		if (position != uploads.size() - 1)
		{
			deletedUploads.add(uploads.remove(position));
			pictureAdapter.notifyDataSetChanged();
			return true;
		}
		
		return false;
	}

	@Override
	public void onDataItemClick(PopDataDialog dialog, int position, PopData item) 
	{
		if (dialog == typePopDialog)
		{
			// Only the title is stored here; save maps it back to an index through MAINTAIN_TYPES.
			typeTextView.setText(item.getTitle());
		}
		else if (dialog == itemPopDialog)
		{
			boolean isSelected = item.isSelected();
			// The first item controls the next-mileage row: selecting it shows the row, and
			// deselecting it hides the row, so save then ignores any next mileage entered.
			if (position == 0)
			{
				nextMileageLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			}
			
			// The item's selected flag decides whether its title is added to or removed from
			// itemNames.
			if (isSelected)
				itemNames.add(item.getTitle());
			else
				itemNames.remove(item.getTitle());
			
			itemAdapter.notifyDataSetChanged();
		}
	}

}
