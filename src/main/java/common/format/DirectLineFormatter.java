package common.format;

import android.content.Context;

import ru.melrano.directline.R;
import ru.melrano.directline.main.profile.beans.DirectLineProfile;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Display labels of lines and subjects, in the language of the current locale.
 */
public final class DirectLineFormatter {

    private DirectLineFormatter() {
    }

    private static boolean isEnglish(Context context) {
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** A line's label. */
    public static String format(Context context, DirectLineProfile profile) {
        return isEnglish(context) ? profile.getNameEn() : profile.getNameRu();
    }

    /** A subject's title; questions without a subject fall under subject_others. */
    public static String format(Context context, Subject subject) {
        if (subject == null) {
            return context.getString(R.string.subject_others);
        }
        return isEnglish(context) ? subject.getNameEn() : subject.getNameRu();
    }
}
