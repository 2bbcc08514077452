/*
 * Applies a language chosen from a list to the fragment's activity and subscribes this app
 * instance to a push topic named after that language and the current direct-line profile id.
 */
package app.profile.listeners;

import android.view.View;
import android.widget.AdapterView;

import ru.melrano.directline.utils.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import app.prefs.AppPreferences;

import ru.melrano.directline.main.profile.ProfileFragment;

public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    public final ProfileFragment fragment;

    public LanguageSelectListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Before initialDelayPassed is set, selections are not stored as user changes; after it,
        // any position sets the flag.
        if (this.fragment.initialDelayPassed) {
            AppPreferences.INSTANCE.putBoolean("SP_IS_USER_CHANGED_LINE", true);
        }
        // Position 0 maps to ru and 1 to en; with profile id 42, position 1 subscribes to
        // DIRECTLINE_EN_42. Other positions change nothing here.
        if (position == 0) {
            AppUtils.setLanguage(this.fragment.baseActivity, "ru");
            FirebaseMessaging.getInstance().subscribeToTopic("DIRECTLINE_RU_" + this.fragment.userController.getDirectlineProfileId());
        } else if (position == 1) {
            AppUtils.setLanguage(this.fragment.baseActivity, "en");
            FirebaseMessaging.getInstance().subscribeToTopic("DIRECTLINE_EN_" + this.fragment.userController.getDirectlineProfileId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
