/*
 * Binds the frames and text views of StartTranslationFragment and wires its three buttons. The
 * video and audio buttons act only once the presenter holds a broadcast with a Russian link; then
 * they pick English or Russian links by the device language. Video opens VideoTranslationActivity
 * with four URL extras, and audio swaps in AudioTranslationFragment with the stream URL. The
 * reminder button opens a dialog whose buttons get listeners bound to the fragment.
 */
package ru.melrano.directline.main.translations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.translations.presenter.ReminderOkListener;
import app.translations.presenter.TranslationDialogListener;

import common.format.DirectLineFormatter;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

public class StartTranslationFragment_ViewBinding implements Unbinder {

    public StartTranslationFragment_ViewBinding(final StartTranslationFragment target, View source) {
        // Each lookup throws if the view is missing or has another type, so the layout must define
        // all five ids.
        target.translationsAvailable = Utils.findRequiredViewAsType(source, R.id.root_translations_types, "field 'translationsAvailable'", FrameLayout.class);
        target.translationsNotAvailable = Utils.findRequiredViewAsType(source, R.id.root_translations_not_available, "field 'translationsNotAvailable'", FrameLayout.class);
        target.noBroadcating = Utils.findRequiredViewAsType(source, R.id.no_broadcasting, "field 'noBroadcating'", FrameLayout.class);
        target.txtTimeToStart = Utils.findRequiredViewAsType(source, R.id.txt_start_translation_start_time, "field 'txtTimeToStart'", TextView.class);
        target.startTimer = Utils.findRequiredViewAsType(source, R.id.txt_translation_start_counter, "field 'startTimer'", TextView.class);

        // video translation click
        Utils.findRequiredView(source, R.id.video_translation, "method 'onVideoTranslationClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // The gate checks only the Russian video link; startVideoActivity decides
                // afterwards which language's links are sent.
                if(target.presenter.broadcast != null && target.presenter.broadcast.getVideoLinkRu() != null) {
                    startVideoActivity(target);
                }
            }
        });

        // audio translation click
        Utils.findRequiredView(source, R.id.audio_translation, "method 'onAudioTranslationClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // Same gate for audio: a Russian audio link must exist before either language's
                // link is used.
                if (target.presenter.broadcast != null && target.presenter.broadcast.getAudioLinkRu() != null) {
                    String url;
                    // Any English locale matches, with or without a country.
                    if (DirectLineFormatter.isEnglish(target.getActivity())) {
                        url = target.presenter.broadcast.getAudioLinkEn();
                    } else {
                        url = target.presenter.broadcast.getAudioLinkRu();
                    }
                    startAudioFragment(target, url);
                }
            }
        });
        Utils.findRequiredView(source, R.id.txt_add_reminder, "method 'onAddReminderClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                // The dialog is built on the fragment's activity, and the two listeners decide
                // what OK and Cancel do.
                final AlertDialog.Builder builder = new AlertDialog.Builder(target.getActivity());
                builder.setTitle(R.string.add_reminder);
                builder.setPositiveButton(R.string.ok, new ReminderOkListener(target));
                builder.setNegativeButton(R.string.cancel, new TranslationDialogListener(target));
                builder.create().show();
            }
        });
    }

    /**
     * The argument key must match the one AudioTranslationFragment reads and forwards to
     * AudioTranslationService. The host is cast to BaseActivity, which performs the fragment
     * replacement.
     */
    private void startAudioFragment(final StartTranslationFragment target, final String url) {
        final BaseActivity activity = (BaseActivity) target.getActivity();
        final Fragment mFragment = new AudioTranslationFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_AUDIO_URL", url);
        mFragment.setArguments(bundle);
        activity.replaceFragmentWithoutAnimation(mFragment, false);
    }

    /**
     * Sends default, low, medium and high quality URLs for one language, and medium reuses the
     * default link.
     */
    private void startVideoActivity(final StartTranslationFragment target) {
        Intent videoIntent = new Intent(target.getActivity(), VideoTranslationActivity.class);
        if (DirectLineFormatter.isEnglish(target.getActivity())) {
            videoIntent.putExtra("BUNDLE_VIDEO_URL", target.presenter.broadcast.getVideoLinkEn());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_LOW", target.presenter.broadcast.getVideoLinkEnLow());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_MEDIUM", target.presenter.broadcast.getVideoLinkEn());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_HIGH", target.presenter.broadcast.getVideoLinkEnHigh());
        } else {
            videoIntent.putExtra("BUNDLE_VIDEO_URL", target.presenter.broadcast.getVideoLinkRu());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_LOW", target.presenter.broadcast.getVideoLinkRuLow());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_MEDIUM", target.presenter.broadcast.getVideoLinkRu());
            videoIntent.putExtra("BUNDLE_VIDEO_URL_HIGH", target.presenter.broadcast.getVideoLinkRuHigh());
        }
        target.startActivity(videoIntent);
    }

    /**
     * No bindings are released here, so the listeners stay set on the views.
     */
    public void unbind() {}

}
