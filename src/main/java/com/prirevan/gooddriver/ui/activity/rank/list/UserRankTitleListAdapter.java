/*
 * Adapts a list of key and value string pairs to title rows: the key is shown as text, and a
 * non-null value is treated as an image path. Values may be filled later by the owner of the list.
 * A notifyDataSetChanged call then rebinds the rows and starts the image loads.
 */
package com.prirevan.gooddriver.ui.activity.rank.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.ImageUrls;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

public class UserRankTitleListAdapter extends BaseCommonAdapter<KeyValuePair<String, String>>
{
    public UserRankTitleListAdapter(Context context, List<KeyValuePair<String, String>> list)
    {
        super(context, list);
    }

    @Override
    public BaseCommonItemView findView()
    {
        return new ListItemView();
    }

    private class ListItemView extends BaseCommonItemView
    {
        private TextView mKeyTextView = null;
        private ImageView mValueImageView = null;

        private ListItemView()
        {
            super(R.layout.item_user_rank_title_list);

            initView();
        }

        private void initView()
        {
            mKeyTextView = (TextView) findViewById(R.id.item_user_rank_title_list_title_tv);
            mValueImageView = (ImageView) findViewById(R.id.item_user_rank_title_list_image_iv);
        }

        @Override
        public void setData(KeyValuePair<String, String> data, int position)
        {
            mKeyTextView.setText(data.getKey());

            String value = data.getValue();
            // A non-null value is joined to the image host by ImageUrls.withImageHost and loaded
            // into the row's image. A successful load notifies this adapter so the list redraws.
            if (value != null)
            {
                mValueImageView.setVisibility(View.VISIBLE);
                UrlImageRequest.showWithCallback(new UrlImageRequest(ImageUrls.withImageHost(value), 2, 100, 100), new BitmapLoadTask.LoadCallback()
                {
                    @Override
                    public void onPreExecute()
                    {

                    }

                    @Override
                    public void onResult(Bitmap bitmap)
                    {
                        if (bitmap != null) UserRankTitleListAdapter.this.notifyDataSetChanged();
                    }
                }, mValueImageView);
            } else
            {
                // INVISIBLE rather than GONE keeps the image's space, so rows without a value keep
                // the same layout as rows with one.
                mValueImageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
