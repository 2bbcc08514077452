/*
 * Robolectric tests of push handling: each test hands a Firebase intent to whichever service the
 * manifest declares for that action, then checks what the app did with it. The tests check the
 * posted notification and the activity it opens, the token saved to preferences on a token
 * refresh, and, after a language change in the profile screen, the topic subscribed and the token
 * registered with the API stub.
 */
package ru.melrano.directline.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.melrano.directline.TestApp.app;
import static ru.melrano.directline.TestApp.idleUntil;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.prefs.AppPreferences;
import ru.melrano.directline.DirectLineTestRunner;
import ru.melrano.directline.R;
import ru.melrano.directline.TestApp;
import ru.melrano.directline.main.MainActivity;
import ru.melrano.directline.main.profile.ProfileFragment;

@RunWith(DirectLineTestRunner.class)
@Config(qualifiers = "en")
public class PushTest {

    /** Starts the manifest's service for the action with the intent, as the push service delivers it. */
    @SuppressWarnings("unchecked")
    private static void deliver(Intent intent) throws Exception {
        // Setting the package limits the lookup to this app's services; get(0) takes the first
        // match and throws if the manifest declares none for the action.
        String name = app().getPackageManager().queryIntentServices(intent.setPackage(app().getPackageName()), 0)
                .get(0).serviceInfo.name;
        // create() runs before startCommand, as on a device; startCommand gets flags 0 and start
        // id 1.
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
    }

    @Test
    public void messageShowsNotificationOpeningMainScreen() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New answer").putExtra("message", "Your question was answered").putExtra("type", "QUESTION"));

        // Reads the notification posted under id 0.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New answer", shadowOf(n).getContentTitle().toString());
        assertEquals("Your question was answered", shadowOf(n).getContentText().toString());
        assertEquals(R.mipmap.ic_launcher_dialog, n.icon);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        // getSavedIntent unwraps the Intent held by the notification's PendingIntent.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("QUESTION", opens.getStringExtra("INTENT_SUBSCRIPTION_TYPE"));

        // a second message before the first is tapped: its notification opens with its own type
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New message").putExtra("message", "A new chat message").putExtra("type", "CHAT"));
        // Re-reads id 0 after the second message; the assertion fails if the pending intent still
        // carries the first message's type.
        n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("CHAT", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("INTENT_SUBSCRIPTION_TYPE"));
    }

    @Test
    public void tokenRefreshSavesNewToken() throws Exception {
        // Set before delivery, because the service reads the token when the refresh event arrives.
        FirebaseInstanceId.getInstance().token = "refreshed-token";
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The "" default makes a missing token fail the comparison instead of giving null.
        assertEquals("refreshed-token", AppPreferences.INSTANCE.getString("SP_FCM_TOKEN", ""));
    }

    @Test
    public void languageChangeSendsTokenAndTopic() throws Exception {
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        TestApp.login("anna.smirnova@example.com", "715264");
        // The trailing 1 of the expected topic below comes from this profile id.
        AppPreferences.INSTANCE.putInt("SP_USER_PROFILE_ID", 1);
        FirebaseInstanceId.getInstance().token = "anna-token";
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup();
        // Selects drawer item 5 and fires its listener; the cast below expects it to show
        // ProfileFragment.
        controller.get().drawer.setSelection(5, true);
        // Runs the pending main-looper work, so the fragment transaction completes before the
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        ProfileFragment profile = (ProfileFragment) controller.get().getCurrentFragment();
        profile.spinnerLanguage.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> topics = FirebaseMessaging.getInstance().topics;
        // Only the last topic is checked, because earlier subscriptions may also be in the list.
        assertEquals("DIRECTLINE_RU_1", topics.get(topics.size() - 1));

        // The configuration change recreates the activity, and this test expects the token to be
        // sent to the server after it.
        controller.configurationChange(new Configuration(profile.getResources().getConfiguration()));
        // A live list from the stub's state, so the wait below sees entries added later.
        List<?> pushes = DirectLineTestRunner.stub().state().userByEmail("anna.smirnova@example.com").pushRegistrations;
        // The registration arrives at the stub asynchronously, so the test waits until the list is
        // non-empty.
        idleUntil(() -> !pushes.isEmpty());
        // The stub stores each registration as a copy of the request's JSON body, so toString
        // gives JSON that is parsed back to read the token.
        assertEquals("anna-token", JsonParser.parseString(pushes.get(0).toString()).getAsJsonObject().get("token").getAsString());
    }
}
