/*
 * Shows one full-screen guide image, taken either from a drawable resource id or downloaded from a
 * URL, depending on which argument the fragment was created with. The view is a single ImageView
 * built in code and stretched with FIT_XY. A failed download makes the image a tap-to-retry
 * target, and showing the fragment again also retries. update swaps in a new URL both in the
 * arguments and in a live view.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public class GuideFragment extends UIFragment
{
    /**
     * The two factories store under separate keys, and each instance sets only one of them.
     */
    public static GuideFragment newInstance(int resId)
    {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resId", resId);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    public static GuideFragment newInstance(String url)
    {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ImageView imageView = new ImageView(inflater.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        return new FragmentView(imageView);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ImageView mImageView;
        private String mUrl;

        FragmentView(ImageView imageView)
        {
            super(imageView);

            mImageView = imageView;

            // A missing resId reads as 0, so any positive id wins over a URL. mUrl is set only in
            // the URL branch, so resource images are never retried in onShow.
            int resId = GuideFragment.this.getArguments().getInt("resId", 0);
            if (resId > 0)
            {
                mImageView.setImageResource(resId);
            } else
            {
                mUrl = GuideFragment.this.getArguments().getString("url");
                loadImage(mUrl);
            }
        }

        private void loadImage(String url)
        {
            BitmapLoadTask.display(new UrlImageRequest(url), new BitmapLoadTask.LoadCallback()
            {
                @Override
                public void onPreExecute()
                {
                }

                @Override
                public void onResult(Bitmap bitmap)
                {
                    // A null bitmap means the load failed. The clickable flag then marks that a
                    // retry is pending, and onShow checks that flag.
                    if (bitmap != null)
                    {
                        mImageView.setImageBitmap(bitmap);
                    } else
                    {
                        mImageView.setClickable(true);
                        mImageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                reLoadImage(url);
                            }
                        });
                    }
                }
            }, mImageView);
        }

        private void reLoadImage(String url)
        {
            // Clearing the retry state before loading means a new failure sets it up again, and a
            // tap during the load starts nothing extra.
            mImageView.setOnClickListener(null);
            mImageView.setClickable(false);
            loadImage(url);
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Only URL images whose last load failed, and so are still clickable, are retried when
            // the fragment is shown.
            if (mUrl != null && mImageView.isClickable())
                reLoadImage(mUrl);
        }

        public void update(String url)
        {
            mUrl = url;
            reLoadImage(mUrl);
        }
    }

    public void update(String url)
    {
        // resId is removed so that a recreated view reads 0 and takes the URL branch. A live view
        // is updated at once.
        getArguments().putString("url", url);
        getArguments().remove("resId");
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
        {
            fragmentView.update(url);
        }
    }
}
