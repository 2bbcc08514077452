package ru.melrano.directline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.Locale;

import app.prefs.AppPreferences;

import ru.melrano.directline.R;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** Density-independent pixels to pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Switches the activity's and the application's resources to the language ("ru" or "en"), keeps
     * the choice for the next start and, when the language changes, hands the new configuration to
     * the activity and its fragments.
     */
    public static void setLocale(Activity activity, String language) {
        Locale locale = new Locale(language);
        boolean changed = !locale.equals(activity.getResources().getConfiguration().locale);
        Locale.setDefault(locale);
        for (Resources res : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        AppPreferences.INSTANCE.putBoolean("SP_IS_ENGLISH_SELECTED", "en".equals(language));
        if (changed) {
            activity.onConfigurationChanged(activity.getResources().getConfiguration());
        }
    }

    /** Tints the view's background with a subject colour such as "#FF8800"; a blank one gives the default. */
    public static void tintBackground(Resources res, View view, String color) {
        int value = color == null || color.trim().isEmpty() ? res.getColor(R.color.green) : Color.parseColor(color.trim());
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(value));
    }
}
