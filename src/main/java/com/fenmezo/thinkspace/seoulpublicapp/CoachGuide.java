/*
 * Shows a guide screen whose checkbox image is drawn in the language saved by LanguageSet. Tapping
 * the checkbox flips between a checked (mark_text2_) and an unchecked (mark_text_) image for that
 * language, and closing saves the choice as COACH_SET before finishing.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class CoachGuide extends Activity {

    private ImageView check_iv;
    SharedPreferences mPrefs = null;
    /**
     * Starts unchecked each time the screen is created, so closing without a tap saves false.
     */
    private boolean bCheck = false;
    /**
     * Used as-is when LANGUAGE_SET has never been saved.
     */
    String strLanCd = "ko";
    final String TAG = CoachGuide.class.getSimpleName();

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.coach_guide);

        if(mPrefs == null) {
            mPrefs = getSharedPreferences("MySeoul", MODE_PRIVATE);
        }
        strLanCd = mPrefs.getString("LANGUAGE_SET","ko");
        check_iv = findViewById(R.id.mtext);
    }


    /**
     * Each tap flips bCheck and then picks the image. With code en, the first tap sets true and
     * shows mark_text2_en, and a second tap shows mark_text_en again.
     */
    public void checkOnclick(View v){
        bCheck = !bCheck;
        if(bCheck){
            // These codes match the ones LanguageSet writes. Any other stored code matches no
            // branch and leaves the current image unchanged.
            if(strLanCd.equals("en")) check_iv.setImageResource(R.drawable.mark_text2_en);
            if(strLanCd.equals("in")) check_iv.setImageResource(R.drawable.mark_text2_in);
            if(strLanCd.equals("ja")) check_iv.setImageResource(R.drawable.mark_text2_ja);
            if(strLanCd.equals("km")) check_iv.setImageResource(R.drawable.mark_text2_km);
            if(strLanCd.equals("ko")) check_iv.setImageResource(R.drawable.mark_text2_ko);
            if(strLanCd.equals("mn")) check_iv.setImageResource(R.drawable.mark_text2_mn);
            if(strLanCd.equals("ru")) check_iv.setImageResource(R.drawable.mark_text2_ru);
            if(strLanCd.equals("th")) check_iv.setImageResource(R.drawable.mark_text2_th);
            if(strLanCd.equals("tl")) check_iv.setImageResource(R.drawable.mark_text2_tl);
            if(strLanCd.equals("vi")) check_iv.setImageResource(R.drawable.mark_text2_vi);
            if(strLanCd.equals("zh")) check_iv.setImageResource(R.drawable.mark_text2_zh);
        }else{
            if(strLanCd.equals("en")) check_iv.setImageResource(R.drawable.mark_text_en);
            if(strLanCd.equals("in")) check_iv.setImageResource(R.drawable.mark_text_in);
            if(strLanCd.equals("ja")) check_iv.setImageResource(R.drawable.mark_text_ja);
            if(strLanCd.equals("km")) check_iv.setImageResource(R.drawable.mark_text_km);
            if(strLanCd.equals("ko")) check_iv.setImageResource(R.drawable.mark_text_ko);
            if(strLanCd.equals("mn")) check_iv.setImageResource(R.drawable.mark_text_mn);
            if(strLanCd.equals("ru")) check_iv.setImageResource(R.drawable.mark_text_ru);
            if(strLanCd.equals("th")) check_iv.setImageResource(R.drawable.mark_text_th);
            if(strLanCd.equals("tl")) check_iv.setImageResource(R.drawable.mark_text_tl);
            if(strLanCd.equals("vi")) check_iv.setImageResource(R.drawable.mark_text_vi);
            if(strLanCd.equals("zh")) check_iv.setImageResource(R.drawable.mark_text_zh);
        }
    }

    public void closeOnclick(View v){
        // mPrefs is set in onCreate, so it is never null here.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("COACH_SET",bCheck);
        // commit() stores the flag synchronously, before finish() closes the screen.
        editor.commit();

        finish();
    }
}
