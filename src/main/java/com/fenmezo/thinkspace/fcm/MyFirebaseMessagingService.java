/*
 * Handles Firebase Cloud Messaging callbacks. A new token is kept in App.INS.RegisterID and saved
 * under PUSH_TOKEN in the MySeoul preferences. Each incoming message has its title, body and link
 * read from the data payload and is shown as a notification. Tapping the notification opens
 * MainAct, with the link passed as the url extra when one is present.
 */
package com.fenmezo.thinkspace.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenmezo.thinkspace.seoulpublicapp.App;
import com.fenmezo.thinkspace.seoulpublicapp.MainAct;
import com.fenmezo.thinkspace.seoulpublicapp.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when a new FCM token is issued.
     *
     * @param s The new token.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG,"onNewToken token: " + s);
        // The token is kept both in the App.INS field and in preferences, and the preference copy
        // survives a process restart.
        App.INS.RegisterID = s;
        saveTokenPref(s);
    }

    private void saveTokenPref(String refreshedToken)
    {
        SharedPreferences prefs = getSharedPreferences("MySeoul",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PUSH_TOKEN",refreshedToken);
        // commit() writes synchronously and returns only after the value is stored, unlike
        // apply().
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "";
        String message = "";
        String link = "";
        // Only the data map is read. A message with no data fields leaves all three as empty
        // strings, and a missing key yields null.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "payload=" + remoteMessage.getData());
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
            link = remoteMessage.getData().get("link");
        }
        Log.d(TAG,"remoteMessage title="+title + " , message="+message);
        Log.d(TAG,"remoteMessage link="+link);
        // A notification is posted for every message, even one that carried no data.
        sendNotification(title, message, link);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title Notification title.
     * @param messageBody FCM message body received.
     * @param messageLink URL passed on to MainAct, if any.
     */
    private void sendNotification(String title,String messageBody,String messageLink) {
        Intent intent = new Intent(this, MainAct.class);
        // A link needs at least two characters, so a null, empty or one-character link opens
        // MainAct with no url extra.
        if(messageLink != null && messageLink.length() > 1)
            intent.putExtra("url",messageLink);
        // If MainAct is already in the task, the activities above it are cleared so the tap
        // returns to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code per notification keeps each one's own PendingIntent and link; FLAG_ONE_SHOT
        // lets each fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Android 8.0 and later require a notification channel, so this branch builds through
        // NotificationCompat with channel id PUSH_MYSEOUL, while the else branch uses the platform
        // builder without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification  = new NotificationCompat.Builder(this, "PUSH_MYSEOUL")
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[] { 1000, 1000})
                    .setLights(Color.BLUE, 1, 1)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .build();
            // The id is the current time in seconds, so messages normally get separate
            // notifications. Two messages arriving within the same second share an id, and the
            // second replaces the first.
            notificationManager.notify((int) (System.currentTimeMillis() / 1000L), notification);
        }else{
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker("Notification.Builder");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(title);
            builder.setContentText(messageBody);
            // Older versions take sound and vibration from system defaults and take importance
            // from this priority rather than from a channel.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setPriority(Notification.PRIORITY_MAX);
            notificationManager.notify((int) (System.currentTimeMillis() / 1000L), builder.build());
        }
    }
}
