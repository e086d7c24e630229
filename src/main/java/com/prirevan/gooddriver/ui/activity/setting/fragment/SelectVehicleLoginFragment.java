/*
 * Lets the user pick one of their vehicles to complete a scanned mirror login identified by a
 * code. start packs the code and the mirror type into the settings activity intent. The view reads
 * them back and fills a list from the controller's user vehicles; each row shows brand, model and
 * OBD and mirror status and starts a data load for that vehicle. Tapping a row's login label, when
 * allowed, opens a confirm dialog whose answer is sent as a ConfirmMirrorLoginTask with isSure
 * true or false, and success closes the activity. Backing out sends a false confirmation for the
 * currently shown vehicle without waiting for the reply.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆登录
 * 
 */
public class SelectVehicleLoginFragment extends SettingCommonActivity.BaseSettingFragment
{
	private static final String TAG = "VehicleLoginFragment";

	/**
	 * Intent extra keys written by start and read back by the view constructor.
	 */
	private static final String KEY_CODE = "code";
	private static final String KEY_MIRROR_TYPE = "mirrorType";

	public static Fragment newInstance()
	{
		return new SelectVehicleLoginFragment();
	}

	/**
	 * 
	 * @param context
	 * @param code
	 * @param mirrorType	扫描登录的车镜类型，  0：自有车镜，   1：第三方车镜
	 */
	public static void start(Context context, String code, int mirrorType)
	{
		Intent intent = SettingCommonActivity.getSettingIntent(context, SelectVehicleLoginFragment.class);
		intent.putExtra(KEY_CODE, code);
		intent.putExtra(KEY_MIRROR_TYPE, mirrorType);
		// The intent is flagged through setNoScrollView before launch, so the list is not nested
		// in a scrolling container.
		ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getHeadActivity().setTopView("选择车辆登录");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		private String code;
		private int mirrorType;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_singleton_uvlogin);

			Intent intent = SelectVehicleLoginFragment.this.getActivity().getIntent();
			code = intent.getStringExtra(KEY_CODE);
			// A missing extra yields -1; canLogin then allows every vehicle, but onClick opens a
			// dialog only for 0 or 1, so tapping login does nothing.
			mirrorType = intent.getIntExtra(KEY_MIRROR_TYPE, -1);

			initView();

