/*
 * Plays a video stream with MediaPlayer on the bound VideoView's surface, choosing among up to
 * three quality URLs passed in the launching Intent. Each new player comes from playVideo, which
 * releases the current one, builds a fresh player and prepares it asynchronously. onVideoPrepared
 * then sizes the view, attaches a MediaController and starts playback. surfaceCreated, onResume,
 * quality changes, I/O error retries and a regained network can all call playVideo, while onPause,
 * onDestroy, a lost network and final errors release the player. All these paths share
 * mediaPlayer, surfaceHolder, videoUrl and retryCount, and the two skip flags drop the first
 * spinner callback and the first connected-network callback.
 */
package ru.melrano.directline.main.translations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.VideoView;

/**
 * Acts as its own MediaPlayerControl for the controller bar, but only start, pause and isPlaying
 * reach the player; seeking is reported as unavailable.
 */
public class VideoTranslationActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
        MediaController.MediaPlayerControl, AdapterView.OnItemSelectedListener {
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    /**
     * Null whenever no player exists, either before the first playVideo or after releasePlayer;
     * every method that touches it checks for null first.
     */
    public MediaPlayer mediaPlayer;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.root_video)
    public FrameLayout rootVideo;
    @BindView(R.id.spinner_video_quality)
    public AppCompatSpinner spinnerQuality;

    public MediaController mediaController;
    public SurfaceHolder surfaceHolder;
    /**
     * Index 0 holds the low URL, 1 medium and 2 high; an entry stays null when its Intent extra is
     * absent.
     */
    public String[] qualityUrls = new String[3];
    /**
     * Starts as the BUNDLE_VIDEO_URL extra and is replaced whenever a spinner item with a matching
     * label is selected, including the initial selection.
     */
    public String videoUrl;
    public ArrayAdapter<String> qualityAdapter;
    public NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    public Snackbar snackbar;

    /**
     * Counts consecutive I/O error retries; onError retries only while it is below 4, and it
     * resets on a successful prepare or a quality change.
     */
    public int retryCount = 0;
    /**
     * Registering for the connectivity broadcast delivers the current state at once, and this flag
     * makes onReceive ignore that first connected event.
     */
    public boolean skipNetworkEvent = true;
    /**
     * setSelection in onCreate triggers one onItemSelected call; this flag lets that call update
     * videoUrl without restarting playback.
     */
    public boolean skipSpinnerEvent = true;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // No player means no video dimensions to size the view by.
        if (mediaPlayer == null)
            return;

        // For example, a 1280x720 video gives 0.5625, and on a 1080-pixel-wide screen the view
        // height becomes (int) 607.5 = 607.
        float videoProportion = (float) mediaPlayer.getVideoHeight()
                / (float) mediaPlayer.getVideoWidth();

        Display screen = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        int screenWidth = size.x;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        int height = (int) (screenWidth * videoProportion);
        params.height = height;
        videoView.setLayoutParams(params);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_translation);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the receiver also runs while the
        // activity is paused.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        skipNetworkEvent = true;
        skipSpinnerEvent = true;
        // Stops the audio translation service when its static flag says it is playing, so its
        // audio does not play alongside this video.
        if (AudioTranslationService.playing) {
            Intent intent = new Intent(VideoTranslationActivity.this, AudioTranslationService.class);
            stopService(intent);
        }

        qualityUrls[0] = getIntent().getStringExtra("BUNDLE_VIDEO_URL_LOW");
        qualityUrls[1] = getIntent().getStringExtra("BUNDLE_VIDEO_URL_MEDIUM");
        qualityUrls[2] = getIntent().getStringExtra("BUNDLE_VIDEO_URL_HIGH");
        videoUrl = getIntent().getStringExtra("BUNDLE_VIDEO_URL");
        // Playback first starts from surfaceCreated, once the surface exists.
        videoView.getHolder().addCallback(this);
        rootVideo.setOnClickListener((view) -> {
            if (spinnerQuality.getVisibility() == View.INVISIBLE) {
                spinnerQuality.setVisibility(View.VISIBLE);
                // Each tap while the spinner is hidden schedules it to hide again after 3000 ms.
                spinnerQuality.postDelayed(() -> spinnerQuality.setVisibility(View.INVISIBLE), 3000);
            }
            if (mediaController != null)
                mediaController.show();
        });
        // Only qualities with a URL get an item, so spinner positions need not match qualityUrls
        // indices; with only low and high present, position 1 is "high" and maps to qualityUrls[2]
        // by label in onItemSelected.
        ArrayList<String> items = new ArrayList<>();
        if (qualityUrls[0] != null)
            items.add(getString(R.string.video_quality_low));
        if (qualityUrls[1] != null)
            items.add(getString(R.string.video_quality_medium));
        if (qualityUrls[2] != null)
            items.add(getString(R.string.video_quality_high));
        // With no quality URLs the spinner gets no adapter or listener, and videoUrl stays the
        // BUNDLE_VIDEO_URL value.
        if (!items.isEmpty()) {
            qualityAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_simple_white, items);
            qualityAdapter.setDropDownViewResource(R.layout.item_spinner_simple_opened_white);
            spinnerQuality.setAdapter(qualityAdapter);
            // Selects the last item, the best quality available.
            spinnerQuality.setSelection(items.size() - 1);
            spinnerQuality.setOnItemSelectedListener(VideoTranslationActivity.this);
        }
        spinnerQuality.setVisibility(View.INVISIBLE);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the player that onPause released, while the surface still exists; otherwise
        // surfaceCreated starts it.
        if (surfaceHolder != null)
            playVideo(videoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is fully released here. Playback restarts from scratch in onResume, or when
        // the surface is created again.
        releasePlayer();
    }


    /**
     * Called when the media file is ready for playback.
     *
     * @param mediaPlayer the MediaPlayer that is ready for playback
     */
    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        // A successful prepare gives the next run of errors a fresh budget of retries.
        retryCount = 0;
        progressBar.setVisibility(View.GONE);
        // The controller bar now calls this activity's MediaPlayerControl methods, which act on
        // whatever player mediaPlayer holds at the time.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.root_video));

        // Fit the video height to the screen width keeping its proportions
        float videoProportion = (float) mediaPlayer.getVideoHeight()
                / (float) mediaPlayer.getVideoWidth();
        Display screen = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screen.getSize(size);
        int screenWidth = size.x;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        params.height = (int) (screenWidth * videoProportion);
        videoView.setLayoutParams(params);
        mediaController.setEnabled(true);
        mediaController.show();
        mediaPlayer.start();
    }


    // MediaController.MediaPlayerControl implementation:


    public void start() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void seekTo(int i) {

    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Pausing is offered, but the seek methods below report no seeking in either direction.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(networkReceiver);
        releasePlayer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Kept so that later playVideo calls from onResume, retries or the network receiver can
        // attach the display.
        this.surfaceHolder = surfaceHolder;
        playVideo(videoUrl);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // A released surface can't be given to a new player.
        this.surfaceHolder = null;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Only I/O errors are retried: with retryCount at 0 to 3 a new player is built, so the
        // fifth I/O error in a row falls through to release. Returning true marks the error as
        // handled, so MediaPlayer does not go on to call onCompletion.
        if (extra == MediaPlayer.MEDIA_ERROR_IO && retryCount < 4) {
            retryCount++;
            playVideo(videoUrl);
            return true;
        }
        // Any other error, or retries used up, leaves no player; nothing is shown to the user
        // here.
        releasePlayer();
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Matches the item text against the quality labels. Text that matches none of them leaves
        // videoUrl unchanged.
        String quality = Objects.requireNonNull(qualityAdapter.getItem(position));
        if (quality.equals(getString(R.string.video_quality_high)))
            videoUrl = qualityUrls[2];
        else if (quality.equals(getString(R.string.video_quality_medium)))
            videoUrl = qualityUrls[1];
        else if (quality.equals(getString(R.string.video_quality_low)))
            videoUrl = qualityUrls[0];
        // A new quality starts its own budget of retries.
        retryCount = 0;
        if (!skipSpinnerEvent)
            playVideo(videoUrl);
        else skipSpinnerEvent = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            compositeDisposable.clear();
            try {
                mediaPlayer.release();
                // mediaPlayer becomes null only if release returns normally; if release throws,
                // the old reference is kept.
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void playVideo(String url) {
        // Ensures at most one player exists at a time.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(VideoTranslationActivity.this);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A new controller is made for each player and is attached to it only in
            // onVideoPrepared.
            this.mediaController = new MediaController(this);
            mediaPlayer.setOnPreparedListener(this::onVideoPrepared);
            // Returns at once, and onVideoPrepared runs when preparation finishes; a failure
            // surfaces later through onError.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(VideoTranslationActivity.this);
        } catch (IOException e) {
            if (e.getMessage() != null)
                e.getMessage();
            // Handled like the player's own I/O error: retried, then released.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * True only when an active network exists and is connected; a missing ConnectivityManager
     * counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * On loss of network, shows an indefinite snackbar and releases the player. On return, it
     * dismisses the snackbar and, unless paused, restarts the current URL.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each disconnect makes a new snackbar and keeps only the latest in the field.
            if (!isNetworkAvailable(context)) {
                snackbar = Snackbar.make(getWindow().getDecorView(),
                        getString(R.string.error_check_network_connection), Snackbar.LENGTH_INDEFINITE);
                // Show the snackbar through the snackbar manager
                snackbar.show();
                releasePlayer();
                // No playback to keep, so the next "connected" event is not skipped.
                skipNetworkEvent = false;
            } else {
                if (snackbar != null)
                    snackbar.dismiss();
                // Restarts only while the activity is resumed; otherwise onResume or
                // surfaceCreated starts playback. The else branch clears the flag, so only the
                // first connected event after registration, or one arriving while the activity is
                // not resumed, is absorbed.
                if (!skipNetworkEvent && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    playVideo(videoUrl);
                else skipNetworkEvent = false;
            }
        }
    }
}
