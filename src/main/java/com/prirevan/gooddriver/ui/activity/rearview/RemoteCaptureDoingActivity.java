/*
 * Shows a waiting screen while a rear-view mirror takes a remote photo, and closes once the photos
 * arrive or the wait fails. onCreate reads the mirror id and quality from the Intent, builds the
 * views and a broadcast receiver, then either resumes an earlier command (when a positive wait
 * time is found) or sends a new capture request. Photos can arrive by two paths: broadcasts
 * carrying the matching command id, or a poll repeated every 10 seconds. The shared loaded flag
 * lets only the first of these open the result screen. A delayed CHECK_STATE message acts as the
 * timeout and ends with RESULT_CANCELED unless it is removed first.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.e.CapturePictureDao;
import com.prirevan.gooddriver.g.b.FrameAnimationPlayer;
import com.prirevan.gooddriver.g.b.DrawableHelper;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.g.c.CaptureCommand;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.CaptureCommandPhotosRequest;
import com.prirevan.gooddriver.g.d.RemoteCaptureRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程抓拍中
 */
public class RemoteCaptureDoingActivity extends BaseCommonTopActivity
{
	private static final String TAG = "RemoteCaptureDoingActivity";
	
	/**
	 * Result code for a missing SD card, set either by the SD broadcast or by a resumed command
	 * whose state is 4; callers see it instead of RESULT_OK or RESULT_CANCELED.
	 */
	public static final int RESULT_CODE_SD_NON_EXISTENT = 30;
	
	/**
	 * Capture quality sent with RemoteCaptureRequest; the "QUALITY" extra replaces it, and 720 is
	 * used when that extra is absent.
	 */
	private int mQuality = 720;
	private int uvId;
	/**
	 * A missing "UV_ID" extra leaves uvId at 0, and that value is still sent with the capture
	 * request and passed to the result screen.
	 */
	private void getDataFromIntent(Intent intent)
	{
		uvId = intent.getIntExtra("UV_ID", 0);
		mQuality = intent.getIntExtra("QUALITY", 720);
	}

