/*
 * Lets the user manage offline city maps in two tabs: a download list filled from
 * MKOfflineMap.getAllUpdateInfo, and a city list of hot cities plus all cities, in which provinces
 * expand into their child cities. The activity owns the MKOfflineMap and a MapView that is built
 * in code, is never added to a layout, and only supplies the controller that init needs. Both
 * inner panels read from and start downloads through the shared offlineMap. The city panel checks
 * downloadPanel.downloads before it starts a download, and progress callbacks replace entries in
 * that same list. onResume acquires a screen-dim wake lock and reloads downloads; onPause pauses
 * active downloads and releases the lock.
 */
package com.prirevan.gooddriver;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapView;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.util.AboutTextProvider;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.main.view.tabview.TabIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettingMapOfflineTabActivity extends TabActivity implements View.OnClickListener, MKOfflineMapListener {
	private ImageButton backButton = null;
	
	DownloadListPanel downloadPanel = null;
	CityListPanel cityPanel = null;
	
	/**
	 * Created in onCreate and destroyed in onDestroy. Both panels call it while loading, so it has
	 * to be initialized before either panel is built.
	 */
	MKOfflineMap offlineMap;
	/**
	 * Never shown. It exists only to give offlineMap.init a controller, and it follows the
	 * activity's pause, resume and destroy calls.
	 */
	private MapView mapView;
	
	// 唤醒锁
	private PowerManager.WakeLock wakeLock = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// The shared map manager is fetched first, before any MapView or MKOfflineMap is created
		// here.
		BaiduMapHelper.getBMapManager();
		
		setContentView( R.layout.setting_map_offline );
		mapView = new MapView( this );
		
		offlineMap = new MKOfflineMap();
        // Passing this as the listener routes engine events into onGetOfflineMapState.
        offlineMap.init( mapView.getController(), this );
		
		backButton = (ImageButton) findViewById( R.id.setting_map_offline_back_ib );
		backButton.setOnClickListener( this );
		
		// The panels are built after init because their load methods query offlineMap straight
		// away.
		downloadPanel = new DownloadListPanel( this );
		downloadPanel.loadDownloads( );
		
		cityPanel = new CityListPanel( this );
		cityPanel.loadHotCities( );
		cityPanel.loadAllCities( );
		
		// The download tab is added first, so it has index 0. The city panel switches to index 0
		// after it starts a download.
		TabHost tabHost = getTabHost( );
		
		TabHost.TabSpec downloadSpec = tabHost.newTabSpec( "Tab1" );
		downloadSpec.setContent( new DownloadTabContentFactory( this ) );
		downloadSpec.setIndicator( TabIndicator.getCommonTabIndicator( this, "下载管理" ) );
		
		tabHost.addTab( downloadSpec );
		
		TabHost.TabSpec cityListSpec = tabHost.newTabSpec( "Tab2" );
		cityListSpec.setContent( new CityTabContentFactory( this ) );
		cityListSpec.setIndicator( TabIndicator.getCommonTabIndicator( this, "城市列表" ) );
		
		tabHost.addTab( cityListSpec );
		
		PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
		// Created here but not acquired. onResume acquires it and onPause releases it, so the
		// screen is kept dim-awake only while the activity is in the foreground.
		wakeLock = pm.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK, getClass( ).getName( ) );
	}
	
	@Override
	public void onClick( View v )
	{
		// The back button is the only view that uses this listener.
		if( v == backButton )
		{
			finish( );
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// The offline map is destroyed before the MapView whose controller it was initialized
		// with.
		offlineMap.destroy( );
		mapView.destroy( );
		super.onDestroy( );
	}
	
	@Override
	public void onGetOfflineMapState( int type, int state )
	{
		// Only type 0 (progress) is handled; every other event type is ignored.
		switch( type )
		{
			// 下载进度更新
			case 0:
			{
				// For progress events, state is passed to getUpdateInfo as the city id.
				MKOLUpdateElement update = offlineMap.getUpdateInfo( state );
				// At 100% the data is rescanned, and the element is marked status 4 locally so its
				// row reads as downloaded without a full reload.
				if( update.ratio == 100 )
				{
					offlineMap.scan( );
					update.status = 4;
				}
				// The entry with the same cityID is replaced in place. If the city is not in the
				// list yet, the UI stays unchanged until the next loadDownloads.
				for( int i = 0; i < downloadPanel.downloads.size(); i++ )
				{
					if( downloadPanel.downloads.get( i ).cityID == update.cityID )
					{
						downloadPanel.downloads.set( i, update );
						downloadPanel.refreshView( );
						break;
					}
				}
				break;
			}
			default:
				break;
		}
		
	}
	
	/**
	 * Pauses every element whose status is 0, 1 or 2 and leaves the rest alone. A null or empty
	 * list does nothing.
	 */
	final void pauseDownloads( )
	{
		ArrayList<MKOLUpdateElement> ul = offlineMap.getAllUpdateInfo( );
		if( ( ul != null ) && !ul.isEmpty( ) )
		{
			for( MKOLUpdateElement e : ul )
			{
				switch( e.status )
				{
					case 0:
					{
						offlineMap.pause( e.cityID );
						break;
					}
					case 1:
					{
						offlineMap.pause( e.cityID );
						break;
					}
					case 2:
					{
						offlineMap.pause( e.cityID );
						break;
					}
					default:
						break;
				}
			}
		}
	}
	
	@Override
	protected void onPause( )
	{
		// 暂停下载任务
		pauseDownloads( );
		
		mapView.onPause( );
		wakeLock.release( );
		
		super.onPause( );
	}
	
	@Override
	protected void onResume( )
	{
		// Paired with the release in onPause. Since onResume always follows onCreate, each acquire
		// is matched by one release.
		wakeLock.acquire( );
		
		mapView.onResume( );
		
		// Reloads because download states may have changed while the activity was paused.
		downloadPanel.loadDownloads( );
		
		super.onResume( );
	}
	
	/**
	 * Builds the download-management tab: a list of MKOLUpdateElement rows, an empty-state label,
	 * and a per-row dialog that offers stop/update and delete.
	 */
	final class DownloadListPanel implements AdapterView.OnItemClickListener
	{
		Context context = null;
		View panelView = null;
		
		private ListView list = null;
		private TextView emptyView = null;
		
		private DownloadListAdapter adapter = null;
		
		/**
		 * This is the same instance the adapter holds. It is always changed in place (clear,
		 * addAll, set) so the adapter keeps seeing it. onGetOfflineMapState and CityListPanel also
		 * read or change it.
		 */
		ArrayList<MKOLUpdateElement> downloads = null;
		
		public DownloadListPanel( Context context )
		{
			this.context = context;
			panelView = LayoutInflater.from( context ).inflate( R.layout.setting_map_offline_download, null );
			
			list = (ListView) panelView.findViewById( R.id.setting_map_offline_download_lv );
			emptyView = (TextView) panelView.findViewById( R.id.setting_map_offline_download_none_tv );
			
			// Hidden at first; the refreshView call at the end of the constructor picks which view
			// is shown.
			emptyView.setVisibility( View.GONE );
			
			list.setOnItemClickListener( this );
			
			downloads = new ArrayList<MKOLUpdateElement>( );
			
			adapter = new DownloadListAdapter( context, downloads );
			list.setAdapter( adapter );
			
			refreshView( );
		}
		
		/**
		 * Shows the empty label when there are no downloads and the list otherwise, then has the
		 * adapter redraw.
		 */
		final void refreshView( )
		{
			if( downloads.isEmpty( ) )
			{
				list.setVisibility( View.GONE );
				emptyView.setVisibility( View.VISIBLE );
			}
			else
			{
				list.setVisibility( View.VISIBLE );
				emptyView.setVisibility( View.GONE );
			}
			adapter.notifyDataSetChanged( );
		}
		
		final void loadDownloads( )
		{
			// A null result keeps the current rows. A non-null empty result clears them and shows
			// the empty label.
			ArrayList<MKOLUpdateElement> downloads = offlineMap.getAllUpdateInfo( );
			if( downloads != null )
			{
				this.downloads.clear( );
				this.downloads.addAll( downloads );
				refreshView( );
			}
		}
		
		@Override
		public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			MKOLUpdateElement download = downloads.get( position );
			// 1: 下载中, 2: 等待中
			boolean isPause = ( download.status == 1 || download.status == 2 );
			
			ArrayList<String> list = new ArrayList<String>( );
			list.add( isPause ? "停止下载" : "下载更新" );
			list.add( "删除" );
			
			OptionListAdapter optionListAdapter = new OptionListAdapter( context, list );
			
			// The click listener gets this panel, the element and the isPause flag, which tells it
			// what the first option means. Cancel only closes the dialog.
			new AlertDialog.Builder( context ).setTitle( "选择" ).setAdapter( optionListAdapter, new DownloadOptionClickListener( this, download, isPause ) ).setNegativeButton( "取消", null ).show( );
		}
		
		/**
		 * Ignores convertView and builds a new TextView for each call; the dialog only ever holds
		 * two options.
		 */
		private final class OptionListAdapter extends BaseListAdapter
		{
			private Context context = null;
			private ArrayList<String> options = null;
			
			public OptionListAdapter( Context context, ArrayList<String> options )
			{
				super( context );
				this.context = context;
				this.options = options;
			}
			
			@Override
			public final int getCount( )
			{
				return options.size( );
			}
			
			@Override
			public final Object getItem( int position )
			{
				return options.get( position );
			}
			
			@Override
			public final View getView( int position, View convertView, ViewGroup parent )
			{
				String option = options.get( position );
				TextView tv = new TextView( context );
				tv.setText( option );
				tv.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
				tv.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT ) );
				tv.setGravity( Gravity.CENTER_VERTICAL );
				tv.setTextColor( Color.BLACK );
				// Padding is in raw pixels, while the text size above is in dip.
				tv.setPadding( 15, 20, 15, 20 );
				return tv;
			}
			
		}
		
		/**
		 * Draws each download as a title with name, size and update flag, plus a status line,
		 * reusing rows through a tag-stored holder.
		 */
		private final class DownloadListAdapter extends BaseListAdapter
		{
			private ArrayList<MKOLUpdateElement> downloads = null;
			
			public DownloadListAdapter( Context context, ArrayList<MKOLUpdateElement> downloads )
			{
				super( context );
				this.downloads = downloads;
			}
			
			@Override
			public final int getCount( )
			{
				return downloads.size( );
			}
			
			@Override
			public final Object getItem( int position )
			{
				return downloads.get( position );
			}
			
			@Override
			public final View getView( int position, View convertView, ViewGroup parent )
			{
				DownloadItemHolder holder = null;
				// A new row is inflated only when none is recycled. A recycled row carries its
				// holder as its tag.
				if( convertView == null )
				{
					holder = new DownloadItemHolder( );
					holder.rootView.setTag( holder );
				}
				else
				{
					holder = (DownloadItemHolder) convertView.getTag( );
				}
				
				MKOLUpdateElement download = downloads.get( position );
				// serversize/1024 gives whole kilobytes. Below 1024 it is shown as K, otherwise it
				// is divided by 1024 and shown as M. For example, serversize 3,072,000 → 3000 →
				// 3000/1024 ≈ 2.93 → "2.9M"; serversize 512,000 → 500 → "500.0K".
				holder.titleView.setText( download.cityName + "(" + new DecimalFormat( "#0.0" ).format( (double) ( download.serversize / 1024 ) / ( download.serversize / 1024 < 1024 ? 1 : 1024 ) ) + ( ( download.serversize / 1024 < 1024 ) ? "K" : "M" ) + ( ( download.update ) ? ",可更新" : ",最新" ) + ")" );
				// 4: 已下载, 1: 下载中, 2: 等待中
				if( download.status == 4 )
					holder.statusView.setText( "已下载" );
				else if( download.status == 1 )
					holder.statusView.setText( String.format( "%s：%d%%", "下载中", download.ratio ) );
				else if( download.status == 2 )
					holder.statusView.setText( String.format( "%s：%d%%", "等待中，下载率", download.ratio ) );
				else
					holder.statusView.setText( String.format( "%s：%d%%", "已暂停，下载率", download.ratio ) );
				
				return holder.rootView;
			}
			
			/**
			 * Inflated with the activity's inflater and no parent, then kept as the row's tag.
			 */
			private final class DownloadItemHolder
			{
				View rootView = null;
				TextView titleView = null;
				TextView statusView = null;
				
				public DownloadItemHolder( )
				{
					rootView = getLayoutInflater( ).inflate( R.layout.setting_map_offline_download_item, null );
					titleView = (TextView) rootView.findViewById( R.id.setting_map_offline_download_item_title_tv );
					statusView = (TextView) rootView.findViewById( R.id.setting_map_offline_download_item_content_tv );
				}
				
			}
			
		}
		
	}
	
	/**
	 * Builds the city tab. It has two collapsible sections (hot cities and all cities), each with
	 * its own list, empty label and adapter. Clicking a city starts its download if its current
	 * download state allows it.
	 */
	final class CityListPanel implements View.OnClickListener, AdapterView.OnItemClickListener
	{
		private Context context = null;
		View panelView = null;
		
		private TextView hotTab = null;
		private LinearLayout hotLayout = null;
		private ListView hotList = null;
		private TextView hotEmptyView = null;
		private CityListAdapter hotAdapter = null;
		private ArrayList<MKOLSearchRecord> hotCities = null;
		
		private LinearLayout allLayout = null;
		private TextView allTab = null;
		private ListView allList = null;
		private TextView allEmptyView = null;
		private CityListAdapter allAdapter = null;
		private ArrayList<MKOLSearchRecord> allCities = null;
		
		public CityListPanel( Context context )
		{
			this.context = context;
			panelView = LayoutInflater.from( context ).inflate( R.layout.setting_map_offline_city, null );
			
			hotTab = (TextView) panelView.findViewById( R.id.setting_map_offline_city_hot_tv );
			// Both section headers start selected and both sections start visible. onClick toggles
			// each one on its own.
			hotTab.setSelected( true );
			hotTab.setOnClickListener( this );
			
			hotLayout = (LinearLayout) panelView.findViewById( R.id.setting_map_offline_city_hot_ll );
			hotLayout.setVisibility( View.VISIBLE );
			
			hotList = (ListView) panelView.findViewById( R.id.setting_map_offline_city_hot_lv );
			hotEmptyView = (TextView) panelView.findViewById( R.id.setting_map_offline_city_hot_none_tv );
			hotEmptyView.setVisibility( View.GONE );
			hotList.setOnItemClickListener( this );
			
			allTab = (TextView) panelView.findViewById( R.id.setting_map_offline_city_all_tv );
			allTab.setSelected( true );
			allTab.setOnClickListener( this );
			
			allLayout = (LinearLayout) panelView.findViewById( R.id.setting_map_offline_city_all_ll );
			allLayout.setVisibility( View.VISIBLE );
			
			allList = (ListView) panelView.findViewById( R.id.setting_map_offline_city_all_lv );
			allEmptyView = (TextView) panelView.findViewById( R.id.setting_map_offline_city_all_none_tv );
			allEmptyView.setVisibility( View.GONE );
			allList.setOnItemClickListener( this );
			
			hotCities = new ArrayList<MKOLSearchRecord>( );
			hotAdapter = new CityListAdapter( this.context, hotCities );
			hotList.setAdapter( hotAdapter );
			
			refreshHotView( );
			
			allCities = new ArrayList<MKOLSearchRecord>( );
			allAdapter = new CityListAdapter( this.context, allCities );
			allList.setAdapter( allAdapter );
			
			refreshAllView( );
		}
		
		/**
		 * Same empty-versus-list switch as DownloadListPanel.refreshView, for the hot section.
		 */
		private void refreshHotView( )
		{
			if( hotCities.isEmpty( ) )
			{
				hotList.setVisibility( View.GONE );
				hotEmptyView.setVisibility( View.VISIBLE );
			}
			else
			{
				hotList.setVisibility( View.VISIBLE );
				hotEmptyView.setVisibility( View.GONE );
			}
			hotAdapter.notifyDataSetChanged( );
		}
		
		private void refreshAllView( )
		{
			if( allCities.isEmpty( ) )
			{
				allList.setVisibility( View.GONE );
				allEmptyView.setVisibility( View.VISIBLE );
			}
			else
			{
				allList.setVisibility( View.VISIBLE );
				allEmptyView.setVisibility( View.GONE );
			}
			allAdapter.notifyDataSetChanged( );
		}
		
		final void loadHotCities( )
		{
			// A null result from the engine leaves the current list as it is.
			ArrayList<MKOLSearchRecord> hotCities = offlineMap.getHotCityList( );
			if( hotCities != null )
			{
				this.hotCities.clear( );
				this.hotCities.addAll( hotCities );
				
				refreshHotView( );
			}
		}
		
		final void loadAllCities( )
		{
			ArrayList<MKOLSearchRecord> allCities = offlineMap.getOfflineCityList( );
			if( allCities != null )
			{
				this.allCities.clear( );
				this.allCities.addAll( allCities );
				
				refreshAllView( );
			}
		}
		
		@Override
		public final void onClick( View v )
		{
			// Each header click flips its own selected state and shows or hides only its own
			// section.
			if( v == hotTab )
			{
				boolean selected = !hotTab.isSelected( );
				hotTab.setSelected( selected );
				
				hotLayout.setVisibility( selected ? View.VISIBLE : View.GONE );
			}
			else if( v == allTab )
			{
				boolean selected = !allTab.isSelected( );
				allTab.setSelected( selected );
				
				allLayout.setVisibility( selected ? View.VISIBLE : View.GONE );
			}
		}
		
		@Override
		public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			if( parent == hotList )
			{
				MKOLSearchRecord record = hotCities.get( position );
				// Downloads are only started when AboutTextProvider reports the SD card as
				// available. Otherwise a toast is shown and the tab stays as it is.
				if( AboutTextProvider.isSdCardAvailable( ) )
				{
					boolean isOK = true;
					// Only the first download with the same cityID is checked. Downloading or
					// waiting (1, 2) and up-to-date downloaded (4 without update) block the start.
					// Any other state, such as paused or with an update available, lets it
					// proceed.
					for( MKOLUpdateElement ue : downloadPanel.downloads )
					{
						if( ue.cityID == record.cityID )
						{
							// 1: 下载中, 2: 等待中, 4: 已下载
							if( ( ue.status == 1 ) || ( ue.status == 2 ) )
							{
								isOK = false;
								ToastUtils.show( new StringBuilder( String.valueOf( record.cityName ) ).append( "离线地图已在下载列表中" ).toString( ) );
							}
							else if( ue.status == 4 && !ue.update )
							{
								isOK = false;
								ToastUtils.show( new StringBuilder( String.valueOf( record.cityName ) ).append( "离线地图已是最新版本" ).toString( ) );
							}
							break;
						}
					}
					
					// The list is reloaded after starting so the new element shows on the download
					// tab.
					if( isOK )
					{
						offlineMap.start( record.cityID );
						downloadPanel.loadDownloads( );
					}
					// Switches to the download tab even when nothing was started.
					getTabHost( ).setCurrentTab( 0 );
				}
				else
				{
					ToastUtils.show( "SD卡不可用" );
				}
			}
			else if( parent == allList )
			{
				MKOLSearchRecord record = allCities.get( position );
				// A cityType of ±1 marks a province. Its sign flips on each click: 1 is collapsed
				// and -1 is expanded, which the adapter uses to choose the arrow.
				if( Math.abs( record.cityType ) == 1 )
				{
					record.cityType = -record.cityType;
					if( record.cityType == -1 )
					{
						// 展开列表
						MKOLSearchRecord allRecord = new MKOLSearchRecord( );
						allRecord.childCities = null;
						allRecord.cityID = record.cityID;
						allRecord.cityName = "全省地图包";
						allRecord.cityType = 20;
						allRecord.size = record.size;
						allCities.add( position + 1, allRecord );
						for( MKOLSearchRecord cAallCities : record.childCities )
						{
							// Child types are multiplied by 10 while they are listed and divided
							// back on collapse, so repeated expand and collapse cycles restore the
							// original values.
							cAallCities.cityType *= 10;
						}
						allCities.addAll( position + 2, record.childCities );
					}
					else
					{
						// 收缩列表
						allCities.remove( position + 1 );
						for( MKOLSearchRecord cAallCities : record.childCities )
						{
							cAallCities.cityType /= 10;
						}
						allCities.removeAll( record.childCities );
					}
					refreshAllView( );
				}
				else
				{
					// Non-province rows follow the same SD-card and duplicate-download rules as
					// the hot list.
					if( AboutTextProvider.isSdCardAvailable( ) )
					{
						boolean isOK = true;
						for( MKOLUpdateElement ue : downloadPanel.downloads )
						{
							if( ue.cityID == record.cityID )
							{
								// 1: 下载中, 2: 等待中, 4: 已下载
								if( ( ue.status == 1 ) || ( ue.status == 2 ) )
								{
									isOK = false;
									ToastUtils.show( new StringBuilder( String.valueOf( record.cityName ) ).append( "离线地图已在下载列表中" ).toString( ) );
								}
								else if( ue.status == 4 && !ue.update )
								{
									isOK = false;
									ToastUtils.show( new StringBuilder( String.valueOf( record.cityName ) ).append( "离线地图已是最新版本" ).toString( ) );
								}
								break;
							}
						}
						
						if( isOK )
						{
							offlineMap.start( record.cityID );
							downloadPanel.loadDownloads( );
						}
						getTabHost( ).setCurrentTab( 0 );
					}
					else
					{
						ToastUtils.show( "SD卡不可用" );
					}
				}
			}
		}
		
		/**
		 * Shared by both sections. It draws provinces with a child count and an arrow, and
		 * everything else with a size and a download icon.
		 */
		private final class CityListAdapter extends BaseListAdapter
		{
			private ArrayList<MKOLSearchRecord> cities = null;
			
			CityListAdapter( Context context, ArrayList<MKOLSearchRecord> cities )
			{
				super( context );
				this.cities = cities;
			}
			
			@Override
			public final int getCount( )
			{
				return cities.size( );
			}
			
			@Override
			public final Object getItem( int position )
			{
				return cities.get( position );
			}
			
			@Override
			public final View getView( int position, View convertView, ViewGroup parent )
			{
				CityItemHolder holder = null;
				if( convertView == null )
				{
					holder = new CityItemHolder( );
					holder.rootView.setTag( holder );
				}
				else
				{
					holder = (CityItemHolder) convertView.getTag( );
				}
				
				MKOLSearchRecord city = cities.get( position );
				holder.titleView.setText( city.cityName );
				if( Math.abs( city.cityType ) == 1 )
				{
					holder.contentView.setText( String.format( "共%d个城市", city.childCities.size( ) ) );
					// cityType 1 (collapsed) shows the down arrow; -1 (expanded) shows the up
					// arrow.
					holder.iconView.setImageResource( city.cityType == 1 ? R.drawable.common_click_down : R.drawable.common_click_up );
					holder.titleView.setPadding( 0, 0, 0, 0 );
					holder.contentView.setPadding( 0, 0, 0, 0 );
				}
				else
				{
					// Size text follows the same K/M rule as the download list. For example, size
					// 2,048,000 → 2000 → 2000/1024 ≈ 1.95 → "2.0M".
					holder.contentView.setText( new StringBuilder( ).append( new DecimalFormat( "#0.0" ).format( (double) ( city.size / 1024 ) / ( city.size / 1024 < 1024 ? 1 : 1024 ) ) ).append( ( city.size / 1024 < 1024 ) ? "K" : "M" ).toString( ) );
					holder.iconView.setImageResource( R.drawable.btn_download );
					if( city.cityType == 20 )
					{
						// The whole-province row (type 20) is indented 30 px so it reads as part
						// of the province above it.
						holder.titleView.setPadding( 30, 0, 0, 0 );
						holder.contentView.setPadding( 30, 0, 0, 0 );
					}
					else
					{
						holder.titleView.setPadding( 0, 0, 0, 0 );
						holder.contentView.setPadding( 0, 0, 0, 0 );
					}
				}
				return holder.rootView;
			}
			
			private final class CityItemHolder
			{
				View rootView = null;
				TextView titleView = null;
				TextView contentView = null;
				ImageView iconView = null;
				
				public CityItemHolder( )
				{
					rootView = getLayoutInflater().inflate(R.layout.setting_map_offline_city_item,null);
					titleView = (TextView) rootView.findViewById( R.id.setting_map_offline_city_item_title_tv );
					contentView = (TextView) rootView.findViewById( R.id.setting_map_offline_city_item_content_tv );
					iconView = (ImageView) rootView.findViewById( R.id.setting_map_offline_city_item_iv );
				}
				
			}
			
		}
		
	}
	
}
