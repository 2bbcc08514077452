/*
 * Binds the play button of AudioTranslationFragment and turns each click into a FlagHolder event
 * on the shared bus.
 */
package ru.melrano.directline.main.translations;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.questions.flags.FlagHolder;
import app.copy.AppHolder;

import ru.melrano.directline.R;

public class AudioTranslationFragment_ViewBinding implements Unbinder {
    public AudioTranslationFragment_ViewBinding(final AudioTranslationFragment target, View source) {
        View view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onPlayClicked'");
        target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Inverts the selected state. A selected, paused button posts false, which the
                // service handles by starting the player. An unselected one posts true, which
                // pauses it.
                AppHolder.INSTANCE.bus.post(new FlagHolder(!target.imgPlay.isSelected()));
            }
        });
    }

    public void unbind() {}
}
