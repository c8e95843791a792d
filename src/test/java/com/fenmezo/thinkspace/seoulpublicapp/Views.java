/*
 * Helpers shared by the screen tests. all collects views of a type by walking a view tree. first
 * and texts build on it to pick one view or read labels. prefs opens the same preference file the
 * app uses, so tests can seed and read its keys.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Const;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: the views of a type under a root in layout order, and the app's preferences.
 */
final class Views {

    /**
     * Depth-first and pre-order: a view comes before its children, and siblings come in
     * child-index order. Tests rely on this order to index buttons.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when the activity has no view of the type.
     */
    static <T extends View> T first(Activity activity, Class<T> type) {
        return all(activity.getWindow().getDecorView(), type).get(0);
    }

    /**
     * Buttons are TextViews too, so their labels are included in the returned list.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView tv : all(root, TextView.class)) {
            texts.add(tv.getText().toString());
        }
        return texts;
    }

    /**
     * Mode 0 is MODE_PRIVATE. Const.KEY_PREF must name the app's own preference file for seeded
     * values to be seen.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Const.KEY_PREF, 0);
    }
}
