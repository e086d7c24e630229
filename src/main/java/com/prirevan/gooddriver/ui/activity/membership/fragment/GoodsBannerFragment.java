/*
 * Shows one membership shop banner as a full-size image. The banner is kept as JSON in the
 * fragment arguments and parsed back when the view is built, and its image loads each time the
 * view is shown. A tap opens the banner's attachment and logs a preview event, but only once the
 * image is in the cache. update swaps the banner both in the arguments and in any live view.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.f.membership.MembershipShopNoticeAttachment;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class GoodsBannerFragment extends UIFragment {

    /**
     * The JSON is keyed by the attachment class name. FragmentView and update use the same key, so
     * all three must stay in step.
     */
    public static GoodsBannerFragment newInstance(MembershipShopNoticeAttachment banner) {
        GoodsBannerFragment fragment = new GoodsBannerFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString(MembershipShopNoticeAttachment.class.getName(), banner.toJson());
        fragment.setArguments(arguments);
        return fragment;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private ImageView mImageView;

        private MembershipShopNoticeAttachment mBanner;

        /**
         * Reads the banner from the arguments at construction, so newInstance or update must have
         * stored it before the view is created.
         */
        FragmentView(ImageView imageView) {
            super(imageView);

            mImageView = imageView;
            mImageView.setOnClickListener(this);
            mBanner = JsonModel.parseObject(GoodsBannerFragment.this.getArguments().getString(MembershipShopNoticeAttachment.class.getName()), MembershipShopNoticeAttachment.class);
        }

        private void loadImage(String url) {
            ImageParams params = new UrlImageRequest(url);
            params.setSampleSize(R.drawable.common_empty);
            BitmapLoadTask.load(params, mImageView);
        }

        @Override
        public void onClick(View v) {
            if (v == mImageView) {
                ImageParams params = new UrlImageRequest(mBanner.getUrl());
                // image not available yet: retry loading instead of opening
                if (ImageCache.loadBitmap(params) == null)
                    loadImage(mBanner.getUrl());
                else {
                    mBanner.openAttachment(getContext());
                    // Logs a preview points event with the attachment id as text.
                    MembershipSyncHelper.startSync(PointsEvent.nextPreview(String.valueOf(mBanner.getAttachmentId())));
                }
            }
        }

        /**
         * Loads the image on every show, so an image that is not shown yet gets another try.
         */
        @Override
        protected void onShow() {
            super.onShow();

            loadImage(mBanner.getUrl());
        }

        public void update(MembershipShopNoticeAttachment banner) {
            mBanner = banner;
            loadImage(banner.getUrl());
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image view is the whole fragment view: it fills the parent and is stretched to its
        // bounds with FIT_XY.
        ImageView imageView = new ImageView(inflater.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        return new FragmentView(imageView);
    }

    /**
     * Writes the new JSON into the arguments, so a view built later parses this banner, then
     * refreshes the current view if there is one. This needs non-null arguments, which instances
     * from newInstance have.
     */
    public void update(MembershipShopNoticeAttachment banner) {
        getArguments().putString(MembershipShopNoticeAttachment.class.getName(), banner.toJson());
        GoodsBannerFragment.FragmentView fragmentView = (GoodsBannerFragment.FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.update(banner);
    }
}
