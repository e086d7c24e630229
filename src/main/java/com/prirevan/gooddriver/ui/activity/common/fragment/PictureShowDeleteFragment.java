/*
 * Shows one picture at full screen width inside a fragment, with touches on the image handled by
 * ImageMulitPointTouchListener. The PictureSource goes from newInstance into the fragment
 * arguments, and the inner FragmentView reads it back when it is built. Every onResume calls
 * loadData. It decodes only the picture's bounds to size the request to the screen width at the
 * image's aspect ratio. ImageLoadHelper then loads the bitmap while a progress bar is shown, and a
 * placeholder is used when no bitmap comes back.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class PictureShowDeleteFragment extends BasePictureFragment {
    /**
     * The picture is stored as a Serializable under the PictureSource class name. FragmentView
     * reads it back with that same key, so the two must change together.
     */
    public static PictureShowDeleteFragment newInstance(PictureSource localPicture) {
        PictureShowDeleteFragment fragment = new PictureShowDeleteFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(PictureSource.class.getName(), localPicture);
        fragment.setArguments(bundle);

        return fragment;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private PictureSource mLocalPicture;

        private ImageView mImageView = null;
        private ProgressBar mProgressBar = null;

        /**
         * Screen size in pixels, taken once in initView and used as the target size when loading.
         */
        private int mScreenWidth = 0;  //屏幕宽
        private int mScreenHeight = 0; //屏幕高

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_picture_show);

            // initView runs before the argument is read. Nothing uses mLocalPicture until loadData
            // in onResume, so this order is fine.
            initView();

            mLocalPicture = (PictureSource) PictureShowDeleteFragment.this.getArguments().getSerializable(PictureSource.class.getName());
        }

        private void initView() {
            mImageView = (ImageView) findViewById(R.id.fragment_picture_show_iv);
            mProgressBar = (ProgressBar) findViewById(R.id.fragment_picture_show_pb);

            mProgressBar.setVisibility(View.GONE);

            mImageView.setOnTouchListener(new ImageMulitPointTouchListener(mImageView));

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            mScreenWidth = outMetrics.widthPixels;
            mScreenHeight = outMetrics.heightPixels;
        }

        private void loadData() {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills just outWidth and outHeight and allocates no pixels. The
            // local path takes priority over the URL when both are set.
            options.inJustDecodeBounds = true;
            if (mLocalPicture.getLocalPath() != null) {
                BitmapFactory.decodeFile(mLocalPicture.getLocalPath(), options);
            } else if (mLocalPicture.getUrl() != null) {
                BitmapFactory.decodeFile(mLocalPicture.getUrl(), options);
            }

            int width = mScreenWidth;
            int height = mScreenHeight;

            // When the bounds are known, the height is scaled so the image keeps its aspect ratio
            // at full screen width. For example, a screen 1080 wide and a 4000x3000 image give
            // 1080*3000/4000 = 810. If decoding fails the sizes are not positive, and the full
            // screen size stays as the target.
            if (options.outWidth > 0 && options.outHeight > 0) {
                width = mScreenWidth;
                height = mScreenWidth * options.outHeight / options.outWidth;
            }
            options.inJustDecodeBounds = false;

            ImageRequest localPictureLoader = new ImageRequest(mLocalPicture.getUrl(), 0, width, height);

            ImageLoadHelper.display(localPictureLoader.resolveSource(mLocalPicture.getLocalPath()), new ImageLoadHelper.ImageCallback() {
                @Override
                public void onPreExecute() {
                    mImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(Bitmap result) {
                    // isShow() stops the views from being updated when the result arrives after
                    // the fragment is no longer shown.
                    if (isShow()) {
                        mImageView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                        if (result != null) {
                            mImageView.setImageBitmap(result);
                            mImageView.setEnabled(true);
                        } else {
                            mImageView.setImageResource(R.drawable.common_empty);
                            mImageView.setEnabled(false);
                        }
                    }
                }
            }, mImageView, R.drawable.common_empty);
        }

        @Override
        public void onResume() {
            // Because loadData runs on every resume, coming back to this page requests the picture
            // again through ImageLoadHelper.
            super.onResume();

            loadData();
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
