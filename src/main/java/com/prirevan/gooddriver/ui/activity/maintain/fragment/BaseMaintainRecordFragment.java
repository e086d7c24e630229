/*
 * Abstract base for maintenance-record fragments that adds no members of its own and only supplies
 * two grid adapters to subclasses in this package. The item adapter labels each maintenance item
 * and picks its icon from the item's selected flag. The upload adapter shows a camera placeholder
 * for null entries and otherwise loads an image asynchronously. In both adapters, findView creates
 * a row view that looks up its child views once, and setData rebinds those views for each
 * position.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.tool.DrawableUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/**
 * 保养记录对象
 *
 */
public abstract class BaseMaintainRecordFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Grid of maintenance items whose selected look is read from each item's own flag on every
     * bind.
     */
    public static class MaintainRecordEditItemGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>
    {
        MaintainRecordEditItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> maintainList)
        {
            super(context, maintainList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        /**
         * Row view for adapter_maintain_item_state_view, with both view references resolved once
         * in the constructor and reused by every setData call.
         */
        private class ListItemView extends BaseCommonItemView
        {
            private View mItemView = null;
            private TextView mItemTextView = null;

            ListItemView()
            {
                super(R.layout.adapter_maintain_item_state_view);
                initView();
            }

            private void initView()
            {
                mItemView = findViewById(R.id.select_view);
                mItemTextView = (TextView) findViewById(R.id.item_text_view);
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN_ITEM data, int position)
            {
                // The select view's selected state mirrors the item flag, and the same flag
                // chooses the icon variant below.
                mItemView.setSelected(data.isSelected());

                // Any code accepted by ManualHelper.isBsxyCode shows the fixed label 变速箱油
                // (transmission oil) instead of the item's own DMI_NAME.
                if (ManualHelper.isBsxyCode(data.getDMI_CODE()))
                    mItemTextView.setText("变速箱油");
                else
                    mItemTextView.setText(data.getDMI_NAME());

                Drawable drawable = data.isSelected() ? DrawableUtil.getMaintainItemDrawable(getContext(), data.getDMI_CODE(), 1) : DrawableUtil.getMaintainItemDrawable(getContext(), data.getDMI_CODE(), 2);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // intrinsic size first: a 48 by 48 icon gets bounds 0, 0, 48, 48.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                mItemTextView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public static class MaintainUploadGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_UPLOAD>
    {
        MaintainUploadGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_UPLOAD> maintainList)
        {
            super(context, maintainList);
        }

        @Override
        public BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView
        {
            private ImageView mImageView = null;

            ListItemView()
            {
                super(R.layout.adapter_maintain_record_upload_view);
                mImageView = (ImageView) findViewById(R.id.iv_image);
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN_UPLOAD data, int position)
            {
                // A null entry shows the camera drawable and starts no load.
                if (data == null)
                {
                    mImageView.setImageResource(R.drawable.maintain_record_camera);
                } else
                {
                    // The request carries the remote path at 100 by 100 together with the local
                    // file path from LUVMU_PATH.
                    ImageParams imageParams = new UrlImageRequest(data.getUVMU_PATH(), 100, 100);
                    imageParams.setFilePath(data.getLUVMU_PATH());
                    imageParams.setSampleSize(R.drawable.common_empty);

                    BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback()
                    {
                        @Override
                        public void onPreExecute()
                        {
                        }

                        @Override
                        public void onResult(Bitmap bitmap)
                        {
                            // Once a bitmap arrives the whole adapter is refreshed, while a null
                            // result leaves the grid unchanged.
                            if (bitmap != null) notifyDataSetChanged();
                        }

                    }, mImageView);
                }
            }
        }
    }


}
