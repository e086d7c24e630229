/*
 * Lets the user position a cached bitmap under a square frame, then uploads that square as a PNG
 * avatar. onCreate takes the bitmap from BitmapCache by the "key" extra, attaches a multi-touch
 * listener to the preview and makes the float view as tall as the screen is wide. Confirming
 * captures the window, crops the square centred in the visible frame and passes the PNG bytes to
 * UserAvatarUploadTask with an UploadCallback. onDestroy removes the cache entry and recycles the
 * bitmap.
 */
package com.prirevan.gooddriver;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prirevan.gooddriver.task.UserAvatarUploadTask;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.main.listener.ImageMulitPointTouchListener;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;

/**
 * 图片处理（编辑，修剪）
 *
 */
public class PictureDealActivity extends BaseActivity implements View.OnClickListener
{
	// 预览图片
	private ImageView previewView = null;
	private Bitmap b = null;//保存的图片
	private String key = null;
	// 取消键
	private Button cancelButton = null;
	// 确定键
	Button ensureButton = null;
	//浮动图层
	private ImageView floatView = null;

	/**
	 * 根据上传状态切换确定键的可用状态和文字
	 */
	static void setEnsureEnabled(PictureDealActivity activity, boolean enabled)
	{
		// While an upload runs, the button is disabled and reads "头像上传中..."; when enabled, it
		// reads "确定" again.
		activity.ensureButton.setEnabled(enabled);
		if (enabled) {
			activity.ensureButton.setText("确定");
		} else {
			activity.ensureButton.setText("头像上传中...");
		}
	}

    @Override
    public void onClick(View v)
	{
		if (v == cancelButton)
			finish();
		else if (v == ensureButton) {
			UploadCallback callback = new UploadCallback(this);
			View v1 = getWindow().getDecorView();
			// The decor view's drawing cache is a bitmap of the whole window, and the crop below
			// is taken from it.
			v1.setDrawingCacheEnabled(true);
			v1.buildDrawingCache();
			Bitmap parentBitmap = v1.getDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// 截取屏幕中间的正方形区域
			int height = (frame.bottom - frame.top)/2 + frame.top - frame.right/2+4;
			Bitmap bmp = Bitmap.createBitmap(parentBitmap, 4, height, frame.right-8, frame.right-8);
			// The drawing cache is turned off only after createBitmap has copied the crop out of
			// it.
			v1.setDrawingCacheEnabled(false);
			// 将截取的图片压缩为PNG字节数组
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		    // The crop is recycled as soon as its PNG bytes are in baos.
		    bmp.recycle();
		    byte[] b = baos.toByteArray();
			// 上传图片
			new UserAvatarUploadTask(callback, b).start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_dealing);
		previewView = (ImageView) findViewById(R.id.picture_dealing_priview);
		previewView.setOnTouchListener(new ImageMulitPointTouchListener(previewView));
       
		cancelButton = (Button) findViewById(R.id.picture_dealing_cancel);
		cancelButton.setOnClickListener(this);

		ensureButton = (Button) findViewById(R.id.picture_dealing_ensure);
		ensureButton.setOnClickListener(this);

		key = getIntent().getStringExtra("key");
		if (key != null)
		{
			// The cache holds a SoftReference. A missing entry, a cleared reference or a recycled
			// bitmap all make the screen finish.
			SoftReference ref = (SoftReference) BitmapCache.getCache().get(key);
			b = ref == null ? null : (Bitmap) ref.get();
			if (b == null || b.isRecycled()) {
				finish();
			}else{
				previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				previewView.setImageBitmap(b);
			}
		}
		//设置浮动图层的大小
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		floatView = (ImageView) findViewById(R.id.picture_dealing_float);
		// The float view's height is set to the display width, so the frame is a square as wide as
		// the screen, matching the crop's side.
		floatView.getLayoutParams().height = currentDisplay.getWidth();
		floatView.invalidate();
	}

	@Override
	public void onDestroy()
	{
		// Runs only when a bitmap was loaded, removing its cache entry by the same key before
		// recycling it.
		if (b != null) {
			BitmapCache.getCache().remove(key);
			b.recycle();
		}
		super.onDestroy();
	}

}
