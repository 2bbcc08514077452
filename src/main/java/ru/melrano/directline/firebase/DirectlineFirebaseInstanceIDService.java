package ru.melrano.directline.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import e.c.b.g.y;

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
        y storedToken = instanceId.k();
        // The sync call does not change storedToken, which still holds the value read before it.
        if (storedToken == null || storedToken.d(instanceId.c.c())) {
            instanceId.b();
        }
        // When no token was stored, refreshedToken stays null.
        String refreshedToken;
        if (storedToken != null) {
            refreshedToken = storedToken.a;
        } else {
            refreshedToken = null;
        }
        // Save the token
        if (!appPreferences.getString("SP_FCM_TOKEN", "").equals(refreshedToken)) {
            // A null token never equals the saved string, even the "" default, so null is written
            // over it.
            appPreferences.putString("SP_FCM_TOKEN", refreshedToken);
        }
    }
}
