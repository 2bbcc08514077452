/*
 * Entry screen that checks four runtime permissions and then routes by the stored request token.
 * onCreate hides the action bar and calls checkPermissions. If all four are already granted, it
 * goes straight to openNextScreen. Otherwise the system prompt answers in
 * onRequestPermissionsResult, which either continues to openNextScreen or shows a dialog that
 * cannot be cancelled. openNextScreen opens MainActivity when a REQUEST_TOKEN is saved and the
 * language fragment when none is. The fromLanguageResult flag, set from the language fragment,
 * lets one onResume skip checkDeviceSecure.
 */
package ru.melrano.directline.login;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.prefs.AppPreferences;
import app.login.ui.LoginDismissListener;
import app.login.ui.LoginOkListener;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;
import ru.melrano.directline.main.MainActivity;

/**
 * Начальная активность приложения, отвечающая за авторизацию
 *
 */
public class AuthActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code is ignored
     * there.
     */
    private static final int PERMISSIONS_REQUEST = 1221;

    /**
     * setFromLanguageResult sets this and the next onResume clears it, so it makes exactly one
     * resume skip the device check.
     */
    public boolean fromLanguageResult = false;

    /**
     * Функция вызова проверки наличия доступов пользователя.
     */
    public static void startPermissionCheck(AuthActivity activity) {
        activity.checkPermissions();
    }

    /**
     * Функция открытия следующего экрана в зависимости от наличия сохраненного токена.
     * Вызывается после проверки разрешений.
     */
    public final void openNextScreen() {
        // With the empty default, a missing token takes the language branch. Any non-empty value
        // counts as logged in, and nothing else about it is checked.
        String requestToken = AppPreferences.INSTANCE.getString("REQUEST_TOKEN", "");
        if (!requestToken.isEmpty()) {
            startActivity(MainActivity.createIntent(this, false));
            // finish takes this screen off the back stack, so pressing back in MainActivity does
            // not return here.
            finish();
        } else {
            commitFragment(new LanguageFragment(), true, LanguageFragment.class.getSimpleName(), false, null, false);
        }
    }

    /**
     * Функция для проверки прав доступа пользователя на использование
     * внешней памяти и календаря.
     * Если все уже разрешено - сразу переходим на стартовый экран
     */
    public final void checkPermissions() {
        String readCalendar = android.Manifest.permission.READ_CALENDAR;
        String writeCalendar = android.Manifest.permission.WRITE_CALENDAR;
        String readMemory = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        String writeMemory = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // One missing permission is enough to request all four again. Android grants the ones
        // already held without prompting for them.
        if (ContextCompat.checkSelfPermission(this, readCalendar) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, writeCalendar) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, readMemory) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, writeMemory) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            android.Manifest.permission.READ_CALENDAR,
                            android.Manifest.permission.WRITE_CALENDAR,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    PERMISSIONS_REQUEST
            );
        } else {
            openNextScreen();
        }
    }

    /**
     * Отмечает возврат с языкового экрана, чтобы пропустить проверку в onResume
     */
    public void setFromLanguageResult() {
        fromLanguageResult = true;
    }

    @Override
    public void onBackPressed() {
        // On the language screen, back closes the whole activity instead of passing to the base
        // class handling.
        if (getCurrentFragment() instanceof LanguageFragment) {
            finish();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // length > 3 means all four results came back. An empty array, which Android
                // delivers when the request is interrupted, fails this check and shows the dialog.
                // Example: if storage is denied, grantResults[2] is denied, so the dialog appears
                // instead of the next screen.
                if (grantResults.length > 3
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED
                        ) {
                    openNextScreen();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Сообщение, запрет отмены и обработчик закрытия задаются в параметрах диалога
                    builder.setMessage(getString(R.string.resolve_permissions));
                    builder.setPositiveButton(getString(R.string.resolve), new LoginOkListener(this));
                    builder.setCancelable(false);
                    builder.setOnDismissListener(new LoginDismissListener(this));
                    builder.show();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including the first one after onCreate, unless the language
        // result has just set the flag.
        if (!fromLanguageResult) {
            checkDeviceSecure();
        } else {
            fromLanguageResult = false;
        }
    }
}
