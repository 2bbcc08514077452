/*
 * Drives the profile screen inside MainActivity against the stub server, logged in with a saved
 * email, profile 1 and a secure lock screen. openProfile builds the activity with no refresh on
 * open and selects drawer item 5. It waits until the card and the lines spinner are filled, and
 * each test then works from the returned fragment and the controller field. Tests check the card
 * and its counts, the jump to the user's own questions, and switching line or language. They check
 * what each switch stores, the push registrations it sends and what the main screen rebuilds. A
 * last test shows the card reloaded after the server has stopped.
 */
package ru.melrano.directline.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;
import static ru.melrano.directline.TestApp.idleUntil;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SpinnerAdapter;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.MainFragment;
import ru.melrano.directline.main.profile.ProfileFragment;
import ru.melrano.directline.main.profile.UserQuestionsType;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

@RunWith(DirectLineTestRunner.class)
@Config(qualifiers = "en")
public class ProfileTest {

    private static final String EMAIL = "ivan.petrov@example.com";

    private ActivityController<MainActivity> controller;

    @Before
    public void loggedIn() {
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        TestApp.login(EMAIL, "483920");
        // The card shows this stored email.
        AppPreferences.INSTANCE.putString("SP_USER_EMAIL", EMAIL);
        AppPreferences.INSTANCE.putInt("SP_USER_PROFILE_ID", 1);
    }

