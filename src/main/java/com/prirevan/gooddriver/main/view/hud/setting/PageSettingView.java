/*
 * Builds the page picker of the HUD settings: a three-tab ViewPager offering template pages,
 * custom grid pages and a full-screen page that must be unlocked. The constructor inflates the
 * main layout, wires the tab labels and pager in initView, then loadData decides whether the
 * full-screen page is already owned and, if not, asks the server through loadGoods. Grid taps, the
 * back button and adding the full-screen page are forwarded to an OnAddClickListener set by the
 * host. Ownership is kept in two lists shared with FullView's adapters and is also written into
 * the US_HUD_SETTING through addBuyItem after a load or purchase succeeds.
 */
package com.prirevan.gooddriver.main.view.hud.setting;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.SettingDrivingHudActivity;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.common.HudPages;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingGridLinearLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingViewPager;
import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.model.bean.GOODS_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.task.DrivingHudFullPageBuyTask;
import com.prirevan.gooddriver.task.DrivingHudFullPageLoadTask;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as its own listener for pager changes, tab clicks and grid item clicks, so each callback
 * compares the source view or parent to tell the events apart.
 */
public class PageSettingView implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * The hosting activity; used for inflation, the loading and progress views, the finishing
	 * check and the full-page preview.
	 */
	SettingDrivingHudActivity mContext = null;

	/**
	 * The user's HUD settings; read to tell whether the full-screen item is bought or placed on a
	 * page, and changed by addBuyItem.
	 */
	private US_HUD_SETTING mUS_HUD_SETTING = null;

	private View mMainView = null;

	// 返回
	private ImageButton mBackImageButton = null;
	// 导航标题
	private TextView mTemplateTextView = null;
	/**
	 * The selected state of the three tab labels mirrors the pager position through
	 * onPageSelected.
	 */
	private TextView mCustomTextView = null;
	private TextView mFullTextView = null;

	// ViewPager
	private CustomHudSettingViewPager mViewPager = null;
	// 模板显示
	private PageView mTemplatePageView = null;
	/**
	 * Same list instance the template adapter shows, so a grid position in onItemClick indexes the
	 * page that was drawn.
	 */
	private ArrayList<US_HUD_PAGE> templatePageDatas = null;
	// 自定义显示
	private PageView mCustomPageView = null;
	/**
	 * Same list instance the custom adapter shows; indexed by grid position in onItemClick.
	 */
	private ArrayList<US_HUD_PAGE> customPageDatas = null;
	// 全屏显示
	FullView mFullView = null;
	/**
	 * Every full-screen offer; loadData adds one entry and loadGoods and buyFullPage change it in
	 * place. Shared by reference with FullView's first adapter, so each change is followed by
	 * onAllDataSetChanged.
	 */
	ArrayList<GOODS_HUD_PAGE> mFullAllGOODS_HUD_PAGEs = null;
	/**
	 * Owned offers; entries are new copies, not the objects in the first list, so changing one
	 * does not change the other.
	 */
	ArrayList<GOODS_HUD_PAGE> mFullBuyGOODS_HUD_PAGEs = null;

	// 回调
	private OnAddClickListener mOnAddClickListener = null;

	/**
	 * initView must run before loadData, because it creates mFullView and the two lists that
	 * loadData fills.
	 */
	public PageSettingView(SettingDrivingHudActivity context, US_HUD_SETTING hudSetting)
	{
		mContext = context;
		mUS_HUD_SETTING = hudSetting;

		// Inflated without a parent, so the root's layout params apply only once the host attaches
		// getMainView.
		mMainView = LayoutInflater.from(mContext).inflate(R.layout.setting_driving_hud_page_setting_main, null);

		initView();

		loadData();
	}

	private void initView()
	{
		mBackImageButton = (ImageButton) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_back_ib);
		mBackImageButton.setOnClickListener(this);

		mTemplateTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_template_tv);
		mTemplateTextView.setOnClickListener(this);
		// The template tab starts selected to match the pager's first page, since onPageSelected
		// is not called for the initial page.
		mTemplateTextView.setSelected(true);

		mCustomTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_custom_tv);
		mCustomTextView.setOnClickListener(this);
		mCustomTextView.setSelected(false);

		mFullTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_full_tv);
		mFullTextView.setOnClickListener(this);
		mFullTextView.setSelected(false);

		mViewPager = (CustomHudSettingViewPager) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_vp);
		mViewPager.setOnPageChangeListener(this);
		// Pages are added as template, custom, full; the indexes 0, 1 and 2 used in onClick and
		// onPageSelected depend on this order.
		ArrayList<View> allView = new ArrayList<View>();

		templatePageDatas = HudPages.getHudPages();
		TemplatePageGridAdapter templatePageGridAdapter = new TemplatePageGridAdapter(mContext, templatePageDatas);
		mTemplatePageView = new PageView(mContext, templatePageGridAdapter);
		mTemplatePageView.setOnItemClickListener(this);
		allView.add(mTemplatePageView.mMainLinearLayout);

		customPageDatas = HudPages.getGridPages();
		CustomPageGridAdapter customPageGridAdapter = new CustomPageGridAdapter(mContext, customPageDatas);
		mCustomPageView = new PageView(mContext, customPageGridAdapter);
		mCustomPageView.setOnItemClickListener(this);
		allView.add(mCustomPageView.mMainLinearLayout);

		// Both lists are created empty before FullView so its adapters hold these same instances;
		// loadData fills them afterwards.
		mFullAllGOODS_HUD_PAGEs = new ArrayList<GOODS_HUD_PAGE>();
		mFullBuyGOODS_HUD_PAGEs = new ArrayList<GOODS_HUD_PAGE>();
		mFullView = new FullView(mContext, mFullAllGOODS_HUD_PAGEs, mFullBuyGOODS_HUD_PAGEs);
		allView.add(mFullView.mMainLinearLayout);

		mViewPager.setAdapter(new CommonPagerAdapter(allView));
	}

	private void loadData()
	{
		// The only full-screen offer is built locally with the fixed ID and default cost; GO_ID
		// above zero marks it as owned.
		GOODS_HUD_PAGE fullPage = new GOODS_HUD_PAGE();
		fullPage.setG_ID(FULL_PAGE_BLUE_G_ID);
		fullPage.setG_COST(FULL_PAGE_BLUE_G_COST);

		// Owned if the item with type 4 and id 0 is in the bought list or already placed on a
		// saved page. Example: no bought record but the item sits on a page gives GO_ID 1, so a
		// copy goes to the owned list and no request is made.
		if (isItemBuy(4, 0) || isItemSet(4, 0))
			fullPage.setGO_ID(1);
		else
			fullPage.setGO_ID(0);

		mFullAllGOODS_HUD_PAGEs.add(fullPage);
		mFullView.onAllDataSetChanged();

		// Only when ownership is not known locally is the server asked.
		if (fullPage.getGO_ID() > 0)
		{
			GOODS_HUD_PAGE tempPage = new GOODS_HUD_PAGE();
			tempPage.setG_ID(fullPage.getG_ID());
			tempPage.setG_COST(fullPage.getG_COST());
			tempPage.setGO_ID(fullPage.getGO_ID());
			mFullBuyGOODS_HUD_PAGEs.add(tempPage);
			mFullView.onBuyDataSetChanged();
		} else
			loadGoods();
	}

	private void loadGoods()
	{
		// Only isActivityFinish and onSucceed are overridden; every other callback keeps the
		// adapter's behaviour.
		DrivingHudFullPageLoadTask drivingHudFullPageLoadTask = new DrivingHudFullPageLoadTask(new WebRequestListenerAdapter()
		{
			@Override
			public boolean isActivityFinish()
			{
				// Handed to the task so it can tell whether the activity is finishing.
				return mContext.isFinishing();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceed(Object object)
			{
				// The result is cast to a list of GOODS_HUD_PAGE without a check; another type
				// throws ClassCastException.
				for (GOODS_HUD_PAGE goodsHudPage : (ArrayList<GOODS_HUD_PAGE>) object)
				{
					// Only the first returned entry with the fixed ID and GO_ID above zero counts;
					// after handling it the method returns, so later entries are ignored. If none
					// matches, nothing changes and the page stays locked.
					if (goodsHudPage.getG_ID() == FULL_PAGE_BLUE_G_ID && goodsHudPage.getGO_ID() > 0)
					{
						GOODS_HUD_PAGE fullPage = null;
						// Finds the locally built entry by ID and updates it in place with the
						// server's ownership and cost, so the existing row redraws as unlocked.
						for (GOODS_HUD_PAGE page : mFullAllGOODS_HUD_PAGEs)
						{
							if (page.getG_ID() == FULL_PAGE_BLUE_G_ID)
							{
								fullPage = page;
								break;
							}
						}

						if (fullPage != null)
						{
							fullPage.setGO_ID(goodsHudPage.getGO_ID());
							fullPage.setG_COST(goodsHudPage.getG_COST());
							mFullView.onAllDataSetChanged();

							GOODS_HUD_PAGE tempPage = new GOODS_HUD_PAGE();
							tempPage.setG_ID(fullPage.getG_ID());
							tempPage.setGO_ID(fullPage.getGO_ID());
							tempPage.setG_COST(fullPage.getG_COST());
							mFullBuyGOODS_HUD_PAGEs.add(tempPage);
							mFullView.onBuyDataSetChanged();

							// Records ownership in the settings so isItemBuy finds it the next
							// time loadData runs.
							addBuyItem(4, 0);
						}

						return;
					}
				}
			}
		});
		drivingHudFullPageLoadTask.start();
	}

	/**
	 * Locks the offer list and shows a progress view with the submit text while a purchase runs;
	 * passing true re-enables it and hides loading. Only the first list is toggled.
	 */
	final void setClickable(boolean clickable)
	{
		mFullView.mAllListView.setEnabled(clickable);

		if (clickable)
			mContext.hideLoading();
		else
			mContext.showProgressView(R.string.common_submit);
	}

	// 取得主视图
	public View getMainView()
	{
		return mMainView;
	}

	@Override
	public void onClick(View v)
	{
		// Tab taps only move the pager; onPageSelected then updates which label is selected.
		if (v == mTemplateTextView)
			mViewPager.setCurrentItem(0);
		else if (v == mCustomTextView)
			mViewPager.setCurrentItem(1);
		else if (v == mFullTextView)
			mViewPager.setCurrentItem(2);
		else if (v == mBackImageButton)
		{
			// The back tap is forwarded with TYPE_PAGE; with no listener set it does nothing.
			if (mOnAddClickListener != null)
				mOnAddClickListener.onBackClick(OnAddClickListener.TYPE.TYPE_PAGE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Both grids share this listener; the parent decides which data list the position indexes,
		// and the page object itself is passed on, not a copy.
		if (parent == mTemplatePageView.mGridView)
		{
			if (mOnAddClickListener != null)
				mOnAddClickListener.onAddPageClick(templatePageDatas.get(position));
		} else if (parent == mCustomPageView.mGridView)
		{
			if (mOnAddClickListener != null)
				mOnAddClickListener.onAddPageClick(customPageDatas.get(position));
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// One label is selected per position; a position above 2 would leave none selected.
		mTemplateTextView.setSelected(position == 0);
		mCustomTextView.setSelected(position == 1);
		mFullTextView.setSelected(position == 2);
	}

	/**
	 * Wraps one inflated grid layout; the template and custom tabs both use it and differ only in
	 * the adapter passed in.
	 */
	private class PageView
	{
		private Context mContext = null;

		LinearLayout mMainLinearLayout = null;

		GridView mGridView = null;
		BaseGridAdapter mBaseGridAdapter = null;

		PageView(Context context, BaseGridAdapter baseGridAdapter)
		{
			mContext = context;

			mBaseGridAdapter = baseGridAdapter;

			// The adapter must be stored before initView, which attaches it to the grid.
			initView();
		}

		private void initView()
		{
			mMainLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.setting_driving_hud_page_setting, null);

			mGridView = (GridView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_page_setting_gv);
			mGridView.setAdapter(mBaseGridAdapter);
		}

		void setOnItemClickListener(AdapterView.OnItemClickListener l)
		{
			mGridView.setOnItemClickListener(l);
		}
	}

	/**
	 * Fixed goods ID of the full-screen page, checked in loadGoods, addFullPage and the confirm
	 * callback. Being a final field with a constant value, it can serve as a case label.
	 */
	private final int FULL_PAGE_BLUE_G_ID = 24;
	/**
	 * Cost shown until loadGoods replaces it with the server's cost.
	 */
	private final int FULL_PAGE_BLUE_G_COST = 100;

	/**
	 * Draws each template page as a half-scale preview of its items inside a grid frame, with a
	 * title.
	 */
	private class TemplatePageGridAdapter extends BaseGridAdapter
	{
		private ArrayList<US_HUD_PAGE> mPageDatas = null;

		TemplatePageGridAdapter(Context context, ArrayList<US_HUD_PAGE> pageDatas)
		{
			// Passes the outer activity rather than the context argument.
			super(PageSettingView.this.mContext);

			mPageDatas = pageDatas;
		}

		private class ListItemView
		{
			View mView = null;

			LinearLayout mLinearLayout = null;
			TextView mTitleTextView = null;

			CustomHudGridFrameLayout mCustomHudGridFrameLayout = null;

			/**
			 * The preview is built from the page given here, so each row view stays bound to that
			 * one page.
			 */
			ListItemView(US_HUD_PAGE page)
			{
				initView();

				mCustomHudGridFrameLayout = new CustomHudGridFrameLayout(PageSettingView.this.mContext, page);
				mCustomHudGridFrameLayout.setShowGrid(true);
				mLinearLayout.addView(mCustomHudGridFrameLayout);

				ArrayList<View> itemViews = new ArrayList<View>();
				for (US_HUD_ITEM item : page.getUS_HUD_ITEMs())
				{
					View view = ItemViewHelp.createItemView(PageSettingView.this.mContext, page, item, false);
					// Each item view is scaled to half size so the whole page fits the thumbnail.
					ItemViewHelp.onItemViewZoom(view, 0.5f);
					itemViews.add(view);
				}

				// All item views are handed to the frame in one call after the loop.
				mCustomHudGridFrameLayout.postAddAllView(itemViews);

				// The tag lets getView get this holder back from a recycled convertView.
				mView.setTag(this);
			}

			private void initView()
			{
				mView = getLayoutInflater().inflate(R.layout.setting_driving_hud_page_setting_template_item, null);

				mLinearLayout = (LinearLayout) mView.findViewById(R.id.setting_driving_hud_page_setting_template_item_ll);
				mTitleTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_page_setting_template_item_title_tv);
			}
		}

		private ListItemView findView(US_HUD_PAGE page)
		{
			return new ListItemView(page);
		}

		private void setData(ListItemView listItemView, US_HUD_PAGE page)
		{
			// Rows come first, then columns: a page titled "Basic" with R_H 2 and C_W 3 shows
			// "Basic(2X3)".
			String seq = String.valueOf(page.getR_H()) + "X" + String.valueOf(page.getC_W());
			String title = page.getTITLE() + "(" + seq + ")";
			listItemView.mTitleTextView.setText(title);
		}

		@Override
		public int getCount()
		{
			return mPageDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mPageDatas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListItemView listItemView = null;
			US_HUD_PAGE article = mPageDatas.get(position);

			// A new row is built when nothing is recycled, or when the recycled row's preview
			// belongs to another page (compared by reference). A matching recycled row is returned
			// as is, since its title already fits.
			if (convertView == null)
			{
				listItemView = findView(article);
				setData(listItemView, article);
			} else
			{
				listItemView = (ListItemView) convertView.getTag();
				if (listItemView.mCustomHudGridFrameLayout.getPageData() != article)
				{
					listItemView = findView(article);
					setData(listItemView, article);
				}
			}

			return listItemView.mView;
		}
	}

	/**
	 * Draws each custom page as an empty grid outline with its title; rows are fully recycled
	 * because setData rewrites both parts each time.
	 */
	private class CustomPageGridAdapter extends BaseGridAdapter
	{
		private ArrayList<US_HUD_PAGE> mPageDatas = null;

		CustomPageGridAdapter(Context context, ArrayList<US_HUD_PAGE> pageDatas)
		{
			super(context);

			mPageDatas = pageDatas;
		}

		private class ListItemView
		{
			View mView = null;

			CustomHudSettingGridLinearLayout mCustomHudSettingGridLinearLayout = null;
			TextView mTitleTextView = null;

			ListItemView()
			{
				initView();
			}

			private void initView()
			{
				mView = getLayoutInflater().inflate(R.layout.setting_driving_hud_page_setting_custom_item, null);

				mCustomHudSettingGridLinearLayout = (CustomHudSettingGridLinearLayout) mView.findViewById(R.id.setting_driving_hud_page_setting_custom_item_ll);
				mTitleTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_page_setting_custom_item_title_tv);
			}
		}

		private ListItemView findView()
		{
			return new ListItemView();
		}

		private void setData(ListItemView listItemView, US_HUD_PAGE article)
		{
			// setGrid takes columns first, then rows, while the title below lists rows first.
			listItemView.mCustomHudSettingGridLinearLayout.setGrid(article.getC_W(), article.getR_H());

			String title = article.getTITLE() + "(" + article.getR_H() + "X" + article.getC_W() + ")";
			listItemView.mTitleTextView.setText(title);
		}

		@Override
		public int getCount()
		{
			return mPageDatas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mPageDatas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListItemView listItemView;

			if (convertView == null)
			{
				listItemView = findView();
				listItemView.mView.setTag(listItemView);
			} else
				listItemView = (ListItemView) convertView.getTag();

			// Runs for new and recycled rows alike, so a reused row never shows the previous page.
			setData(listItemView, mPageDatas.get(position));

			return listItemView.mView;
		}
	}

	/**
	 * Full-screen tab: two lists, all offers and owned offers, toggled by two labels. The outer
	 * class changes the shared lists and then calls onAllDataSetChanged or onBuyDataSetChanged to
	 * redraw.
	 */
	class FullView implements View.OnClickListener
	{
		private Context mContext = null;

		LinearLayout mMainLinearLayout = null;

		private TextView mAllTextView = null;
		private TextView mBuyTextView = null;

		private ListView mAllListView = null;
		private FullPageListAdapter mAllListAdapter = null;
		private ArrayList<GOODS_HUD_PAGE> mAllGOODS_HUD_PAGEs = null;

		private ListView mBuyListView = null;
		private FullPageListAdapter mBuyListAdapter = null;
		private ArrayList<GOODS_HUD_PAGE> mBuyGOODS_HUD_PAGEs = null;

		FullView(Context context, ArrayList<GOODS_HUD_PAGE> allGOODS_HUD_PAGEs, ArrayList<GOODS_HUD_PAGE> buyGOODS_HUD_PAGEs)
		{
			mContext = context;
			mAllGOODS_HUD_PAGEs = allGOODS_HUD_PAGEs;
			mBuyGOODS_HUD_PAGEs = buyGOODS_HUD_PAGEs;

			mAllListAdapter = new FullPageListAdapter(mContext, mAllGOODS_HUD_PAGEs);
			mBuyListAdapter = new FullPageListAdapter(mContext, mBuyGOODS_HUD_PAGEs);

			initView();
			initList();
			bindEvent();
			// Acts as a tap on the first label, so the offer list starts visible and the owned
			// list hidden.
			onClick(mAllTextView);
		}

		private void bindEvent()
		{
			mAllTextView.setOnClickListener(this);
			mBuyTextView.setOnClickListener(this);
		}

		private void initList()
		{
			mAllListView.setAdapter(mAllListAdapter);
			mBuyListView.setAdapter(mBuyListAdapter);
		}

		private void initView()
		{
			mMainLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.setting_driving_hud_page_setting_full, null);

			mAllTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_page_setting_full_all_tv);
			mBuyTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_page_setting_full_buy_tv);

			mAllListView = (ListView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_page_setting_full_all_lv);
			mBuyListView = (ListView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_page_setting_full_buy_lv);
		}

		final void onAllDataSetChanged()
		{
			mAllListAdapter.notifyDataSetChanged();
		}

		final void onBuyDataSetChanged()
		{
			mBuyListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onClick(View v)
		{
			// Exactly one of the two lists is visible; the other is GONE and takes no space.
			mAllTextView.setSelected(v == mAllTextView);
			mAllListView.setVisibility(v == mAllTextView ? View.VISIBLE : View.GONE);

			mBuyTextView.setSelected(v == mBuyTextView);
			mBuyListView.setVisibility(v == mBuyTextView ? View.VISIBLE : View.GONE);
		}

		/**
		 * Used for both lists; rows are recycled through the view tag and rebound by setData on
		 * every getView.
		 */
		class FullPageListAdapter extends BaseListAdapter
		{
			private ArrayList<GOODS_HUD_PAGE> mGOODS_HUD_PAGEs = null;

			public FullPageListAdapter(Context context, ArrayList<GOODS_HUD_PAGE> gooaHudPages)
			{
				super(context);

				mGOODS_HUD_PAGEs = gooaHudPages;
			}

			/**
			 * The whole row and the thumbnail are both clickable, and behave differently for a
			 * page that is not yet owned.
			 */
			class ListItemView implements View.OnClickListener
			{
				private View mView = null;

				private ImageView mThumbnailImageView = null;
				private TextView mStatusTextView = null;

				private GOODS_HUD_PAGE mGOODS_HUD_PAGE = null;

				ListItemView()
				{
					initView();

					bindEvent();
				}

				private void bindEvent()
				{
					mView.setOnClickListener(this);
					mThumbnailImageView.setOnClickListener(this);
				}

				private void initView()
				{
					mView = getLayoutInflater().inflate(R.layout.setting_driving_hud_page_setting_full_item, null);

					mThumbnailImageView = (ImageView) mView.findViewById(R.id.setting_driving_hud_page_setting_full_item_thumbnail_iv);
					mStatusTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_page_setting_full_item_status_tv);
				}

				@Override
				public void onClick(View v)
				{
					// Copied to a final local so the confirm callback acts on the page bound at
					// tap time, even if the row is recycled before the user confirms.
					final GOODS_HUD_PAGE goodsHudPage = mGOODS_HUD_PAGE;
					// The field is null until setData has run.
					if (goodsHudPage == null)
						return;

					if (v == mView)
					{
						// An owned page is added to the HUD; otherwise a confirmation naming the
						// cost is shown first.
						if (goodsHudPage.getGO_ID() > 0)
							addFullPage(goodsHudPage);
						else
						{
							String message = "注意：全屏仪表虽然美观，但请务必注意驾驶安全！驾驶时切勿注视仪表！\n确定使用" + goodsHudPage.getG_COST() + "优币解锁该全屏仪表？";
							SpannableString spannableString = new SpannableString(message);
							// Colours only the first sentence red, from the start up to the first
							// line break, which the message always contains.
							spannableString.setSpan(new ForegroundColorSpan(FullView.this.mContext.getResources().getColor(R.color.common_red)), 0, message.indexOf("\n"),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

							ToastUtils.showConfirmDialog(FullView.this.mContext, "解锁全屏仪表", spannableString, new ToastUtils.ConfirmCallback()
							{
								@Override
								public void onCallBack()
								{
									// Only the fixed ID leads to a purchase; any other ID shows a
									// not-yet-available message.
									switch (goodsHudPage.getG_ID())
									{
									case FULL_PAGE_BLUE_G_ID:
										buyFullPage(goodsHudPage);
										break;
									default:
										ToastUtils.show("该仪表未开放，敬请期待");
										break;
									}
								}
							});
						}
					} else if (v == mThumbnailImageView)
					{
						// For a page not yet owned, a thumbnail tap opens the preview in the
						// activity and buys nothing.
						if (goodsHudPage.getGO_ID() > 0)
							addFullPage(goodsHudPage);
						else
							PageSettingView.this.mContext.showFullPagePreview();
					}
				}

				void setData(GOODS_HUD_PAGE goodsHudPage)
				{
					mGOODS_HUD_PAGE = goodsHudPage;
					// Owned rows show the unlocked label with no background; others show the cost
					// on a bordered background, such as "100优币" for the default cost.
					if (mGOODS_HUD_PAGE.getGO_ID() > 0)
					{
						mStatusTextView.setBackgroundResource(0);
						mStatusTextView.setText("已解锁");
					} else
					{
						mStatusTextView.setBackgroundResource(R.drawable.setting_driving_hud_border_bg_nor);
						mStatusTextView.setText(String.valueOf(goodsHudPage.getG_COST()) + "优币");
					}
				}
			}

			private ListItemView findView()
			{
				return new ListItemView();
			}

			private void setData(ListItemView listItemView, GOODS_HUD_PAGE goodsHudPage)
			{
				listItemView.setData(goodsHudPage);
			}

			@Override
			public int getCount()
			{
				return mGOODS_HUD_PAGEs.size();
			}

			@Override
			public Object getItem(int position)
			{
				return mGOODS_HUD_PAGEs.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ListItemView listItemView;

				if (convertView == null)
				{
					listItemView = findView();
					listItemView.mView.setTag(listItemView);
				} else
					listItemView = (ListItemView) convertView.getTag();

				setData(listItemView, mGOODS_HUD_PAGEs.get(position));

				return listItemView.mView;
			}
		}
	}

	/**
	 * Adds a HudItemFactory item for the type and id to the bought list unless one with the same
	 * TYPE and ID exists, so repeated calls add one entry. A missing list is created and stored in
	 * the settings first, so later lookups see it.
	 */
	final void addBuyItem(int type, int id)
	{
		java.util.List<US_HUD_ITEM> allItems = mUS_HUD_SETTING.getUS_HUD_ITEM_BUY();
		if (allItems == null)
		{
			allItems = new ArrayList<US_HUD_ITEM>();
			mUS_HUD_SETTING.setUS_HUD_ITEM_BUY(allItems);
		}

		for (US_HUD_ITEM item : allItems)
		{
			if (item.getTYPE() != type)
				continue;
			if (item.getID() != id)
				continue;

			return;// 已经存在
		}

		allItems.add(HudItemFactory.createItem(type, id));
	}

	/**
	 * Linear search for an item with the same TYPE and ID; a null bought list counts as not
	 * bought.
	 */
	private boolean isItemBuy(int type, int id)
	{
		java.util.List<US_HUD_ITEM> allItems = mUS_HUD_SETTING.getUS_HUD_ITEM_BUY();
		if (allItems != null)
		{
			for (US_HUD_ITEM item : allItems)
			{
				if (item.getTYPE() != type)
					continue;
				if (item.getID() != id)
					continue;

				return true;// 已经存在
			}
		}

		return false;
	}

	/**
	 * True when any item on any saved page matches TYPE and ID; the page list and each page's item
	 * list are iterated without a null check.
	 */
	private boolean isItemSet(int type, int id)
	{
		for (US_HUD_PAGE page : mUS_HUD_SETTING.getUS_HUD_PAGEs())
		{
			for (US_HUD_ITEM item : page.getUS_HUD_ITEMs())
			{
				if (item.getTYPE() != type)
					continue;
				if (item.getID() != id)
					continue;

				return true;// 已经存在
			}
		}

		return false;
	}

	/**
	 * Runs the purchase task for the page's ID; the list and progress view are locked between
	 * onPreExecute and onPostExecute.
	 */
	final void buyFullPage(final GOODS_HUD_PAGE goodsHudPage)
	{
		DrivingHudFullPageBuyTask drivingHudFullPageBuyTask = new DrivingHudFullPageBuyTask(goodsHudPage.getG_ID(), new WebRequestListener()
		{
			@Override
			public boolean isActivityFinish()
			{
				return mContext.isFinishing();
			}

			@Override
			public void onPreExecute()
			{
				setClickable(false);
			}

			@Override
			public void onPostExecute()
			{
				setClickable(true);
			}

			@Override
			public void onFailed(WebResponseMessage message)
			{
				// Failures and errors only show a toast; the page stays locked.
				ToastUtils.show(WebResponseMessage.getMessage(message));
			}

			@Override
			public void onError(WEB_RESPONSE_ERROR error)
			{
				ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
			}

			@Override
			public void onSucceed(Object object)
			{
				// A result of 0 means the server reports the page as already unlocked; in both
				// cases it is treated as owned afterwards.
				if ((Integer) object == 0)
					ToastUtils.show("您已经解锁过该仪表，无需再次解锁");
				else
					ToastUtils.show("解锁成功！");

				// Changes the tapped entry in place, which is the object in the offer list, so
				// redrawing shows it unlocked.
				goodsHudPage.setGO_ID(1);
				mFullView.onAllDataSetChanged();

				GOODS_HUD_PAGE tempPage = new GOODS_HUD_PAGE();
				tempPage.setG_ID(goodsHudPage.getG_ID());
				tempPage.setGO_ID(1);
				tempPage.setG_COST(goodsHudPage.getG_COST());
				mFullBuyGOODS_HUD_PAGEs.add(tempPage);
				mFullView.onBuyDataSetChanged();

				// Records ownership in the settings, as loadGoods does.
				addBuyItem(4, 0);
			}
		});
		drivingHudFullPageBuyTask.start();
	}

	/**
	 * Only the fixed ID is handled: unless the full-screen item is already placed on a page, the
	 * brand page from HudPages is passed to the listener; otherwise a toast says it was already
	 * added. Other IDs show a not-yet-available toast.
	 */
	private void addFullPage(GOODS_HUD_PAGE goodsHudPage)
	{
		switch (goodsHudPage.getG_ID())
		{
		case FULL_PAGE_BLUE_G_ID:
		{
			if (!isItemSet(4, 0))
			{
				if (mOnAddClickListener != null)
					mOnAddClickListener.onAddPageClick(HudPages.getBrandPage());
			} else
				ToastUtils.show("该全屏仪表已添加");
			break;
		}
		default:
			ToastUtils.show("该仪表未开放，敬请期待");
			break;
		}
	}

	/**
	 * Until a listener is set, grid taps, back taps and full-page adds do nothing.
	 */
	public void setOnAddClickListener(OnAddClickListener listener)
	{
		mOnAddClickListener = listener;
	}
}
