package ru.melrano.directline.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.melrano.directline.R;
import ru.melrano.directline.main.MainActivity;

/**
 * Сервис для обработки входящих сообщений от Firebase Cloud Messaging
 *
 */
public class DirectlineFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            String data = "Message data payload: " + message.getData();
        }
        // Check if message contains a notification payload.
        String body = "";
        // Without a notification payload, body stays "".
        if (message.getNotification() != null) {
            body = message.getNotification().getBody();
        }
        // Title, text and subscription type are read from the data payload, not from the
        // notification payload.
        String msg = message.getData().get("message");
        String title = message.getData().get("title");
        String type = message.getData().get("type");
        Intent intent = MainActivity.createIntent(this, false);
        // CLEAR_TOP closes activities above an existing MainActivity in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_SUBSCRIPTION_TYPE", type);
        // With FLAG_ONE_SHOT the pending intent can be sent only once. Request code 0 is shared by
        // every message, so FLAG_UPDATE_CURRENT puts this message's extras in it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
        );
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_dialog);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 makes each new message replace the previous notification instead of
        // adding another.
        int notificationId = 0;
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
