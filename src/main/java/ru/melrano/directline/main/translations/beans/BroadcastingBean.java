/*
 * Wraps a list of broadcasts in a serializable holder; content stays null until assigned.
 */
package ru.melrano.directline.main.translations.beans;

import java.io.Serializable;
import java.util.List;

public class BroadcastingBean implements Serializable {
    public List<Broadcasting> content;

    public List<Broadcasting> getContent() {
        return content;
    }
}
