/*
 * When the dialog button it is set on is clicked, it parses the broadcast start date held by the
 * fragment's presenter into epoch milliseconds. It then inserts a calendar event at that moment
 * through the fragment's content resolver.
 */
package app.translations.presenter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.CalendarContract.Events;

import app.questions.sort.DateFormats;

import java.text.ParseException;
import java.util.TimeZone;

import ru.melrano.directline.R;
import ru.melrano.directline.main.translations.StartTranslationFragment;

/**
 * Adds the shown broadcast's start to the device's calendar.
 */
public class ReminderOkListener implements DialogInterface.OnClickListener {

    /**
     * The screen whose presenter supplies the start date and whose context supplies the title
     * string and the content resolver.
     */
    public final StartTranslationFragment fragment;

    public ReminderOkListener(StartTranslationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // DATE_FORMAT.parse gives a Date, and getTime turns it into milliseconds since the
            // epoch, the unit that DTSTART and DTEND take.
            long start = DateFormats.DATE_FORMAT.parse(fragment.presenter.broadcast.getStartDate()).getTime();
            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, 1);
            values.put(Events.TITLE, fragment.getString(R.string.translation_title));
            values.put(Events.DTSTART, start);
            // DTEND equals DTSTART, so the event has no length.
            values.put(Events.DTEND, start);
            // This is the ID of the device's default time zone; for example, a device set to
            // Moscow gives Europe/Moscow.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            fragment.requireContext().getContentResolver().insert(Events.CONTENT_URI, values);
        } catch (ParseException e) {
            e.getMessage();
        }
    }
}
