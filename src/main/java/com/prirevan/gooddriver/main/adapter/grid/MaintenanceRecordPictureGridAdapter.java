/*
 * Shows saved maintenance photos in a grid, each with an icon telling whether it has been
 * uploaded. Cells are reused through a holder kept in the view tag. setData uses the local
 * location when it names an sdcard path and otherwise loads the picture field through ImageLoader.
 */
package com.prirevan.gooddriver.main.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.task.image.ImageLoader;

import java.util.ArrayList;

/**
 * 保养记录图片适配器
 * 
 */
public class MaintenanceRecordPictureGridAdapter extends BaseGridAdapter {

	private ArrayList<USER_MAINTAIN_UPLOAD> mUSER_MAINTAIN_UPLOADs = null;

	public MaintenanceRecordPictureGridAdapter(Context context, ArrayList<USER_MAINTAIN_UPLOAD> user_maintain_uploads) {
		super(context);

		mUSER_MAINTAIN_UPLOADs = user_maintain_uploads;
	}

	@Override
	public Object getItem(int position) {
		return mUSER_MAINTAIN_UPLOADs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mUSER_MAINTAIN_UPLOADs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		if (convertView == null) {
			itemView = findView();
			itemView.mView.setTag(itemView);
		} else {
			itemView = (ListItemView) convertView.getTag();
		}

		setData(itemView, mUSER_MAINTAIN_UPLOADs.get(position));

		return itemView.mView;
	}

	private void setData(ListItemView itemView, USER_MAINTAIN_UPLOAD user_maintain_upload) {
		// 本地图片优先，否则使用网络图片
		String uri = user_maintain_upload.getUMU_LOCATION();
		// The location is lowercased before the check, so "/Storage/SDCard/1.jpg" counts as local;
		// a null location or one without "sdcard" falls back to the picture field, which may
		// itself be null.
		if ((uri == null) || !uri.toLowerCase().contains("sdcard")) {
			uri = user_maintain_upload.getUMU_PICTURE();
		}

		ImageLoader imageLoader = new ImageLoader();
		imageLoader.displayImage(itemView.mPictureImageView, uri);

		// The upload flag picks the success icon, and otherwise the sync icon; both branches set
		// it, so a recycled cell never keeps an old status.
		if (user_maintain_upload.getUMU_IS_UPLOAD()) {
			itemView.mStatusImageView.setImageResource(R.drawable.icon_upload_sucess);
		} else {
			itemView.mStatusImageView.setImageResource(R.drawable.icon_upload_sync);
		}
	}

	private ListItemView findView() {
		// ListItemView has no constructor that inflates, so initView must run here before getView
		// reads mView; skipping it leaves mView null and setTag throws.
		ListItemView itemView = new ListItemView();
		itemView.initView();
		return itemView;
	}

	@Override
	public boolean isEnabled(int positon) {
		return true;
	}

	private class ListItemView {
		View mView = null;

		ImageView mPictureImageView = null;
		ImageView mStatusImageView = null;

		void initView() {
			mView = getLayoutInflater().inflate(R.layout.maintenance_grid_picture_status, null);

			mPictureImageView = (ImageView) mView.findViewById(R.id.maintenance_grid_picture_iv);
			mStatusImageView = (ImageView) mView.findViewById(R.id.maintenance_grid_picture_status_iv);
		}
	}

}
