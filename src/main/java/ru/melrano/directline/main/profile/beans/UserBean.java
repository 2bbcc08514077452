/*
 * Holds a list of User under content; UserController reads only its first element as the current
 * user.
 */
package ru.melrano.directline.main.profile.beans;

import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.profile.User;

public class UserBean extends BaseBean {
    public List<User> content;

    public List<User> getUserContent() {
        return content;
    }

    public void setContent(List<User> content) {
        this.content = content;
    }
}
