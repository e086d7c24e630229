/*
 * Shows one membership level's rights as a card: the level icon loaded from a URL, its name with a
 * fixed suffix, a mask and lock flag for the selected state, and a nested list of the level's
 * rights. The constructor inflates its own layout and wires the list view to an adapter over
 * mList; setData refills mList and notifies the adapter so the nested list redraws.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipRight;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class MembershipRightListView extends AbsMembershipView {
    private BaseAdapter mAdapter;
    private List<MembershipRight> mList;
    private View mMaskView;
    private ImageView mTypeImageView;
    private TextView mTitleView;
    private View mLockFlagView;
    private ListView mListView;

    /**
     * Inflates the card layout with no parent, so the caller must add getView() to a container
     * itself.
     */
    public MembershipRightListView(Context context) {
        super(View.inflate(context, R.layout.membership_right_list_item, null));

        initView();
    }

    private void initView() {
        mMaskView = findViewById(R.id.membership_right_list_item_mask);
        mTypeImageView = (ImageView) findViewById(R.id.membership_right_list_item_iv_type);
        mTitleView = (TextView) findViewById(R.id.membership_right_list_item_title);
        mLockFlagView = findViewById(R.id.membership_right_list_item_lock_flag);
        mListView = (ListView) findViewById(R.id.membership_right_list_item_list);

        mList = new ArrayList<>();
        mAdapter = new ListAdapter(getContext(), mList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * dict must not be null, since its image URL is read first; a null rights list leaves the
     * nested list empty.
     */
    public void setData(MembershipDict dict, boolean isSelected) {
        ImageParams imageParams = new UrlImageRequest(dict.getImageUrl());
        imageParams.setSampleSize(R.drawable.common_empty);
        BitmapLoadTask.load(imageParams, mTypeImageView);

        mTitleView.setText(dict.getName() + "特权");

        mMaskView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mLockFlagView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Clearing first keeps rights from a previous level from staying in the list when the card
        // is rebound.
        mList.clear();
        if (dict.getRights() != null) {
            mList.addAll(dict.getRights());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the card; each row is built by findView as a
     * ListItemView.
     */
    private static class ListAdapter extends BaseCommonAdapter<MembershipRight> {
        ListAdapter(Context context, List<MembershipRight> list) {
            super(context, list);
        }

        @Override
        public BaseCommonAdapter<MembershipRight>.BaseCommonItemView findView() {
            return new ListItemView();
        }

        /**
         * An inner class of the adapter, so its image callback can reach ListAdapter.this.
         */
        private class ListItemView extends BaseCommonAdapter<MembershipRight>.BaseCommonItemView {
            private ImageView mImageView;
            private TextView mTitleTextView;
            private TextView mContentTextView;

            ListItemView() {
                super(R.layout.membership_right_list_item_item);

                mImageView = (ImageView) findViewById(R.id.membership_right_list_item_item_img);
                mTitleTextView = (TextView) findViewById(R.id.membership_right_list_item_item_title);
                mContentTextView = (TextView) findViewById(R.id.membership_right_list_item_item_content);
            }

            @Override
            public void setData(MembershipRight membershipRight, int position) {
                ImageParams imageParams = new UrlImageRequest(membershipRight.getImageUrl());
                imageParams.setSampleSize(R.drawable.common_empty);
                // Starts the row's image load with a callback; nothing is done before the load
                // starts.
                BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onResult(Bitmap bitmap) {
                        // When a bitmap arrives the whole adapter is notified so the list redraws
                        // its rows; a null bitmap changes nothing.
                        if (bitmap != null) {
                            ListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }, mImageView);

                mTitleTextView.setText(membershipRight.getName());
                mContentTextView.setText(membershipRight.getInfo());
            }
        }
    }
}
