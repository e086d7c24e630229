/*
 * Shows the pictures stored for the logged-in user in a two-column grid, newest first and grouped
 * by day, with a date label on each day's first cell. mUserCaptureList is shared by the adapter,
 * the click and scroll listeners and the request callbacks, and every request success rebuilds it
 * through loadLocalData, which reads CapturePictureDao, sorts, groups and pads it. onCreate first
 * shows local data, then refreshWebData asks for the newest page; only after that succeeds can
 * scrolling near the end page in older entries by the last picture id. An edit mode lets the user
 * select cells and send their picture ids for deletion.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.e.CapturePictureDao;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestFailureType;
import com.prirevan.gooddriver.g.d.a.ServerError;
import com.prirevan.gooddriver.g.d.DeleteCapturesRequest;
import com.prirevan.gooddriver.g.d.CapturePhotoPageRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid screen whose list entries are of type ac; the right-hand top button toggles between
 * browsing and edit mode.
 */
public class RemoteCaptureHistoryActivity extends BaseCommonTopActivity
{
	private static final String TAG = "RemoteCaptureHistoryActivity";

	// 记录是否是编辑状态
	private boolean editing = false;
	private List<ac> mUserCaptureList;
	private RemoteCaptureAdapter remoteCaptureAdapter;
	private FrameLayout mDeleteImageFl;
	private Button mDeleteImageBtn;
	/**
	 * Count of entries currently flagged selected while editing; the delete button is clickable
	 * only while it is above zero.
	 */
	private int selectedNumber;
	private int uvId;
	/**
	 * Stays false until refreshWebData succeeds; loadWebData does nothing before that, so paging
	 * never starts from stale local data alone.
	 */
	private boolean isRefreshed = false;
	/**
	 * Cleared when a request result is below 50, after which the scroll listener and loadWebData
	 * stop requesting pages.
	 */
	private boolean needLoadMore = true;
	/**
	 * Set while a paging request is in flight so repeated idle scroll events cannot start a second
	 * one; reset in onPostExecute.
	 */
	private boolean loading = false;

	private BaseNoRecordView mBaseNoRecordView;

