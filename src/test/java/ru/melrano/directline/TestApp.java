package ru.melrano.directline;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.db.DatabaseManager;
import app.interactor.QuestionsInteractor;
import app.prefs.AppPreferences;
import ru.melrano.directline.login.requests.LoginRequest;
import ru.melrano.directline.login.beans.LoginBean;

/**
 * App-side helpers for tests run with {@link DirectLineTestRunner} (inside the Robolectric sandbox):
 * app() is the DirectLineApplication that Robolectric created from the manifest; login(email, code)
 * logs a seed user of the API stand-in in through the app's ApiService and keeps the token as
 * PasswordFragment does (QuestionsInteractor.saveLogin); idleUntil(condition) runs the main looper
 * until a condition holds, as the API's answers arrive from background threads.
 */
public final class TestApp {

    private TestApp() {
    }

    public static DirectLineApplication app() {
        return (DirectLineApplication) RuntimeEnvironment.getApplication();
    }

    public static LoginBean login(String email, String accessCode) {
        LoginBean bean = app().api.login(new LoginRequest(email, accessCode).getBody()).blockingFirst();
        new QuestionsInteractor(app().api, AppPreferences.INSTANCE, DatabaseManager.INSTANCE, null).saveLogin(bean);
        return bean;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
