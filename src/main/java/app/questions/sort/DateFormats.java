package app.questions.sort;

import java.text.SimpleDateFormat;

public class DateFormats {
    /**
     * "+0300" is literal text, not the zone's offset. Parsing needs that exact suffix.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0300");
}