	private FrameAnimationPlayer mAnimationPlayer;
	private ImageView mDoingImageView;
	private TextView mDoingTv;
	private FrameLayout mTipsFl;
	private void initView()
	{
		setTopView("远程抓拍中");
		
		((View) getCenterTextView().getParent()).setBackgroundColor(Color.TRANSPARENT);
		getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
		getRightTextView().setTextColor(getResources().getColor(R.color.common_white));
		getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
		
		mDoingImageView = (ImageView) findViewById(R.id.remote_capture_doing_iv);
		mDoingTv = (TextView) findViewById(R.id.remote_capture_doing_tv);
		mTipsFl = (FrameLayout) findViewById(R.id.remote_capture_tips_fl);
		
		// The tips stay hidden until the mirror acknowledges the command, which is also when the
		// timeout restarts.
		mTipsFl.setVisibility(View.GONE);
		
		// Collects 36 frame drawables, looked up by name, which the player shows one every 80 ms.
		List<Integer> animation_res_list = new ArrayList<Integer>();
		for (int i = 1; i <= 36; i++)
			animation_res_list.add(DrawableHelper.getDrawableIdByName(this, "remote_capture_adim_" + (i < 10 ? "0" + i : "0" + i)));
		
		mAnimationPlayer = new FrameAnimationPlayer(animation_res_list);
		mAnimationPlayer.setFrameInterval(80L);
		
		mBroadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				final String action = intent.getAction();
				if (action.equals("com.prirevan.gooddriver.Action.ReceiveCaptureCommand"))
				{
					final long tmp_ucc_id = intent.getLongExtra("UCC_ID", -1);
					// Broadcasts for other commands are ignored. The state != 1 check stops a late
					// acknowledgement from putting a finished capture back into waiting and
					// resetting its upload timeout.
					if (mUccId == tmp_ucc_id && state != 1)
					{
						state = 3;
						mDoingTv.setText("车镜正在进行抓拍……");
						mTipsFl.setVisibility(View.VISIBLE);//表示开始抓拍命令了，开始计超时
						mHandler.removeMessages(CHECK_STATE);
						mHandler.sendEmptyMessageDelayed(CHECK_STATE, 15000);
					}
				} else if (action.equals("com.prirevan.gooddriver.Action.RemoteCaptureSuccess"))
				{
					final long tmp_ucc_id = intent.getLongExtra("UCC_ID", -1);
					
					if (mUccId == tmp_ucc_id)
					{//取消计时，开始倒计时，最长等待15秒等待文件上传。如果一段时间内都没有收到上传成功的消息，则提示网络较差，请稍后再试
						// State 1 means captured. The fresh 15-second window now covers only the
						// upload; if it runs out, CHECK_STATE shows the poor-network failure.
						state = 1;
						mHandler.removeMessages(CHECK_STATE);
						mHandler.sendEmptyMessageDelayed(CHECK_STATE, 15000);
						mDoingTv.setText("已完成抓拍，照片即将呈现……");
					}
				} else if (action.equals("com.prirevan.gooddriver.Action.RemoteCaptureUploadSuccess"))
				{
					// Guards against opening the result screen twice when the poll already
					// delivered the photos.
					if (loaded) return;
					ac _ucc = (ac) intent.getSerializableExtra(ac.class.getSimpleName());
					long tmp_ucc_id = _ucc.getCommandId();
					
					if (mUccId == tmp_ucc_id)
					{
						mHandler.removeMessages(CHECK_STATE);
						loaded = true;
						
						com.prirevan.gooddriver.module.push.b.a.a(getContext(), -1);
						com.prirevan.gooddriver.module.push.b.a.d(getContext());
						
						List<ac> _UCC_LIST = new ArrayList<ac>();
						_UCC_LIST.add(_ucc);
						RemoteCaptureResultActivity.navigation(getContext(), _UCC_LIST, uvId);
						
						RemoteCaptureDoingActivity.this.setResult(RESULT_OK);
						finish();
					}
				} else if (action.equals("com.prirevan.gooddriver.Action.RemoteCaptureSdNonExistent"))
				{
					// This broadcast is not matched against mUccId, so any SD-missing report
					// closes the screen.
					RemoteCaptureDoingActivity.this.setResult(RESULT_CODE_SD_NON_EXISTENT);
					finish();
				}
			}
		};
		// Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
		registerReceiver(mBroadcastReceiver, com.prirevan.gooddriver.module.push.b.a.a());
	}
	
	private void startAnimation()
	{
		// The view's selected flag records whether the animation is playing, so repeated onStart
		// or onStop calls don't start or stop it twice.
		if (mDoingImageView != null && !mDoingImageView.isSelected())
		{
			mDoingImageView.setSelected(true);
			mAnimationPlayer.play(mDoingImageView);
		}
	}
	
	private void stopAnimation()
	{
		if (mDoingImageView != null && mDoingImageView.isSelected())
		{
			mDoingImageView.setSelected(false);
			mAnimationPlayer.stopPlaying();
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_remote_capture_doing);
		
		getDataFromIntent(getIntent());
		initView();
		
		final long time = com.prirevan.gooddriver.module.push.b.a.c(this);
		LogWriter.write("RemoteCaptureDoingActivity__此次抓拍需要等待的时间：" + time);
		// A positive time means an earlier command is still pending, so the screen resumes it.
		// States 0 and 1 first poll after 4 s and time out after the remaining time. State 2 opens
		// the results at once, state 4 reports the missing SD card, and any other state sends a
		// new command.
		if (time > 0)
		{
			CaptureCommand cState = com.prirevan.gooddriver.module.push.b.a.a(this);
			// This local state is the stored command's state; the state field stays -1 here.
			final int state = cState.getCommandState();
			switch (state)
			{
			case 0:
				LogWriter.write("RemoteCaptureDoingActivity__上一次的指令状态处于刚下发状态");
				mUccId = cState.getCommandId();
				mHandler.sendEmptyMessageDelayed(QUERY_WEB, 4000);
				mHandler.sendEmptyMessageDelayed(CHECK_STATE, time);
				break;
			case 1:
				LogWriter.write("RemoteCaptureDoingActivity__上一次的指令状态处于图片已抓拍的状态");
				mUccId = cState.getCommandId();
				mDoingTv.setText("已完成抓拍，照片即将呈现……");
				
				mHandler.sendEmptyMessageDelayed(QUERY_WEB, 4000);
				mHandler.sendEmptyMessageDelayed(CHECK_STATE, time);
				break;
			case 2:
				LogWriter.write("RemoteCaptureDoingActivity__上一次的指令状态处于已抓拍成功的状态");
				ac _UCC = com.prirevan.gooddriver.module.push.b.a.b(getContext());
				com.prirevan.gooddriver.module.push.b.a.a(getContext(), -1);
				com.prirevan.gooddriver.module.push.b.a.d(getContext());
				
				List<ac> _UCC_LIST = new ArrayList<ac>();
				_UCC_LIST.add(_UCC);
				RemoteCaptureResultActivity.navigation(getContext(), _UCC_LIST, uvId);
				
				setResult(RESULT_OK);
				finish();
				break;
			case 4:
				LogWriter.write("RemoteCaptureDoingActivity__上一次的抓拍指令SD卡不存在");
				setResult(RESULT_CODE_SD_NON_EXISTENT);
				finish();
				break;
			default:
				startRemoteCapture();
				break;
			}
		} else
		{
			startRemoteCapture();
		}
	}
	
	private final static int QUERY_WEB = 10;
	private final static int CHECK_STATE = 40;
	
	/**
	 * Only the receiver changes this field, and only the value 1 is ever read back.
	 */
	private int state = -1;//-1：初始化   1：已抓拍完毕   3：等待抓拍中
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case QUERY_WEB:
				// Each poll schedules the next one 10 s later, so polling continues until the
				// photos load or the activity finishes.
				if (!isFinishing() && !loaded)
				{
					queryWeb();
					mHandler.sendEmptyMessageDelayed(QUERY_WEB, 10 * 1000);
				}
				break;
			case CHECK_STATE:
				// A CHECK_STATE that is delivered means no progress came within its window; each
				// step of progress removes and reschedules it.
				if (!isFinishing())
				{
					PromptUtils.showFailureToast("车镜网络较差，请稍后尝试抓拍");
					onFailed();
				}
				break;
			}
		}
	};
	
	private void onFailed()
	{
		// Shared exit for the back button, the back key, the timeout and a failed send.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onBackClick()
	{
		onFailed();
	}
	
	@Override
	public void onBackPressed()
	{
		onFailed();
	}
	
	private boolean loaded;
	
	/**
	 * 远程抓拍
	 */
	private void startRemoteCapture()
	{
		// On success, the first poll comes after 10 s and the timeout after 15 s. For example, if
		// the acknowledgement arrives at 5 s, the timeout moves to 20 s after the send.
		new RemoteCaptureRequest(LoginUserUtils.getUserId(), uvId, mQuality).start(new BaseRequestCallback()
		{
			@Override
			public boolean isCancel()
			{
				return RemoteCaptureDoingActivity.this.isFinishing();
			}
			
			@Override
			public void onSucceed(Object result)
			{
				CaptureCommand cState = (CaptureCommand) result;
				mUccId = cState.getCommandId();
				mHandler.sendEmptyMessageDelayed(QUERY_WEB, 10000);
				mHandler.sendEmptyMessageDelayed(CHECK_STATE, 15000);
			}
			
			@Override
			public void onError(ServerError error)
			{
				onSendCommandFailed();
			}
			
			@Override
			public void onFailed(RequestFailureType error)
			{
				onSendCommandFailed();
			}
		});
	}
	
	/**
	 * Command id matched against broadcasts and used in polling; -1 until a command is resumed or
	 * sent.
	 */
	private long mUccId = -1;
	
	private void queryWeb()
	{
		new CaptureCommandPhotosRequest(LoginUserUtils.getUserId(), mUccId).start(new BaseRequestCallback()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(Object result)
			{
				if (loaded) return;
				
				List<ac> _UCC_LIST = (List<ac>) result;
				// An empty list means the photos are not ready yet; the handler has already
				// scheduled the next poll.
				if (_UCC_LIST.size() > 0)
				{
					loaded = true;
					// Removing the timeout first stops a failure toast from racing the successful
					// navigation.
					mHandler.removeMessages(CHECK_STATE);
					CapturePictureDao.savePictures(_UCC_LIST);
					com.prirevan.gooddriver.module.push.b.a.a(getContext(), -_UCC_LIST.size());
					RemoteCaptureResultActivity.navigation(getContext(), _UCC_LIST, uvId);
					
					RemoteCaptureDoingActivity.this.setResult(RESULT_OK);
					RemoteCaptureDoingActivity.this.finish();
				}
			}
			
			@Override
			public boolean isCancel()
			{
				return RemoteCaptureDoingActivity.this.isFinishing();
			}
		});
	}
	
	private void onSendCommandFailed()
	{
		PromptUtils.showFailureToast("网络较差，拍照失败，请稍后再试");
		onFailed();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		startAnimation();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		stopAnimation();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mBroadcastReceiver != null)
		{
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		// Drops pending polls and timeouts so no request or toast fires after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}
}
