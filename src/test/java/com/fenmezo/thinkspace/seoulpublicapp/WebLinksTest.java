/*
 * Robolectric tests for the WebViewClient, WebChromeClient and download listener that MainAct's
 * web view uses. Each test opens MainAct with the coach guide marked as seen, so the guide does
 * not start first. It then calls the client callbacks directly with crafted URLs and errors. The
 * tests check whether a link is kept in the view, handed to another app, or closes the app, and
 * which dialogs appear.
 */
package com.fenmezo.thinkspace.seoulpublicapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenmezo.thinkspace.seoulpublicapp.view.common.AlertDialogV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links and dialogs of the pages in the main web view, through WebVCtrl's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    private MainAct main;
    private WebView web;
    private WebViewClient client;

    @Before
    public void openMain() {
        Views.prefs().edit().putBoolean("COACH_SET", true).commit();
        main = MainActTest.launch(null);
        web = MainActTest.web(main);
        client = shadowOf(web).getWebViewClient();
    }

    /**
     * Requires the client to take over the URL (return true). It returns the activity that was
     * started, which is null when the link was handled without starting anything.
     */
    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertViews(String expected, String link) {
        Intent view = follow(link);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(expected), view.getData());
    }

    @Test
    public void linksLeaveForTheRightApps() {
        Intent app = follow("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        assertEquals(Uri.parse("zxing://scan/"), app.getData());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(app.getComponent());

        assertViews("https://goto.example/a", "https://goto.example/a");
        assertViews("market://details?id=com.example", "market://details?id=com.example");
        assertViews("https://news.example/a", "myseoul://browser?url=https%3A%2F%2Fnews.example%2Fa");
        assertViews("https://news.example/b", "native://browser?url=https%3A%2F%2Fnews.example%2Fb");
        // A portal page carrying new_window=1 opens outside the web view instead of inside it.
        assertViews("https://www.portal.example/a?new_window=1", "https://www.portal.example/a?new_window=1");
        assertViews("tel:0212345678", "tel:0212345678");

        // The body query parameter is removed from the sms: URI and moved into the "sms_body"
        // extra. It is percent-decoded as UTF-8, including the Korean characters.
        Intent sms = follow("sms:0101234?body=see%20you%20at%20%EC%84%9C%EC%9A%B8");
        assertEquals(Uri.parse("sms:0101234"), sms.getData());
        assertEquals("see you at 서울", sms.getStringExtra("sms_body"));
    }

    @Test
    public void pageLinksStayInTheViewOrCloseTheApp() {
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.portal.example/app/main/main.php"));
        assertFalse(client.shouldOverrideUrlLoading(web, "native://other?url=x"));
        // A launch link is taken over but starts nothing.
        assertNull(follow("myseoul://launch?app=call"));
        // The privacy-policy link closes the app only for agree=1; agree=TRUE is taken over
        // without finishing.
        assertNull(follow("myseoul://privacy-policy?agree=TRUE"));
        assertFalse(main.isFinishing());
        assertNull(follow("myseoul://privacy-policy?agree=1"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void jsAlertShowsAppNameAndMessageUntilOk() {
        boolean[] confirmed = {false};
        // The JsResult callback records the confirmation, so the test can see that onJsAlert
        // confirms right away instead of waiting for the dialog.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "https://www.portal.example/", "Saved.", result));
        assertTrue(confirmed[0]);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's content is an AlertDialogV, which shows the app name and the page's message;
        // its first button dismisses the dialog.
        AlertDialogV view = Views.all(alert.getWindow().getDecorView(), AlertDialogV.class).get(0);
        List<String> texts = Views.texts(view);
        assertTrue(texts.contains(main.getString(R.string.app_name)));
        assertTrue(texts.contains("Saved."));
        Views.all(view, Button.class).get(0).performClick();
        assertFalse(alert.isShowing());
    }

    /**
     * Counts proceed and cancel calls in place of the web view's real handler.
     */
    private static class CountingHandler extends SslErrorHandler {
        int proceeded, cancelled;

        @Override
        public void proceed() {
            proceeded++;
        }

        @Override
        public void cancel() {
            cancelled++;
        }
    }

    private AlertDialog sslError(CountingHandler handler, int error) {
        // The certificate is null; only the error code and URL reach the dialog.
        client.onReceivedSslError(web, handler, new SslError(error, (SslCertificate) null, "https://www.portal.example/"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sslErrorIsShownAndTheLoadNeverProceeds() {
        CountingHandler handler = new CountingHandler();
        AlertDialog untrusted = sslError(handler, SslError.SSL_UNTRUSTED);
        assertEquals("SSL Error", shadowOf(untrusted).getTitle());
        assertEquals("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n", shadowOf(untrusted).getMessage().toString());
        // Both the positive and the negative button cancel the load, and proceed is never called.
        untrusted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, handler.cancelled);

        AlertDialog invalid = sslError(handler, SslError.SSL_INVALID);
        assertEquals("보안 인증서에 오류가 있습니다.\n", shadowOf(invalid).getMessage().toString());
        invalid.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, handler.cancelled);
        assertEquals(0, handler.proceeded);
    }

    @Test
    public void downloadOpensAViewer() {
        // A download of a file type the app does not handle is sent to an ACTION_VIEW intent on
        // the file's URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://www.portal.example/files/form.rar",
                "UA", "attachment", "application/x-rar-compressed", 10);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("https://www.portal.example/files/form.rar"), viewer.getData());
    }
}
