/*
 * Previews an image file whose path arrives in the "URL" extra and lets the user confirm or cancel
 * it. Confirming returns RESULT_OK with the same path under "URL". Cancelling finishes without
 * setting a result, and a missing path finishes at once.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class PicturePreviewActivity extends BaseActivity implements View.OnClickListener
{
	// 预览图片
	private ImageView previewView = null;
	// 取消键
	private Button cancelButton = null;
	// 确定键
	private Button ensureButton = null;
	private String url = null;

	@Override
	public void onClick(View v)
	{
		if (v == cancelButton)
		{
			finish();
		} else if (v == ensureButton)
		{//用户确定图片
			Intent data = new Intent();
			data.putExtra("URL", url);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.picture_preview);
		  previewView = (ImageView)findViewById(R.id.picture_preview_iv);	
		  cancelButton = (Button) findViewById(R.id.picture_preview_cancel_bt);
		  cancelButton.setOnClickListener(this);
          ensureButton = (Button) findViewById(R.id.picture_preview_ensure_bt);
		  ensureButton.setOnClickListener(this);
		  url =	this.getIntent().getStringExtra("URL");
		  if(url!=null){
			  // Decodes the file at that path into a bitmap and shows it in the preview.
			  previewView.setImageBitmap(BitmapFactory.decodeFile(url));
		  }else{
			  finish();
		  }
		
	}
}
