/*
 * Builds a fixed alert panel as a vertical stack of three parts: a title band with a background
 * image and overlaid title text, a centred message, and one button labelled with the platform's OK
 * string. The constructor builds all three once. After that, setTitle and setCont only swap text,
 * and getBtn hands the button out so the owner can attach its own click handling, as WebVCtrl's
 * JavaScript alert does.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmezo.thinkspace.seoulpublicapp.R;
import com.fenmezo.thinkspace.seoulpublicapp.preference.U;
import com.fenmezo.thinkspace.seoulpublicapp.util.Param;
import com.fenmezo.thinkspace.seoulpublicapp.util.VecBtn;

public class AlertDialogV extends LinearLayout {
    private Context context;
    private RelativeLayout titleL;
    private TextView titleTv;
    private TextView contTv;
    private VecBtn btn;


    public AlertDialogV(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        this.setBackgroundColor(U.alert_dialog.bg_color);

        LayoutParams p = Param.LMW();
        this.setLayoutParams(p);
        // p is the object just given to setLayoutParams, so setting its width here still takes
        // effect at the next layout; the height keeps wrapping the children.
        p.width = U.alert_dialog.rect.width();

        // createTitleL also assigns titleTv, so both setTitle overloads depend on this call having
        // run first.
        titleL = createTitleL(context);
        addView(titleL);

        contTv = createCont(context);
        addView(contTv);

        btn = createBtn(context);
        addView(btn);
    }

    public VecBtn getBtn() {
        return btn;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
    /**
     * Resolves a string resource id through the stored context, as WebVCtrl does with
     * R.string.app_name.
     */
    public void setTitle(int p) {
        titleTv.setText(context.getString(p));
    }

    public void setCont(String cont) {
        contTv.setText(cont);
    }
    public void setCont(int p) {
        contTv.setText(context.getString(p));
    }


    private RelativeLayout createTitleL(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams param = Param.RMW_CV();
        layout.setLayoutParams(param);

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.alert_title_bg);
        layout.addView(iv);

        // Added after the image so the title draws on top of it inside the RelativeLayout.
        titleTv = TvFac.getNanum(context, U.alert_dialog.title_txt_pt, U.alert_dialog.title_txt_color);
        RelativeLayout.LayoutParams p = Param.RWW_CVH();
        titleTv.setLayoutParams(p);
        layout.addView(titleTv);
        return layout;
    }

    private TextView createCont(Context context) {
        TextView tv = TvFac.getNanum(context, U.alert_dialog.cont_txt_pt, U.alert_dialog.cont_txt_color);
        RelativeLayout.LayoutParams param = Param.RMW_CVH();
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(param);
        // Adds 10 pixels between lines while the 1.0 multiplier keeps the base line height.
        tv.setLineSpacing(10f, 1.0f);
        tv.setPadding(U.alert_dialog.cont_margin.left
                ,U.alert_dialog.cont_margin.top
                ,U.alert_dialog.cont_margin.right
                ,U.alert_dialog.cont_margin.bottom);
        return tv;
    }

    private VecBtn createBtn(Context context) {
        VecBtn btn = new VecBtn(context
                                , U.alert_dialog.btn.width()
                                , U.alert_dialog.btn.height()
                                , U.alert_dialog.btn_color_nor_n
                                , U.alert_dialog.btn_color_nor_p
                                , 0xFFFFFF
                                , 0);
        RelativeLayout.LayoutParams p = Param.RMW_CVH();
        // The row is taller than the button by the top and bottom margins; a 40-pixel button with
        // margins of 10 and 15 gets a 65-pixel row.
        p.height = U.alert_dialog.btn.height() + U.alert_dialog.btn_margin.top + U.alert_dialog.btn_margin.bottom;
        btn.setLayoutParams(p);
        btn.getTv().setTextSize(U.alert_dialog.btn_txt_pt);
        // The label comes from android.R.string.ok, so it follows the device language rather than
        // the app's own strings.
        String btnTxt = context.getString(android.R.string.ok);
        btn.setLabel(btnTxt, U.alert_dialog.btn_txt_color);

        return btn;
    }
}
