/*
 * A splash view that shows the intro image and a progress dialog for INTRO_DELAY milliseconds,
 * then starts the next activity and finishes its own. The next activity is chosen from saved
 * state. If "KEY_AGREE" is not 1, it is the policy screen. If "KEY_AGREE" is 1 and "MySeoul"
 * preferences have no "LANGUAGE_SET", it is LanguageSet. Otherwise it is MainAct. Leaving the view
 * earlier cancels the delayed step.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.fenmezo.thinkspace.seoulpublicapp.IntroPolicyAct;
import com.fenmezo.thinkspace.seoulpublicapp.LanguageSet;
import com.fenmezo.thinkspace.seoulpublicapp.MainAct;
import com.fenmezo.thinkspace.seoulpublicapp.R;
import com.fenmezo.thinkspace.seoulpublicapp.util.PreferCtrl;

/**
 * 最初のスプラッシュ表示用。
 */
public class IntroV extends RelativeLayout
{
    private static final long INTRO_DELAY = 1400; // 1400ms
    /**
     * While false, the agreement check applies. If true, the policy screen would be skipped even
     * without agreement.
     */
    private static final boolean USE_FORCE_START = false;   // 強制的にスタートする

    private Activity act;
    private Context context;

    private MyProgressDialog progressDialog;
    private Handler handler = new Handler();

    public IntroV(Context context)
    {
        super(context);
        this.context = context;
        act = (Activity) context;

        setBackgroundResource(R.drawable.intro_seoul);

        // Shown at once and dismissed at the start of toNextAct.
        progressDialog = MyProgressDialog.show(act);

        // Bound to the constructing thread's looper, so toNextAct runs there once the delay has
        // passed, unless the screen has gone first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toNextAct();
            }
        }, INTRO_DELAY);
    }
    @Override
    protected void onDetachedFromWindow()
    {
        // A null token removes every pending callback and message on this handler, so the delayed
        // navigation never fires after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    private void toNextAct()
    {
        progressDialog.dismiss();
        Intent i = null;
        // Examples: KEY_AGREE 0 opens IntroPolicyAct. KEY_AGREE 1 with no LANGUAGE_SET opens
        // LanguageSet. KEY_AGREE 1 with "ko" saved opens MainAct.
        if(getAgree() == false && USE_FORCE_START == false){
            // 同意していない
            i = new Intent(getContext(), IntroPolicyAct.class);
        }
        else{
            // 既に同意済み
            String saved = context.getSharedPreferences("MySeoul", Context.MODE_PRIVATE)
                    .getString("LANGUAGE_SET", null);

            if(saved == null){
                i = new Intent(getContext(), LanguageSet.class); // 語言设定.
            }
            else{
                i = new Intent(getContext(), MainAct.class);
            }
        }
        // The same flag is used on every branch. Starting first and then finishing takes the
        // splash out of the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				// CLEAR TOP
        act.startActivity(i);
        act.finish();
    }
    private boolean getAgree()
    {
        // Any stored value other than 1 means not agreed.
        int n = PreferCtrl.loadInt(getContext(),"KEY_AGREE");
        return n == 1;
    }
}
