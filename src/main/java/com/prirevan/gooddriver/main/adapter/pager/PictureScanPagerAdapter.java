/*
 * Pages through a list of picture URLs. Each page inflates a frame holding an image and a progress
 * bar, and gives the image a multi-touch listener. It then passes both views, the shared path and
 * that page's URL to a new PictureLoader. Frames are added to and removed from the pager directly,
 * and the inflated frame is returned as the page key.
 */
package com.prirevan.gooddriver.main.adapter.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.base.PictureLoader;
import com.prirevan.gooddriver.main.listener.ImageMulitPointTouchListener;

import java.util.ArrayList;

public class PictureScanPagerAdapter extends BasePagerAdapter
{
    private ArrayList<String> urls = null;
    private LayoutInflater layoutInflater = null;
    /**
     * Passed unchanged to the load call of every page, together with that page's URL.
     */
    private String path = null;

    public PictureScanPagerAdapter(Context context, String path, ArrayList<String> urls)
    {
        super();
        this.path = path;
        this.urls = urls;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
	final View view = (View) object;
	((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount()
    {
	return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
	final FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.picture_scan_item, null);
	final ImageView iv = (ImageView) frameLayout.findViewById(R.id.picture_scan_item_iv);
	iv.setOnTouchListener(new ImageMulitPointTouchListener(iv));
	final ProgressBar pb = (ProgressBar) frameLayout.findViewById(R.id.picture_scan_item_pb);
	// A new loader is created for each page; it receives the image view and the progress bar of
	// this frame only.
	new PictureLoader().load(iv, pb, path, urls.get(position));

	((ViewPager) container).addView(frameLayout); 
	return frameLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
	// An identity check is enough because instantiateItem returns the same frame it added to the
	// pager.
	return view == object;
    }
}
