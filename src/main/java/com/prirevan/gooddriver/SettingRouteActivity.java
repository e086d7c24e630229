/*
 * Edits the route-upload and route-merge preferences on the USER_SETTING returned by
 * UserSettings.getOrCreateUserSetting. Three check boxes write plain boolean fields. The merge
 * switch and merge length live in a JSON string, so each change to them loads US_COMMON_JSON,
 * edits it, serializes it back with JsonUtil.toJson and stores it before UserSettings.saveSetting
 * runs. The merge-length bar is shown only while merging is on, and it snaps to five stops when
 * released.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;

public class SettingRouteActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private ImageButton backButton = null;
	
	private CheckBox wifiUploadBox = null;
	private CheckBox gprsUploadBox = null;
	private CheckBox uploadLimitBox = null;
	private CheckBox mergeBox = null;
	private LinearLayout mergeTimeLayout = null;
	private SeekBar mergeTimeBar = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.setting_route );
		
		backButton = (ImageButton) findViewById( R.id.setting_route_back_ib );
		backButton.setOnClickListener( this );
		
		wifiUploadBox = (CheckBox) findViewById( R.id.setting_route_upload_wifi_cb );
		wifiUploadBox.setOnClickListener( this );
		
		gprsUploadBox = (CheckBox) findViewById( R.id.setting_route_upload_gprs_cb );
		gprsUploadBox.setOnClickListener( this );
		
		uploadLimitBox = (CheckBox) findViewById( R.id.setting_route_upload_limit_cb );
		uploadLimitBox.setOnClickListener( this );
		
		mergeBox = (CheckBox) findViewById( R.id.setting_route_merge_cb );
		mergeBox.setOnClickListener( this );
		
		mergeTimeLayout = (LinearLayout) findViewById( R.id.setting_route_merge_time_ll );
		mergeTimeBar = (SeekBar) findViewById( R.id.setting_route_merge_time_sb );
		mergeTimeBar.setOnSeekBarChangeListener( this );
		
		// Copies the stored values into the controls so the screen opens showing the current
		// settings.
		USER_SETTING userSetting = UserSettings.getOrCreateUserSetting( );
		
		wifiUploadBox.setChecked( userSetting.getUS_WIFI_AUTOUPLOAD( ) );
		gprsUploadBox.setChecked( userSetting.getUS_GPRS3G( ) );
		uploadLimitBox.setChecked( userSetting.getUS_UPLOAD_RULE( ) );
		
		US_COMMON_JSON commonJson = UserSettings.loadCommonJson( userSetting );
		boolean isMerge = commonJson.getUS_ROUTE_MERGE( );
		mergeBox.setChecked( isMerge );
		if( isMerge )
		{
			mergeTimeLayout.setVisibility( View.VISIBLE );
		}
		else
		{
			mergeTimeLayout.setVisibility( View.GONE );
		}
		// Maps the stored length to a bar stop: 3→0, 5→25, 10→50, 20→75, 30→100. Any other stored
		// value also shows as 0.
		switch( commonJson.getUS_ROUTE_MERGE_TIMELENGTH( ) )
		{
			case 3:
			default:
			{
				mergeTimeBar.setProgress( 0 );
				break;
			}
			case 5:
			{
				mergeTimeBar.setProgress( 25 );
				break;
			}
			case 10:
			{
				mergeTimeBar.setProgress( 50 );
				break;
			}
			case 20:
			{
				mergeTimeBar.setProgress( 75 );
				break;
			}
			case 30:
			{
				mergeTimeBar.setProgress( 100 );
				break;
			}
		}
	}
	
	@Override
	public void onClick( View v )
	{
		if( v == backButton )
		{
			finish( );
		}
		else
		{
			// Each branch changes a single field and then falls through to the one save call at
			// the end.
			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting( );
			if( v == wifiUploadBox )
			{
				userSetting.setUS_WIFI_AUTOUPLOAD( wifiUploadBox.isChecked( ) );
			}
			else if( v == gprsUploadBox )
			{
				userSetting.setUS_GPRS3G( gprsUploadBox.isChecked( ) );
			}
			else if( v == uploadLimitBox )
			{
				userSetting.setUS_UPLOAD_RULE( uploadLimitBox.isChecked( ) );
				// The broadcast announces the changed upload rule. It is sent before saveSetting
				// runs below.
				sendBroadcast( new Intent( "com.prirevan.gooddriver.ACTION_RECEIVE_USER_MESSAGE" ) );
			}
			else if( v == mergeBox )
			{
				boolean isMerge = mergeBox.isChecked( );
				if( isMerge )
				{
					mergeTimeLayout.setVisibility( View.VISIBLE );
				}
				else
				{
					mergeTimeLayout.setVisibility( View.GONE );
				}
				// The JSON is reloaded from the setting so its other fields keep their current
				// values when it is rewritten.
				US_COMMON_JSON commonJson = UserSettings.loadCommonJson( userSetting );
				commonJson.setUS_ROUTE_MERGE( isMerge );
				userSetting.setUS_COMMON_JSON( JsonUtil.toJson( commonJson ) );
			}
			else
			{
				// Clicks from unrecognized views return here without saving.
				return;
			}
			UserSettings.saveSetting( this );
		}
	}
	
	/**
	 * Only a released bar is acted on, so dragging saves nothing.
	 */
	@Override
	public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
	{
	}
	
	@Override
	public void onStartTrackingTouch( SeekBar seekBar )
	{
	}
	
	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
		if( seekBar == mergeTimeBar )
		{
			// 将进度吸附到最近的档位，并换算成合并时长
			int progress = seekBar.getProgress( );
			int timeLength = 3;
			// Snaps to the nearest stop. For example, 13 → 0 (3), 14 → 25 (5), 37 → 50 (10), 68 →
			// 75 (20), 88 → 100 (30); releasing at 40 gives stop 50 and length 10.
			if( progress <= 13 )
			{
				progress = 0;
				timeLength = 3;
			}
			else if( progress < 37 )
			{
				progress = 25;
				timeLength = 5;
			}
			else if( progress <= 67 )
			{
				progress = 50;
				timeLength = 10;
			}
			else if( progress <= 87 )
			{
				progress = 75;
				timeLength = 20;
			}
			else
			{
				progress = 100;
				timeLength = 30;
			}
			// The snapped value is written back so the thumb sits exactly on the chosen stop.
			mergeTimeBar.setProgress( progress );
			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting( );
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson( userSetting );
			commonJson.setUS_ROUTE_MERGE_TIMELENGTH( timeLength );
			userSetting.setUS_COMMON_JSON( JsonUtil.toJson( commonJson ) );
			UserSettings.saveSetting( this );
		}
	}
	
}
