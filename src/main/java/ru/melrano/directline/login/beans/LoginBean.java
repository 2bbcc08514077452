package ru.melrano.directline.login.beans;

import ru.melrano.directline.core.beans.BaseBean;

/**
 * Login answer: the session token, the user's id and whether the user has a full name already.
 */
public class LoginBean extends BaseBean {
    public String token;
    public int userId;
    public boolean fillName;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isFillName() {
        return fillName;
    }
}
