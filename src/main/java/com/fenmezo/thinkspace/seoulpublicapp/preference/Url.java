/*
 * Maps each page of the site to a fixed address. getUrl returns the address as it is, and
 * getUrlWithParams does too except for MAIN, whose address gets a query string built from
 * App.INS's device id, registration id and version name.
 */
package com.fenmezo.thinkspace.seoulpublicapp.preference;

import android.util.Log;

import com.fenmezo.thinkspace.seoulpublicapp.App;

public enum Url {
	MAIN("https://www.portal.example/"),
	PRIVACY_POLICY("https://www.portal.example/app/personal_android.php"),
	USAGE("https://www.portal.example/intro_web.php"),
	CALL_REGISTER("https://www.portal.example/app/app_install_chk.php"),
	SETTING("https://www.portal.example/app/member/push_setting.php"),
	MOBILE("https://www.portal.example/index.php"),
	HOME("https://www.portal.example/app/main/main.php");

	private String url;

	Url(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlWithParams() {
		// Only MAIN is rebuilt, on every call, so its query uses the registration id held at that
		// moment; every other constant returns its stored address.
		if(this.equals(MAIN)){
			return getMainUrl();
		}
		return url;
	}

	private String getMainUrl(){
		// MAIN ends with a slash, so this yields
		// index.php?mb_id=...&reg_id=...&version=...&mb_device=Android under it. App.INS must
		// already be set up.
		StringBuilder sb = new StringBuilder(MAIN.url);
		sb.append("index.php?");
		sb.append("mb_id=");
		sb.append(App.INS.getAndroidId());
		sb.append("&");
		sb.append("reg_id=");
		sb.append(App.INS.RegisterID);
		sb.append("&");
		sb.append("version=");
		sb.append(App.INS.getVersionName());
		sb.append("&");
		sb.append("mb_device=");
		sb.append("Android");

		Log.d("Url","Url::getMainUrl():PushToken sb="+sb.toString());

		return sb.toString();
	}

}
