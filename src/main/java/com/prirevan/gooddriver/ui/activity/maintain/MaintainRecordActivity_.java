/*
 * Provides two grid adapters as nested static classes of an abstract base activity for
 * maintenance-record screens. One shows maintenance items as selectable tiles, where the icon
 * variant and the tile's selected state follow each item's selection. The other shows uploaded
 * photos, and a null entry stands for the add-photo tile.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.DrawableHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public abstract class MaintainRecordActivity_ extends BaseCommonTopActivity {

    /** 保养记录保养项目 */
    public static class MaintainRecordEditItemGridAdapter extends
            BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {

        public MaintainRecordEditItemGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> itemList) {
            super(context, itemList);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {

            private LinearLayout mItemLinearLayout = null;
            private TextView mItemTextView = null;

            public ListItemView() {
                super(R.layout.item_maintain_record_edit_item);
                initView();
            }

            private void initView() {
                mItemLinearLayout = (LinearLayout) findViewById(R.id.item_maintain_record_edit_item_ll);
                mItemTextView = (TextView) findViewById(R.id.item_maintain_record_edit_item_title_tv);
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN_ITEM data) {
                // Selection controls both the tile's selected state and the icon variant: 1 when
                // selected, 2 otherwise.
                mItemLinearLayout.setSelected(data.isSelected());
                // Gearbox oil codes get a fixed label instead of the item's own name.
                if (ManualUtils.isGearboxOilCode(data.getDMI_CODE()))
                    mItemTextView.setText("变速箱油");
                else
                    mItemTextView.setText(data.getDMI_NAME());

                Drawable draw = null;
                if (data.isSelected())
                    draw = DrawableHelper.getMaintainItemIcon(getContext(), data.getDMI_CODE(), 1);
                else
                    draw = DrawableHelper.getMaintainItemIcon(getContext(), data.getDMI_CODE(), 2);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its intrinsic size first.
                draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
                mItemTextView.setCompoundDrawables(draw, null, null, null);
            }

        }

    }

    public static class MaintainUploadGridAdapter extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_UPLOAD> {

        public MaintainUploadGridAdapter(Context context, List<USER_VEHICLE_MAINTAIN_UPLOAD> itemList) {
            super(context, itemList);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {
            private ImageView mImageView = null;

            public ListItemView() {
                super(R.layout.item_maintain_upload);
                mImageView = (ImageView) findViewById(R.id.maintain_upload_item_iv);
            }

            @Override
            public void setData(USER_VEHICLE_MAINTAIN_UPLOAD data) {
                // A null entry shows the add-photo image and returns early, so no image load
                // starts.
                if (data == null) {
                    mImageView.setImageResource(R.drawable.maintain_upload_add);
                    return;
                }
                // The request uses the remote path at 100x100, and resolveSource is also given the
                // local path LUVMU_PATH to pick the source.
                ImageRequest options = new ImageRequest(data.getUVMU_PATH(), 100, 100);
                ImageLoadHelper.display(options.resolveSource(data.getLUVMU_PATH()), new ImageLoadHelper.ImageCallback() {

                    @Override
                    public void onResult(Bitmap bitmap) {
                        // When a bitmap arrives, the whole adapter is notified to redraw. A null
                        // result changes nothing here.
                        if (bitmap != null)
                            MaintainUploadGridAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onPreExecute() {
                    }
                }, mImageView, R.drawable.common_empty);
            }

        }

    }

}
