/*
 * A RelativeLayout with two children: a Button sized to the given pixel width and height, and a
 * TextView label placed over it, both centered. Two GradientDrawables share the same outline and
 * differ only in fill color. A touch listener shows the pressed one on ACTION_DOWN and the normal
 * one on any other action, such as move, up or cancel. Click listeners set on this view are
 * forwarded to the inner Button. idx is an integer the caller stores and reads back, and it
 * defaults to 0.
 */
package com.fenmezo.thinkspace.seoulpublicapp.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmezo.thinkspace.seoulpublicapp.preference.U;
import com.fenmezo.thinkspace.seoulpublicapp.view.common.TvFac;

public class VecBtn extends RelativeLayout {

	private GradientDrawable gd_n;
	private GradientDrawable gd_p;
	private TextView tv;
	private ImageView iv;
	private Button btn;
	private int normalColor;
	private int pressColor;
	private int outLineColor;
	private int width, height, idx;
	
	public TextView getTv() {
		return tv;
	}
	
	public VecBtn(Context context, int width, int height,
			int normalColor, int pressColor,int outLineColor,int pPaddingTop) {
		super(context);

		this.normalColor = normalColor;
		this.pressColor = pressColor;
		this.outLineColor = outLineColor;

		gd_n = new GradientDrawable();
		gd_n.setColor(normalColor);
		// Both drawables get a 2px corner radius and a 1px stroke in the outline color.
		gd_n.setCornerRadius(2f);
		gd_n.setStroke(1, outLineColor);

		gd_p = new GradientDrawable();
		gd_p.setColor(pressColor);
		gd_p.setCornerRadius(2f);
		gd_p.setStroke(1, outLineColor);

		btn = new Button(context);
		// The ID comes from ViewEx, which calls View.generateViewId on Jelly Bean MR1 and newer.
		// On older versions it uses its own counter.
		btn.setId(ViewEx.generateViewId());
		LayoutParams btnParams = Param.RWW_CVH();
		btn.setLayoutParams(btnParams);
		// These params are already attached to btn, and this changes that same object, so the
		// pixel size takes effect at the next layout.
		btnParams.width = width;
		btnParams.height = height;
		// btn is added before tv, so the label is drawn above the button.
		addView(btn);

		// 기본 ui 설정
		tv = TvFac.getNanum(context, U.call.keypad.numpad_num_btn_txt_pt);
		tv.setLayoutParams(Param.RWW_CVH());
		// The top padding moves the text down inside the centered label.
		tv.setPadding(0, pPaddingTop, 0, 0);
		addView(tv);
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int event_action = event.getAction();
				if (event_action == MotionEvent.ACTION_DOWN) {
					btn.setBackgroundDrawable(gd_p);
				} else {
					btn.setBackgroundDrawable(gd_n);
				}
				// Returning false lets the Button's own touch handling go on, so its click
				// listener still fires.
				return false;
			}
		});

		btn.setBackgroundDrawable(gd_n);
	}
	
	@Override
	public void setOnClickListener(OnClickListener pListener){
		// The listener goes to the inner Button, not to this layout, because the Button is the
		// view that receives the touches.
		btn.setOnClickListener(pListener);
	}
	
	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}


	public void setLabel(String pLabel, int pColor) {
		tv.setTextColor(pColor);
		tv.setText(pLabel);
	}
}
