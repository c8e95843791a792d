package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Application;
import android.provider.Settings;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Local;
import com.fenmezo.thinkspace.seoulpublicapp.web.WebVCtrl;

/**
 * The application: INS holds it for the screens, and Local is set up before any of them.
 */
public class App extends Application {

	public static App INS;

	/**
	 * The push token, from the preferences or from MyFirebaseMessagingService.onNewToken.
	 */
	public String RegisterID;
	public int mb_free;
	public int mb_fee;

	@Override
	public void onCreate() {
		super.onCreate();
		INS = this;
		Local.initialize(this);
	}

	public String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getVersionName() {
		return WebVCtrl.getVersionName(this);
	}
}
