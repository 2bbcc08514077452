/*
 * Wraps the profile list under content; UserController iterates over it, so content must be
 * non-null by then.
 */
package ru.melrano.directline.main.profile.beans;

import java.util.List;

public class DirectLineProfilesBean {
    public List<DirectLineProfile> content;

    public List<DirectLineProfile> getContent() {
        return content;
    }

    public void setContent(List<DirectLineProfile> content) {
        this.content = content;
    }
}
