/*
 * Shows an IntroV view built in code as the launch screen, then starts WiseLog app tracking and
 * records a /start page view. Any exception from the tracking calls is only logged, so the screen
 * still appears.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nethru.android.applogging.NethruAppLoggingException;
import com.nethru.android.applogging.WLAppTrackLogging;
import com.fenmezo.thinkspace.seoulpublicapp.view.IntroV;

public class IntroAct extends Activity {

	private IntroV introV;
	final String TAG = IntroAct.class.getSimpleName();

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		introV = new IntroV( this );
		setContentView( introV );
		try
		{
			/*
 			* WiseLog WebLogging Initialization
 			* - first argument = Activity
 			* - second argument = Domain name 
 			*/
			WLAppTrackLogging.startLogging(this, "app.A013.weblog.example", "http://weblog.example/wlo/Logging");
			// Runs only if startLogging returned without throwing.
			WLAppTrackLogging.logging(this, "/start");
		}
		catch( NethruAppLoggingException e)
		{
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
		catch( Exception e)
		{
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
	}
}