			setVehicleList(VehicleController.getUserVehicles());
		}

		private ListView mVehicleListView;

		/**
		 * Backing list held by the adapter; setVehicleList refills it in place rather than
		 * replacing it, so the adapter keeps the same reference.
		 */
		private List<USER_VEHICLE> mVehicleList;
		private VehicleListAdapter mVehicleListAdapter;

		private void initView()
		{
			mVehicleListView = (ListView) findViewById(R.id.vehiclesingleton_uvlogin_vehicle_list_lv);

			mVehicleList = new ArrayList<USER_VEHICLE>();

			mVehicleListAdapter = new VehicleListAdapter(getContext(), mVehicleList);
			mVehicleListView.setAdapter(mVehicleListAdapter);
		}

		private void setVehicleList(List<USER_VEHICLE> vehicleList)
		{
			// Only on the first fill is each incoming vehicle's flags cleared before the main
			// loop.
			if (mVehicleList.isEmpty() && vehicleList != null)
			{
				for (USER_VEHICLE uv : vehicleList)
					uv.clearFlags();
			}

			// Cleared before refilling; a null input therefore leaves an empty list and an empty
			// screen.
			mVehicleList.clear();

			if (vehicleList != null)
			{
				for (USER_VEHICLE uv : vehicleList)
				{
					uv.clearFlags();
					// Each vehicle gets clearFlags and then onDataSetChanged before the list
					// becomes visible.
					USER_VEHICLE.onDataSetChanged(getContext(), uv);
				}
				mVehicleList.addAll(vehicleList);
			}

			mVehicleListAdapter.notifyDataSetChanged();
		}

		/**
		 * 上传登录状态
		 * 
		 * @param code
		 * @param vehicle
		 * @param isSure
		 */
		private void uploadScanState(final String code, final USER_VEHICLE vehicle, final boolean isSure)
		{
			LogHelper.d(TAG, "code: " + code + " uvId:" + vehicle.getUV_ID() + " sure:" + isSure);

			ConfirmMirrorLoginTask uvLoginTask = new ConfirmMirrorLoginTask(vehicle, code, isSure);
			uvLoginTask.setMode(mirrorType);
			// The dialog listener shows a loading dialog with the upload text while the task runs.
			uvLoginTask.start(new DialogTaskListener(getContext(), R.string.upload_loading_txt)
			{
				private void _showFailedMessage(String message)
				{
					MessageHelper.createConfirmDialog(FragmentView.this.getContext(), "提示", message);
				}

				@Override
				public void onSucceed(Object result)
				{
					if (isSure) MessageHelper.showSuccessToast("登录成功");
					// The activity closes after any success, whether the user confirmed or
					// declined; the toast appears only on confirmation.
					SelectVehicleLoginFragment.this.getActivity().finish();
				}

				@Override
				public void onFailed(RequestError re)
				{
					// Failures keep the screen open and show the message in a dialog, so the user
					// can pick again.
					_showFailedMessage(RequestError.messageOf(re));
				}

				@Override
				public void onError(ApiResult re)
				{
					_showFailedMessage(ApiResult.formatError(re));
				}
			});

		}

		@Override
		protected boolean onBackPressed()
		{
			// 后退不进行扫描登录
			ConfirmMirrorLoginTask uvLoginTask = new ConfirmMirrorLoginTask(
					VehicleController.getShowVehicle(), code, false);
			// The mode carries the mirror type read from the intent, the same value used for
			// in-list logins.
			uvLoginTask.setMode(mirrorType);
			// Started without a listener, so the result is ignored and back navigation is not held
			// up by the request.
			uvLoginTask.start();

			return super.onBackPressed();
		}

		private class VehicleListAdapter extends BaseCommonAdapter<USER_VEHICLE>
		{

			VehicleListAdapter(Context context, List<USER_VEHICLE> list)
			{
				super(context, list);
			}

			@Override
			public BaseCommonAdapter<USER_VEHICLE>.BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonAdapter<USER_VEHICLE>.BaseCommonItemView implements View.OnClickListener
			{
				private ImageView mLogoImageView = null;
				private TextView mBrandTextView = null;
				private TextView mModelTextView = null;

				private ImageView mObdImageView;
				private ImageView mMirrorImageView;
				private ImageView mTireImageView;

				private TextView mLoginTextView;

				private ListItemView()
				{
					super(R.layout.listitem_vehicle_singleton_uvlogin);

					initView();
				}

				private void initView()
				{
					mLogoImageView = (ImageView) findViewById(R.id.vehiclesingleton_uvlogin_vlogo_iv);
					mBrandTextView = (TextView) findViewById(R.id.vehiclesingleton_uvlogin_vbrand_tv);
					mModelTextView = (TextView) findViewById(R.id.vehiclesingleton_uvlogin_vmodel_tv);

					mObdImageView = (ImageView) findViewById(R.id.vehiclesingleton_uvlogin_obd_iv);
					mMirrorImageView = (ImageView) findViewById(R.id.vehiclesingleton_uvlogin_mirror_iv);
					mTireImageView = (ImageView) findViewById(R.id.vehiclesingleton_uvlogin_tyre_iv);

					mLoginTextView = (TextView) findViewById(R.id.vehiclesingleton_uvlogin_login_tv);

					getView().setOnClickListener(this);
					mObdImageView.setOnClickListener(this);
					mMirrorImageView.setOnClickListener(this);
					mTireImageView.setOnClickListener(this);
					// The tire status icon is always hidden, although it still has a click
					// listener.
					mTireImageView.setVisibility(View.GONE);
					mLoginTextView.setOnClickListener(this);
				}

				private void loadLogo(String logo)
				{
					UrlImageRequest.showBrandImageWithCallback(logo, new BitmapLoadTask.LoadCallback()
					{
						@Override
						public void onResult(Bitmap bitmap)
						{
							// A null bitmap leaves the row unchanged; a loaded one refreshes the
							// whole list so the logo is redrawn.
							if (bitmap != null) VehicleListAdapter.this.notifyDataSetChanged();
						}

						@Override
						public void onPreExecute()
						{
						}
					}, mLogoImageView);
				}

				private void loadVehicleData(final USER_VEHICLE userVehicle)
				{
					// setData calls this on every bind, so the loading flag stops a vehicle from
					// having a second load started while one is running.
					if (userVehicle.isLoading()) return;

					VehicleDataLoadTask vehicleDataLoadTask = new VehicleDataLoadTask(userVehicle);
					vehicleDataLoadTask.start(new NoOpTaskListener()
					{
						@Override
						public boolean isCancel()
						{
							// Callbacks are cancelled once the view is finishing.
							return FragmentView.this.isFinishing();
						}

						@Override
						public void onPreExecute()
						{
							userVehicle.setLoading(true);
						}

						@Override
						public void onPostExecute()
						{
							userVehicle.setLoading(false);
						}

						@Override
						public void onSucceed(Object result)
						{
							userVehicle.setLoading(true);
							USER_VEHICLE.onDataSetChanged(VehicleListAdapter.this.getContext(), userVehicle);
							VehicleListAdapter.this.notifyDataSetChanged();
						}
					});
				}

				private void loginConfirm(final String code, final USER_VEHICLE vehicle, String msg)
				{
					MessageHelper.showCallbackDialog(VehicleListAdapter.this.getContext(), "车镜登录", msg
							, "确定登录", "取消"
							, new MessageHelper.ButtonCallback()
							{
								@Override
								public void onCallback(int which)
								{
									// 1 sends a confirmed login and -1 a declined one; any other
									// value sends nothing.
									switch (which)
									{
									case 1:
										uploadScanState(code, vehicle, true);
										break;
									case -1:
										uploadScanState(code, vehicle, false);
										break;
									}
								}
							}
					);
				}

				@Override
				public void onClick(View v)
				{
					// Clicks on the row and the status icons are consumed with no action.
					if (v == getView() || v == mObdImageView || v == mMirrorImageView || v == mTireImageView)
					{

					} else if (v == mLoginTextView)
					{
						final USER_VEHICLE vehicle = getData();
						// Taps on a vehicle that cannot log in are ignored, matching the gray
						// label that setData shows for it.
						if (canLogin(vehicle))
						{
							if (mirrorType == 0)
								loginConfirm(code, vehicle, "确定在 " + vehicle.getBrandSeries() + " 上登录行途车镜吗？");
							else if (mirrorType == 1)
								loginConfirm(code, vehicle, "您的车镜是非行途产品，登录后将无法使用车镜专属功能，建议您在官方渠道购买使用。\n\n确定在 " + vehicle.getBrandSeries() + " 上登录第三方车镜吗？");
						}
					}
				}

				private boolean canLogin(USER_VEHICLE vehicle)
				{
					// Example: type 0 and a vehicle with a mirror gives false; type 1 gives true
					// whatever the vehicle has.
					return mirrorType != 0 || !vehicle.hasMirror();	// 登录自有车镜时已经有了车镜，就不能登录了
				}

				@Override
				public void setData(final USER_VEHICLE data, int position)
				{
					loadLogo(data.getDB_LOGO_NEW());
					mBrandTextView.setText(data.getBrandSeries());
					mModelTextView.setText(data.getDV_MODEL());

					// The OBD icon is on whenever the vehicle has a non-null device.
					mObdImageView.setImageResource(data.getDEVICE() != null ? R.drawable.component_status_obd_on : R.drawable.component_status_obd_off);
					mMirrorImageView.setImageResource(data.hasMirror() ? R.drawable.component_status_mirror_on : R.drawable.component_status_mirror_off);

					// Uses the same canLogin test as onClick, so the label's text and color match
					// whether a tap will act.
					if (canLogin(data))
					{
						mLoginTextView.setText("点击登录");
						mLoginTextView.setTextColor(SelectVehicleLoginFragment.this.getResources().getColor(R.color.common_custom_blue));
					} else
					{
						mLoginTextView.setText("已登录");
						mLoginTextView.setTextColor(SelectVehicleLoginFragment.this.getResources().getColor(R.color.common_custom_gray));
					}
					loadVehicleData(data);
				}
			}
		}
	}
}