    /** The drawer's profile item, then the loaded card. */
    private ProfileFragment openProfile() throws InterruptedException {
        // false: no refresh flag, unlike the start after a line choice.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup();
        controller.get().drawer.setSelection(5, true);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) controller.get().getCurrentFragment();
        // The user name and the lines adapter are filled by separate loads, so both are awaited.
        idleUntil(() -> profile.userName.getText().length() > 0 && profile.spinnerDirectlines.getAdapter() != null);
        return profile;
    }

    private static String label(SpinnerAdapter adapter, int position) {
        // The spinner's items are compared through their toString text.
        return adapter.getItem(position).toString();
    }

    @Test
    public void showsUserCardAndLines() throws Exception {
        AppPreferences.INSTANCE.putInt("SP_USER_PROFILE_ID", 3);   // a line that is gone
        ProfileFragment profile = openProfile();

        assertEquals("Петров Иван", profile.userName.getText().toString());
        assertEquals(EMAIL, profile.userMail.getText().toString());
        // Question, favourite and commented counts for this user in the stub.
        assertEquals("2", profile.txtUserQuestionCount.getText().toString());
        assertEquals("4", profile.txtUserFavoritesCount.getText().toString());
        assertEquals("6", profile.txtUserCommentedCount.getText().toString());
        SpinnerAdapter lines = profile.spinnerDirectlines.getAdapter();
        // Two lines plus one entry for the deleted profile 3, which stays selected at position 2.
        assertEquals(3, lines.getCount());
        assertEquals("Прямая линия", label(lines, 0));   // the app starts in Russian
        assertEquals("Прямая линия прошлого года", label(lines, 1));
        assertEquals(app().getString(R.string.directline_deleted), label(lines, 2));
        assertEquals(2, profile.spinnerDirectlines.getSelectedItemPosition());

        // the device switches to US English: English line names, EN pushes, and English is kept
        Configuration us = new Configuration(profile.getResources().getConfiguration());
        us.setLocale(Locale.US);
        controller.configurationChange(us);
        // Kept to notice when the reload replaces the adapter.
        SpinnerAdapter relabelled = profile.spinnerDirectlines.getAdapter();
        profile.userController.loadProfiles();
        idleUntil(() -> profile.spinnerDirectlines.getAdapter() != relabelled);
        assertEquals("Direct Line", label(profile.spinnerDirectlines.getAdapter(), 0));
        List<?> pushes = DirectLineTestRunner.stub().state().userByEmail(EMAIL).pushRegistrations;
        idleUntil(() -> !pushes.isEmpty());
        // The first push registration carries the new locale, EN.
        assertEquals("EN", JsonParser.parseString(pushes.get(0).toString()).getAsJsonObject().get("locale").getAsString());
        profile.setupToolbar();
        // setupToolbar reads the language again; position 1 is English.
        assertEquals(1, profile.spinnerLanguage.getSelectedItemPosition());
    }

    @Test
    public void countOpensUserQuestionList() throws Exception {
        ProfileFragment profile = openProfile();
        // Tapping the questions count replaces the card with a QuestionsFragment of MY_QUESTIONS
        // type.
        profile.frameQuestions.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = controller.get();
        QuestionsFragment list = (QuestionsFragment) activity.getCurrentFragment();
        assertEquals(UserQuestionsType.MY_QUESTIONS, list.questionsType);
        // Two questions, matching the card's count of 2.
        idleUntil(() -> list.adapter.items.size() == 2);
        assertEquals(app().getString(R.string.my_questions), activity.mToolbar.getTitle().toString());
        // The drawer is locked closed on this sub-screen.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLayout().getDrawerLockMode(activity.drawer.getSlider()));
    }

    @Test
    public void changingLineResetsAndReloads() throws Exception {
        ProfileFragment profile = openProfile();
        MainActivity activity = controller.get();
        // Position 1 is the line with profile id 2.
        profile.spinnerDirectlines.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.INSTANCE.getBoolean("SP_IS_USER_CHANGED_LINE"));
        assertEquals(2, AppPreferences.INSTANCE.getInt("SP_USER_PROFILE_ID"));
        // The subjects are cleared at once, before the delayed reload.
        assertTrue(activity.interactor.state.subjects.isEmpty());
        // 200 ms later the card reloads for line 2 (profileId header), and the main screen's subjects reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idleUntil(() -> profile.txtUserQuestionCount.getText().toString().equals("1")
                && !activity.interactor.state.subjects.isEmpty());
        assertEquals("1", profile.txtUserFavoritesCount.getText().toString());
    }

    @Test
    public void changingLanguageRelabelsRegistersPushAndHoldsOverARestart() throws Exception {
        // A fixed ANDROID_ID, so the registration's deviceCode can be checked.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ProfileFragment profile = openProfile();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        profile.spinnerLanguage.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> topics = FirebaseMessaging.getInstance().topics;
        // The newest topic joins the language and the profile id: DIRECTLINE_EN_1 for English on
        // profile 1.
        assertEquals("DIRECTLINE_EN_1", topics.get(topics.size() - 1));
        assertEquals("Profile", controller.get().mToolbar.getTitle().toString());
        // Toolbar and card labels switch to English without recreating the activity.
        assertEquals("My questions", profile.userQuestionTitle.getText().toString());
        assertTrue(AppPreferences.INSTANCE.getBoolean("SP_IS_ENGLISH_SELECTED"));
        List<?> pushes = DirectLineTestRunner.stub().state().userByEmail(EMAIL).pushRegistrations;
        idleUntil(() -> !pushes.isEmpty());
        // the stand-in's JsonObject is not the sandbox's: read it as text
        JsonObject push = JsonParser.parseString(pushes.get(0).toString()).getAsJsonObject();
        assertEquals("EN", push.get("locale").getAsString());
        // The stub registration carries the app version, a non-empty device name and the
        // ANDROID_ID set above.
        assertEquals("1.0", push.get("applicationVersion").getAsString());
        assertFalse(push.get("deviceName").getAsString().isEmpty());
        assertEquals("device-1", push.get("deviceCode").getAsString());

        // back on the main screen the tabs are rebuilt in English, and a sort works
        MainActivity activity = controller.get();
        activity.onBackPressed();
        MainFragment main = activity.getMainFragment();
        idleUntil(() -> {   // the pager is rebuilt 200 ms after the subjects arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return main.pagerAdapter != null && main.tabLayout.getTabAt(0).getText().toString().equals("All");
        });
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.by_popular));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The popular sort is stored as filter 1.
        assertEquals(1, activity.interactor.state.filter);

        // Running the application's onCreate again stands for a restart, and the saved English
        // choice must be applied again.
        app().onCreate();
        assertEquals("en", app().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void offlineShowsCachedUser() throws Exception {
        openProfile();
        // Stops the server after one successful load, so the second visit has only what the app
        // kept.
        DirectLineTestRunner.stub().stop();
        try {
            // Back to the main screen and to the profile again, with the server gone
            controller.get().drawer.setSelection(1, true);
            controller.get().drawer.setSelection(5, true);
            shadowOf(Looper.getMainLooper()).idle();
            ProfileFragment profile = (ProfileFragment) controller.get().getCurrentFragment();
            idleUntil(() -> profile.userName.getText().length() > 0);
            assertEquals("Петров Иван", profile.userName.getText().toString());
            assertEquals("2", profile.txtUserQuestionCount.getText().toString());
        } finally {
            // the runner starts a new stand-in for the next test
            Field stub = DirectLineTestRunner.class.getDeclaredField("stub");
            stub.setAccessible(true);
            stub.set(null, null);
        }
    }
}
