/*
 * A RelativeLayout that shows the privacy policy page in a WebView above a bottom row with an
 * agree button and a decline button. A progress view is added last, so it sits over the web view,
 * and it runs from page start to page finish through the WebVCtrl load callbacks. A tap saves the
 * choice under "KEY_AGREE" as 1 for agree or 0 for decline. IntroV reads that value at the next
 * launch. Agreeing opens the LanguageSet activity, and declining closes the hosting activity.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmezo.thinkspace.seoulpublicapp.LanguageSet;
import com.fenmezo.thinkspace.seoulpublicapp.preference.Str;
import com.fenmezo.thinkspace.seoulpublicapp.preference.U;
import com.fenmezo.thinkspace.seoulpublicapp.preference.Url;
import com.fenmezo.thinkspace.seoulpublicapp.util.Param;
import com.fenmezo.thinkspace.seoulpublicapp.util.PreferCtrl;
import com.fenmezo.thinkspace.seoulpublicapp.util.ViewEx;
import com.fenmezo.thinkspace.seoulpublicapp.view.common.WebProgressV;
import com.fenmezo.thinkspace.seoulpublicapp.web.WebVCtrl;

/**
 * 最初のスプラッシュ表示後の、ユーザー規約同意を得るためのビュー。
 */
public class IntroPolicyV extends RelativeLayout implements WebVCtrl.IWebVLoadListener
{
    /**
     * Cast from the constructor's context, so a context that is not an Activity throws
     * ClassCastException.
     */
    private Activity        act;
    private WebView         webV;
    private WebProgressV     progressV;

    public IntroPolicyV(Context context)
    {
        super(context);
        act = (Activity) context;

        // The button row is built and given an id first because the web view's ABOVE rule refers
        // to that id. Without it the web view would run under the buttons.
        LinearLayout linBtns = createBtns(context);
        linBtns.setId(ViewEx.generateViewId());
        addView(linBtns);

        progressV = new WebProgressV(context);
        webV = WebVCtrl.getNew(context,null,this);

        // The ABOVE rule is added after setLayoutParams, but to the same params object the view
        // keeps, so it still applies when layout runs.
        RelativeLayout.LayoutParams prmWebV = Param.RMW_CV();
        webV.setLayoutParams(prmWebV);
        prmWebV.addRule(ABOVE,linBtns.getId());
        addView(webV);

        addView(progressV);             // プログレスバーは最上位


        Log.d("IntroPolicyV", "url=" + Url.PRIVACY_POLICY.getUrl());
        // This is loaded only after getNew has registered this view as load listener, so the first
        // page already drives the progress view.
        webV.loadUrl(Url.PRIVACY_POLICY.getUrl());
    }

    /**
     * Called through WebVCtrl.IWebVLoadListener. This callback and onPageFinished start and stop
     * the progress view once per page load.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressV.start();      // プログレスバーを開始

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressV.stop();       // プログレスバーを終了
    }



    private LinearLayout createBtns(Context context)
    {
        LinearLayout linBtns = new LinearLayout(context);
        linBtns.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams prm = Param.RMW_CV();
        linBtns.setLayoutParams(prm);
        // The margin rectangle is applied as padding inside the button row, not as margins around
        // it.
        Rect rcMargin = U.intro_policy.btn_margin;
        linBtns.setPadding(rcMargin.left,rcMargin.top,rcMargin.right,rcMargin.bottom);
        prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        Button btnYes = new Button(context);
        Button btnNo = new Button(context);
        btnYes.setText(Str.policy.agree_yes);
        btnNo.setText(Str.policy.agree_no);
        // Both buttons share one params object. Each has weight 1, so they split the row's width
        // evenly.
        LinearLayout.LayoutParams prmBtn = Param.LWW();
        prmBtn.gravity = Gravity.CENTER;
        prmBtn.weight = 1;
        btnYes.setLayoutParams(prmBtn);
        btnNo.setLayoutParams(prmBtn);
        linBtns.addView(btnYes);
        linBtns.addView(btnNo);

        // The visible labels double as the accessibility descriptions.
        btnYes.setContentDescription(Str.policy.agree_yes);
        btnNo.setContentDescription(Str.policy.agree_no);

        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 規約に同意しない場合
                onBtnClick(false);
            }
        });

        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 規約に同意する場合

                onBtnClick(true);
            }
        });
        return linBtns;
    }
    private void onBtnClick(boolean agree)
    {
        // Only 1 counts as agreement when IntroV reads it back, so a declined run shows the policy
        // again next launch.
        int n = agree ? 1 : 0;
        // Saved before leaving, so the choice is kept on both the agree path and the decline path.
        PreferCtrl.saveInt(getContext(), "KEY_AGREE", n);

        if(agree){
            // 同意する
            toNextAct();
        }
        else{
            // 同意しない
            finish();
        }
    }


    private void toNextAct()
    {
        Intent i = new Intent(getContext(),LanguageSet.class); // 語言设定.
        // CLEAR_TOP, so if a LanguageSet instance is already in the task, the activities above it
        // are removed.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				// CLEAR TOP
        // finish() only marks this activity to end, so starting LanguageSet afterwards still works
        // from it.
        finish();
        act.startActivity(i);
    }
    private void finish()
    {
        // Stops the progress view before the activity is closed.
        progressV.stop();
        act.finish();
    }
}
