/*
 * View contract with progress handling plus two callbacks: one receives direct-line profiles with
 * a string array, the other a user.
 */
package app.profile.listeners;

import java.util.List;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.profile.beans.DirectLineProfile;
import ru.melrano.directline.main.profile.beans.UserBean;

public interface ProfileView extends ProgressView {
    void showProfiles(List<DirectLineProfile> list, String[] strArr);

    void showUser(UserBean userBean);
}
