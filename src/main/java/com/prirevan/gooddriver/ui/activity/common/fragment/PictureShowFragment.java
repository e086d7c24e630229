/*
 * Displays one picture described by a ValueHolder: its unit feeds UrlImageRequest, and its name
 * becomes the cache file path. The ImageView gets multi-touch handling. Loading runs on every
 * resume. It tries the in-memory cache first; otherwise it shows a progress bar while
 * BitmapLoadTask fetches the image, and on failure shows an error view that retries when tapped.
 * When a local file already exists, its pixel bounds are read so that the request asks for a
 * bitmap at screen width with a matching height.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.io.File;

public class PictureShowFragment extends BasePictureFragment
{
    public static PictureShowFragment newInstance(ValueHolder validHolder)
    {
        PictureShowFragment fragment = new PictureShowFragment();

        Bundle localPictureBundle = new Bundle();
        localPictureBundle.putSerializable(ValueHolder.class.getName(), validHolder);
        fragment.setArguments(localPictureBundle);

        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        BaseNoRecordView mErrorView;
        private ImageView mImageView = null;
        private ProgressBar mProgressBar = null;

        private ValueHolder mLocalPicture;

        /**
         * Screen dimensions are measured once, when the view is built.
         */
        private final int SCREEN_WIDTH = DisplayUtil.getScreenWidth(getContext());
        private final int SCREEN_HEIGHT = DisplayUtil.getScreenHeight(getContext());

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.layout_picture_show);

            initView();

            // Read after initView but before any load. Loading starts only in onResume or from the
            // error view's tap, so the holder is set by then.
            mLocalPicture = (ValueHolder) PictureShowFragment.this.getArguments().getSerializable(ValueHolder.class.getName());
        }

        private ImageParams getImageParams()
        {
            // This first request only probes where the file lives: the cache path set by
            // setFilePath, then getFile as a fallback. The file ends up null if neither exists.
            ImageParams imageParams = new UrlImageRequest(mLocalPicture.getUnit());
            imageParams.setFilePath(mLocalPicture.getName());

            File file = imageParams.getFilePathObject();//设置完就有缓存地址
            if (file == null || !file.exists())
            {
                file = imageParams.getFile();
                if (file == null || !file.exists())
                    file = null;
            }

            if (file != null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only the width and height are read and no pixels
                // are allocated.
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                // For example, a 1080-wide screen and a 2000x1500 image give 1080*1500/2000 = 810.
                // If the bounds can't be read, the screen height is used.
                int imageViewHeight = SCREEN_HEIGHT;
                if (options.outWidth > 0 && options.outHeight > 0)
                    imageViewHeight = SCREEN_WIDTH * options.outHeight / options.outWidth;

                imageParams = new UrlImageRequest(mLocalPicture.getUnit(), 0, SCREEN_WIDTH, imageViewHeight);
            } else
            {
                // With no local file, the request has no target size.
                imageParams = new UrlImageRequest(mLocalPicture.getUnit());
            }

            //设置缓存图片保存路径
            imageParams.setFilePath(mLocalPicture.getName());
            return imageParams;
        }

        private void initView()
        {
            mImageView = (ImageView) findViewById(R.id.fragment_local_picture_image);
            mProgressBar = (ProgressBar) findViewById(R.id.fragment_local_picture_progress);
            mProgressBar.setVisibility(View.GONE);
            mImageView.setOnTouchListener(new ImageMulitPointTouchListener(mImageView));

            mErrorView = new BaseNoRecordView(getView());
            mErrorView.hide();
            mErrorView.setMessage("加载失败\n点击刷新");
            ((TextView) mErrorView.getView()).setTextColor(Color.WHITE);
            mErrorView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadData();
                }
            });
        }

        private void loadData()
        {
            // Resets to the image state first, so a retry from the error view clears the error.
            mImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mErrorView.hide();

            final ImageParams imageParams = getImageParams();
            // On a cache hit the image is shown straight away and no progress bar appears.
            Bitmap bitmap = ImageCache.loadBitmap(imageParams);
            if (bitmap != null)
            {
                mImageView.setImageBitmap(bitmap);
                // 已经在缓存中间了
                // 就不需要加载动画了
                return;
            }

            mImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            BitmapLoadTask.display(imageParams, new BitmapLoadTask.LoadCallback()
            {
                @Override
                public void onPreExecute()
                {
                }

                @Override
                public void onResult(Bitmap result)
                {
                    // A result that arrives after the view stops showing is dropped. The progress
                    // bar stays visible until the next resume reloads.
                    if (!FragmentView.this.isShow())
                        return;

                    mProgressBar.setVisibility(View.GONE);
                    if (result != null)
                    {
                        mImageView.setVisibility(View.VISIBLE);

                        // The cache is queried again with fresh params. If it holds a different
                        // bitmap, the downloaded one is recycled and the cached one is shown, so
                        // only one copy stays in use.
                        Bitmap bitmap = ImageCache.loadBitmap(FragmentView.this.getImageParams());
                        if (bitmap != null && bitmap != result)// 已经在缓存中间了，就取缓存中间的
                        {
                            result.recycle();
                            result = bitmap;
                        }

                        mImageView.setImageBitmap(result);
                    } else
                    {
                        // On failure the image is hidden and the error view is shown; tapping it
                        // calls loadData again.
                        mImageView.setVisibility(View.GONE);
                        mErrorView.show();
                    }
                }
            }, mImageView);
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // Reloads on every resume, so coming back to the fragment either hits the cache or
            // fetches the image again.
            loadData();
        }
    }
}
