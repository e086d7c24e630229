/*
 * Shows maintenance photos in a grid whose last cell is always an add-picture button. getView
 * inflates a fresh cell on each call and ignores convertView. setData then chooses a source: a
 * location containing "gooddriver" goes to ImageLoader; otherwise the picture field leads to the
 * no-record image, BitmapLoader or ImageLoader. Every cell is enabled.
 */
package com.prirevan.gooddriver.main.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.task.image.ImageLoader;
import com.prirevan.gooddriver.util.BitmapLoader;

import java.util.ArrayList;

public class MaintenancePictureGridAdapter extends BaseGridAdapter {

	private ArrayList<USER_MAINTAIN_UPLOAD> mUSER_MAINTAIN_UPLOADs = null;

	public MaintenancePictureGridAdapter(Context context, ArrayList<USER_MAINTAIN_UPLOAD> user_maintain_uploads) {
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
		// No holder is reused or tagged here. The final list entry becomes the button and its data
		// is never read: with 3 entries, positions 0 and 1 show photos and 2 shows the add image.
		// An empty list shows no cells at all, not even the button.
		ListItemView itemView = findView();

		// 最后一项为添加图片按钮
		setData(itemView, mUSER_MAINTAIN_UPLOADs.get(position), position == getCount() - 1);

		return itemView.mView;
	}

	private void setData(ListItemView itemView, USER_MAINTAIN_UPLOAD user_maintain_upload, boolean isAddButton) {
		if (isAddButton) {
			itemView.mImageView.setImageResource(R.drawable.maintenance_add_picture);
		} else {
			String uri = user_maintain_upload.getUMU_LOCATION();
			// The location is used only when it is non-null and contains "gooddriver"; otherwise
			// the picture field decides.
			if ((uri != null) && uri.contains("gooddriver")) {
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.displayImage(itemView.mImageView, uri);
			} else {
				uri = user_maintain_upload.getUMU_PICTURE();
				// With no matching location and a null picture, the no-record image is shown.
				if (uri == null) {
					itemView.mImageView.setImageResource(R.drawable.common_no_record);
				} else if (uri.contains("storage/sdcard")) {
					BitmapLoader.getInstance().loadBitmap(itemView.mImageView, uri, 100, 100);
				} else {
					ImageLoader imageLoader = new ImageLoader();
					imageLoader.displayImage(itemView.mImageView, uri);
				}
			}
		}
	}

	private ListItemView findView() {
		return new ListItemView();
	}

	@Override
	public boolean isEnabled(int positon) {
		return true;
	}

	private class ListItemView {
		View mView = null;

		ImageView mImageView = null;

		ListItemView() {
			initView();
		}

		void initView() {
			mView = getLayoutInflater().inflate(R.layout.maintenance_grid_picture, null);

			mImageView = (ImageView) mView.findViewById(R.id.maintenance_grid_picture_iv);
		}
	}

}
