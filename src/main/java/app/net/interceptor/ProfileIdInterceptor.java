/*
 * OkHttp interceptor that rebuilds each outgoing request with extra headers read from the shared
 * AppPreferences before passing it down the chain.
 */
package app.net.interceptor;

import java.io.IOException;

import app.prefs.AppPreferences;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the JSON content type and, if one is stored, the user's profile id to every request.
 */
public class ProfileIdInterceptor implements Interceptor {

    public final AppPreferences preferences;

    public ProfileIdInterceptor(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        int profileId = preferences.getInt("SP_USER_PROFILE_ID");
        Request.Builder builder = originalRequest.newBuilder();
        // addHeader appends rather than replaces, so a request that already sets Content-Type
        // carries both values.
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        // -1 is what getInt returns for a missing or unreadable value, so no profileId header is
        // sent then; a stored 42 gives the header profileId: 42.
        if (profileId != -1) {
            builder.addHeader("profileId", String.valueOf(profileId));
        }
        return chain.proceed(builder.build());
    }
}
