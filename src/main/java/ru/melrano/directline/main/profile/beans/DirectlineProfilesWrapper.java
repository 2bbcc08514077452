/*
 * Bundles a profile list, its matching spinner labels and an optional user, passed from the
 * UserController builders to the view. The fields keep the references given, while getData and
 * getDirectLineProfile return shallow copies, so callers cannot change the wrapper's array or list
 * through them.
 */
package ru.melrano.directline.main.profile.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectlineProfilesWrapper {
    public final List<DirectLineProfile> directLineProfile;
    public final String[] data;
    public final UserBean user;

    public DirectlineProfilesWrapper(List<DirectLineProfile> profiles, String[] data, UserBean user) {
        directLineProfile = profiles;
        this.data = data;
        this.user = user;
    }

    public DirectlineProfilesWrapper(List<DirectLineProfile> profiles, String[] data) {
        this(profiles, data, null);
    }

    public String[] getData() {
        return Arrays.copyOf(data, data.length);
    }

    public List<DirectLineProfile> getDirectLineProfile() {
        return new ArrayList<>(directLineProfile);
    }

    public UserBean getUser() {
        return user;
    }
}
