/*
 * Shows the signed-in user's QR code: the user id is encrypted with CipherUtils, prefixed with
 * "F," and rendered as a 300×300 bitmap into the image view. Any exception is only printed, and
 * the image is then not set.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.widget.ImageView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.CipherUtils;

public class UserQRCodeActivity extends BaseCommonTopActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_qrcode);

		initTopView("我的二维码", null, true);

		qrCodeIv = (ImageView) findViewById(R.id.user_qrcode_iv);

		try
		{
			String qrcode = CipherUtils.encrypt(String.valueOf(UserUtils.getUserId()), "YOUR_QRCODE_KEY");
			qrCodeIv.setImageBitmap(BitmapCache.createQrCode("F," + qrcode, 300, 300));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private ImageView qrCodeIv = null;
}
