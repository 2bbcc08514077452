package ru.melrano.directline.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import c.f.d.e_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import e.c.b.i.c_2;

import ru.melrano.directline.R;
import ru.melrano.directline.main.MainActivity;

/**
 * Сервис для обработки входящих сообщений от Firebase Cloud Messaging
 *
 */
public class DirectlineFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(c_2 message) {
        String from = message.b.getString("from");
        // Check if message contains a data payload.
        if (message.g().size() > 0) {
            String data = "Message data payload: " + message.g();
        }
        // Check if message contains a notification payload.
        String body = "";
        // Without a notification payload, body stays "".
        if (message.s() != null) {
            body = message.s().a;
        }
        // Title, text and subscription type are read from the data payload, not from the
        // notification payload.
        String msg = (String) message.g().get("message");
        String title = (String) message.g().get("title");
        String type = (String) message.g().get("type");
        Intent intent = MainActivity.createIntent(this, false);
        // CLEAR_TOP closes activities above an existing MainActivity in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_SUBSCRIPTION_TYPE", type);
        // With FLAG_ONE_SHOT the pending intent can be sent only once. Request code 0 is shared by
        // every message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT
        );
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        e_2 mBuilder = new e_2(this);
        mBuilder.r.icon = R.mipmap.ic_launcher_dialog;
        mBuilder.e(title);
        mBuilder.d(msg);
        mBuilder.c(true);
        mBuilder.f(defaultSoundUri);
        mBuilder.f = resultPendingIntent;
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 makes each new message replace the previous notification instead of
        // adding another.
        int notificationId = 0;
        mNotificationManager.notify(notificationId, mBuilder.a());
    }
}
