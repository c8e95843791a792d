/*
 * Robolectric test that shows a MyProgressDialog with its last show argument true, presses back
 * and checks the dialog is no longer showing.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyProgressDialogTest {

    @Test
    public void cancelableDialogClosesOnBack() {
        // setup() runs the activity through create, start, resume and visible, so it can host a
        // dialog window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyProgressDialog cancelable = MyProgressDialog.show(activity, "", "", true);
        cancelable.onBackPressed();
        assertFalse(cancelable.isShowing());
    }
}
