package ru.melrano.directline.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.prefs.AppPreferences;

/**
 * Сервис обновления токена firebase cloud messaging
 *
 */
public class DirectlineFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        // Сохраненный токен; если его нет или он устарел, запускается синхронизация
        // When no token was stored, refreshedToken stays null.
        String refreshedToken = instanceId.getToken();
        // Save the token
        if (!appPreferences.getString("SP_FCM_TOKEN", "").equals(refreshedToken)) {
            // A null token never equals the saved string, even the "" default, so null is written
            // over it.
            appPreferences.putString("SP_FCM_TOKEN", refreshedToken);
        }
    }
}
