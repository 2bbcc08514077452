/*
 * Holds one broadcast's data: a start date kept as text, Russian and English audio links, a base,
 * low and high video link for each language, and active and finished flags. The fields are public
 * and each getter only returns its field. Being Serializable, it can be put in a Bundle or an
 * Intent extra.
 */
package ru.melrano.directline.main.translations.beans;

import java.io.Serializable;

public class Broadcasting implements Serializable {
    /**
     * A plain String; this class neither parses it nor checks its format.
     */
    public String startDate;
    public String audioLinkRu;
    public String videoLinkRu;
    public String videoLinkRuLow;
    public String videoLinkRuHigh;
    public String audioLinkEn;
    public String videoLinkEn;
    public String videoLinkEnLow;
    public String videoLinkEnHigh;
    public boolean active;
    public boolean finished;

    public String getVideoLinkEnLow() {
        return videoLinkEnLow;
    }

    public String getVideoLinkEnHigh() {
        return videoLinkEnHigh;
    }

    public String getVideoLinkRuLow() {
        return videoLinkRuLow;
    }

    public String getVideoLinkRuHigh() {
        return videoLinkRuHigh;
    }

    public String getAudioLinkEn() {
        return audioLinkEn;
    }

    public String getVideoLinkEn() {
        return videoLinkEn;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getAudioLinkRu() {
        return audioLinkRu;
    }

    public String getVideoLinkRu() {
        return videoLinkRu;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFinished() {
        return finished;
    }
}
