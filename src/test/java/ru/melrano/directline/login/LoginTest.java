/*
 * Drives the login flow of AuthActivity under Robolectric. It covers permissions, language choice
 * and the tutorial, then the email, code and full-name screens, ending at the line choice that
 * opens MainActivity. Each test builds the activity through start, which stores it in the activity
 * field that click, type and await then read, so start must run first. Screens change on delayed
 * fragment commits and server replies arrive later, so helpers idle the main looper and poll with
 * TestApp.idleUntil before asserting. Assertions check the screen shown, dialogs and toasts,
 * AppPreferences values and counters in the stub server's state.
 */
package ru.melrano.directline.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;
import static ru.melrano.directline.TestApp.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.login.tutorial.TutorialActivity;
import ru.melrano.directline.main.MainActivity;

@RunWith(DirectLineTestRunner.class)
public class LoginTest {

    /**
     * The four calendar and storage permissions that start grants; their order matches the
     * four-element result array fed back in refusedPermissionsAskAgainThenLanguage.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by start and read by click, type and await; calling those helpers before start fails
     * with a NullPointerException.
     */
    private AuthActivity activity;

    @Before
    public void device() {
        // Marks the device as having a secure lock screen before every test, so each start sees
        // the same KeyguardManager state.
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    private AuthActivity start(boolean granted) {
        // When granted is false nothing is granted, so the activity has to ask for the permissions
        // itself.
        if (granted) shadowOf(app()).grantPermissions(PERMISSIONS);
        // Launches with the package's launcher intent and runs create through resume with setup().
        activity = Robolectric.buildActivity(AuthActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        // Runs the tasks posted during setup so the first screen is in place before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper (with its delayed commits) until the screen shows a fragment of the type. */
    private <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        // idleUntil repeats this lambda, and each pass moves the looper clock 50 ms so posted,
        // delayed fragment commits get to run.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return type.isInstance(activity.getCurrentFragment());
        });
        // The wait only ends once the current fragment has this type, so the cast matches.
        return type.cast(activity.getCurrentFragment());
    }

    /** The views of the fragment on top (the earlier ones stay in the container below it). */
    private void click(int id) {
        // Searching only this fragment's view tree keeps a shared id such as sbmt_btn from
        // matching the email screen's button, which is still in the container under the code
        // screen.
        press(activity.getCurrentFragment().getView().findViewById(id));
    }

