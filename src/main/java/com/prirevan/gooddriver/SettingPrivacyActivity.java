/*
 * Shows the privacy text from AboutTextProvider.getPrivacyText in the setting_privacy layout, with
 * a back button that finishes the activity.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.util.AboutTextProvider;

public class SettingPrivacyActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.setting_privacy );
		
		backButton = (ImageButton) findViewById( R.id.setting_privacy_back_ib );
		backButton.setOnClickListener( this );
		
		( (TextView) findViewById( R.id.setting_privacy_message_tv ) ).setText( AboutTextProvider.getPrivacyText( this ) );
	}
	
	@Override
	public void onClick( View v )
	{
		if( v == backButton )
		{
			// Only the back button registers this listener, so clicks from other views are
			// ignored.
			finish( );
		}
	}
	
}
