/*
 * Checks the app end to end under DirectLineTestRunner, against the stub API server that the
 * runner resets to its seed data before every test. Tests that need a session log a seed user in
 * through TestApp.login, which saves the token the way the app does. Requests go through the app's
 * ApiService or through a QuestionsInteractor taken from an AuthActivity. await runs the main
 * looper until the observer ends, so toasts, dialogs and started activities can then be read from
 * Robolectric's shadows.
 */
package ru.melrano.directline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseManager;
import app.interactor.QuestionsInteractor;
import app.prefs.AppPreferences;
import io.reactivex.observers.TestObserver;
import ru.melrano.directline.api.requests.PostCommentRequest;
import ru.melrano.directline.login.AuthActivity;
import ru.melrano.directline.login.LanguageFragment;
import ru.melrano.directline.login.requests.RegisterRequestI;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/** The app's start, its encrypted preferences and its reactions to the server's errors. */
@RunWith(DirectLineTestRunner.class)
public class CoreTest {

    /**
     * The seed account used by every test here that needs an ordinary session.
     */
    private static final String IVAN = "ivan.petrov@example.com";

    /**
     * AuthActivity waits for these permissions; granting them first lets it go on to its language
     * screen or to MainActivity.
     */
    private static void grantPermissions() {
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Without its permissions AuthActivity waits for them: a BaseActivity with its interactor. */
    private static AuthActivity waitingAuthActivity() {
        // setup() drives the activity through create, start and resume, so the activity and its
        // interactor exist before the test uses them.
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private static void await(TestObserver<?> request) throws InterruptedException {
        // Answers come from background threads and are delivered on the main looper. The looper is
        // therefore run in 20 ms steps until the observer has completed or failed, giving up with
        // an AssertionError after 10 seconds.
        TestApp.idleUntil(request::isTerminated);
    }

    @Test
    public void startsFromTheManifestAndOpensAuth() throws Exception {
        DirectLineApplication app = TestApp.app();
        // AppPreferences' cipher is in place once the Application has started.
        assertNotNull(AppPreferences.INSTANCE.cipher);
        assertEquals("db", DatabaseManager.INSTANCE.helper.getDatabaseName());
        // the API client speaks mutual TLS with the server
        assertEquals(Integer.valueOf(0), app.api.register(new RegisterRequestI(IVAN).getBody()).blockingFirst().getCode());

        grantPermissions();
        // Using the manifest's launcher intent rather than a named class checks which activity the
        // launcher opens; any class other than AuthActivity fails the cast below.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // With no saved session, the flow begins at the language choice.
        assertTrue(((AuthActivity) activity).getCurrentFragment() instanceof LanguageFragment);
    }

    @Test
    public void preferencesAreEncryptedAndKeptOverARestart() throws Exception {
        int userId = TestApp.login(IVAN, "483920").getUserId();
        String token = AppPreferences.INSTANCE.getString("REQUEST_TOKEN", "");
        assertFalse(token.isEmpty());
        // The raw SharedPreferences value under the same key must differ from the token
        // AppPreferences returns, which shows the token is not kept as plain text.
        assertNotEquals(token, AppPreferences.INSTANCE.preferences.getString("REQUEST_TOKEN", ""));

        // Running the Application's onCreate again repeats the start; the token and user id
        // written before it must still read back unchanged.
        TestApp.app().onCreate();
        assertEquals(token, AppPreferences.INSTANCE.getString("REQUEST_TOKEN", ""));
        assertEquals(userId, AppPreferences.INSTANCE.getInt("SP_USER_ID"));
        grantPermissions();
        Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // With a saved session and the permissions granted, AuthActivity goes straight on to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndOpensAuth() throws Exception {
        TestApp.login(IVAN, "483920");
        AuthActivity activity = waitingAuthActivity();
        // The interactor of an activity that stays on the permission wait, used here only to send
        // requests.
        QuestionsInteractor interactor = activity.interactor;
        await(interactor.loadSubjects().test());
        // Subjects are loaded into the database first, so their removal below shows that the
        // session was cleared.
        assertFalse(DatabaseManager.INSTANCE.loadAll(Subject.class).isEmpty());

        DirectLineTestRunner.stub().reset();   // the server forgets its sessions
        await(interactor.getUser().test());
        assertEquals(activity.getString(R.string.error_invalid_token), ShadowToast.getTextOfLatestToast());
        // The default "none" separates a cleared value from a missing one: only a token written
        // back as empty returns an empty string.
        assertEquals("", AppPreferences.INSTANCE.getString("REQUEST_TOKEN", "none"));
        assertTrue(DatabaseManager.INSTANCE.loadAll(Subject.class).isEmpty());
        // The expired session opens a new AuthActivity and finishes the current one.
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBlockedUserGetsTheBlockedDialog() throws Exception {
        // Posting a comment as this seed account must bring up a showing dialog whose message is
        // blocked_message.
        TestApp.login("blocked.user@example.com", "664411");
        QuestionsInteractor interactor = waitingAuthActivity().interactor;
        await(interactor.applySchedulers(interactor.api.postComment(interactor.requestToken, 1,
                new PostCommentRequest("hello").getBody())).test());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TestApp.app().getString(R.string.blocked_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aMissingQuestionIsReported() throws Exception {
        TestApp.login(IVAN, "483920");
        QuestionsInteractor interactor = waitingAuthActivity().interactor;
        // Question id 99999 belongs to no question in the seed data, so the server's answer must
        // reach the user as the error_question_not_found toast.
        await(interactor.applySchedulers(interactor.api.postComment(interactor.requestToken, 99999,
                new PostCommentRequest("hello").getBody())).test());
        assertEquals(TestApp.app().getString(R.string.error_question_not_found), ShadowToast.getTextOfLatestToast());
    }
}