	/**
	 * Request code for RemoteCaptureResultActivity; only that code with RESULT_OK closes this
	 * screen.
	 */
	private static final int CODE_START_ACTIVITY = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_START_ACTIVITY && resultCode == RESULT_OK)
		{
			// Closes the history too when the result screen reports RESULT_OK.
			finish();
		}
	}

	/**
	 * 抓拍图片网格的适配器，每行两列
	 */
	private class RemoteCaptureAdapter extends BaseCommonAdapter<ac>
	{

		private int width;
		private int height;

		RemoteCaptureAdapter(Context context, List<ac> list)
		{
			super(context, list);
			init();
		}

		private void init()
		{
			WindowManager windowManager = getWindowManager();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			// Two equal columns from the screen width less 20 px, with the height at a 1280:720
			// ratio; e.g. 1080 px gives width (1080 - 20) / 2 = 530 and height 530 * 720 / 1280 =
			// 298.
			width = ((int) displayMetrics.widthPixels - 20) / 2;
			height = (width * 720) / 1280;
		}

		@Override
		public BaseCommonAdapter<ac>.BaseCommonItemView findView()
		{
			return new ItemView();
		}

		private class ItemView extends BaseCommonAdapter<ac>.BaseCommonItemView
		{
			private TextView tv_time;
			private ImageView iv_captureImage;
			private ImageView iv_captureImageLocked;
			// 用户页面点击的选中状态
			private ImageView iv_captureImageSelected;
			private TextView tv_captureTime;
			private TextView tv_captureAddress;

			private ImageView iv_addressPoint;

			ItemView()
			{
				// Sizing in initView depends on width and height, which init has already set in
				// the adapter constructor.
				super(R.layout.item_remote_capture);
				initView();
			}

			private void initView()
			{
				tv_time = (TextView) findViewById(R.id.tv_time);
				iv_captureImage = (ImageView) findViewById(R.id.iv_captureImage);
				iv_captureImageLocked = (ImageView) findViewById(R.id.iv_captureImageLocked);
				iv_captureImageSelected = (ImageView) findViewById(R.id.iv_captureImageSelected);
				tv_captureTime = (TextView) findViewById(R.id.tv_captureTime);
				tv_captureAddress = (TextView) findViewById(R.id.tv_captureAddress);
				// 灰色的定位点
				iv_addressPoint = (ImageView) findViewById(R.id.iv_captureImage_address_point);

				// 设置图片的宽高
				ViewGroup.LayoutParams captureImageParams = iv_captureImage.getLayoutParams();
				// Every cell gets the same image size, so the two columns stay aligned whatever
				// the picture size.
				captureImageParams.width = width;
				captureImageParams.height = height;
				iv_captureImage.setLayoutParams(captureImageParams);

			}

			/**
			 * 判断给定时间是否为今天
			 */
			private boolean isToday(long time)
			{
				// Today's bounds run from local midnight to 24 hours later; the window is
				// half-open, so exactly midnight tomorrow is not today.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				long startTime = calendar.getTime().getTime();
				calendar.add(Calendar.HOUR_OF_DAY, 24);
				long endTime = calendar.getTime().getTime();
				return startTime <= time && endTime > time;
			}

			/**
			 * 判断给定时间是否为昨天
			 */
			private boolean isYesterday(long time)
			{
				Calendar calendar = Calendar.getInstance();
				// Moves back one day before truncating to midnight, so the window is the whole
				// previous local day.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				long startTime = calendar.getTime().getTime();
				calendar.add(Calendar.HOUR_OF_DAY, 24);
				long endTime = calendar.getTime().getTime();
				return startTime <= time && endTime > time;
			}

			@Override
			public void setData(final ac item)
			{
				// 空白占位项，所有内容不可见
				if (item.getPictureUrl() == null)
				{
					// 占位项与当天第一项同行时保留日期位置
					if (mUserCaptureList.get(indexOf(item) - 1).isDayStart())
					{
						tv_time.setText("");
						tv_time.setVisibility(View.INVISIBLE);
					} else
					{
						// GONE when the row has no date label, so the cell does not reserve label
						// height.
						tv_time.setVisibility(View.GONE);
					}
					iv_captureImage.setVisibility(View.INVISIBLE);
					iv_captureImageSelected.setVisibility(View.INVISIBLE);
					tv_captureTime.setVisibility(View.INVISIBLE);
					tv_captureAddress.setVisibility(View.INVISIBLE);
					tv_captureTime.setText("");
					tv_captureAddress.setText("");
					iv_addressPoint.setVisibility(View.INVISIBLE);
					iv_captureImageLocked.setVisibility(View.INVISIBLE);
				} else
				{
					iv_captureImage.setVisibility(View.VISIBLE);
					tv_captureTime.setVisibility(View.VISIBLE);
					tv_captureAddress.setVisibility(View.VISIBLE);
					iv_addressPoint.setVisibility(View.VISIBLE);
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					Date date1 = new Date(mUserCaptureList.get(indexOf(item)).getTakenTimeMillis());
					// 判断是否是时间的开始
					if (mUserCaptureList.get(indexOf(item)).isDayStart())
					{
						// Yesterday is tested before today; the two windows do not overlap, so the
						// order does not change the result. Older days show as yyyy-MM-dd.
						if (isYesterday(date1.getTime()))
							tv_time.setText("昨天");
						// 判断是否是今天的数据
						else if (isToday(date1.getTime()))
							tv_time.setText("今天");
						// 设置指定的时间格式
						else
							tv_time.setText(sdf1.format(date1));
						tv_time.setVisibility(View.VISIBLE);
					} else if (mUserCaptureList.get(indexOf(item) - 1).isDayStart())
					{
						// Second cell of a day's first row: the label stays invisible but keeps
						// its height, so the cell lines up with the labelled cell beside it.
						tv_time.setVisibility(View.INVISIBLE);
					} else
					{
						tv_time.setVisibility(View.GONE);
					}

					ac remoteCapture = mUserCaptureList.get(indexOf(item));
					// The selected mark follows the entry's flag, which onItemClick toggles and
					// cancelSelected clears.
					if (remoteCapture.isSelected())
					{
						// 已选中
						iv_captureImageSelected.setVisibility(View.VISIBLE);
					} else
					{
						iv_captureImageSelected.setVisibility(View.GONE);
					}

					// 加载抓拍图片
					ac userCapture = mUserCaptureList.get(indexOf(item));
					// Requests the picture at the cell's width and height, showing the loading
					// drawable until it arrives.
					com.prirevan.gooddriver.g.b.ImageLoadHelper.display(new com.prirevan.gooddriver.g.b.ImageRequest(userCapture.getPictureUrl(), 0, width, height), new com.prirevan.gooddriver.g.b.ImageLoadHelper.ImageCallback()
					{

						@Override
						public void onPreExecute()
						{
						}

						@Override
						public void onResult(Bitmap bitmap)
						{
							// When a bitmap arrives and the activity is still open, the whole grid
							// is redrawn so the cell picks it up.
							if (!isFinishing() && bitmap != null)
								RemoteCaptureAdapter.this.notifyDataSetChanged();
						}
					}, iv_captureImage, R.drawable.remote_capture_image_loading);

					// The cell shows time of day only; the date sits in the day label.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
					tv_captureTime.setText(sdf.format(date1));
					tv_captureAddress.setText(item.getPhotoAddress());
					// 图像加锁
					if (item.getLockState() == 1)
					{
						// A lock state of 1 shows the lock icon; any other value hides it.
						iv_captureImageLocked.setVisibility(View.VISIBLE);
					} else
						iv_captureImageLocked.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back leaves edit mode first and clears selections; only outside edit mode does it close
		// the screen.
		if (editing)
			cancelSelected();
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_capture_history);
		// uvId is read before initView, since item clicks pass it on to the result screen.
		uvId = getIntent().getIntExtra("UV_ID", 0);
		mUserCaptureList = new ArrayList<>();
		initView();
		refreshWebData();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.prirevan.gooddriver.module.push.b.a.f(this);
	}

	@Override
	protected void onRightClick()
	{
		// With no entries, edit mode cannot be entered.
		if (mUserCaptureList == null || mUserCaptureList.size() == 0)
			return;
		if (editing)
			// 取消选中
			cancelSelected();
		else
		{
			editing = true;
			selectedNumber = 0;
			setTopView("抓拍历史", null, "取消", true);
			mDeleteImageFl.setVisibility(View.VISIBLE);
			// Nothing is selected on entering edit mode, so delete starts unclickable.
			mDeleteImageBtn.setClickable(false);
		}
	}

	// 取消选中
	private void cancelSelected()
	{
		editing = false;
		setTopView("抓拍历史", null, "编辑", true);
		mDeleteImageFl.setVisibility(View.GONE);
		// Clears every flag, padding entries included, so no selection carries into the next edit
		// session.
		for (ac userCapture : mUserCaptureList)
		{
			userCapture.setSelected(false);
		}
		selectedNumber = 0;
		remoteCaptureAdapter.notifyDataSetChanged();
	}

	private void initView()
	{
		setTopView("抓拍历史", null, "编辑", true);
		mBaseNoRecordView = new BaseNoRecordView(this);
		// Local data is loaded before the adapter is created, so the grid starts with cached
		// entries.
		loadLocalData();
		remoteCaptureAdapter = new RemoteCaptureAdapter(this, mUserCaptureList);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(remoteCaptureAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ac userCapture = mUserCaptureList.get(position);

				// 判断数据是空白占位项还是具体的数据
				if (TextUtils.isEmpty(userCapture.getPictureUrl()))
					// 如果是空白占位项
					return;
				// 否则就是具体的数据,判断是编辑状态还是抓拍状态
				if (editing)
				{
					// 编辑状态下切换选中状态
					if (userCapture.isSelected())
					{
						userCapture.setSelected(false);
						selectedNumber--;
					} else
					{
						userCapture.setSelected(true);
						selectedNumber++;
					}
					// Clickability follows the counter, e.g. select two then deselect one leaves
					// 1, still clickable; deselecting the last makes it 0 and disables delete.
					if (selectedNumber > 0)
						mDeleteImageBtn.setClickable(true);
					else
						mDeleteImageBtn.setClickable(false);
					remoteCaptureAdapter.notifyDataSetChanged();
				} else
				{
					// Outside edit mode a tap opens the result screen for the entry's command id
					// and camera type.
					Intent intent = new Intent(getContext(), RemoteCaptureResultActivity.class);
					// 如果是抓拍状态
					intent.putExtra("UCC_ID", userCapture.getCommandId());
					intent.putExtra("UC_TYPE", userCapture.getCameraType());
					intent.putExtra("UV_ID", uvId);
					startActivityForResult(intent, CODE_START_ACTIVITY);
				}
			}
		});

		// 滚动到底部后，继续加载数据
		gridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				if (needLoadMore)
				{
					if (scrollState == SCROLL_STATE_IDLE)
					{
						LogWriter.debug(TAG, "滑动停止");
						if (mUserCaptureList != null && mUserCaptureList.size() > 0)
						{
							LogWriter.debug(TAG, "最后可见Position： " + view.getLastVisiblePosition());
							// Loads more once the last visible cell is within 8 of the end; e.g.
							// with 50 entries, last visible position 42 gives 42 + 8 = 50 >= 50
							// and triggers loadWebData.
							if (view.getLastVisiblePosition() + 8 >= mUserCaptureList.size())
							{
								loadWebData();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		mDeleteImageFl = (FrameLayout) findViewById(R.id.btn_remote_capture_history_fl);
		// The bar is made clickable so taps on it are not passed to the grid underneath.
		mDeleteImageFl.setClickable(true);
		mDeleteImageBtn = (Button) findViewById(R.id.btn_remote_capture_history_deleteImage);
		mDeleteImageBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				List<Integer> userCaptureIdList = new ArrayList<>();
				// Ids are collected from the flags, not from selectedNumber.
				for (ac userCapture : mUserCaptureList)
				{
					if (userCapture.isSelected())
						userCaptureIdList.add(userCapture.getPictureId());
				}
				// With nothing selected, no request is sent.
				if (userCaptureIdList.size() > 0)
				{
					// The array is sized by the collected ids, so it holds exactly the items whose
					// n() is true, even when a reload has cleared the flags behind the counter.
					int[] ids = new int[userCaptureIdList.size()];
					for (int i = 0; i < userCaptureIdList.size(); i++)
					{
						ids[i] = userCaptureIdList.get(i);
					}
					new DeleteCapturesRequest(LoginUserUtils.getUserId(), ids).start(new LoadingRequestCallback(getContext(), "正在删除图片")
					{
						@Override
						public void onSucceed(Object element)
						{
							// After deletion, edit mode is left and the list is reread from local
							// storage rather than edited in place.
							setTopView("抓拍历史", null, "编辑", true);
							editing = false;
							mDeleteImageFl.setVisibility(View.GONE);
							selectedNumber = 0;
							loadLocalData();
							remoteCaptureAdapter.notifyDataSetChanged();
							PromptUtils.showToast("图片已删除");
						}
					});
				}
			}
		});
	}

	private void loadLocalData()
	{
		// Every load replaces the list contents in place, since the adapter holds this same list
		// object.
		mUserCaptureList.clear();
		mUserCaptureList.addAll(CapturePictureDao.getPictures(LoginUserUtils.getUserId(), 0));
		// The empty-record view is chosen by the raw count before sorting adds padding entries.
		if (mUserCaptureList.size() > 0)
			mBaseNoRecordView.hide();
		else
		{
			mBaseNoRecordView.setMessage("没有抓拍历史");
			mBaseNoRecordView.show();
		}
		LogWriter.debug(TAG, "加载本地数据，记录数量：" + mUserCaptureList.size());
		// Sorting also sets day-start flags and inserts padding, which setData relies on, so it
		// must run before the adapter is notified.
		sortDataByTime(mUserCaptureList);
	}

	private void loadWebData()
	{
		// All four guards must hold: entries exist, the first refresh succeeded, no request is in
		// flight and more pages are expected.
		if (mUserCaptureList.size() > 0 && isRefreshed && !loading && needLoadMore)
		{
			loading = true;
			// The last group is never padded, so the last entry is a real item with a picture id;
			// the request then starts from that id.
			int minUcId = mUserCaptureList.get((mUserCaptureList.size() - 1)).getPictureId();
			LogWriter.debug(TAG, "minUcId: " + minUcId);
			new CapturePhotoPageRequest(LoginUserUtils.getUserId(), minUcId, 50).start(new BaseRequestCallback()
			{

				@Override
				public boolean isCancel()
				{
					return isFinishing();
				}

				// Failures and server errors are ignored here; onPostExecute still clears loading,
				// so a later scroll can retry.
				@Override
				public void onFailed(RequestFailureType error)
				{

				}

				@Override
				public void onError(ServerError errorException)
				{

				}

				@Override
				public void onPostExecute()
				{
					loading = false;
				}

				@Override
				public void onSucceed(Object obj)
				{

					// A result below the 50 passed to the request turns off further paging, e.g.
					// 37 stops it while 50 keeps it on.
					if ((Integer) obj < 50)
					{
						needLoadMore = false;
					}
					LogWriter.debug(TAG, "loadWebData成功");
					loadLocalData();
					remoteCaptureAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void refreshWebData()
	{
		// Starts with 0 instead of a picture id, unlike loadWebData.
		new CapturePhotoPageRequest(LoginUserUtils.getUserId(), 0, 50).start(new BaseRequestCallback()
		{
			@Override
			public boolean isCancel()
			{
				return isFinishing();
			}

			@Override
			public void onSucceed(Object obj)
			{
				LogWriter.debug(TAG, "刷新最新数据成功");
				if ((Integer) obj < 50)
				{
					needLoadMore = false;
				}
				loadLocalData();
				// Set only on success, so if this request fails, loadWebData never runs.
				isRefreshed = true;
				remoteCaptureAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 根据时间对数据进行排序
	 */
	private void sortDataByTime(List<ac> list)
	{
		if (list == null || list.size() == 0)
		{
			return;
		}
		Collections.sort(list, new Comparator<ac>()
		{
			@Override
			public int compare(ac lhs, ac rhs)
			{
				// Sorts by taken time in descending order, newest first; entries with equal times
				// compare as equal.
				if (lhs.getTakenTimeMillis() == rhs.getTakenTimeMillis())
					return 0;
				else if (lhs.getTakenTimeMillis() - rhs.getTakenTimeMillis() > 0)
					return -1;
				else
					return 1;
			}
		});
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<List<ac>> data = new ArrayList<>();
		ac userCapture = list.get(0);
		// 设置为不同时间的开始
		userCapture.setDayStart(true);
		List<ac> temp1 = new ArrayList<>();
		temp1.add(userCapture);
		data.add(temp1);
		String lastUpdateTime = sdf.format(new Date(userCapture.getTakenTimeMillis()));
		for (int i = 1; i < list.size(); i++)
		{
			String updateTime = sdf.format(new Date(list.get(i).getTakenTimeMillis()));
			// Days are grouped by local yyyy-MM-dd text, so a new group starts each time the date
			// string changes in the sorted order.
			if (lastUpdateTime.equals(updateTime))
			{
				temp1.add(list.get(i));
			} else
			{
				temp1 = new ArrayList<>();
				// 设置为某一时间的开始数据,position
				list.get(i).setDayStart(true);
				temp1.add(list.get(i));
				lastUpdateTime = updateTime;
				data.add(temp1);
			}
		}
		// 调整数据，让除最后一组外每个时间段的数量都为偶数，不足的用空的ac补上
		for (int i = 0; i < data.size() - 1; i++)
		{
			// Every day group except the last is padded to an even size with an empty entry so the
			// next day starts in the left column; e.g. groups of 3, 2 and 5 become 4, 2 and 5, 11
			// entries in all.
			if (data.get(i).size() % 2 != 0)
			{
				data.get(i).add(new ac());
			}
		}
		// The source list is refilled in group order, so the caller's list now holds the sorted,
		// padded sequence.
		list.clear();
		for (List<ac> userCaptureList : data)
		{
			list.addAll(userCaptureList);
		}
	}

}
