/*
 * Turns errors from API calls into user feedback on a BaseActivity and installs a global RxJava
 * handler for errors that no subscriber received. handleError reads the RetrofitException kind.
 * For HTTP errors it decodes the body into a BaseBean, whose code picks a toast, a dialog, or for
 * 401 a logout that clears the token and database and opens AuthActivity. Network, timeout and
 * unexpected errors become toasts. The context must be a BaseActivity, since showError and several
 * branches cast it.
 */
package app.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

import app.db.DatabaseManager;
import app.prefs.AppPreferences;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.core.errors.RetrofitException;
import ru.melrano.directline.login.AuthActivity;

/**
 * Глобальный обработчик ошибок
 */
public class ErrorHandler {

    public final Context context;

    public ErrorHandler(Context context) {
        this.context = context;

        // Each new ErrorHandler overwrites RxJavaPlugins' error handler with this handler, so the most recently constructed
        // one is the one in effect.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // RxJava wraps errors it could not deliver in UndeliverableException, so the cause is
            // unwrapped before its type is checked.
            if (throwable instanceof UndeliverableException) {
                throwable = throwable.getCause();
            }
            // I/O failures and interruptions are dropped here with no further action.
            if ((throwable instanceof IOException)) {
                return;
            }
            if ((throwable instanceof InterruptedException)) {
                return;
            }
            // These exception types go to the current thread's uncaught-exception handler, so they
            // are treated like an uncaught throw instead of being dropped.
            if ((throwable instanceof NullPointerException)
                    || (throwable instanceof IllegalArgumentException)) {
                Thread.currentThread()
                        .getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
                return;
            }
            if (throwable instanceof IllegalStateException) {
                Thread.currentThread()
                        .getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
                return;
            }
            throwable.getMessage();
        });
    }


    public void handleError(Throwable e) {
        if (e instanceof RetrofitException) {
            // Only RetrofitException carries a kind; any other Throwable reaches the final else
            // and is shown as its message.
            switch (((RetrofitException) e).getKind()) {
                case HTTP_ERROR:

                    // Получаем тело ответа об ошибке
                    BaseBean serverError = null;
                    try {
                        // If the error body cannot be parsed, the exception is printed and
                        // serverError stays null. Handling then ends with no message and no
                        // hideLoading call.
                        serverError = ((RetrofitException) e).convertErrorBody(BaseBean.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (serverError == null || serverError.getCode() == null) {
                        return;
                    }

                    // Проверяем код ошибки
                    switch (serverError.getCode()) {
                        // Codes 100 and 110 show a toast and then fall through to hideLoading. A
                        // code not listed here shows nothing but still hides loading.
                        case 100:
                            showError(context.getString(R.string.error_question_not_found));
                            break;
                        case 110:
                            showError(context.getString(R.string.error_invalid_registration_code));
                            break;
                        case 423:
                            // The dialog is built here, and its show call is posted to the UI
                            // thread through runOnUiThread.
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(context)
                                            .setMessage(context.getString(R.string.blocked_message))
                                            .setTitle(context.getString(R.string.attention))
                                            .setPositiveButton(context.getString(R.string.ok), DismissClickListener.INSTANCE);
                            ((BaseActivity) context).runOnUiThread(builder::show);
                            break;
                        case 401:
                            // Logout order: toast, clear the saved token, drop and recreate all
                            // tables, open AuthActivity, finish this activity. The return skips
                            // hideLoading, since the activity is finishing.
                            showError(context.getString(R.string.error_invalid_token));

                            Activity activity = (BaseActivity) context;
                            AppPreferences.INSTANCE.putString("REQUEST_TOKEN", "");
                            DatabaseManager.INSTANCE.resetDatabase();
                            activity.startActivity(new Intent(activity,
                                    AuthActivity.class));
                            activity.finish();

                            return;
                        case 500:
                            // showServerError already hides progress before its toast; hideLoading
                            // then runs again after the switch.
                            showServerError();
                            break;
                    }

                    hideLoading();

                    break;

                case NETWORK_ERROR:
                    showError(context.getString(R.string.error_check_network_connection));
                    break;

                case SOCKET_TIMEOUT:
                    showError(context.getString(R.string.timeout_exception));
                    break;

                case UNEXPECTED_ERROR:
                    showServerError();
            }
        } else {
            // A null message falls back to toString, which for an exception built without a
            // message gives its class name.
            showError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    public final void showServerError() {
        // Progress is hidden only when the context is a BaseActivity; the toast below is shown
        // either way.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
        showError(context.getString(R.string.server_error));
    }

    /**
     * The toast is shown through the activity; the cast throws ClassCastException if the context
     * is not a BaseActivity.
     */
    public final void showError(String message) {
        ((BaseActivity) context).showToast(message);
    }

    public final void hideLoading() {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
    }
}
