/*
 * Supplies ViewPager pages as ImageViews built from a list whose Integer items are shown as
 * drawable resources and whose String items are loaded through BitmapLoadTask. instantiateItem
 * builds each page on demand, adds it to the container and returns the view itself as the page
 * key. isViewFromObject matches that key by identity, and destroyItem removes it again. A tap on a
 * page reports its list index through the callback.
 */
package com.prirevan.gooddriver.ui.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;

import java.util.List;

/**
 * 画廊
 */
public class GalleryPagerAdapter extends PagerAdapter
{
	private List mList;
	private Callback mCallback;
	public GalleryPagerAdapter(Context context, List<Integer> data, Callback<Integer> callback)
	{
		mList = data;
		mCallback = callback;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// getCount returns the list size, so position is always below it here and index equals
		// position.
		final int index = position % mList.size();

		// 图片
		final ImageView iv = new ImageView(container.getContext());
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (mList.get(index) instanceof Integer)
			iv.setImageResource((Integer) mList.get(index));
		else if (mList.get(index) instanceof String)
		{
			ImageParams ir = new UrlImageRequest((String) mList.get(index), 0);
			ir.setSampleSize(R.drawable.common_empty);
			BitmapLoadTask.display(ir, new BitmapLoadTask.LoadCallback()
				{
					@Override
					public void onPreExecute()
					{
					}
					
					@Override
					public void onResult(Bitmap bitmap)
					{
						// A null bitmap leaves the image empty rather than clearing it.
						if (bitmap != null)
							iv.setImageBitmap(bitmap);
					}
				}, iv);
		}

		// The tag holds the page position, which GalleryTransformer reads back for its log line.
		iv.setTag(position);
		iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mCallback.callback(index);
			}
		});

		container.addView(iv);
		return iv;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
