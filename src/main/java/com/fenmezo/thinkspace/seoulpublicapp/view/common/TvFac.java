/*
 * Creates TextViews whose font follows the user's language. Both typefaces are read from assets on
 * the first call and cached in static fields for every later view. Each view starts with the Droid
 * face and picks its font again just before each text change.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Local;
import com.fenmezo.thinkspace.seoulpublicapp.preference.UserLanguage;

public class TvFac {

    private static Typeface NANUM_FONT;
    private static Typeface DROID_FONT;
    private static final String NANUM_BARUN_GOTHIC_OTF = "NanumBarunGothic.otf";
    private static final String DROID_SANS_TTF = "DroidSans.ttf";
    private static final String DROID_SANS_BOLD_TTF = "DroidSans-Bold.ttf";
    private static final String NANUM_GOTHIC_OTF = "NanumGothic.otf";

    public static TextView getNanum(Context context, float pt) {
        return getNanum(context,pt,-1);
    }

    public static TextView getNanum(Context context, float pt, int color) {
        final TextView tv = new TextView(context);
        // Both fonts load under one null check, so DROID_FONT is set before it is read.
        if (NANUM_FONT == null) {
            NANUM_FONT = Typeface.createFromAsset(context.getAssets(), NANUM_BARUN_GOTHIC_OTF);
            DROID_FONT = Typeface.createFromAsset(context.getAssets(), DROID_SANS_TTF);
        }
        tv.setTypeface(DROID_FONT);
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The font is chosen at each change, so a view matches the language current when
                // its text was last set: Korean gets Nanum, anything else Droid.
                if (Local.getUserLanguage().equals(UserLanguage.ko)) {
                    tv.setTypeface(NANUM_FONT);
                } else {
                    tv.setTypeface(DROID_FONT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // -1 means keep the default colour; opaque white, 0xFFFFFFFF, is also -1 as an int and so
        // leaves the colour unset too.
        if (color != -1) tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pt);
        return tv;
    }
}
