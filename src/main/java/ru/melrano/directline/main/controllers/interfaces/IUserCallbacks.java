/*
 * A callback that hands a loaded user bean back to whoever is listening.
 */
package ru.melrano.directline.main.controllers.interfaces;

import ru.melrano.directline.main.profile.beans.UserBean;

public interface IUserCallbacks {
    void onGetUserCallback(UserBean userBean);
}
