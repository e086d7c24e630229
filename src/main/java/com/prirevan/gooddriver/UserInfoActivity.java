/*
 * Shows the signed-in user's account, nickname, avatar, level and skill icon, and opens other
 * screens or dialogs when rows are tapped. onCreate wires the views and creates a PictureDialog
 * whose onCapture and onPicture callbacks start the camera or a content picker. onActivityResult
 * turns the returned image into a Bitmap, parks it in BitmapCache under a time-based key and opens
 * PictureDealActivity with only that key. onResume re-reads MainApp.getCurrentUser() each time the
 * screen comes back to the front, so the displayed fields follow the current user object.
 */
package com.prirevan.gooddriver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.SkillUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.dialog.PictureDialog;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.task.image.ImageLoader2;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.ToastUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class UserInfoActivity extends BaseCommonTopActivity implements View.OnClickListener, PictureDialog.OnPictureItemClickListener
{
	private TextView accountTv = null;
	private RelativeLayout nicknameRl = null;
	private TextView nicknameTv = null;
	private RelativeLayout avatarRl = null;
	private ImageView avatarIv = null;
	private RelativeLayout levelRl = null;
	private TextView levelTv = null;
	private RelativeLayout skillRl = null;
	private ImageView skillIv = null;
	private TextView passwordTv = null;
	private TextView passwordSafeTv = null;
	private Button logoutBt = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initTopView("个人信息", null, true);
		
		logoutBt = (Button) findViewById(R.id.user_info_logout_bt);
		logoutBt.setOnClickListener(this);
		
		accountTv = (TextView) findViewById(R.id.user_info_account_tv);
		
		nicknameRl = (RelativeLayout) findViewById(R.id.user_info_nickname_rl);
		nicknameRl.setOnClickListener(this);
		nicknameTv = (TextView) findViewById(R.id.user_info_nickname_tv);
		
		avatarRl = (RelativeLayout) findViewById(R.id.user_info_avatar_rl);
		avatarRl.setOnClickListener(this);
		avatarIv = (ImageView) findViewById(R.id.user_info_avatar_iv);
		
		levelRl = (RelativeLayout) findViewById(R.id.user_info_level_rl);
		levelRl.setOnClickListener(this);
		levelTv = (TextView) findViewById(R.id.user_info_level_tv);
		
		skillRl = (RelativeLayout) findViewById(R.id.user_info_skill_rl);
		skillRl.setOnClickListener(this);
		skillIv = (ImageView) findViewById(R.id.user_info_skill_iv);
		
		passwordTv = (TextView) findViewById(R.id.user_info_password_tv);
		passwordTv.setOnClickListener(this);
		passwordSafeTv = (TextView) findViewById(R.id.user_info_password_safe_tv);
		passwordSafeTv.setOnClickListener(this);
		
		// The dialog gets this activity as its item listener, so picking an entry calls back into
		// onCapture or onPicture below.
		pictureDialog = new PictureDialog(this, this, "更改头像");
	}
	
	@Override
	public void onClick(View v)
	{
		// Order matters: logout, level and skill are checked before isProUser, so every user can
		// reach them. For the remaining rows (avatar, nickname, password, password safety), a true
		// isProUser result only calls ToastUtils.show() and no screen opens.
		if (v == logoutBt)
			ToastUtils.showDialog(this, "注销", "确定注销登录？", new LogoutDialogListener(this));
		else if (v == levelRl)
			ActivityLauncher.startActivity((Context) this, UserLevelActivity.class);
		else if (v == skillRl)
			ActivityLauncher.startActivity((Context) this, UserSkillActivity.class);
		else if (UserUtils.isProUser())
			ToastUtils.show();
		else if (v == avatarRl)
			pictureDialog.showDialog();
		else if (v == nicknameRl)
			ActivityLauncher.startActivity((Context) this, UserNicknameSettingActivity.class);
		else if (v == passwordTv)
			ActivityLauncher.startActivity((Context) this, UserPasswordSettingActivity.class);
		else if (v == passwordSafeTv)
			ActivityLauncher.startActivity((Context) this, UserPasswordSafeSettingActivity.class);
	}
	
	@Override
	protected void onResume()
	{
		USER user = MainApp.getCurrentUser();
		
		ImageLoader2.loadImage("http://www.appserver.example/" + user.getU_USERAVATAR(), avatarIv);
		
		// When isProUser is true, the account line shows the nickname instead of the account;
		// otherwise each line shows its own field.
		if (UserUtils.isProUser())
		{
			nicknameTv.setText(user.getU_NICKNAME());
			accountTv.setText(user.getU_NICKNAME());
		}
		else
		{
			accountTv.setText(user.getU_ACCOUNT());
			nicknameTv.setText(user.getU_NICKNAME());
		}
		
		// The label is "LV." followed by the level number, e.g. level 3 gives "LV.3".
		levelTv.setText("LV." + user.getU_LEVEL_EXP());
		skillIv.setImageResource(SkillUtils.getSkillIconRes(user.getU_SKILL_LEVEL()));
		
		super.onResume();
	}
	
	private PictureDialog pictureDialog = null;
	
	/**
	 * Request codes 1 and 2 let onActivityResult tell a camera result from a picker result, so the
	 * two must stay distinct.
	 */
	private final int captureRequestCode = 1;
	@Override
	public void onCapture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, captureRequestCode);
	}
	
	private final int pictureRequestCode = 2;
	@Override
	public void onPicture()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, pictureRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result without an Intent is ignored for both request codes.
		if (data != null)
		{
			Bitmap bitmap = null;
			// For a camera result it first decodes a file at the returned Uri's path. If there is
			// no Uri, or decoding yields null, it falls back to the Bitmap stored in the extras
			// under "data".
			if (requestCode == captureRequestCode)
			{
				Uri uri = data.getData();
				if (uri != null)
				{
					bitmap = BitmapFactory.decodeFile(uri.getPath());
				}
				if (bitmap == null)
				{
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						bitmap = (Bitmap) bundle.get("data");
					}
				}
				
				if (bitmap != null)
				{
					// The bitmap is not put into the Intent. It is cached under the current time
					// in milliseconds, wrapped in a SoftReference so its memory can be reclaimed,
					// and PictureDealActivity receives only the key string.
					String key = String.valueOf(System.currentTimeMillis());
					BitmapCache.getCache().put(key, new SoftReference<Bitmap>(bitmap));
					
					Intent intent = new Intent(UserInfoActivity.this, PictureDealActivity.class);
					intent.putExtra("key", key);
					ActivityLauncher.startActivity(UserInfoActivity.this, intent);
				}
			}
			else if (requestCode == pictureRequestCode)
			{
				// A picker result is used only when resultCode is RESULT_OK.
				if (resultCode == RESULT_OK)
				{
					Uri originalUri = data.getData(); // 获得图片的uri
                    try
                    {
						ContentResolver resolver = getContentResolver();
						InputStream is = resolver.openInputStream(originalUri);
						// The inner finally closes the stream whether or not decoding throws; an
						// IOException raised on close is ignored.
						try
						{
							bitmap = BitmapFactory.decodeStream(is);
						}
						finally
						{
							if (is != null)
							{
								try
								{
									is.close();
								}
								catch (IOException ignored)
								{
								}
							}
						}
						
						// Same hand-off as the camera branch: cache the bitmap under a millisecond
						// key and pass that key to PictureDealActivity.
						String key = String.valueOf(System.currentTimeMillis());
						BitmapCache.getCache().put(key, new SoftReference<Bitmap>(bitmap));
						
						Intent intent = new Intent(UserInfoActivity.this, PictureDealActivity.class);
						intent.putExtra("key", key);
						ActivityLauncher.startActivity(UserInfoActivity.this, intent);
					}
					catch (FileNotFoundException e)
					{
						// Reached when the Uri cannot be opened; the user gets a toast and no
						// screen opens.
						e.printStackTrace();
						ToastUtils.show("无法打开图片");
					}
				}
			}
		}
	}
}
