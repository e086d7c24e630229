/*
 * A single-image banner page. The headline is kept as JSON in the fragment arguments and parsed
 * back when the view is built, and its image loads each time the view is shown. update rewrites
 * the arguments and, if the view exists, reloads the image, so a recreated view sees the latest
 * headline. A tap opens the headline when its image is cached, and otherwise retries the load.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadline;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class DiscoverBannerFragment extends UIFragment
{
	public static DiscoverBannerFragment newInstance(DiscoverHeadline ad)
	{
		DiscoverBannerFragment fragment = new DiscoverBannerFragment();
		Bundle bundle = new Bundle();
        // Stored under the class-name key, which FragmentView reads back.
        bundle.putString(DiscoverHeadline.class.getName(), ad.toJson());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ImageView imageView = new ImageView(inflater.getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// FIT_XY stretches the bitmap to the page bounds without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		return new FragmentView(imageView);
	}

	public void update(DiscoverHeadline ad)
	{
        // Relies on arguments set by newInstance; updating them keeps a view recreated later in
        // step.
        getArguments().putString(DiscoverHeadline.class.getName(), ad.toJson());
		FragmentView bannerFragmentView = (FragmentView) getCommonFragmentView();
		if (bannerFragmentView != null)
			bannerFragmentView.update(ad);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private ImageView mImageView = null;
		private DiscoverHeadline mBanner;

		public FragmentView(ImageView imageView)
		{
			super(imageView);

			mImageView = imageView;
			mImageView.setOnClickListener(this);
            // mBanner is later replaced by update without touching this parse, so both stay the
            // same headline only because update also rewrites the arguments.
            mBanner = JsonModel.parseObject(getArguments().getString(DiscoverHeadline.class.getName()), DiscoverHeadline.class);
		}

		private void loadImage(String url)
		{
			ImageParams imageParams = new DiscoverCache(url);
			imageParams.setSampleSize(R.drawable.common_empty);
			BitmapLoadTask.load(imageParams, mImageView);
		}

		@Override
		public void onClick(View v)
		{
			if (v == mImageView)
			{
				// Open the banner only once its image is cached; otherwise retry loading it
				if (ImageCache.loadBitmap(new DiscoverCache(mBanner.getImageUrl())) == null)
					loadImage(mBanner.getImageUrl());
				else
					mBanner.open(getContext());
			}
		}

		@Override
		protected void onShow()
		{
			super.onShow();

			// Reloads on every show, so an image that failed earlier gets another try.
			loadImage(mBanner.getImageUrl());
		}

		public void update(DiscoverHeadline ad)
		{
			mBanner = ad;
			loadImage(mBanner.getImageUrl());
		}
	}
}
