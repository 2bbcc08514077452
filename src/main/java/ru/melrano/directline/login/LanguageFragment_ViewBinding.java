/*
 * Binds the language screen's two text views and turns a tap on either into a language choice for
 * the host activity. Both listeners run the same steps with a different code, "ru" or "en": they
 * mark the choice as made in AppPreferences, apply the language through AppUtils, then open
 * TutorialActivity for a result. The debounced listeners drop rapid repeat taps. unbind detaches
 * the listeners and may run only once.
 */
package ru.melrano.directline.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.login.tutorial.TutorialActivity;
import ru.melrano.directline.utils.AppUtils;

public class LanguageFragment_ViewBinding implements Unbinder {
    private LanguageFragment target;
    private View rus, eng;

    public LanguageFragment_ViewBinding(LanguageFragment languageFragment, View view) {

        target = languageFragment;
        rus = Utils.findRequiredView(view, R.id.lang_rus, "field 'rus' and method 'rusBtn'");
        languageFragment.rus = Utils.castView(rus, R.id.lang_rus, "field 'rus'", TextView.class);
        rus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Fragment fragment = languageFragment;
                // The flag is written before the tutorial starts, so the choice counts as made
                // even if the tutorial is left early.
                AppPreferences.INSTANCE.putBoolean("SP_IS_LANGUAGE_SELECTED", true);
                AppUtils.setLanguage(fragment.getActivity(), "ru");
                // Request code 112 is the value the fragment's onActivityResult sees when
                // TutorialActivity finishes, which its Next button does on the last page.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), TutorialActivity.class), 112);
            }
        });
        eng = Utils.findRequiredView(view, R.id.lang_eng, "field 'eng' and method 'engBtn'");
        TextView engView = Utils.castView(eng, R.id.lang_eng, "field 'eng'", TextView.class);
        eng.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Fragment fragment = languageFragment;
                AppPreferences.INSTANCE.putBoolean("SP_IS_LANGUAGE_SELECTED", true);
                AppUtils.setLanguage(fragment.getActivity(), "en");
                fragment.startActivityForResult(new Intent(fragment.getActivity(), TutorialActivity.class), 112);
            }
        });
    }

    @Override
    public void unbind() {
        LanguageFragment target = this.target;
        // target doubles as the bound marker: the first unbind nulls it, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rus = null;
        rus.setOnClickListener(null);
        rus = null;
        eng.setOnClickListener(null);
        eng = null;
    }
}
