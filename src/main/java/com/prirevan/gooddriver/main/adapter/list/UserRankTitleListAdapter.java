/*
 * Fills the title list of a ranking screen from key-value pairs. Each key is shown as text, and
 * each non-null value is shown as an image fetched by appending it to a fixed server base address.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.main.view.custom.CustomRoundCornerImageView;
import com.prirevan.gooddriver.model.local.COMMON_KEY_VALUE;
import com.prirevan.gooddriver.task.image.ImageLoader;

import java.util.List;

/**
 * 排行榜中标题的适配器
 */
public class UserRankTitleListAdapter extends BaseListAdapter {

    /**
     * The caller's list is kept as is, so getCount and getView read its contents at call time.
     */
    private List<COMMON_KEY_VALUE<String, String>> mDatas = null;

    public UserRankTitleListAdapter(Context context, List<COMMON_KEY_VALUE<String, String>> datas) {
        super(context);
        mDatas = datas;
    }

    private class ListItemView {
        View                         mView               = null;
        private TextView  mKeyTextView   = null;
        private ImageView mValueImageView = null;

        ListItemView() {
            initView();
        }

        private void initView() {
            mView = getLayoutInflater().inflate(R.layout.user_rank_list_item, null);

            mKeyTextView = (TextView) mView.findViewById(R.id.user_rank_list_item_tv);
            // The image view in user_rank_list_item must be a CustomRoundCornerImageView,
            // otherwise this cast throws when a row is created.
            mValueImageView = (CustomRoundCornerImageView) mView.findViewById(R.id.user_rank_list_item_iv);
        }

        private void setData(COMMON_KEY_VALUE<String, String> data) {
            mKeyTextView.setText(data.getKey());
            String value = data.getValue();
            // A null value hides the image with INVISIBLE rather than GONE, so the row keeps its
            // space and lines up with rows that show an image. A recycled row is made visible
            // again in the other branch.
            if (value == null) {
                mValueImageView.setVisibility(View.INVISIBLE);
            } else {
                mValueImageView.setVisibility(View.VISIBLE);
                new ImageLoader().displayImage(mValueImageView, "http://www.app-server.example/" + value);
            }
        }
    }

    private ListItemView findView() {
        return new ListItemView();
    }

    private void setData(ListItemView v, COMMON_KEY_VALUE<String, String> data) {
        v.setData(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null; // 自定义视图
        if (convertView == null) { // 获取list_item布局文件的视图
            listItemView = findView();
            listItemView.mView.setTag(listItemView); // 设置控件集到convertView
        } else {
            listItemView = (ListItemView) convertView.getTag(); // 获取控件集
        }
        setData(listItemView, mDatas.get(position));
        return listItemView.mView;
    }
}
