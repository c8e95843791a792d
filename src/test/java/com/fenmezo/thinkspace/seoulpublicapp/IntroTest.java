/*
 * Robolectric tests for the start-up screens. IntroAct shows a spinner, waits, logs a start event,
 * then routes by the stored agreement value and language. IntroPolicyAct records consent, and
 * LanguageSet stores a language code before opening MainAct. Each step reads what the previous
 * screen wrote to the shared preferences, so the tests set those values directly to reach each
 * branch.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Str;
import com.fenmezo.thinkspace.seoulpublicapp.preference.Url;
import com.fenmezo.thinkspace.seoulpublicapp.util.PreferCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh splash and drives the main looper. Nothing has started after 1000 ms, but by
     * 1400 ms the spinner is dismissed, the splash is finishing and the next screen has started.
     * The route therefore fires between 1000 and 1400 ms.
     */
    private String splashRoute() {
        Activity intro = Robolectric.buildActivity(IntroAct.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(intro).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(spinner.isShowing());
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashLogsStartThenRoutesByAgreementAndLanguage() {
        // With empty preferences the splash goes to the policy screen, and by then a
        // WLAppTrackLogging entry ending in "/start" has been written.
        assertEquals(IntroPolicyAct.class.getName(), splashRoute());
        assertTrue(ShadowLog.getLogsForTag("WLAppTrackLogging").stream().anyMatch(l -> l.msg.endsWith("/start")));

        // Only an agreement value of exactly 1 counts as agreed; both 0 and 2 still lead to the
        // policy screen.
        PreferCtrl.saveInt(context, PreferCtrl.KEY_AGREE, 0);
        assertEquals(IntroPolicyAct.class.getName(), splashRoute());
        PreferCtrl.saveInt(context, PreferCtrl.KEY_AGREE, 2);
        assertEquals(IntroPolicyAct.class.getName(), splashRoute());

        PreferCtrl.saveInt(context, PreferCtrl.KEY_AGREE, 1);
        assertEquals(LanguageSet.class.getName(), splashRoute());

        // commit writes synchronously, so the next splash already sees the stored language and
        // skips the language screen.
        Views.prefs().edit().putString("LANGUAGE_SET", "en").commit();
        assertEquals(MainAct.class.getName(), splashRoute());
    }

    @Test
    public void splashRecreatedDuringItsDelayRoutesOnlyOnce() {
        // Recreating the splash during its delay must not schedule a second route.
        ActivityController<IntroAct> splash = Robolectric.buildActivity(IntroAct.class).setup();
        splash.recreate();
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        // getNextStartedActivity consumes the entry it returns, so the null on the following call
        // proves exactly one screen was started.
        assertEquals(IntroPolicyAct.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Finds a button by its exact label and fails with that label as the message if none matches.
     */
    private Button policyButton(Activity policy, String label) {
        for (Button b : Views.all(policy.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(label)) return b;
        }
        throw new AssertionError(label);
    }

    @Test
    public void policyShowsPageAndAgreeOpensLanguageChoice() {
        Activity policy = Robolectric.buildActivity(IntroPolicyAct.class).setup().get();
        // The policy screen loads the privacy policy page into its first web view.
        assertEquals(Url.PRIVACY_POLICY.getUrl(), shadowOf(Views.first(policy, WebView.class)).getLastLoadedUrl());

        policyButton(policy, Str.policy.agree_yes).performClick();
        assertEquals(1, PreferCtrl.loadInt(context, PreferCtrl.KEY_AGREE));
        assertTrue(policy.isFinishing());
        assertEquals(LanguageSet.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyDeclineStoresZeroAndCloses() {
        Activity policy = Robolectric.buildActivity(IntroPolicyAct.class).setup().get();
        // Declining stores 0 and closes the screen without opening another, so the app simply
        // ends.
        policyButton(policy, Str.policy.agree_no).performClick();
        assertEquals(0, PreferCtrl.loadInt(context, PreferCtrl.KEY_AGREE));
        assertTrue(policy.isFinishing());
        assertNull(shadowOf(policy).getNextStartedActivity());
    }

    @Test
    public void eachLanguageControlStoresItsCodeAndOpensMain() {
        // The order must match the layout order of LanguageSet's buttons, since button i is
        // expected to store codes[i]. For example, the 11th button stores "in".
        String[] codes = {"ko", "zh", "en", "vi", "ja", "tl", "mn", "th", "km", "ru", "in"};
        for (int i = 0; i < codes.length; i++) {
            // A new LanguageSet is built for each code because each click finishes the screen it
            // was made on.
            Activity choice = Robolectric.buildActivity(LanguageSet.class).setup().get();
            List<Button> controls = Views.all(choice.getWindow().getDecorView(), Button.class);
            assertEquals(codes.length, controls.size());
            controls.get(i).performClick();
            assertEquals(codes[i], Views.prefs().getString("LANGUAGE_SET", null));
            assertTrue(choice.isFinishing());
            Intent next = shadowOf(choice).getNextStartedActivity();
            assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
            // MainAct is opened with FLAG_ACTIVITY_CLEAR_TOP set.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