    /** Clicks, then idles: ButterKnife's listeners take the next click once the main looper has run. */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.getCurrentFragment().getView().findViewById(id)).setText(text);
    }

    private static String message() {
        // Reads the newest dialog's text through android.R.id.message, the message view of a
        // standard AlertDialog; it throws if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Language, then back from the tutorial. */
    private EmailFragment toEmail() throws InterruptedException {
        start(true);
        click(R.id.lang_eng);
        // The language click starts TutorialActivity for a result, and handing a canceled result
        // back to AuthActivity is what moves it on to the email screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        return await(EmailFragment.class);
    }

    /**
     * Submits the email, waits for the code screen, then submits the code; it does not wait
     * afterwards, so each caller awaits whatever it expects next.
     */
    private void toCode(String email, String code) throws InterruptedException {
        toEmail();
        type(R.id.reg_email, email);
        click(R.id.sbmt_btn);
        await(PasswordFragment.class);
        type(R.id.pass_code, code);
        click(R.id.sbmt_btn);
    }

    @Test
    public void savedTokenOpensMainScreen() {
        // A saved token is in place before the activity starts, so AuthActivity skips the login
        // screens entirely.
        TestApp.login("ivan.petrov@example.com", "483920");
        start(true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so it checks for an
        // explicit false.
        assertFalse(next.getBooleanExtra("INTENT_AUTO_REFRESH", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsAskAgainThenLanguage() {
        start(false);
        // With nothing granted, the activity requests the permissions at start under request code
        // 1221.
        assertEquals(1221, shadowOf(activity).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        // Calls the result callback directly with all four denied, in PERMISSIONS order, which
        // must bring up the resolve_permissions dialog.
        activity.onRequestPermissionsResult(1221, PERMISSIONS, new int[]{denied, denied, denied, denied});
        assertEquals(activity.getString(R.string.resolve_permissions), message());

        // Granted before the positive button is pressed, so after the click the activity finds
        // them granted and moves to LanguageFragment.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof LanguageFragment);
    }

    @Test
    public void languageThenTutorialThenEmail() throws Exception {
        start(true);
        click(R.id.lang_eng);
        // Choosing English stores the flag and switches the app's locale straight away.
        assertTrue(AppPreferences.INSTANCE.getBoolean("SP_IS_ENGLISH_SELECTED"));
        assertEquals("en", app().getResources().getConfiguration().locale.getLanguage());

        // The started tutorial intent is taken from the shadow and the activity is built by hand.
        Intent tutorialIntent = shadowOf(activity).getNextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        // Three pages: two next presses reach index 2, the last page, and a third press finishes
        // the tutorial.
        assertEquals(3, tutorial.pagerAdapter.getCount());
        press(tutorial.findViewById(R.id.btn_next));
        press(tutorial.findViewById(R.id.btn_next));
        assertEquals(2, tutorial.viewPagerTutorial.getCurrentItem());
        press(tutorial.findViewById(R.id.btn_next));
        assertTrue(tutorial.isFinishing());

        // The tutorial finishing does not deliver a result to AuthActivity here, so the canceled
        // result is passed in by hand.
        shadowOf(activity).receiveResult(tutorialIntent, Activity.RESULT_CANCELED, null);
        await(EmailFragment.class);
    }

    @Test
    public void registeredEmailOpensCodeScreen() throws Exception {
        toEmail();
        type(R.id.reg_email, "anna.smirnova@example.com");
        click(R.id.sbmt_btn);
        // The code screen keeps the submitted address in its email field, and the stub counts
        // exactly one registration request for that user.
        assertEquals("anna.smirnova@example.com", await(PasswordFragment.class).email);
        assertEquals(1, DirectLineTestRunner.stub().state().userByEmail("anna.smirnova@example.com").registerRequests);
    }

    @Test
    public void unknownEmailShows403Message() throws Exception {
        EmailFragment fragment = toEmail();
        type(R.id.reg_email, "nobody@example.com");
        click(R.id.sbmt_btn);
        // The error dialog only appears after the server's reply is handled, hence polling rather
        // than a single idle.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.no_such_email_adress), message());
        // The same EmailFragment instance stays current, so the user can correct the address.
        assertEquals(fragment, activity.getCurrentFragment());
    }

    @Test
    public void malformedEmailShows400Message() throws Exception {
        toEmail();
        type(R.id.reg_email, "someone@example.123");   // passes the app's check, not the server's
        click(R.id.sbmt_btn);
        // The server rejects the address with a 400, and the dialog shows not_valid_email.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.not_valid_email), message());
    }

    @Test
    public void shortCodeIsRejectedWithoutRequest() throws Exception {
        // A five-digit code.
        toCode("john.smith@example.com", "90281");
        assertEquals(activity.getString(R.string.error_invalid_registration_code), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCurrentFragment() instanceof PasswordFragment);
        // The empty default shows that no token was saved, so the short code never produced a
        // login.
        assertEquals("", AppPreferences.INSTANCE.getString("REQUEST_TOKEN", ""));
    }

    @Test
    public void codeSavesTokenAndAsksFullName() throws Exception {
        toCode("new.user@example.com", "120358");
        // The full-name dialog is added by tag on top of the code screen, so it is looked up in
        // the fragment manager.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FullnameDialogFragment") != null);
        assertFalse(AppPreferences.INSTANCE.getString("REQUEST_TOKEN", "").isEmpty());
        // The stub gives this newly registered user id 4.
        assertEquals(4, AppPreferences.INSTANCE.getInt("SP_USER_ID"));

        // repeat_btn is found in the code screen under the dialog, and it sends registration
        // again, taking the stub's counter from 1 to 2.
        click(R.id.repeat_btn);
        idleUntil(() -> DirectLineTestRunner.stub().state().userByEmail("new.user@example.com").registerRequests == 2);
    }

    @Test
    public void fullNameIsSavedThenLineChoice() throws Exception {
        toCode("new.user@example.com", "120358");
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FullnameDialogFragment") != null);
        FullnameDialogFragment dialog = (FullnameDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("FullnameDialogFragment");
        // Surname then name; the stub stores them joined as "User New".
        dialog.txtSurname.setText("User");
        dialog.txtName.setText("New");
        press(dialog.btnNext);

        await(ChooseLineFragment.class);
        assertEquals("User New", DirectLineTestRunner.stub().state().userByEmail("new.user@example.com").fullName);
        // Saving dismisses the dialog, so the tag no longer resolves.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("FullnameDialogFragment"));
    }

    @Test
    public void chosenLineOpensMainScreen() throws Exception {
        // For this user the code leads straight to the line choice, with no full-name dialog
        // awaited.
        toCode("ivan.petrov@example.com", "483920");
        ChooseLineFragment line = await(ChooseLineFragment.class);
        // The spinner gets its adapter only once the lines arrive from the server.
        idleUntil(() -> line.spinner.getAdapter() != null);
        assertEquals(2, line.spinner.getAdapter().getCount());
        // The progress view is hidden again after the lines load.
        assertEquals(View.GONE, activity.mProgress.getVisibility());
        line.spinner.setSelection(1);
        click(R.id.sbmt_btn);

        // Selecting position 1 stores that line's profile id, 2.
        assertEquals(2, AppPreferences.INSTANCE.getInt("SP_USER_PROFILE_ID"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the saved-token start, a fresh line choice asks MainActivity to refresh on open.
        assertTrue(next.getBooleanExtra("INTENT_AUTO_REFRESH", false));
        assertTrue(activity.isFinishing());
    }
}
