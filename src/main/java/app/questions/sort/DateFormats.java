package app.questions.sort;

import java.text.SimpleDateFormat;

public class DateFormats {
    /**
     * The server's dates end in their zone's offset, such as "+0300"; Z parses and writes it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
}
