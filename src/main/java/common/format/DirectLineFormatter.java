package common.format;

import android.content.Context;

import ru.melrano.directline.main.profile.beans.DirectLineProfile;

/**
 * Display labels of lines, in the language of the current locale.
 */
public final class DirectLineFormatter {

    private DirectLineFormatter() {
    }

    /** Whether the context's locale is English. */
    public static boolean isEnglish(Context context) {
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** A line's label. */
    public static String format(Context context, DirectLineProfile profile) {
        return isEnglish(context) ? profile.getNameEn() : profile.getNameRu();
    }
}
