/*
 * Turns the notification's play button broadcast into a FlagHolder event for the service on the
 * shared bus.
 */
package ru.melrano.directline.main.translations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.questions.flags.FlagHolder;
import app.copy.AppHolder;

public class RemoteControlReceiver extends BroadcastReceiver {

    public static String playAction = "ru.melrano.directline.ACTION_PLAY";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppHolder.INSTANCE.bus.register(this);
        final String stringExtra = intent.getStringExtra("INTENT_ACTION_NOTIF");
        // The match ignores case: "pause" posts true, any other value posts false, which resumes
        // playback, and a missing extra throws.
        AppHolder.INSTANCE.bus.post(new FlagHolder(stringExtra.equalsIgnoreCase("pause")));
        AppHolder.INSTANCE.bus.unregister(this);
    }
    
}
