/*
 * Shows the current user's QR code. The user id is passed through RequestSigner.signId, and the
 * result is encoded as a square bitmap whose side is the screen width minus 40 dp. The bitmap is
 * placed in the single image view, and lookup and rendering both run once from the view's
 * constructor.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.RequestSigner;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.google.zxing.utils.CommonUtil;

/**
 * 我的二维码
 */
public class QRCodeFragment extends UserCommonActivity.BaseUserFragment {

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTopView("我的二维码");
		return new FragmentView(inflater, container, savedInstanceState);
	}
	
	private class FragmentView extends CommonFragment.CommonFragmentView {
		
		private ImageView mQRCodeImageView = null;
		
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, 2131296950);
			initView();
			setData();
		}
		
		private void initView() {
			mQRCodeImageView = (ImageView) findViewById(R.id.user_qr_img);
		}
		
		private void setData() {
			try {
				// Width and height are the same value. For example, at 3 px per dp the 40 dp
				// margin is 120 px, so a 1080 px wide screen gives a 960×960 code.
				int width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 40.0F);
				Bitmap qrCodeBitmap = CommonUtil.create2DCode(new RequestSigner().signId(UserHelper.getUserId()), width, width);
				mQRCodeImageView.setImageBitmap(qrCodeBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
