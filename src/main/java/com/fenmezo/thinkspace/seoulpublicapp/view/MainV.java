/*
 * The main screen. A WebView fills the space above a fixed-height bar with four icons: back, home,
 * settings, and the mobile site in an external viewer. Empty weighted TextViews between the icons
 * space them out. The constructor restores or requests the push token into App.INS.RegisterID and
 * reads the saved language from "MySeoul" preferences. It turns that language into the site's
 * lang_cd value and the app locale, loads the start page, and opens the coach guide while
 * "COACH_SET" is false. Custom-scheme URLs inside the web view go to the listeners from
 * createListeners. onBackPressed returns true when it handled the key itself.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenmezo.thinkspace.seoulpublicapp.App;
import com.fenmezo.thinkspace.seoulpublicapp.CoachGuide;
import com.fenmezo.thinkspace.seoulpublicapp.R;
import com.fenmezo.thinkspace.seoulpublicapp.preference.Local;
import com.fenmezo.thinkspace.seoulpublicapp.preference.Url;
import com.fenmezo.thinkspace.seoulpublicapp.preference.UserLanguage;
import com.fenmezo.thinkspace.seoulpublicapp.util.Param;
import com.fenmezo.thinkspace.seoulpublicapp.web.WebVCtrl;
import com.fenmezo.thinkspace.seoulpublicapp.web.WebVSchema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * メインWebView。
 */
public class MainV extends RelativeLayout implements WebVCtrl.IWebVLoadListener{

    final String TAG = "MainV";

    /**
     * Static, and set by every constructor call, so it holds the activity of the most recently
     * built MainV.
     */
    private static Activity MAIN_ACT;

    /**
     * Opened in the constructor before any listener or token callback can run, and those read it
     * without a null check.
     */
    SharedPreferences mPrefs = null;

    private RelativeLayout.LayoutParams rlp;

    private WebView webV;
    private Activity act;

    private MyProgressDialog progressDialog;

    /**
     * The time in milliseconds of the last back press that showed the exit toast. It starts at 0,
     * so the first press is always far outside the 3000 ms window.
     */
    private long backBtnPressTime;

    /**
     * Holds the site's code ("kr", "id", ...), not the stored preference code. The constructor
     * replaces the initial value, and the home button appends it to the URL.
     */
    private String strLanguage = "kr";


    /**
     * Optional start URL from the caller. When it is null, the main URL is used.
     */
    private String mUrl = null;

    private int backCount = 0;

    public MainV(Context context, String url){
        super(context);

        act = (Activity) context;
        setBackgroundColor(Color.WHITE);

        MAIN_ACT = act;
        mUrl = url;

        // 진행 대화상자.
        progressDialog = MyProgressDialog.show(act);

        // メインレイアウト.
        LinearLayout mainLin  = new LinearLayout(context);
        LinearLayout.LayoutParams pMainLin = Param.LMM();
        mainLin.setOrientation(LinearLayout.VERTICAL);
        mainLin.setPadding(0, 0, 0, 0);
        mainLin.setLayoutParams(pMainLin);

        // ウェブビュー.
        webV = WebVCtrl.getNew(context, createListeners(),this);

        // Height 0 with weight 1 lets the web view take all the height left after the 140-pixel
        // bar.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);
        webV.setLayoutParams(p1);

        // 하단 네비게이션 메뉴.
        LinearLayout menuLin  = new LinearLayout(context);
        // The bar height is 140 raw pixels, not dp, so its physical size changes with screen
        // density.
        LinearLayout.LayoutParams pMenu = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                140);
        menuLin.setPadding(0,5,0,5);
        menuLin.setOrientation(LinearLayout.HORIZONTAL);
        menuLin.setLayoutParams(pMenu);
        menuLin.setGravity(Gravity.CENTER_VERTICAL);
        menuLin.setBackgroundResource(R.drawable.menu_icobg);


        //weight.
        float w_weight = 1.0f;

