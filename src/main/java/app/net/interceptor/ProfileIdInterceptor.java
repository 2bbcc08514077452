package app.net.interceptor;

import app.prefs.AppPreferences;

import j.a0;
import j.e0;
import j.j0.f.f_2;
import j.u;

/**
 * Adds the JSON content type and, if one is stored, the user's profile id to every request.
 */
public class ProfileIdInterceptor implements u {

    public final AppPreferences preferences;

    public ProfileIdInterceptor(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public e0 a(u.a chain) {
        f_2 realChain = (f_2) chain;
        a0 originalRequest = realChain.f;
        // -1 is what AppPreferences returns for a missing or unparsable value, so it means no
        // stored profile.
        int profileId = preferences.getInt("SP_USER_PROFILE_ID");
        a0.a builder = new a0.a(originalRequest);
        builder.c_4.a("Content-Type", "application/json;charset=UTF-8");
        // A real profile id of -1 would therefore never be sent.
        if (profileId != -1) {
            builder.c_4.a("profileId", String.valueOf(profileId));
        }
        return realChain.b(builder.a(), realChain.b, realChain.c, realChain.d);
    }
}
