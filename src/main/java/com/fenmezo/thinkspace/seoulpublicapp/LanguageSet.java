/*
 * Lets the user choose one of eleven languages. Each click handler passes a code to
 * languageSetting, which saves it as LANGUAGE_SET in the MySeoul preferences, returns to MainAct
 * and closes this screen.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class LanguageSet extends Activity {

    SharedPreferences mPrefs = null;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.language_set);
        if(mPrefs == null) {
            mPrefs = getSharedPreferences("MySeoul", MODE_PRIVATE);
        }
    }

    public void kr_ivOnclick(View v){
        languageSetting("ko");
    }

    public void zh_ivOnclick(View v){
        languageSetting("zh");
    }

    public void en_ivOnclick(View v){
        languageSetting("en");
    }

    public void vi_ivOnclick(View v){
        languageSetting("vi");
    }

    public void ja_ivOnclick(View v){
        languageSetting("ja");
    }

    public void tl_ivOnclick(View v){
        languageSetting("tl");
    }

    public void mn_ivOnclick(View v){
        languageSetting("mn");
    }

    public void th_ivOnclick(View v){
        languageSetting("th");
    }

    public void km_ivOnclick(View v){
        languageSetting("km");
    }

    public void ru_ivOnclick(View v){
        languageSetting("ru");
    }

    public void id_ivOnclick(View v){
        // The id button stores the code in, the same code CoachGuide checks for.
        languageSetting("in");
    }

    public void languageSetting( String lang ){

        // Needs onCreate to have run first, so that mPrefs is set.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("LANGUAGE_SET",lang);
        // commit() finishes writing before MainAct is started.
        editor.commit();

        Intent i = new Intent(LanguageSet.this, MainAct.class);
        // Clears any activities stacked above an existing MainAct, so the user lands back on it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        finish();
    }

}
