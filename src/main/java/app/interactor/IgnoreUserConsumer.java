/*
 * Singleton RxJava consumer that accepts a UserBean and does nothing further with it.
 */
package app.interactor;

import io.reactivex.functions.Consumer;

import ru.melrano.directline.main.profile.beans.UserBean;

public final class IgnoreUserConsumer implements Consumer {
    public static final IgnoreUserConsumer INSTANCE = new IgnoreUserConsumer();

    private IgnoreUserConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // The cast throws ClassCastException for any value that is not a UserBean; null passes
        // through.
        UserBean bean = (UserBean) o;
    }
}
