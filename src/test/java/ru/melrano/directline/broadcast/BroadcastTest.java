/*
 * Exercises the broadcasts screen, reached through MainActivity's drawer item 4, against the
 * broadcast record of the stub API server, which tests change through stub().state() before
 * opening the screen. Each test starts logged in, with calendar permissions granted and the audio
 * service's static playing flag cleared. open builds a new MainActivity, selects the item and runs
 * the main looper until the presenter holds a broadcast or a toast appears. idle then advances the
 * looper clock so that timers, services and broadcast receivers run. The checks cover the status
 * and countdown, the reminder, the audio service with its notification, and the video screen's
 * quality choice, retries and network handling.
 */
package ru.melrano.directline.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;
import static ru.melrano.directline.TestApp.idleUntil;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import apistub.StubState;
import app.questions.sort.DateFormats;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.translations.AudioTranslationFragment;
import ru.melrano.directline.main.translations.AudioTranslationService;
import ru.melrano.directline.main.translations.StartTranslationFragment;
import ru.melrano.directline.main.translations.VideoTranslationActivity;

@RunWith(DirectLineTestRunner.class)
public class BroadcastTest {

    /**
     * A field so that the video test can pause and stop the main activity; each call to open sets
     * both fields anew.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        // Saves a token the way the login screen does, so MainActivity's requests are sent with a
        // session.
        TestApp.login("ivan.petrov@example.com", "483920");
        AudioTranslationService.playing = false;   // the process's flag: no stream plays at start
    }

    private static StubState.Broadcast broadcast() throws Exception {
        // The record is the server's live state: fields set here are what the next broadcast
        // request returns.
        return DirectLineTestRunner.stub().state().broadcast;
    }

    private static void live() throws Exception {
        // Moves the start 60,000 ms, one minute, before now, so the broadcast counts as begun and
        // the screen offers audio and video instead of the not-available block.
        broadcast().start = new Date(System.currentTimeMillis() - 60_000);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The drawer's broadcasts item, until the answer is shown. */
    private StartTranslationFragment open(boolean loaded) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup();
        activity = main.get();
        // 4 is the broadcasts identifier in MainActivity's drawer, and true makes the selection
        // run the item's click listener.
        activity.drawer.setSelection(4, true);
        // 150 ms of looper time lets the fragment replacement take place before the fragment is
        // looked up.
        idle(150);
        StartTranslationFragment fragment = (StartTranslationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(StartTranslationFragment.class.getSimpleName());
        // loaded picks what to wait for: a received broadcast, or any toast when the load is
        // expected to fail. idleUntil gives up after 10 seconds.
        idleUntil(() -> loaded ? fragment.presenter.broadcast != null : ShadowToast.getLatestToast() != null);
        return fragment;
    }

    private View view(int id) {
        // Searches the whole activity, so ids are found in whichever fragment is shown.
        return activity.findViewById(id);
    }

    @Test
    public void statusShowsUpcomingWithCountdownThenFinished() throws Exception {
        StartTranslationFragment fragment = open(true);
        // The seed broadcast has not begun yet, so the not-available block shows and the choice of
        // types is hidden.
        assertEquals(View.VISIBLE, view(R.id.root_translations_not_available).getVisibility());
        assertEquals(View.GONE, view(R.id.root_translations_types).getVisibility());
        // The start date is expected as day, month name and year in Moscow time, in the locale the
        // resources use.
        SimpleDateFormat day = new SimpleDateFormat("dd MMMM yyyy", activity.getResources().getConfiguration().locale);
        day.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        assertEquals(day.format(broadcast().start), fragment.txtTimeToStart.getText().toString());
        idle(0);
        // Turns timer_format into a pattern by replacing each positional placeholder such as %1$s
        // with \d+. A format like %1$s:%2$s would then accept 12:05.
        String counter = app().getString(R.string.timer_format).replaceAll("%\\d\\$s", "\\\\d+");
        assertTrue(fragment.startTimer.getText().toString().matches(counter));
        activity.drawer.setSelection(1, true);   // leaving the screen stops the countdown
        idle(1000);
        // After one second, Duration.ZERO means nothing is left scheduled on the main looper, so
        // the countdown's pending tick was removed when the screen went away.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // A start and end one millisecond apart at the epoch put the broadcast in the past, so the
        // finished state shows.
        broadcast().start = new Date(0);
        broadcast().end = new Date(1);
        // Builds a new MainActivity, replacing main and activity.
        open(true);
        assertEquals(View.VISIBLE, view(R.id.no_broadcasting).getVisibility());
    }

