/*
 * Saves and reads int and string values in one private SharedPreferences file, "agree.txt", using
 * keys such as the public constants. Each call looks the file up again through the Context it is
 * given, and each save commits straight away. When a key is absent, the loads return -1 or an
 * empty string. As a result, a stored -1 or "" cannot be told apart from a missing value.
 */
package com.fenmezo.thinkspace.seoulpublicapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferCtrl {

	public static final String KEY_USER_LANGUAGE = "KEY_USER_LANGUAGE";//사용자설정-기본언어
	public static final String KEY_LAST_CALL_NUMBER = "KEY_LAST_CALL_NUMBER"; //마지막 발신전화번호
	public static final String KEY_AGREE = "KEY_AGREE"; //약관동의 체크값
	
	/**
	 * Every key shares this single file name. Changing it would leave values saved under the old
	 * name unreadable.
	 */
	private static final String SHARED_PREFS_FILE = "agree.txt";
	
	public PreferCtrl(){}
	
	public static void saveInt(Context pContext ,String pKey,int pData){
        // commit() writes on the calling thread, and its result is ignored.
        SharedPreferences mSettings = pContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(pKey, pData);
        editor.commit();
	}
	
	public static int loadInt(Context pContext ,String pKey){
	    SharedPreferences mSettings = pContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
	    // If the key holds a value of a type other than int, getInt throws ClassCastException.
	    if(mSettings.contains(pKey)){
	    	return mSettings.getInt(pKey, -1);
	    }else{
	    	return -1;
	    }
	}
	
	
	/**
	 * Under SharedPreferences rules, putting a null string removes the key, so loadStr then
	 * returns "".
	 */
	public static void saveStr(Context pContext ,String pKey,String pData){
        SharedPreferences mSettings = pContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(pKey, pData);
        editor.commit();
	}
	
	/**
	 * An absent key returns "" instead of null, so callers can use the result without a null
	 * check.
	 */
	public static String loadStr(Context pContext ,String pKey){
	    SharedPreferences mSettings = pContext.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
	    if(mSettings.contains(pKey)){
	    	return mSettings.getString(pKey, "");
	    }else{
	    	return "";
	    }
	}
}
