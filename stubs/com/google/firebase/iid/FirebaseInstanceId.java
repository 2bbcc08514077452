package com.google.firebase.iid;

/**
 * Stand-in for Firebase's FirebaseInstanceId (its tokens come from Google's servers): hands the app
 * the token held in {@link #token}.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public String token = "stand-in-fcm-token";

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