    @Test
    public void emptyAnswerShowsError() throws Exception {
        // Without a broadcast record the server's answer holds none, and the screen is expected to
        // show the fail_load_streams toast.
        DirectLineTestRunner.stub().state().broadcast = null;
        open(false);
        assertEquals(app().getString(R.string.fail_load_streams), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderAddsStartToCalendar() throws Exception {
        StartTranslationFragment fragment = open(true);
        view(R.id.txt_add_reminder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog, and no insert reaches the content
        // resolver.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        view(R.id.txt_add_reminder).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button runs the calendar insert. Its DTSTART is compared with the
        // presenter's start date, parsed with the same DateFormats format.
        ContentValues event = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        long start = DateFormats.DATE_FORMAT.parse(fragment.presenter.broadcast.getStartDate()).getTime();
        assertEquals(start, (long) event.getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void audioPlaysWithNotificationPausedFromIt() throws Exception {
        live();
        // A MediaInfo of 3,600,000 ms, one hour, with no preparation delay, so the Russian audio
        // link prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broadcast().audioLinkRu), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        open(true);
        view(R.id.audio_translation).performClick();
        idle(0);
        // Robolectric only records startService, so the recorded intent is used below to build and
        // start the service by hand.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(broadcast().audioLinkRu, start.getStringExtra("BUNDLE_AUDIO_URL"));
        // create, then startCommand with flags 0 and start id 1, runs the service for that intent
        // the way the system would.
        ServiceController<AudioTranslationService> controller = Robolectric.buildService(AudioTranslationService.class, start).create().startCommand(0, 1);
        idle(0);
        MediaPlayer player = controller.get().player;
        assertTrue(player.isPlaying());

        // the notification's button pauses through RemoteControlReceiver
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // apply inflates the notification's RemoteViews so that its play button can be clicked.
        notification.contentView.apply(app(), null).findViewById(R.id.img_notification_play).performClick();
        idle(0);
        assertFalse(player.isPlaying());
        // A selected imgPlay marks the paused state, and the resume step below expects the mark
        // cleared again.
        assertTrue(((AudioTranslationFragment) activity.getCurrentFragment()).imgPlay.isSelected());

        // back on the screen, the fragment asks the service for its state instead of restarting it
        activity.onBackPressed();
        idle(0);
        view(R.id.audio_translation).performClick();
        idle(0);
        // Null here means the second visit recorded no start intent.
        assertNull(shadowOf(activity).getNextStartedService());
        AudioTranslationFragment audio = (AudioTranslationFragment) activity.getCurrentFragment();
        assertTrue(audio.imgPlay.isSelected());

        // the play button resumes
        audio.imgPlay.performClick();
        idle(0);
        assertTrue(player.isPlaying());
        assertFalse(audio.imgPlay.isSelected());

        // a failing stream stops the service, so the next visit starts it again
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();

        // so does a stream that can't be opened
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost:1/none.m3u8"), new IOException());
        // setDataSource on this source throws the registered IOException, which must also end in
        // stopSelf.
        ServiceController<AudioTranslationService> failed = Robolectric.buildService(AudioTranslationService.class,
                new Intent().putExtra("BUNDLE_AUDIO_URL", "http://localhost:1/none.m3u8")).create().startCommand(0, 1);
        assertTrue(shadowOf(failed.get()).isStoppedBySelf());
        failed.destroy();

        // the device's English with a country gets the English links
        RuntimeEnvironment.setQualifiers("en-rUS");
        activity.onBackPressed();
        idle(0);
        view(R.id.video_translation).performClick();
        idle(0);
        assertEquals(broadcast().videoLinkEn, shadowOf(activity).getNextStartedActivity().getStringExtra("BUNDLE_VIDEO_URL"));
        view(R.id.audio_translation).performClick();
        idle(0);
        assertEquals(broadcast().audioLinkEn, shadowOf(activity).getNextStartedService().getStringExtra("BUNDLE_AUDIO_URL"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void videoPlaysPicksQualityRetriesAndFollowsNetwork() throws Exception {
        live();
        // All three Russian video streams get an hour-long MediaInfo, so whichever quality is
        // chosen prepares at once.
        for (String url : new String[]{broadcast().videoLinkRu, broadcast().videoLinkRuLow, broadcast().videoLinkRuHigh}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        }
        open(true);
        view(R.id.video_translation).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The video screen's intent carries the low-quality link as well as the main one.
        assertEquals(broadcast().videoLinkRuLow, intent.getStringExtra("BUNDLE_VIDEO_URL_LOW"));
        AudioTranslationService.playing = true;   // an audio stream plays
        main.pause().stop();   // the main screen goes behind the video one
        ActivityController<VideoTranslationActivity> screen = Robolectric.buildActivity(VideoTranslationActivity.class, intent).setup();
        VideoTranslationActivity video = screen.get();
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));   // the sticky one, as a device delivers it
        // With the playing flag set, the video screen stops the audio service.
        assertEquals(AudioTranslationService.class.getName(), shadowOf(video).getNextStoppedService().getComponent().getClassName());
        // FLAG_KEEP_SCREEN_ON keeps the display awake while the video screen is shown.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Calling surfaceCreated directly hands the screen its surface, and playback starts from
        // there.
        video.surfaceCreated(video.videoView.getHolder());
        idle(0);
        // Playback starts with the high-quality link.
        assertEquals(broadcast().videoLinkRuHigh, video.videoUrl);
        assertTrue(video.mediaPlayer.isPlaying());
        // The stream offers no seeking forward.
        assertFalse(video.canSeekForward());

        // the Russian "low" label picks the low stream
        video.spinnerQuality.setSelection(0);
        idle(0);
        assertEquals(broadcast().videoLinkRuLow, video.videoUrl);

        // I/O errors: four retries, then the player is released
        for (int i = 0; i < 5; i++) {
            MediaPlayer failed = video.mediaPlayer;
            shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            if (i < 4) assertNotSame(failed, video.mediaPlayer);
        }
        assertNull(video.mediaPlayer);

        // a lost network shows the snackbar, its return restarts the stream
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the next connectivity broadcast read as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(video.snackbar.isShownOrQueued());
        shadowOf(cm).setActiveNetworkInfo(network);
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The restart gets one second of looper time before the snackbar and the player are
        // checked.
        idle(1000);
        assertFalse(video.snackbar.isShownOrQueued());
        assertNotNull(video.mediaPlayer);

        // paused, a network change starts nothing; resumed, the stream starts again
        screen.pause();
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertNull(video.mediaPlayer);
        screen.resume();
        idle(0);
        // Resuming alone starts the stream again, without a connectivity broadcast.
        assertTrue(video.mediaPlayer.isPlaying());

        // opened offline, the network's return starts the stream
        shadowOf(cm).setActiveNetworkInfo(null);
        // This screen is built while offline, so the sticky broadcast reports no network and no
        // player is created until the network returns.
        VideoTranslationActivity offline = Robolectric.buildActivity(VideoTranslationActivity.class, intent).setup().get();
        offline.surfaceCreated(offline.videoView.getHolder());
        offline.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));   // the sticky one
        idle(0);
        assertNull(offline.mediaPlayer);
        shadowOf(cm).setActiveNetworkInfo(network);
        offline.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(offline.mediaPlayer.isPlaying());
    }
}
