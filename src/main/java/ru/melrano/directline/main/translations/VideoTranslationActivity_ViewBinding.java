/*
 * Connects the activity's four view fields to the views with matching ids in a source view, using
 * findRequiredViewAsType, which throws when a view is missing or of the wrong type. unbind sets
 * those fields and the target reference back to null, so the activity must not use its views after
 * that call.
 */
package ru.melrano.directline.main.translations;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;
import ru.melrano.directline.widgets.VideoView;

public class VideoTranslationActivity_ViewBinding implements Unbinder {
    private VideoTranslationActivity target;

    public VideoTranslationActivity_ViewBinding(VideoTranslationActivity target, View source) {
        this.target = target;
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.rootVideo = Utils.findRequiredViewAsType(source, R.id.root_video, "field 'rootVideo'", FrameLayout.class);
        target.spinnerQuality = Utils.findRequiredViewAsType(source, R.id.spinner_video_quality, "field 'spinnerQuality'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        target.videoView = null;
        target.progressBar = null;
        target.rootVideo = null;
        target.spinnerQuality = null;
        target = null;
    }
}
