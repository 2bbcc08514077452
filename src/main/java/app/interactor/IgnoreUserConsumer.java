package app.interactor;

import g.a.k.c_2;

import ru.melrano.directline.main.profile.beans.UserBean;

public final class IgnoreUserConsumer implements c_2 {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final IgnoreUserConsumer INSTANCE = new IgnoreUserConsumer();

    private IgnoreUserConsumer() {
    }

    @Override
    public final void a(Object o) {
        // A non-UserBean throws ClassCastException; otherwise the value is unused.
        UserBean bean = (UserBean) o;
    }
}