        //parameter.
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, w_weight);
        // The spacers share p2: width 0, weight 1. The five spacers split the leftover width
        // equally, so the icons get equal gaps. The icons share p3, which wraps content with
        // 5-pixel vertical margins.
        LinearLayout.LayoutParams p3 = Param.LWW();
        p3.setMargins(0, 5, 0, 5);

        // View.
        TextView tv1  = new TextView(context);
        tv1.setLayoutParams(p2);

        // バックボタン.
        ImageView backImg = new ImageView(context);
        backImg.setImageResource(R.drawable.menu_ico01);
        backImg.setContentDescription(getResources().getString(R.string.back_icon));
        backImg.setLayoutParams(p3);

        // View.
        TextView tv2  = new TextView(context);
        tv2.setLayoutParams(p2);

        //ホームボタン.
        ImageView homeImg = new ImageView(context);
        homeImg.setImageResource(R.drawable.menu_ico02);
        homeImg.setContentDescription(getResources().getString(R.string.home_icon));
        homeImg.setLayoutParams(p3);

        // View.
        TextView tv3  = new TextView(context);
        tv3.setLayoutParams(p2);

        //設定ボタン.
        ImageView settingImg = new ImageView(context);
        settingImg.setImageResource(R.drawable.menu_ico03);
        settingImg.setContentDescription(getResources().getString(R.string.setting_icon));
        settingImg.setLayoutParams(p3);

        // View.
        TextView tv4  = new TextView(context);
        tv4.setLayoutParams(p2);

        //韓国語.
        ImageView hanmImg = new ImageView(context);
        hanmImg.setImageResource(R.drawable.menu_ico04);
        hanmImg.setContentDescription(getResources().getString(R.string.hanm_icon));
        hanmImg.setLayoutParams(p3);

        // View.
        TextView tv5  = new TextView(context);
        tv5.setLayoutParams(p2);


        //ビューに追加.
        menuLin.addView(tv1);
        // The order alternates spacer and icon, giving five spacers around four icons.
        menuLin.addView(backImg);
        menuLin.addView(tv2);
        menuLin.addView(homeImg);
        menuLin.addView(tv3);
        menuLin.addView(settingImg);
        menuLin.addView(tv4);
        menuLin.addView(hanmImg);
        menuLin.addView(tv5);

        mainLin.addView(webV); //ウェブビュー.(上端)
        mainLin.addView(menuLin); //네비게이션 메뉴.(하단)
        addView(mainLin);

        //バックボタン.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the hardware back key, this button never leaves the app. At the first
                // page it only shows a toast.
                if(webV.canGoBack())
                    webV.goBack();
                else{
                    Toast.makeText(act,"맨 처음입니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //ホームボタン.
        homeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //リンク情報。
                String link = Url.MAIN.getUrlWithParams() + "&lang_cd=mobile_" + strLanguage;
                // Rebuilds the main URL with the current site language. For example, "kr" appends
                // "&lang_cd=mobile_kr".
                webV.loadUrl(link);
            }
        });

        //設定ボタン.
        settingImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //リンク情報。
                String link = Url.SETTING.getUrl();
                webV.loadUrl(link);
            }
        });

        //韓国語.
        hanmImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the mobile site URL to another app, so the page does not load
                // in this web view.
                Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url.MOBILE.getUrl()));
                getContext().startActivity(httpIntent);
            }
        });



        // 토큰 정보로부터 reg_id 획득.
        if (mPrefs == null) {
            //preference 생성.
            mPrefs = context.getSharedPreferences("MySeoul", Context.MODE_PRIVATE);
        }

        // The default "" keeps length() safe. Only a stored token longer than one character counts
        // as saved.
        String prefToken = mPrefs.getString("PUSH_TOKEN", "");

        if(prefToken.length() > 1){
            App.INS.RegisterID = prefToken;
            Log.d(TAG, "Saved Token reg_id="+App.INS.RegisterID);
        }else{
            Log.d(TAG, "저장된 Token 없음 ");

            // The request is asynchronous. RegisterID and PUSH_TOKEN are set only when it
            // succeeds. On failure it only logs, so the next construction asks again.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get the token
                            String token = task.getResult().getToken();

                            Log.d(TAG, "새로 생성된 Token reg_id="+token);
                            App.INS.RegisterID = token;
                            // commit() writes synchronously, so the token is stored before the
                            // callback returns.
                            mPrefs.edit().putString("PUSH_TOKEN", token).commit();

                        }
                    });
        }


        // The default is "ko". Only "ko" and "in" are renamed to the site's "kr" and "id", and any
        // other code passes through unchanged. Example: stored "in" gives lang_cd=mobile_id.
        strLanguage = mPrefs.getString("LANGUAGE_SET", "ko");
        if (strLanguage.equals("ko")) {
            strLanguage = "kr";
        }
        if (strLanguage.equals("in")) {
            strLanguage = "id";
        }

        // The content descriptions above were read before this call, so they use the previous
        // locale. Strings read later, such as the back-press toast, use this one. The site's "kr"
        // is Korean's language code "ko" again here.
        Locale locale = new Locale(strLanguage.equals("kr") ? "ko" : strLanguage);
        // The configuration is new and only its locale is set. Null display metrics leave the
        // current ones in place.
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, null);

        Log.d(TAG, "strLanguage="+strLanguage);

        String link = "";
        // A caller URL gets the same suffix as the main URL. Example: "X?a=1" becomes
        // "X?a=1&lang_cd=mobile_kr".
        if(mUrl != null){
            link = mUrl + "&lang_cd=mobile_" + strLanguage;
        }else{
            link = Url.MAIN.getUrlWithParams() + "&lang_cd=mobile_" + strLanguage; //&lang_cd=mobile_ko.
        }
        Log.d(TAG, "start Url=" + mUrl);

        webV.loadUrl(link);


        /**
         * 코치 가이드 화면 노출.
         */

        if(!mPrefs.getBoolean("COACH_SET",false)){
            // Nothing in this class sets COACH_SET, so the coach guide opens on every construction
            // until something else stores true.
            Log.d(TAG,"KEY_COACH_SET="+mPrefs.getBoolean("COACH_SET",false));

            Intent i = new Intent(getContext(),CoachGuide.class); // 코치가이드.
            act.startActivity(i);

            // 초기 실행 시 코치가이드 팝업을 실행한다.
        }
        Log.d(TAG,"KEY_COACH_SET="+mPrefs.getBoolean("COACH_SET",false));


    }

    // 푸쉬 테스트.
    public void requestPushTest(){
        // The request runs on a new thread because a network call on Android's main thread throws
        // NetworkOnMainThreadException.
        NetworkThread thread = new NetworkThread();
        Thread tt = new Thread(thread);
        tt.start();
    }

    class NetworkThread implements Runnable{
        @Override
        public void run() {
            requestPushTest_do();
        }
    }


    // POST 방식으로 reg_id 전달.
    public void requestPushTest_do(){

        // A fixed endpoint. requestPushTest_do is public and can also be called directly, which
        // blocks the calling thread.
        String pushServerUrl = "https://push.example/app/android_push_test.php";
        try{

            // URL 객체 생성.
            URL mainUrl = new URL(pushServerUrl);

            // Connection.
            HttpsURLConnection conn = (HttpsURLConnection) mainUrl.openConnection();

            // Headers.
            conn.setDefaultUseCaches(false);
            // setDoOutput(true) lets a request body be written to getOutputStream().
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            // Parameters.
            StringBuffer params = new StringBuffer();
            // The body is the single form field reg_id. If RegisterID is null, StringBuffer writes
            // the text "null".
            params.append("reg_id" + "=");
            params.append(App.INS.RegisterID);

            Log.d(TAG, "푸시대상 : " + params.toString());

            // Request.
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            PrintWriter pw = new PrintWriter(osw);
            pw.write(params.toString());
            // The flush sends the body. getInputStream() then waits for the response.
            pw.flush();

            // Response.
            InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            String line = "";
            // Every line read gets a "\n" appended, including the last.
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }

            Log.d(TAG, "푸시 전송 결과 =" + sb.toString());


        }catch(MalformedURLException eURL){
            Log.d(TAG, "푸시 전송 결과 MalformedURLException 발생");
        }catch(IOException eIO){
            Log.d(TAG, "푸시 전송 결과 IOException 발생");
        }

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
    /**
     * Called by WebVCtrl after every page load. It also dismisses the constructor's progress
     * dialog, and later calls to dismiss do nothing more.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // 以降の閲覧に応じたbackButton処理のため、Historyスタックをhome画面だけにする.
        if(url.equalsIgnoreCase(Url.HOME.getUrl())){
            // The match compares the whole URL, ignoring case. Any query difference from the home
            // URL keeps the history.
            webV.clearHistory();
        }

        progressDialog.dismiss(); // 진행대화상자 종료.
    }

    /**
     * バックボタン.
     */
    public boolean onBackPressed(){
        // webViewが戻せる場合は戻す、戻せない場合は２度押しでアプリにBackを投げる.
        if(webV.canGoBack()) {
            // 戻せる場合.
            // 뒤로 갈 수 있는 경우.
            webV.goBack();
            return true;
        }
        else
        {
            // Two presses within 3000 ms exit. Example: a press at t=10000 shows the toast, a
            // press at 12500 (gap 2500) returns false, and a press at 14000 (gap 4000) shows the
            // toast again and resets the time.
            long curTime = System.currentTimeMillis();
            long gapTime = curTime - backBtnPressTime;

            // Returning false tells the caller to run the default back handling.
            if(backBtnPressTime != -1 && 3000 > gapTime)
            {
                return false;
            }else{	// 2回目バックキーが押されなかった場合.
                backBtnPressTime = curTime;
                Toast.makeText(act, act.getString(R.string.back_press), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    private List<WebVCtrl.IWebVSchemaListener> createListeners()
    {
        // Each listener pairs a WebVSchema's schema and host with the handler to run for a URL of
        // that form.
        List<WebVCtrl.IWebVSchemaListener> list = new ArrayList<>();

        //이전주소에서 매개변수 받아오기.

        list.add(new WebVCtrl.IWebVSchemaListener() {

            @Override
            public void onUrlLoading(Uri uri) {
                // The query parameter named by the BROWSER key is the target URL handed to an
                // external viewer.
                String url = uri.getQueryParameter(WebVSchema.BROWSER.getKey());
                toBrowser(url);

            }

            @Override
            public String getSchema() {
                return WebVSchema.BROWSER.getSchema();
            }

            @Override
            public String getHost() {
                return WebVSchema.BROWSER.getHost();
            }
        });
        list.add(new WebVCtrl.IWebVSchemaListener() {
            @Override
            public void onUrlLoading(Uri uri) {
                String info = uri.getQueryParameter(WebVSchema.LANUCH.getKey());

                if(info.equalsIgnoreCase("call")){
                }
            }

            @Override
            public String getSchema() {
                return WebVSchema.LANUCH.getSchema();
            }

            @Override
            public String getHost() {
                return WebVSchema.LANUCH.getHost();
            }
        });
        list.add(new WebVCtrl.IWebVSchemaListener() {
            @Override
            public void onUrlLoading(Uri uri) {
                String info = uri.getQueryParameter(WebVSchema.PRIVACY_POLICY.getKey());

                // Boolean.valueOf returns true only for "true", in any case. A missing or other
                // value gives false and closes the activity.
                boolean ret = Boolean.valueOf(info);

                if(ret == false) {
                    //アプリ終了.
                    act.finish();
                }
            }

            @Override
            public String getSchema() {
                return WebVSchema.PRIVACY_POLICY.getSchema();
            }

            @Override
            public String getHost() {
                return WebVSchema.PRIVACY_POLICY.getHost();
            }
        });

        list.add(new WebVCtrl.IWebVSchemaListener() {
            @Override
            public void onUrlLoading(Uri uri) {
                String info = uri.getQueryParameter(WebVSchema.LANGUAGE_SET.getKey());


                // An unknown language parameter gives null and is ignored, so nothing is stored
                // and no restart happens.
                UserLanguage ul = UserLanguage.getByParam(info);
                if(ul != null)
                {
                    Local.setUserLanguage(ul);
                    // The screens read LANGUAGE_SET, which holds LanguageSet's codes: "ko" and
                    // "in" where the site parameters are "kr" and "id".
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("LANGUAGE_SET", ul == UserLanguage.ko ? "ko" : ul == UserLanguage.in_ ? "in" : ul.getSiteParam());
                    editor.commit();
                    // メインアクティビティ再構築.
                    restartMainAct();
                }
            }

            @Override
            public String getSchema() {
                return WebVSchema.LANGUAGE_SET.getSchema();
            }

            @Override
            public String getHost() {
                return WebVSchema.LANGUAGE_SET.getHost();
            }
        });

        return list;
    }
    /**
     * Opens the URL through ACTION_VIEW in whatever app handles it.
     */
    private void toBrowser(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));

        getContext().startActivity(intent);
    }

    /**
     * 言語設定が変更された場合再起動.
     */
    private void restartMainAct()
    {
        // Reuses the intent that started this activity, so the new instance gets the same extras
        // and rebuilds MainV with the newly stored LANGUAGE_SET.
        Intent intent = act.getIntent();
        act.finish();
        act.startActivity(intent);
    }
    private void toCallAct()
    {
    }
}
