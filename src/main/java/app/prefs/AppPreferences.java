/*
 * Process-wide key-value store over SharedPreferences. When a KeyStoreCipher is set and the device
 * is Marshmallow or later, every value is kept as an encrypted string, and booleans and ints pass
 * through their text form. Otherwise each call goes straight to the typed SharedPreferences
 * methods. Both fields must be assigned before any call, since preferences is dereferenced on
 * every path.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.crypto.KeyStoreCipher;
import util.platform.PlatformKt;

public enum AppPreferences {
    INSTANCE;

    public SharedPreferences preferences;
    public KeyStoreCipher cipher;

    public boolean getBoolean(String key) {
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            try {
                // A missing key reads as false: the default text goes through getString, which
                // returns it again when decryption fails or yields null.
                return Boolean.parseBoolean(getString(key, Boolean.toString(false)));
            } catch (NumberFormatException nfe) {
                nfe.getMessage();
            }
            return false;
        } else {
            return preferences.getBoolean(key, false);
        }
    }

    public int getInt(String key) {
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            try {
                // Encrypted mode stores ints as decimal text, so 42 is stored as "42"; text that
                // is not a number reads as -1, the same value as a missing key.
                return Integer.parseInt(getString(key, Integer.toString(-1)));
            } catch (NumberFormatException nfe) {
                nfe.getMessage();
            }
            return -1;
        } else {
            return preferences.getInt(key, -1);
        }
    }

    public String getString(String key, String defaultValue) {
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            try {
                // A key written by the plain typed methods makes getString throw
                // ClassCastException here, and the catch turns that into defaultValue.
                String value = preferences.getString(key, defaultValue);
                String decrypted = cipher.decrypt(value, null);
                return decrypted != null ? decrypted : defaultValue;
            } catch (Exception e) {
                e.getMessage();
                return defaultValue;
            }
        } else {
            return preferences.getString(key, defaultValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            putString(key, Boolean.toString(value));
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public void putInt(String key, int value) {
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            putString(key, Integer.toString(value));
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            try {
                // If encryption throws, nothing is put, and apply commits an empty edit, so the
                // key keeps its old value.
                String encrypted = cipher.encrypt(value);
                editor.putString(key, encrypted);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
