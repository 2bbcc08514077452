/*
 * Plays a remote audio stream in a started, unbound service and shows an ongoing notification
 * while it plays. onStartCommand replaces any previous MediaPlayer with one prepared
 * asynchronously, and onPrepared starts playback and posts notification 101. Pause and resume
 * arrive as FlagHolder events on the shared bus; each is answered, like a status request, with a
 * FlagSetting telling whether playback is stopped. Completion stops the service, and onDestroy
 * removes the notification, the flag, the bus registration and the player.
 */
package ru.melrano.directline.main.translations;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import app.copy.AppHolder;
import app.questions.flags.FlagHolder;
import app.questions.flags.FlagSetting;

import ru.melrano.directline.R;
import ru.melrano.directline.main.otto.RequestPlayerStatusEvent;

public class AudioTranslationService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public MediaPlayer player;
    /**
     * Shared with AudioTranslationFragment, which checks it to choose between starting the service
     * and asking for status. It is set in onStartCommand and cleared in onDestroy.
     */
    public static boolean playing;
    public Bus bus = AppHolder.INSTANCE.bus;

    @Override
    public void onCreate() {
        bus.register(this);
    }

    /**
     * Cancels the same notification id 101 that onPrepared posts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
        playing = false;
        bus.unregister(this);
        // The player is null when no start intent carried a URL, for example after a sticky
        // restart.
        if (player != null) {
            try {
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Also called when the stream fails, as no error listener is set; onDestroy clears the
        // flag and the notification.
        stopSelf();
    }

    /**
     * True pauses and false starts, and the new state is then reported as a status reply; a player
     * must already exist.
     */
    @Subscribe
    public void onPauseFlag(FlagHolder flag) {
        if (flag.value) player.pause(); else player.start();
        onStatusRequest(null);
    }

    /** Tells the audio screen whether the stream is paused. */
    @Subscribe
    public void onStatusRequest(RequestPlayerStatusEvent event) {
        // For example, a paused player gives isPlaying false, so FlagSetting(true) is posted and
        // the fragment marks its button selected.
        bus.post(new FlagSetting(!player.isPlaying()));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Context context = getApplicationContext();
        final String packageName = getPackageName();
        final RemoteViews mContentView = new RemoteViews(packageName, R.layout.notification_player_layout);
        // The notification shows the pause icon because playback has just begun.
        mContentView.setImageViewResource(R.id.img_notification_play, R.drawable.ic_pause);
        final String actionName = RemoteControlReceiver.playAction;
        final Intent playIntent = new Intent(actionName);
        // RemoteControlReceiver turns this extra into FlagHolder(true), which pauses the player.
        playIntent.putExtra("INTENT_ACTION_NOTIF", "pause");
        // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with request code 0, so the
        // notification holds the current intent.
        final PendingIntent pendingPlay = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mContentView.setOnClickPendingIntent(R.id.img_notification_play, pendingPlay);

        final Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_dialog)
                .setContent(mContentView)
                .setOngoing(true);
        final Notification notification = builder.build();
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and intents without a URL are ignored.
        if (intent != null && intent.getStringExtra("BUNDLE_AUDIO_URL") != null) {
            final String url = intent.getStringExtra("BUNDLE_AUDIO_URL");
            if (player != null) {
                try {
                    player.release();
                    player = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(url);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                // Preparation runs in the background, and playback starts later in onPrepared.
                player.prepareAsync();
            } catch (Exception e) {
                e.getMessage();
                // Nothing will play, so the service stops and onDestroy clears the flag.
                stopSelf();
            }
            player.setOnCompletionListener(this);
            playing = true;
        }
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }
}
