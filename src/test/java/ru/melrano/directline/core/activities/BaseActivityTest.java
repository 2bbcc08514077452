/*
 * Robolectric tests of shared activity behaviour, exercised through AuthActivity: fragment
 * navigation on a back stack with a delayed progress spinner, the no-network dialog raised by the
 * activity's connectivity receiver, and the rooted-device dialog that wipes preferences and
 * finishes. Before each test, `device()` grants calendar and storage permissions and marks the
 * keyguard secure. `start()` then builds the activity from the launcher intent and runs the posted
 * start-up tasks, so each test begins on its first screen.
 */
package ru.melrano.directline.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.login.AuthActivity;
import ru.melrano.directline.login.EmailFragment;
import ru.melrano.directline.login.LanguageFragment;

import static ru.melrano.directline.TestApp.app;

@RunWith(DirectLineTestRunner.class)
public class BaseActivityTest {

    @Before
    public void device() {
        // Granted before every `start()`, so start-up runs with these permissions already held.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    private AuthActivity start() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        // `idle()` runs tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String message(Dialog dialog) {
        // `android.R.id.message` is the message view inside the platform dialog layout that
        // AlertDialog uses.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void navigatesWithBackStackAndShowsProgress() {
        AuthActivity activity = start();
        assertTrue(activity.getCurrentFragment() instanceof LanguageFragment);

        // English, then back from the tutorial: EmailFragment slides in 150 ms later, on the back stack
        activity.findViewById(R.id.lang_eng).performClick();
        // Returns RESULT_OK for the activity that the language tap started; the 150 ms idle then
        // lets the delayed fragment transaction run, leaving two back-stack entries.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(activity.getCurrentFragment() instanceof EmailFragment);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.showProgress();
        assertEquals(View.VISIBLE, activity.mProgress.getVisibility());
        // The overlay shows at once but the spinner only after 300 ms: it is still GONE at 299 ms
        // and VISIBLE one millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(View.GONE, activity.progressSpinner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, activity.progressSpinner.getVisibility());

        // Back hides the progress and pops EmailFragment
        activity.onBackPressed();
        // The back press first hides the progress, then pops one entry (2 to 1) without finishing
        // the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mProgress.getVisibility());
        assertTrue(activity.getCurrentFragment() instanceof LanguageFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsNoNetworkDialog() {
        AuthActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the receiver sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A device hands an activity-registered receiver the activity as its context; Robolectric
        // would hand it the activity's unthemed base context, so the broadcast is delivered as a device does.
        activity.networkReceiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.error_check_network_connection), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void rootedDeviceDialogWipesDataAndFinishes() {
        // Both are set before `start()` because the rooted check and its dialog happen during
        // start-up.
        app().rooted = true;
        AppPreferences.INSTANCE.putBoolean("SP_IS_LANGUAGE_SELECTED", true);
        AuthActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.device_rooted_error), message(dialog));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button clears every preference, including the flag put above, and finishes
        // the activity.
        assertTrue(AppPreferences.INSTANCE.preferences.getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
