package ru.melrano.directline.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import c.r.y;

import d.b.b_2;
import d.b.c_2;

import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.login.tutorial.TutorialActivity;

/**
 * Binds the Russian and English buttons. Both handlers do the same thing and differ only in the
 * language code they pass on.
 */
public class LanguageFragment_ViewBinding implements Unbinder {
    public LanguageFragment_ViewBinding(LanguageFragment languageFragment, View view) {

        View rus = c_2.b(view, R.id.lang_rus, "field 'rus' and method 'rusBtn'");
        languageFragment.rus = c_2.a(rus, R.id.lang_rus, "field 'rus'", TextView.class);
        rus.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                Fragment fragment = languageFragment;
                // The flag is saved before the tutorial starts, so it stays set even if the user
                // leaves the tutorial early.
                AppPreferences.INSTANCE.putBoolean("SP_IS_LANGUAGE_SELECTED", true);
                y.X(fragment.getActivity(), "ru");
                // Request code 112 lets the fragment's onActivityResult recognise the tutorial
                // result.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), TutorialActivity.class), 112);
            }
        });
        View eng = c_2.b(view, R.id.lang_eng, "field 'eng' and method 'engBtn'");
        TextView engView = c_2.a(eng, R.id.lang_eng, "field 'eng'", TextView.class);
        eng.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                Fragment fragment = languageFragment;
                AppPreferences.INSTANCE.putBoolean("SP_IS_LANGUAGE_SELECTED", true);
                y.X(fragment.getActivity(), "en");
                fragment.startActivityForResult(new Intent(fragment.getActivity(), TutorialActivity.class), 112);
            }
        });
    }
}
