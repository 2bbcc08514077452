package ru.melrano.directline.main.translations;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import d.b.c_2;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.VideoView;

public class VideoTranslationActivity_ViewBinding implements Unbinder {
    public VideoTranslationActivity_ViewBinding(VideoTranslationActivity target, View source) {
        target.videoView = c_2.c(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.progressBar = c_2.c(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.rootVideo = c_2.c(source, R.id.root_video, "field 'rootVideo'", FrameLayout.class);
        target.spinnerQuality = c_2.c(source, R.id.spinner_video_quality, "field 'spinnerQuality'", AppCompatSpinner.class);
    }
}
