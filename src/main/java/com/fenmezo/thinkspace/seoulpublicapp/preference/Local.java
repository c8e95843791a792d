/*
 * Keeps the chosen UserLanguage in a static field and in preferences, applies it as the JVM
 * default locale and as the app resources' configuration, and rebuilds DATE_FORM to match.
 * initialize must run first: it stores the Context that every other method uses, scales U's layout
 * values, then reapplies the saved language.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.fenmezo.thinkspace.seoulpublicapp.util.PreferCtrl;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

public class Local {
	private static Context CONTEXT;

	private static UserLanguage USER_LANGUAGE;
	private static UserLanguage DEFAULT_LANGUAGE = UserLanguage.en;
	public static SimpleDateFormat DATE_FORM;
	public Local() {
		Log.d("Local","Local::Local()");
	}
	private static Timer UPDATE_LOC_TIMER;
	/**
	 * 1000 * 60 * 20 ms is 20 minutes.
	 */
	private static int UPDATE_LOC_PERIOD = 1000*60*20;

	/**
	 * Returns the cached value when one is set; otherwise reads the saved name. If that name is
	 * null or empty, English is saved and applied as the default. A saved name that matches no
	 * constant makes valueOf throw.
	 */
	public static UserLanguage getUserLanguage() {
		if (USER_LANGUAGE != null) {
			return USER_LANGUAGE;
		}
		String userlan = PreferCtrl.loadStr(CONTEXT, "KEY_USER_LANGUAGE");
		if(userlan == null || userlan.equalsIgnoreCase("")){
			setUserLanguage(DEFAULT_LANGUAGE);
			return USER_LANGUAGE;
		}else{
			USER_LANGUAGE = UserLanguage.valueOf(userlan);
		}

		return USER_LANGUAGE;
	}

	public static void initialize(Context context) {
		CONTEXT = context;
		U.initialize(context);
		loadLastUserLanguage(CONTEXT);
	}


    public static final String	AES_KEY 	= "YOUR_AES_KEY";

	public static void testInit(Context context){
		setUserLanguage(UserLanguage.en);

		PreferCtrl.saveInt(context, "KEY_AGREE", -1);

	}

	/**
	 * Order matters: the field is set first because getLocale, which DATE_FORM uses, reads it
	 * back. Each call also saves the name, so the language comes back on the next initialize.
	 */
	public static void setUserLanguage(UserLanguage lang) {
		USER_LANGUAGE = lang;
		setLocale(lang);
		PreferCtrl.saveStr(CONTEXT, "KEY_USER_LANGUAGE", USER_LANGUAGE.name());
		DATE_FORM = new SimpleDateFormat("yyyy.MM.dd a hh:mm", getLocale());
	}

	public static void setLocale(UserLanguage lang) {
		Locale locale = new Locale(lang.name());
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		CONTEXT.getResources().updateConfiguration(config, CONTEXT.getResources().getDisplayMetrics());
	}

	/**
	 * USER_LANGUAGE must already be set, since setLocale calls name() on it.
	 */
	public static void setLocaleOnResume() {
		setLocale(USER_LANGUAGE);
	}

	public static Locale getLocale() {
		return new Locale(getUserLanguage().name());
	}

	private static void loadLastUserLanguage(Context context) {
		String lang = PreferCtrl.loadStr(context, "KEY_USER_LANGUAGE");
		setUserLanguage((lang == "") ? UserLanguage.en : UserLanguage.valueOf(lang));
	}

	public static int getDefaultCallVIdx() {
		return 0;
	}
}
