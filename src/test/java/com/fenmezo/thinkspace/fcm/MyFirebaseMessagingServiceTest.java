/*
 * Robolectric tests that call MyFirebaseMessagingService's callbacks directly, as the push host
 * would. onNewToken must leave the token in App.INS.RegisterID and in the "MySeoul" preferences.
 * onMessageReceived must post exactly one notification, and its content intent opens MainAct. The
 * message's link goes into that intent's "url" extra only when the link is usable.
 */
package com.fenmezo.thinkspace.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fenmezo.thinkspace.seoulpublicapp.App;
import com.fenmezo.thinkspace.seoulpublicapp.MainAct;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push host's part, calling the service's callbacks, is done here as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets a freshly created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    @Test
    public void newTokenIsKeptInAppAndStored() {
        service.onNewToken("tok-9");
        assertEquals("tok-9", App.INS.RegisterID);
        assertEquals("tok-9", app.getSharedPreferences("MySeoul", 0).getString("PUSH_TOKEN", null));
    }

    /**
     * Posts one message and expects exactly one notification in total, so a caller that posts
     * twice must clear the earlier notification first.
     */
    private Notification receive(Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is read back from the Robolectric shadow of the system
        // NotificationManager, not from the service.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void messageBecomesNotificationThatOpensMainWithTheLink() {
        Notification n = receive(Map.of("title", "Notice", "body", "New program", "link", "https://www.portal.example/n.php?id=3"));
        assertEquals("PUSH_MYSEOUL", n.getChannelId());
        assertEquals("Notice", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New program", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainAct.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.portal.example/n.php?id=3", open.getStringExtra("url"));
    }

    @Test
    public void laterMessageOpensItsOwnLink() {
        receive(Map.of("title", "t", "body", "b", "link", "https://www.portal.example/n.php?id=3"));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Advances the Robolectric clock one second, so the second message arrives at a later time
        // than the first. The test then checks that the later notification carries its own link,
        // not the earlier one.
        SystemClock.sleep(1000);
        Notification later = receive(Map.of("title", "t", "body", "b", "link", "https://www.portal.example/n.php?id=4"));
        assertEquals("https://www.portal.example/n.php?id=4", shadowOf(later.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void messageWithoutDataOpensMainWithoutUrl() {
        // With no data keys, the title becomes the empty string rather than null, and no "url"
        // extra is set.
        Notification n = receive(Collections.emptyMap());
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().hasExtra("url"));
    }

    @Test
    public void oneCharacterLinkIsLeftOut() {
        // A link one character long is treated as absent: MainAct is still opened, but without a
        // "url" extra.
        Notification n = receive(Map.of("title", "t", "body", "b", "link", "x"));
        assertFalse(shadowOf(n.contentIntent).getSavedIntent().hasExtra("url"));
    }
}
