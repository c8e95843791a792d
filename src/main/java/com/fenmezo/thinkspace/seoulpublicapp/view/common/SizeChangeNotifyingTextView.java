/*
 * A TextView that reports every size change, along with its text at that moment, to one optional
 * listener. getFromTextView makes one styled like an existing TextView by copying its pixel text
 * size, typeface and colour state list, but not its text, padding or layout params.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view.common;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class SizeChangeNotifyingTextView extends TextView {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh, String cont);
    }

    private OnSizeChangeListener listener;

    public SizeChangeNotifyingTextView(Context context) {
        super(context);
    }

    public static SizeChangeNotifyingTextView getFromTextView(TextView tv){
        SizeChangeNotifyingTextView schangeTv = new SizeChangeNotifyingTextView(tv.getContext());
        schangeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
        schangeTv.setTypeface(tv.getTypeface());
        schangeTv.setTextColor(tv.getTextColors());
        return schangeTv;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Runs after super has updated the view and is skipped when no listener is set.
            listener.onSizeChanged(w, h, oldw, oldh, getText().toString());
        }
    }
}
