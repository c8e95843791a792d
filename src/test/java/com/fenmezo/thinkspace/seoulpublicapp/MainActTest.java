/*
 * Robolectric tests for MainAct and its MainV view. They cover the portal URL, which is built from
 * the Android ID, the push token, the version and a language suffix, as well as the bottom menu,
 * the back handling and the coach guide. They also cover the phone-state permission dialog, the
 * notification channel, push consent with its registration call, token fetching, language links
 * and the push test. State passes between these pieces through the shared preferences, which each
 * test seeds before calling launch.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmezo.thinkspace.seoulpublicapp.preference.Url;
import com.fenmezo.thinkspace.seoulpublicapp.view.MainV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The query the portal is expected to receive for the seeded Android ID and token. Each test
     * appends a "&lang_cd=" suffix that depends on the stored language.
     */
    private final String portal = Url.MAIN.getUrl() + "index.php?mb_id=dev-1&reg_id=tok-1&version=1.0&mb_device=Android";

    /**
     * Seeds a known device ID and token, and marks push registration and the coach guide as done.
     * That keeps the consent dialog and the coach guide out of the way unless a test removes these
     * keys.
     */
    @Before
    public void deviceWithTokenSeenCoach() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Views.prefs().edit().putString("PUSH_TOKEN", "tok-1").putBoolean("FCM_REG", true).putBoolean("COACH_SET", true).commit();
    }

    /**
     * setup() takes the activity through create, start and resume, so anything MainAct does on
     * launch has already happened when this returns.
     */
    static MainAct launch(Intent intent) {
        return Robolectric.buildActivity(MainAct.class, intent).setup().get();
    }

    static WebView web(MainAct main) {
        return Views.first(main, WebView.class);
    }

    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void mainLoadsPortalWithDeviceTokenVersionLanguageAndSpinnerClosesOnPage() {
        // The stored code "in" maps to the suffix "mobile_id".
        Views.prefs().edit().putString("LANGUAGE_SET", "in").commit();
        MainAct main = launch(null);
        WebView web = web(main);
        assertEquals(portal + "&lang_cd=mobile_id", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The loading spinner is picked out among the shown dialogs by its class's simple name.
        Dialog spinner = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getClass().getSimpleName().equals("MyProgressDialog")).findFirst().get();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the main URL closes the spinner but keeps the history. Finishing the home URL
        // clears it.
        client.onPageFinished(web, Url.MAIN.getUrl());
        assertFalse(spinner.isShowing());
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        client.onPageFinished(web, Url.HOME.getUrl());
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }

    @Test
    public void pushLinkOpensInPlaceOfPortalInDefaultKorean() {
        Intent push = new Intent(app, MainAct.class).putExtra("url", "https://www.portal.example/notice.php?id=7");
        // A push link replaces the portal URL. With no stored language the Korean suffix
        // "mobile_kr" is appended.
        assertEquals("https://www.portal.example/notice.php?id=7&lang_cd=mobile_kr", shadowOf(web(launch(push))).getLastLoadedUrl());
    }

    /**
     * Menu icons are found by content description, which is resolved from the given string
     * resource.
     */
    private ImageView menu(MainAct main, int description) {
        String text = main.getString(description);
        return Views.all(main.getWindow().getDecorView(), ImageView.class).stream()
                .filter(v -> text.contentEquals(v.getContentDescription())).findFirst().get();
    }

    @Test
    public void bottomMenuWalksHistoryAndOpensHomeSettingsAndKoreanSite() {
        MainAct main = launch(null);
        WebView web = web(main);
        menu(main, R.string.back_icon).performClick();
        // With no history yet, the back icon shows a toast instead of navigating.
        assertEquals("맨 처음입니다.", ShadowToast.getTextOfLatestToast());

        menu(main, R.string.setting_icon).performClick();
        assertEquals(Url.SETTING.getUrl(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        menu(main, R.string.back_icon).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Home reloads the full portal URL with its language suffix, not just the base address.
        menu(main, R.string.home_icon).performClick();
        assertEquals(portal + "&lang_cd=mobile_kr", shadowOf(web).getLastLoadedUrl());

        ImageView hanm = menu(main, R.string.hanm_icon);
        int[] at = new int[2];
        hanm.getLocationOnScreen(at);
        // The right edge of the icon must lie within the screen width, so the icon stays fully on
        // screen.
        assertTrue(at[0] + hanm.getWidth() <= main.getResources().getDisplayMetrics().widthPixels);
        hanm.performClick();
        Intent korean = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, korean.getAction());
        assertEquals(Uri.parse(Url.MOBILE.getUrl()), korean.getData());
    }

    /**
     * Hardware back goes back in the web history while it can. Once it cannot, the first press
     * only shows the back_press toast, and a second press finishes the activity.
     */
    @Test
    public void hardwareBackWalksHistoryThenWarnsThenLeavesOnSecondPress() {
        MainAct main = launch(null);
        WebView web = web(main);
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void coachGuideOpensOnFirstMainAndStoresCheckOnClose() {
        // With the COACH_SET flag removed and Japanese stored, launching MainAct opens CoachGuide.
        Views.prefs().edit().remove("COACH_SET").putString("LANGUAGE_SET", "ja").commit();
        Intent coach = shadowOf(launch(null)).getNextStartedActivity();
        assertEquals(CoachGuide.class.getName(), coach.getComponent().getClassName());

        CoachGuide guide = Robolectric.buildActivity(CoachGuide.class, coach).setup().get();
        ImageView mark = guide.findViewById(R.id.mtext);
        // Each tap on the mark toggles between the "text2" and "text" drawables for the stored
        // language.
        mark.performClick();
        assertEquals(R.drawable.mark_text2_ja, shadowOf(mark.getDrawable()).getCreatedFromResId());
        mark.performClick();
        assertEquals(R.drawable.mark_text_ja, shadowOf(mark.getDrawable()).getCreatedFromResId());
        mark.performClick();
        // The first button in the guide closes it and stores COACH_SET as true, so later launches
        // skip the guide.
        Views.first(guide, Button.class).performClick();
        assertTrue(Views.prefs().getBoolean("COACH_SET", false));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void phoneStateDialogExplainsThenRequestsAndDenialOrEmptyResultToasts() {
        MainAct main = launch(null);
        // On launch, without the permission, an explanation dialog with a custom title view
        // appears before any toast.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("휴대전화 상태및 ID 읽기", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request is made on a later turn of the main looper, so the looper is drained before
        // the request is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(phoneState, request.requestedPermissions);

        // A grant shows nothing. A denial shows a toast, and so does an empty result array, for
        // two toasts in total.
        main.onRequestPermissionsResult(request.requestCode, phoneState, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        main.onRequestPermissionsResult(request.requestCode, phoneState, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("앱 실행을 위해서는 전화 권한을 허용해야 합니다", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(request.requestCode, phoneState, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneStateRationaleToastsAndGrantedAsksNothing() {
        // When the system says a rationale should be shown, the toast appears at launch and the
        // dialog is still shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        launch(null);
        assertEquals("앱 실행을 위해서는 전화 권한을 허용해야 합니다", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowAlertDialog.reset();
        // Once the permission is granted, launching shows no dialog at all.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The channel is created only when the PUSH_CHANNEL flag is false. Creation uses high
     * importance and then sets the flag, so later launches skip it.
     */
    @Test
    public void pushChannelIsMadeOnlyWhileNotStored() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Views.prefs().edit().putBoolean("PUSH_CHANNEL", true).commit();
        launch(null);
        assertNull(manager.getNotificationChannel("PUSH_MYSEOUL"));

        Views.prefs().edit().putBoolean("PUSH_CHANNEL", false).commit();
        launch(null);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("PUSH_MYSEOUL").getImportance());
        assertTrue(Views.prefs().getBoolean("PUSH_CHANNEL", false));
    }

    /**
     * Returns the shown AlertDialog whose message equals the given text, or null if there is none.
     */
    private AlertDialog consentDialog(String message) {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && message.contentEquals(shadowOf((AlertDialog) d).getMessage()))
                .findFirst().orElse(null);
    }

    @Test
    public void pushConsentYesStoresChoiceRegistersAndNotifiesInStoredLanguage() throws IOException {
        // Push registration is marked as not done and Thai is stored, so the consent dialog
        // appears and uses the "_th" string resources.
        Views.prefs().edit().putBoolean("FCM_REG", false).putString("LANGUAGE_SET", "th").commit();
        MainAct main = launch(null);
        AlertDialog consent = consentDialog(main.getString(R.string.push_request_th));
        assertEquals(main.getString(R.string.reminder_th), shadowOf(consent).getTitle());
        Button yes = consent.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.receive_yes_th), yes.getText().toString());
        // The hosts file puts the portal on this machine: the registration's connection must arrive.
        try (ServerSocket portal = new ServerSocket(443, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept waits at most 10 seconds for the registration's connection; past that a
            // SocketTimeoutException fails the test.
            portal.setSoTimeout(10000);
            yes.performClick();
            // The registration runs after the click's looper work, which is drained here before
            // waiting for the connection.
            ShadowLooper.idleMainLooper();
            portal.accept().close();
        }

        assertTrue(Views.prefs().getBoolean("PUSH_RECEIVE", false));
        // The registration query sends mb_device as "ANDROID", unlike the portal's "Android", and
        // receive_yn=yes.
        assertTrue(logged("MainAct", "call_register():url=" + Url.CALL_REGISTER.getUrl()
                + "?mb_id=dev-1&reg_id=tok-1&version=1.0&mb_device=ANDROID&receive_yn=yes"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The follow-up notice message is the receive-yes text and the push-set text joined by a
        // newline.
        assertEquals(main.getString(R.string.receive_yes_th) + "\n" + main.getString(R.string.push_set_th), shadowOf(notice).getMessage());
        assertEquals(main.getString(R.string.confirm_th), notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Accepting the consent leaves FCM_REG false.
        assertFalse(Views.prefs().getBoolean("FCM_REG", false));
    }

    @Test
    public void pushConsentNoInKoreanStoresRefusal() {
        Views.prefs().edit().putBoolean("FCM_REG", false).commit();
        launch(null);
        AlertDialog consent = consentDialog("마이서울의 유용한 정보를 받아보시겠습니까?");
        // Declining stores PUSH_RECEIVE as false, logs a registration URL ending in receive_yn=no,
        // and shows a notice containing the quoted word.
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Views.prefs().getBoolean("PUSH_RECEIVE", true));
        assertTrue(ShadowLog.getLogsForTag("MainAct").stream().anyMatch(l -> l.msg.endsWith("&receive_yn=no")));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\"미수신\""));
    }

    @Test
    public void noPushConsentOnceRegisteredOrWithoutUsableToken() {
        launch(null);
        assertNull(consentDialog("마이서울의 유용한 정보를 받아보시겠습니까?"));
        Views.prefs().edit().putBoolean("FCM_REG", false).putString("PUSH_TOKEN", "x").commit();
        launch(null);
        assertNull(consentDialog("마이서울의 유용한 정보를 받아보시겠습니까?"));
    }

    @Test
    public void withoutStoredTokenAsksInstanceIdThenKeepsAndStoresTheToken() {
        // With no stored token, launch fetches one. It then lands in the preferences and in
        // App.INS.RegisterID, and is logged under the MainV tag.
        Views.prefs().edit().remove("PUSH_TOKEN").commit();
        launch(null);
        ShadowLooper.idleMainLooper();
        String token = Views.prefs().getString("PUSH_TOKEN", "");
        // Only the token's length is checked: at least 8 characters.
        assertTrue(token.length() >= 8);
        assertEquals(token, App.INS.RegisterID);
        assertTrue(logged("MainV", "새로 생성된 Token reg_id=" + token));
    }

    @Test
    public void languageLinkRestartsMainInTheNewLanguage() {
        MainAct main = launch(null);
        // A language-set link is handled in the app: it returns true, finishes MainAct and starts
        // a new one in the chosen language.
        assertTrue(shadowOf(web(main)).getWebViewClient().shouldOverrideUrlLoading(web(main), "myseoul://language-set?language=en"));
        assertTrue(main.isFinishing());
        MainAct english = launch(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(web(english)).getLastLoadedUrl().endsWith("&lang_cd=mobile_en"));

        // The code "id" is stored as "in". The restarted page therefore uses "mobile_id", and the
        // coach guide uses the "_in" drawables.
        shadowOf(web(english)).getWebViewClient().shouldOverrideUrlLoading(web(english), "myseoul://language-set?language=id");
        Views.prefs().edit().remove("COACH_SET").commit();
        MainAct indonesian = launch(shadowOf(english).getNextStartedActivity());
        assertTrue(shadowOf(web(indonesian)).getLastLoadedUrl().endsWith("&lang_cd=mobile_id"));
        CoachGuide guide = Robolectric.buildActivity(CoachGuide.class, shadowOf(indonesian).getNextStartedActivity()).setup().get();
        ImageView mark = guide.findViewById(R.id.mtext);
        mark.performClick();
        assertEquals(R.drawable.mark_text2_in, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // An unknown code is ignored: MainAct keeps running, nothing is started and the stored
        // language stays "in".
        shadowOf(web(indonesian)).getWebViewClient().shouldOverrideUrlLoading(web(indonesian), "myseoul://language-set?language=xx");
        assertFalse(indonesian.isFinishing());
        assertNull(shadowOf(indonesian).getNextStartedActivity());
        assertEquals("in", Views.prefs().getString("LANGUAGE_SET", null));
    }

    @Test
    public void pushTestPostsRegIdAndLogsTheAnswer() throws InterruptedException {
        // The push test runs off the main thread, so the logs are polled up to 100 times at 100 ms
        // intervals, about 10 seconds in all.
        Views.first(launch(null), MainV.class).requestPushTest();
        for (int i = 0; i < 100 && !logged("MainV", "푸시 전송 결과"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("MainV", "푸시대상 : reg_id=tok-1"));
        assertTrue(logged("MainV", "푸시 전송 결과"));
    }
}
